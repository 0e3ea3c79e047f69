// Stand-in for Bukkit's org.bukkit.inventory.CraftingInventory: a 3x3 crafting matrix.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/**
 * It has no result slot, unlike Bukkit's CraftingInventory.
 */
public class CraftingInventory extends Inventory {
    public CraftingInventory(ItemStack... matrix) {
        super(InventoryType.WORKBENCH, 9);
        for (int i = 0; i < matrix.length && i < 9; i++) setItem(i, matrix[i]);
    }

    public ItemStack[] getMatrix() { return getContents(); }
}
