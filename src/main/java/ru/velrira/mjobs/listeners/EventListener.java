/*
 * Fans out fifteen Bukkit events to the job objects returned by JobManager.list(), calling on each
 * job the hook that matches the event type. The class keeps no state of its own: the job list is
 * fetched again on every event, so jobs added to or removed from the manager later are reached
 * without re-registering the listener. Every job receives the same event object in list order, so
 * a job that cancels or edits the event changes what the jobs after it see.
 */
package ru.velrira.mjobs.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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

import ru.velrira.mjobs.jobs.JobManager;

public class EventListener implements Listener {
    /**
     * The annotation keeps its defaults, so this and every handler below runs at normal priority
     * and also receives events that other plugins have already cancelled.
     */
    @EventHandler
    public void BlockBreakEvent(BlockBreakEvent event){
        // If one job throws, forEach stops and the remaining jobs never see this event; the same
        // holds for every handler below.
        JobManager.list().forEach(x -> x.onBlockBreak(event));
    }

    @EventHandler
    public void BlockPlaceEvent(BlockPlaceEvent event){
        JobManager.list().forEach(x -> x.onBlockPlace(event));
    }

    @EventHandler
    public void EntityChangeBlockEvent(EntityChangeBlockEvent event){
        JobManager.list().forEach(x -> x.onEntityChangeBlock(event));
    }

    @EventHandler
    public void PlayerInteractEvent(PlayerInteractEvent event){
        JobManager.list().forEach(x -> x.onPlayerInteract(event));
    }

    @EventHandler
    public void PlayerDeathEvent(PlayerDeathEvent event){
        JobManager.list().forEach(x -> x.onPlayerDeath(event));
    }

    @EventHandler
    public void PlayerDropItemEvent(PlayerDropItemEvent event) {
        JobManager.list().forEach(x -> x.onDropItem(event));
    }

    @EventHandler
    public void InventoryClickEvent(InventoryClickEvent event) {
        JobManager.list().forEach(x -> x.onInventoryClick(event));
    }

    @EventHandler
    public void PlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
        // Commands arrive here before they execute, so a job that cancels this event keeps the
        // command from running.
        JobManager.list().forEach(x -> x.onPlayerCommandPreprocess(event));
    }

    @EventHandler
    public void PlayerItemConsumeEvent(PlayerItemConsumeEvent event){
        JobManager.list().forEach(x -> x.onPlayerItemConsume(event));
    }

    @EventHandler
    public void PlayerInteractEntityEvent(PlayerInteractEntityEvent event){
        JobManager.list().forEach(x -> x.onPlayerInteractEntity(event));
    }

    @EventHandler
    public void PlayerQuitEvent(PlayerQuitEvent event){
        JobManager.list().forEach(x -> x.onPlayerQuit(event));
    }

    @EventHandler
    public void PlayerTeleportEvent(PlayerTeleportEvent event){
        JobManager.list().forEach(x -> x.onPlayerTeleport(event));
    }

    @EventHandler
    public void PlayerJoinEvent(PlayerJoinEvent event){
        JobManager.list().forEach(x -> x.onPlayerJoin(event));
    }

    @EventHandler
    public void CraftItemEvent(CraftItemEvent event){
        JobManager.list().forEach(x -> x.onCraftItem(event));
    }

    @EventHandler
    public void PlayerGameModeChangeEvent(PlayerGameModeChangeEvent event){
        JobManager.list().forEach(x -> x.onPlayerGameModeChange(event));
    }
}
