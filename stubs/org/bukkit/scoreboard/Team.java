// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit.scoreboard;

public class Team {

    private String prefix = "";

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
