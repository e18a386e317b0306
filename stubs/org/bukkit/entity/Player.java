// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit.entity;

public interface Player {
}
