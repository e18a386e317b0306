// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Team> teams = new HashMap<>();

    public Team getTeam(String name) {
        return this.teams.get(name);
    }

    public Team registerNewTeam(String name) {
        if (this.teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        Team team = new Team();
        this.teams.put(name, team);
        return team;
    }
}
