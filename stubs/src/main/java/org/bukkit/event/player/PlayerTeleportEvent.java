// Stand-in for Bukkit's org.bukkit.event.player.PlayerTeleportEvent: a player is teleported.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {
    private boolean cancelled;

    /**
     * Unlike Bukkit's, it has no from, to or cause.
     */
    public PlayerTeleportEvent(Player player) { super(player); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
