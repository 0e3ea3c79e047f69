// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: 36 slots with a held hotbar slot.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() { super(InventoryType.PLAYER, 36); }

    public int getHeldItemSlot() { return held; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("slot " + slot + " is not a hotbar slot");
        held = slot;
    }

    // As in Bukkit, an empty hand gives AIR (amount 0), never null.
    public ItemStack getItemInHand() {
        ItemStack item = getItem(held);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public void setItemInHand(ItemStack item) { setItem(held, item); }
}
