// Stand-in for the Spigot 1.8 server API (not rebuilt), only what the library calls.
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public void setItem(int index, ItemStack item) {
        this.contents[index] = item;
    }

    public ItemStack getItem(int index) {
        return this.contents[index];
    }

    public int getSize() {
        return this.contents.length;
    }

    public String getTitle() {
        return this.title;
    }
}
