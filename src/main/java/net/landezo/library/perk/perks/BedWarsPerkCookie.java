/*
 * BedWars stick perk with id 3, named "Keks", shown as a cookie and costing 10,000, the highest
 * built-in price.
 */
package net.landezo.library.perk.perks;

import net.landezo.library.perk.IPerk;
import net.landezo.library.perk.PerkCategory;

import org.bukkit.Material;

public class BedWarsPerkCookie implements IPerk {

    @Override
    public PerkCategory perkCategory() {
        return PerkCategory.BEDWARS_STICK;
    }

    @Override
    public Integer id() {
        // Must differ from the other built-in ids (1, 2, 4), because getPerkById returns only the
        // first match.
        return 3;
    }

    @Override
    public String name() {
        return "Keks";
    }

    @Override
    public Material material() {
        return Material.COOKIE;
    }

    @Override
    public Integer price() {
        return 10_000;
    }
}
