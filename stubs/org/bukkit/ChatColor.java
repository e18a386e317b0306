// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit;

public enum ChatColor {
    GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + this.code;
    }
}
