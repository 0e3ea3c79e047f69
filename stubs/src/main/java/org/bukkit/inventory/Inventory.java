// Stand-in for Bukkit's org.bukkit.inventory.Inventory: numbered slots, null when empty.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size) {
        this.type = type;
        this.items = new ItemStack[size];
    }

    public InventoryType getType() { return type; }

    public int getSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public ItemStack[] getContents() { return items.clone(); }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
        return -1;
    }

    // Fills similar stacks up to their stack size, then empty slots; what does not fit is lost.
    public void addItem(ItemStack... stacks) {
        for (ItemStack add : stacks) {
            // Only the material's stack size caps a slot, where Bukkit also caps at the
            // inventory's maximum stack size.
            int rest = add.getAmount(), max = add.getType().getMaxStackSize();
            for (int i = 0; i < items.length && rest > 0; i++) {
                if (items[i] == null || !items[i].isSimilar(add)) continue;
                int moved = Math.max(0, Math.min(rest, max - items[i].getAmount()));
                items[i].setAmount(items[i].getAmount() + moved);
                rest -= moved;
            }
            for (int i = firstEmpty(); rest > 0 && i >= 0; i = firstEmpty()) {
                ItemStack put = add.clone();
                put.setAmount(Math.min(rest, max));
                items[i] = put;
                rest -= put.getAmount();
            }
        }
    }

    public void clear() { Arrays.fill(items, null); }
}
