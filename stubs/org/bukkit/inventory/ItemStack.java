// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private final short durability;
    private ItemMeta itemMeta = new ItemMeta();

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return this.type;
    }

    public int getAmount() {
        return this.amount;
    }

    public short getDurability() {
        return this.durability;
    }

    /** A copy, as on the server: changes count once set back. */
    public ItemMeta getItemMeta() {
        ItemMeta copy = new ItemMeta();
        copy.setDisplayName(this.itemMeta.getDisplayName());
        return copy;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Stored as given; the server stores a copy.
        this.itemMeta = itemMeta;
        return true;
    }
}
