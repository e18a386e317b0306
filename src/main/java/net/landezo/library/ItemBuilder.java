/*
 * Builds a stack of one item from a material and a data value, and can give it a blank name. build
 * returns the builder's own stack, so a change made after build still reaches that item.
 */
package net.landezo.library;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class ItemBuilder {

    private final ItemStack itemStack;

    public ItemBuilder(@NotNull Material material, short data) {
        this.itemStack = new ItemStack(material, 1, data);
    }

    /**
     * A blank display name, so the item shows no name when hovered.
     */
    @NotNull
    public ItemBuilder setNoName() {
        // Bukkit's getItemMeta hands out a copy, so the name only takes effect once setItemMeta
        // writes it back.
        ItemMeta itemMeta = this.itemStack.getItemMeta();
        itemMeta.setDisplayName(" ");
        this.itemStack.setItemMeta(itemMeta);
        return this;
    }

    @NotNull
    public ItemStack build() {
        return this.itemStack;
    }
}
