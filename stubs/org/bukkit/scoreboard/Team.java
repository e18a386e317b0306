// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit.scoreboard;

public class Team {

    private final String name;
    private String prefix = "";

    public Team(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
