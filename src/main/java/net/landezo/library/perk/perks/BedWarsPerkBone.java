/*
 * BedWars stick perk with id 2, named "Überreste", shown as a bone and costing 5,000, the same
 * price as the feather perk.
 */
package net.landezo.library.perk.perks;

import net.landezo.library.perk.IPerk;
import net.landezo.library.perk.PerkCategory;

import org.bukkit.Material;

public class BedWarsPerkBone implements IPerk {

    @Override
    public PerkCategory perkCategory() {
        return PerkCategory.BEDWARS_STICK;
    }

    @Override
    public Integer id() {
        // Must differ from the other built-in ids (1, 3, 4), because getPerkById returns only the
        // first match.
        return 2;
    }

    @Override
    public String name() {
        return "Überreste";
    }

    @Override
    public Material material() {
        return Material.BONE;
    }

    @Override
    public Integer price() {
        return 5_000;
    }
}
