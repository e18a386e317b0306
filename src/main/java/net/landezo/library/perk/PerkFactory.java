/*
 * Keeps an in-memory list of perks and answers every lookup by a linear scan over it.
 * initPerkIndex must run before lookups can find the four built-in BedWars stick perks, and
 * addPerk appends any further ones. Nothing clears or deduplicates the list, so calling
 * initPerkIndex twice registers each built-in perk twice.
 */
package net.landezo.library.perk;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import net.landezo.library.perk.exception.PerkNotFoundException;
import net.landezo.library.perk.perks.BedWarsPerkBone;
import net.landezo.library.perk.perks.BedWarsPerkCookie;
import net.landezo.library.perk.perks.BedWarsPerkFeather;
import net.landezo.library.perk.perks.BedWarsPerkFish;

import org.jetbrains.annotations.NotNull;

public class PerkFactory implements IPerkAPI {

    private final List<IPerk> perks = Lists.newArrayList();

    /**
     * Returns this same instance, so every caller shares one perk list.
     */
    public IPerkAPI getAPI() {
        return this;
    }

    @Override
    public void initPerkIndex() {
        // Registration order is Fish, Feather, Cookie, Bone, and category listings return perks in
        // this order.
        addPerk(new BedWarsPerkFish());
        addPerk(new BedWarsPerkFeather());
        addPerk(new BedWarsPerkCookie());
        addPerk(new BedWarsPerkBone());
    }

    @Override
    public void addPerk(IPerk perk) {
        perks().add(perk);
    }

    @Override
    public List<IPerk> perks() {
        return perks;
    }

    @Override
    public List<IPerk> getAllPerksByCategory(@NotNull final PerkCategory perkCategory) {
        return perks().stream()
                      .filter(perk -> perk.perkCategory().equals(perkCategory))
                      .collect(Collectors.toList());
    }

    @Override
    public IPerk getPerkById(@NotNull final Integer id) throws PerkNotFoundException {
        // findFirst means that when two perks share an id, the one added first wins.
        return perks().stream()
                      .filter(perk -> perk.id().equals(id))
                      .findFirst()
                      .orElseThrow(PerkNotFoundException::new);
    }

    @Override
    public IPerk getPerkByName(@NotNull final String name) throws PerkNotFoundException {
        return perks().stream()
                      .filter(perk -> perk.name().equals(name))
                      .findFirst()
                      .orElseThrow(PerkNotFoundException::new);
    }

    @Override
    public Integer getPriceByPerk(@NotNull final IPerk perk) {
        return perk.price();
    }
}
