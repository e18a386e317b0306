/*
 * A shop perk's category, numeric id, display name, item material and price.
 */
package net.landezo.library.perk;

import org.bukkit.Material;

public interface IPerk {

    PerkCategory perkCategory();
    Integer id();
    String name();
    Material material();
    Integer price();

}
