// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit;

public enum Material {
    STAINED_GLASS_PANE, BONE, COOKIE, FEATHER, RAW_FISH
}
