// Stand-in for Bukkit's org.bukkit.event.block.BlockPlaceEvent: the block already holds the placed type.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block block;
    private final Player player;
    private final ItemStack itemInHand;
    private boolean cancelled;

    /**
     * Unlike Bukkit, there is no replaced state, placed-against block or can-build flag.
     */
    public BlockPlaceEvent(Block placed, Player player, ItemStack itemInHand) {
        this.block = placed;
        this.player = player;
        this.itemInHand = itemInHand;
    }

    public Block getBlock() { return block; }

    public Player getPlayer() { return player; }

    public ItemStack getItemInHand() { return itemInHand; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
