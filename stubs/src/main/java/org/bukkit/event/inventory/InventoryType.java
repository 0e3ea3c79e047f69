// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryType: kinds of inventory and their sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), DISPENSER(9), FURNACE(3), WORKBENCH(10), CRAFTING(5), ENDER_CHEST(27), HOPPER(5), PLAYER(36);

    private final int size;

    InventoryType(int size) { this.size = size; }

    public int getDefaultSize() { return size; }
}
