/*
 * BedWars stick perk with id 4, named "Fisch", shown as raw fish and costing 7,500, between the
 * bone and cookie prices.
 */
package net.landezo.library.perk.perks;

import net.landezo.library.perk.IPerk;
import net.landezo.library.perk.PerkCategory;

import org.bukkit.Material;

public class BedWarsPerkFish implements IPerk {

    @Override
    public PerkCategory perkCategory() {
        return PerkCategory.BEDWARS_STICK;
    }

    @Override
    public Integer id() {
        // Must differ from the other built-in ids (1, 2, 3), because getPerkById returns only the
        // first match.
        return 4;
    }

    @Override
    public String name() {
        return "Fisch";
    }

    @Override
    public Material material() {
        return Material.RAW_FISH;
    }

    @Override
    public Integer price() {
        return 7_500;
    }
}
