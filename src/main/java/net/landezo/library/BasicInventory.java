/*
 * Wraps a Bukkit inventory whose slot count comes from a fixed size enum, created with no holder
 * when the object is constructed. buildDefaults() puts one placeholder pane into corner slots and
 * returns the same object so calls can chain, and get() hands back the underlying inventory.
 */
package net.landezo.library;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class BasicInventory {

    private String title;
    private InventorySizeType sizeType;

    private Inventory inventory;

    /**
     * Creates the inventory at once with a null holder; sizeType must be non-null because its size
     * is read here.
     */
    public BasicInventory(String title, InventorySizeType sizeType) {
        this.title = title;
        this.sizeType = sizeType;

        this.inventory = Bukkit.createInventory(null, sizeType.getSize(), title);
    }

    @NotNull
    public BasicInventory buildDefaults() {
        // One placeholder item is built and passed to every setItem call below.
        ItemStack placeHolder = new ItemBuilder(Material.STAINED_GLASS_PANE, (short) 1).setNoName().build();

        // Slots count row by row, nine per row from 0, so 0,1 and 7,8 are the two outer slots at
        // each end of the top row, and 9 and 17 end the second row.
        inventory.setItem(0, placeHolder);
        inventory.setItem(1, placeHolder);

        inventory.setItem(7, placeHolder);
        inventory.setItem(8, placeHolder);

        inventory.setItem(9, placeHolder);
        inventory.setItem(17, placeHolder);

        // MEDIUM has five rows: 27 and 35 end the fourth row, and the last row spans 36 to 44, so
        // 36,37 and 43,44 cap its corners.
        if (sizeType.equals(InventorySizeType.MEDIUM)) {
            inventory.setItem(27, placeHolder);
            inventory.setItem(35, placeHolder);

            inventory.setItem(35, placeHolder);
            inventory.setItem(36, placeHolder);
            inventory.setItem(37, placeHolder);

            inventory.setItem(43, placeHolder);
            inventory.setItem(44, placeHolder);
        } else if (sizeType.equals(InventorySizeType.LARGE)) {
            // LARGE has six rows: 36 and 44 end the fifth row, and the last row runs from 5 × 9 =
            // 45 to 54 − 1 = 53.
            inventory.setItem(36, placeHolder);
            inventory.setItem(44, placeHolder);

            inventory.setItem(45, placeHolder);
            inventory.setItem(46, placeHolder);

            inventory.setItem(52, placeHolder);
            inventory.setItem(53, placeHolder);
        }else if (sizeType.equals(InventorySizeType.NORMAL)) {
            // NORMAL has three rows, so rows one and two are already edged above and only the ends
            // of the bottom row, 18 to 26, remain.
            inventory.setItem(18, placeHolder);
            inventory.setItem(19, placeHolder);

            inventory.setItem(25, placeHolder);
            inventory.setItem(26, placeHolder);
        }
        return this;
    }

    @NotNull
    public BasicInventory create() {

        return this;
    }

    @NotNull
    public Inventory get() {
        return inventory;
    }


    /**
     * Each size is a whole number of nine-slot rows: 27, 45 and 54 are three, five and six rows.
     */
    public enum InventorySizeType {
        NORMAL(27),
        MEDIUM(45),
        LARGE(54);

        private int size;

        InventorySizeType(int size) {
            this.size = size;
        }

        public int getSize() {
            return this.size;
        }
    }
}
