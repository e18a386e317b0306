/*
 * Groups perks so getAllPerksByCategory can filter them by enum equality.
 */
package net.landezo.library.perk;

public enum PerkCategory {

    BEDWARS_STICK,
    MLGRUSH_STICK,
    MLGRUSH_BLOCKS

}
