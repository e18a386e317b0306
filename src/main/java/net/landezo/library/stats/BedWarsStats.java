/*
 * BedWars statistics record, adding a bed counter to the base statistics.
 */
package net.landezo.library.stats;

public class BedWarsStats extends LandeZoStats
{
    private final String statsName = "BedWars";
    private int beds = 0;
}
