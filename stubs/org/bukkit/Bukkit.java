// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Size is not checked; the server requires a multiple of 9.
        return new Inventory(size, title);
    }
}
