/*
 * Gives every job a shared set of hooks. There is one no-op method per handled Bukkit event, plus
 * onTick and onDisable, so a subclass overrides only the events it needs and inherits empty
 * behavior for the rest. JobManager keeps one instance of each job type and calls onDisable on
 * each one before replacing it.
 */
package ru.velrira.mjobs.jobs;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Job {
    public void onBlockBreak(BlockBreakEvent event) {}

    public void onPlayerDeath(PlayerDeathEvent event) {}

    public void onDropItem(PlayerDropItemEvent event) {}

    public void onBlockPlace(BlockPlaceEvent event) {}

    public void onEntityChangeBlock(EntityChangeBlockEvent event) {}

    public void onPlayerInteract(PlayerInteractEvent event) {}

    public void onInventoryClick(InventoryClickEvent event) {}

    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {}

    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {}

    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {}

    public void onPlayerJoin(PlayerJoinEvent event) {}

    public void onPlayerQuit(PlayerQuitEvent event) {}

    public void onCraftItem(CraftItemEvent event) {}

    public void onPlayerGameModeChange(PlayerGameModeChangeEvent event) {}

    public void onPlayerTeleport(PlayerTeleportEvent event) {}

    /**
     * Periodic hook with no event argument; the carrier job uses it to check each delivery and to
     * restore taken blocks.
     */
    public void onTick() {}

    /**
     * Cleanup hook; JobManager.reload calls it on every current job before new instances are put
     * in.
     */
    public void onDisable() {}
}
