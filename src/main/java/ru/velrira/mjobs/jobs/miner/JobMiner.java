/*
 * Runs the miner job: players break ore inside mine regions and receive a tagged ore item instead
 * of the normal drop. The broken spot turns to stone until a timer restores the original block,
 * and placing a tagged ore inside a route's storage region pays the player from a price table.
 * Routes, mines and prices are loaded from the main config at construction, and route or mine
 * changes are written back to it. Each tick, every route periodically pulls one block out of its
 * storage region and sends it off as the display block of a fresh minecart, while mines restore
 * expired blocks. The other event handlers look for the tagged first lore line: they block
 * crafting, dropping, moving into other containers and framing of such items, refuse listed
 * commands while one is carried, and delete the items on teleport and from death drops.
 */
package ru.velrira.mjobs.jobs.miner;

import com.google.common.collect.Maps;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

import ru.velrira.mjobs.Main;
import ru.velrira.mjobs.jobs.Job;
import ru.velrira.mjobs.jobs.Region;
import ru.velrira.mjobs.utils.Config;
import ru.velrira.mjobs.utils.Lang;

public class JobMiner extends Job {
	
	/**
	 * Routes keyed by lowercased name; every lookup lowercases too, so route and mine names are
	 * case-insensitive.
	 */
	private HashMap<String, MinerRoute> routes;
	private HashMap<String, RegionMine> mines;
	/**
	 * Sale table keyed by block type id, filled from settings.miner.prices.
	 */
	private HashMap<Integer, MinerStack> stacks;
	
	public JobMiner() {
		this.routes = Maps.newHashMap();
		this.mines = Maps.newHashMap();
		this.stacks = Maps.newHashMap();
		// Each config section key is lowercased for the map, but the value is read with the key as
		// written, so mixed-case keys in the file still load.
		for (String name : Main.config.getConfigurationSection("data.miner.routes").getValues(false).keySet())
			this.routes.put(name.toLowerCase(), (MinerRoute) Main.config.get("data.miner.routes."+name));
		for (String name : Main.config.getConfigurationSection("data.miner.mines").getValues(false).keySet())
			this.mines.put(name.toLowerCase(), (RegionMine) Main.config.get("data.miner.mines."+name));
		// Each price line must be three space-separated integers, the first being the type id;
		// lines with another token count are skipped, while a non-integer token throws
		// NumberFormatException out of the constructor.
		for (String line : Main.config.getStringList("settings.miner.prices")) {
			String args[] = line.split(" ");
			if (args.length != 3) continue;
			int id = Integer.parseInt(args[0]);
			this.stacks.put(id, new MinerStack(id, Integer.parseInt(args[1]), Integer.parseInt(args[2])));
		}
	}

	/**
	 * Clears the route from the config first (delete saves the file), then from memory; an unknown
	 * name does nothing.
	 */
	public void deleteRoute(String name) {
		MinerRoute route = this.routes.get(name.toLowerCase());
		if (route != null) {
			route.delete();
			this.routes.remove(name.toLowerCase());
		}
	}
	
	/**
	 * Unlike deleteRoute, this writes the null and saves the file even when no such mine exists.
	 */
	public void deleteMine(String name) {
		this.mines.remove(name.toLowerCase());
		Main.config.set("data.miner.mines."+name.toLowerCase(), null);
		Config.save(Main.config, "config.yml");
	}
	
	public RegionMine createMine(String name, RegionMine mine) {
		this.mines.put(name.toLowerCase(), mine);
		Main.config.set("data.miner.mines."+name.toLowerCase(), mine);
		Config.save(Main.config, "config.yml");
		return mine;
	}
	
	/**
	 * The route's world name is taken from the spawn location's world; route.save() then persists
	 * it under the lowercased name.
	 */
	public MinerRoute createRoute(String name, Location minecartSpawn, Region region, int time, double speed, int direction) {
		MinerRoute route = new MinerRoute(name, minecartSpawn.getWorld().getName(), minecartSpawn, region, speed, time, direction);
		this.routes.put(name.toLowerCase(), route);
		route.save();
		Bukkit.getOnlinePlayers().forEach(pl->pl.sendMessage("hello"));
		return route;
	}
	
	public MinerRoute getRoute(String name) {
		return this.routes.get(name.toLowerCase());
	}
	
	public RegionMine getMine(String name) {
		return this.mines.get(name.toLowerCase());
	}

	@Override
	public void onPlayerGameModeChange(PlayerGameModeChangeEvent event) {
		// Only a switch into creative is checked; it is cancelled if any inventory slot holds a
		// tagged ore, so such ore never enters creative mode.
		if (event.getNewGameMode() == GameMode.CREATIVE)
			for (ItemStack is : event.getPlayer().getInventory().getContents()) {
				if (is != null && is.hasItemMeta() && is.getItemMeta().hasLore() && is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
					event.setCancelled(true);
				}
			}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onTick() {
		for (MinerRoute route : this.routes.values()) {
			// timer counts onTick calls per route and is never reset; a run fires whenever it is a
			// multiple of getTime(), e.g. time 100 fires on calls 100, 200, 300.
			route.timer++;
			if (route.timer%route.getTime() == 0) {
				// The previous run's minecart is removed before a new one is spawned, so each
				// route keeps at most one minecart spawned here.
				if (route.minecart != null) route.minecart.remove();
				Block block = route.getStorage().getAnyBlock();
				// With an empty storage no minecart is spawned this cycle, but the old one has
				// already been removed.
				if (block == null) continue;
				World world = Bukkit.getWorld(route.getWorld());
				Minecart minecart = world.spawn(route.getMinecartSpawn().toLocation(world), Minecart.class);
				// The block's type and data are copied into the cart before the block is set to
				// air, so the cart shows what was taken out.
				minecart.setDisplayBlock(new MaterialData(block.getType(), block.getData()));
				minecart.setVelocity(new Vector());
				block.setType(Material.AIR);
				Vector velocity = minecart.getVelocity();
				// Directions 1 and 3 push along +X and -X, 2 and 4 along +Z and -Z, each by 0.25
				// times speed; e.g. speed 2 gives 0.5. Any other value leaves the cart at rest.
				switch (route.getDirection()) {
				case 1:velocity.setX(velocity.getX()+0.25*route.getSpeed());break;
				case 2:velocity.setZ(velocity.getZ()+0.25*route.getSpeed());break;
				case 3:velocity.setX(velocity.getX()-0.25*route.getSpeed());break;
				case 4:velocity.setZ(velocity.getZ()-0.25*route.getSpeed());break;
				}
				minecart.setVelocity(velocity);
				route.minecart = minecart;
			}
		}
		// A recorded block is restored once ore_time seconds have passed since it was broken, e.g.
		// ore_time 60 means 60000 ms. The && short-circuits, so setTypeIdAndData runs only for
		// expired entries, and an entry leaves the list only when that call returns true; false as
		// the last argument skips physics updates.
		for (RegionMine mine : this.mines.values())
			mine.getBlocks().removeIf(block->block.getTime()+Main.config.getInt("settings.miner.ore_time")*1000 < System.currentTimeMillis() && block.getLocation().getBlock().setTypeIdAndData(block.getId(), block.getData(), false));
	}
	
	@Override
	public void onDisable() {
		// On shutdown every recorded block is put back regardless of age, because a reloaded mine
		// starts with an empty list and stone placed here would otherwise stay stone.
		for (RegionMine mine : this.mines.values())
			mine.getBlocks().removeIf(block->block.getLocation().getBlock().setTypeIdAndData(block.getId(), block.getData(), false));
	}

	@Override
	public void onBlockBreak(BlockBreakEvent event) {
		// Storage regions take priority: breaking anything inside one is refused before the mine
		// check, even where a mine overlaps it.
		for (MinerRoute route : this.routes.values()) {
			if (route.getStorage().isInRegion(event.getBlock().getLocation())) {
				event.getPlayer().sendMessage(Lang.getString("jobs.miner.no_break"));
				event.setCancelled(true);
				return;
			}
		}
		for (RegionMine mine : this.mines.values()) {
			if (mine.isInRegion(event.getBlock().getLocation())) {
				// Inside a mine, creative players and non-ore blocks are refused; blocks outside
				// every mine and storage are left to normal handling.
				if (event.getPlayer().getGameMode() == GameMode.CREATIVE) {
					event.getPlayer().sendMessage(Lang.getString("jobs.miner.creative_break"));
					event.setCancelled(true);
					return;
				}
				if (!blockIsOre(event.getBlock().getType())) {
					event.getPlayer().sendMessage(Lang.getString("jobs.miner.no_ore"));
					event.setCancelled(true);
					return;
				}
				// The snapshot is taken before the block becomes stone, so it records the ore to
				// restore later.
				mine.getBlocks().add(new RegionMine.MineBlock(event.getBlock()));
				// blockRaw turns lit redstone ore into plain redstone ore, and the block's data
				// value becomes the item's damage value.
				ItemStack is = new ItemStack(blockRaw(event.getBlock().getType()), 1, (short)event.getBlock().getData());
				ItemMeta im = is.getItemMeta();
				im.setLore(Collections.singletonList(ChatColor.RESET+Lang.getString("jobs.miner.lore")));
				is.setItemMeta(im);
				event.getPlayer().getInventory().addItem(is);
				event.getBlock().setType(Material.STONE);
				// Cancelling the event stops the vanilla break and drop; the block has already
				// been set to stone directly.
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Maps only GLOWING_REDSTONE_ORE to REDSTONE_ORE; every other type passes through unchanged.
	 */
	public Material blockRaw(Material type) {
		switch (type){
		case GLOWING_REDSTONE_ORE:return Material.REDSTONE_ORE;
		default:return type;
		}
	}
	
	/**
	 * Only these nine ore types may be mined inside a mine region.
	 */
	public boolean blockIsOre(Material type) {
		switch (type) {
		case COAL_ORE:
		case DIAMOND_ORE:
		case EMERALD_ORE:
		case GOLD_ORE:
		case GLOWING_REDSTONE_ORE:
		case IRON_ORE:
		case LAPIS_ORE:
		case QUARTZ_ORE:
		case REDSTONE_ORE:return true;
		default:return false;
		}
	}
	
	@Override
	public void onCraftItem(CraftItemEvent event) {
		// A tagged ore anywhere in the crafting grid cancels the whole craft.
		for (ItemStack is : event.getInventory().getMatrix()) {
			if (is != null && is.hasItemMeta() && is.getItemMeta().hasLore() && is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
				event.getWhoClicked().sendMessage(Lang.getString("jobs.miner.no_use"));
				event.setCancelled(true);
				return;
			}
		}
	}

	@Override
	public void onDropItem(PlayerDropItemEvent event) {
		ItemStack is = event.getItemDrop().getItemStack();
		if (is != null && is.hasItemMeta() && is.getItemMeta().hasLore() && is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
			event.setCancelled(true);
		}
	}

	@Override
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		// Commands are checked only while the player carries at least one tagged ore. A listed
		// command matches the bare '/cmd' case-insensitively or '/cmd ' followed by arguments, so
		// with 'spawn' listed, '/SPAWN' and '/spawn home' are blocked but '/spawnpoint' is not.
		for (ItemStack is : event.getPlayer().getInventory().getContents()) {
			if (is != null && is.hasItemMeta() && is.getItemMeta().hasLore() && is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
				String message = event.getMessage();
				for (String cmd : Main.config.getStringList("settings.miner.blockedCommands"))
					if (message.equalsIgnoreCase("/"+cmd) || message.toLowerCase().startsWith("/"+cmd+" ")) {
						event.getPlayer().sendMessage(Lang.getString("jobs.miner.no_command"));
						event.setCancelled(true);
						return;
					}
			}
		}
	}
	
	@Override
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player)) return;
		// Clicks with only the player's own inventory open are allowed, so tagged ore can be
		// rearranged there; only views with another container are checked.
		if (event.getInventory().getType() == InventoryType.PLAYER || event.getInventory().getType() == InventoryType.CRAFTING) return;
		// For number-key hotbar actions the affected item sits in the hotbar slot rather than the
		// clicked slot, so it is read from the bottom inventory by hotbar button.
		ItemStack cur = event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP ? event.getView().getBottomInventory().getItem(event.getHotbarButton()) : event.getCurrentItem();
		ItemStack cursor = event.getCursor();
		// Either the clicked item or the cursor item being tagged cancels the click.
		if (cur != null && cur.hasItemMeta() && cur.getItemMeta().hasLore() && cur.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
			event.setCancelled(true);
		} else if (cursor != null && cursor.hasItemMeta() && cursor.getItemMeta().hasLore() && cursor.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
			event.setCancelled(true);
		}
	}

	@Override
	public void onPlayerDeath(PlayerDeathEvent event) {
		// Tagged ore is taken out of the death drops, so it is lost instead of left on the ground.
		event.getDrops().removeIf(x->x.hasItemMeta() && x.getItemMeta().hasLore() && x.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore")));
	}

	@Override
	public void onBlockPlace(BlockPlaceEvent event) {
		ItemStack is = event.getItemInHand();
		Player pl = event.getPlayer();
		// placed records that the block lies inside some storage region, so the mine and
		// tagged-ore checks below are skipped.
		boolean placed = false;
		for (MinerRoute route : this.routes.values()) {
			if (route.getStorage().isInRegion(event.getBlock().getLocation())) {
				placed = true;
				// Only tagged ore may be placed into storage, and not by a creative player.
				if (!is.hasItemMeta() || !is.getItemMeta().hasLore() || !is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
					event.getPlayer().sendMessage(Lang.getString("jobs.miner.invalid_ore"));
					event.setCancelled(true);
					return;
				}
				if (pl.getGameMode() == GameMode.CREATIVE) {
					event.getPlayer().sendMessage(Lang.getString("jobs.miner.creative_sell"));
					event.setCancelled(true);
					return;
				}
				// The price is looked up by the placed block's type id; types without an entry are
				// refused.
				MinerStack stack = this.stacks.get(event.getBlock().getTypeId());
				if (stack == null) {
					event.getPlayer().sendMessage(Lang.getString("jobs.miner.not_price"));
					event.setCancelled(true);
					return;
				}
				// At most stack.getAmount() items are sold per placement at stack.getPrice() each:
				// with price 5 and amount 16, a hand of 20 earns 80 and keeps 4, and a hand of 10
				// earns 50 and is emptied.
				int cost = stack.getPrice()*(pl.getItemInHand().getAmount() > stack.getAmount() ? stack.getAmount() : event.getItemInHand().getAmount());
				pl.sendMessage(MessageFormat.format(Lang.getString("jobs.miner.sold"), cost));
				Main.economy.depositPlayer(pl, cost);
				// The event is not cancelled, so the placed block stays in storage for a route's
				// minecart to take later.
				if (pl.getItemInHand().getAmount() > stack.getAmount())
					pl.getItemInHand().setAmount(pl.getItemInHand().getAmount()-stack.getAmount());
				else pl.setItemInHand(null);
				// Stops at the first storage region containing the block, so one placement is sold
				// once.
				break;
			}
		}
		if (!placed) {
			// Outside storage, nothing may be placed inside a mine, and tagged ore may not be
			// placed anywhere else.
			for (RegionMine mine : this.mines.values()) {
				if (mine.isInRegion(event.getBlock().getLocation())) {
					event.getPlayer().sendMessage(Lang.getString("jobs.miner.mine_place"));
					event.setCancelled(true);
					return;
				}
			}
			if (is.hasItemMeta() && is.getItemMeta().hasLore() && is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
				pl.sendMessage(Lang.getString("jobs.miner.no_use"));
				event.setCancelled(true);
			}
		}
	}

	@Override
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		// Only item frames are checked, so a tagged ore cannot be put on display.
		if (event.getRightClicked() instanceof ItemFrame) {
			ItemStack is = event.getPlayer().getItemInHand();
			if (is.hasItemMeta() && is.getItemMeta().hasLore() && is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore"))) {
				event.getPlayer().sendMessage(Lang.getString("jobs.miner.no_use"));
				event.setCancelled(true);
			}
		}
	}

	@Override
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		// Slots 0 to 35 cover the hotbar and main inventory; any tagged ore there is deleted on
		// every teleport.
		for (int x = 0; x < 36; x++) {
			ItemStack is = event.getPlayer().getInventory().getItem(x);
			if (is != null && is.hasItemMeta() && is.getItemMeta().hasLore() && is.getItemMeta().getLore().get(0).equals(ChatColor.RESET+Lang.getString("jobs.miner.lore")))
				event.getPlayer().getInventory().setItem(x, null);
		}
	}

}
