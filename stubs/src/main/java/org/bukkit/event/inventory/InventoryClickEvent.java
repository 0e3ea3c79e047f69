// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent: a click on a slot of the view's bottom (player) inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int slot;
    private final InventoryAction action;
    private final int hotbarButton;
    private ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, InventoryAction action, int hotbarButton) {
        this.view = view;
        this.slot = slot;
        this.action = action;
        this.hotbarButton = hotbarButton;
    }

    public InventoryView getView() { return view; }

    public Inventory getInventory() { return view.getTopInventory(); }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }

    public InventoryAction getAction() { return action; }

    public int getHotbarButton() { return hotbarButton; }

    /**
     * Always reads the bottom inventory at the given slot, where Bukkit reads the clicked raw slot
     * of the view, which may be in the top inventory.
     */
    public ItemStack getCurrentItem() { return view.getBottomInventory().getItem(slot); }

    public ItemStack getCursor() { return cursor; }

    public void setCursor(ItemStack cursor) { this.cursor = cursor; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
