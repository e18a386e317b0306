/*
 * BedWars stick perk with id 1, named "Feder", shown as a feather and costing 5,000, the same
 * price as the bone perk.
 */
package net.landezo.library.perk.perks;

import net.landezo.library.perk.IPerk;
import net.landezo.library.perk.PerkCategory;

import org.bukkit.Material;

public class BedWarsPerkFeather implements IPerk {

    @Override
    public PerkCategory perkCategory() {
        return PerkCategory.BEDWARS_STICK;
    }

    @Override
    public Integer id() {
        // Must differ from the other built-in ids (2, 3, 4), because getPerkById returns only the
        // first match.
        return 1;
    }

    @Override
    public String name() {
        return "Feder";
    }

    @Override
    public Material material() {
        return Material.FEATHER;
    }

    @Override
    public Integer price() {
        return 5_000;
    }
}
