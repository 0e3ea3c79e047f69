// Stand-in for Bukkit's org.bukkit.event.inventory.CraftItemEvent: a player crafts from a crafting matrix.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

public class CraftItemEvent extends Event implements Cancellable {
    private final CraftingInventory inventory;
    private final HumanEntity who;
    private boolean cancelled;

    /**
     * Unlike Bukkit's craft event, there is no recipe and no click details.
     */
    public CraftItemEvent(CraftingInventory inventory, HumanEntity who) {
        this.inventory = inventory;
        this.who = who;
    }

    public CraftingInventory getInventory() { return inventory; }

    public HumanEntity getWhoClicked() { return who; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
