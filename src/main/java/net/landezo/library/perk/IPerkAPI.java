/*
 * Registry contract for perks: fill it with initPerkIndex or addPerk, then look perks up by
 * category, id or name, where id and name lookups throw PerkNotFoundException when nothing
 * matches.
 */
package net.landezo.library.perk;

import java.util.List;

import net.landezo.library.perk.exception.PerkNotFoundException;

import org.jetbrains.annotations.NotNull;

public interface IPerkAPI {

    void initPerkIndex();

    void addPerk(IPerk perk);

    List<IPerk> perks();

    List<IPerk> getAllPerksByCategory(@NotNull final PerkCategory perkCategory);

    IPerk getPerkById(@NotNull final Integer id) throws PerkNotFoundException;

    IPerk getPerkByName(@NotNull final String name) throws PerkNotFoundException;

    Integer getPriceByPerk(@NotNull final IPerk perk);

}
