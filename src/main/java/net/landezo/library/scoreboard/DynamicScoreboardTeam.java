package net.landezo.library.scoreboard;

import lombok.Getter;

@Getter
public class DynamicScoreboardTeam
{
    private String entry;
    private final String entryGroup;
    private final int order;
    private final String prefix;

    public DynamicScoreboardTeam(String entry, String entryGroup, int order, String prefix)
    {
        this.entry = entry;
        this.entryGroup = entryGroup;
        this.order = order;
        this.prefix = prefix;
    }

    /**
     * The tab list sorts teams by their names, so the entry starts with the order ("1Admin").
     */
    public DynamicScoreboardTeam build()
    {
        // Prepends again on every call: order 1 and "Admin" give "1Admin", then "11Admin". Text
        // sort puts "10X" before "2X".
        this.entry = this.order + this.entry;
        return this;
    }
}
