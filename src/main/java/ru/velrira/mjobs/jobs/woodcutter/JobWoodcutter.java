package ru.velrira.mjobs.jobs.woodcutter;

import com.google.common.collect.Maps;

import java.text.MessageFormat;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;

import ru.velrira.mjobs.Main;
import ru.velrira.mjobs.jobs.Job;
import ru.velrira.mjobs.jobs.miner.RegionMine.MineBlock;
import ru.velrira.mjobs.utils.Config;
import ru.velrira.mjobs.utils.Lang;

/**
 * Woodcutter job. A log in a forest takes the forest's health in hits, then pays its reward and
 * grows back after the forest's time.
 */
public class JobWoodcutter extends Job {
	
	/**
	 * Forests by lower-cased name; hits counted so far per log.
	 */
	private HashMap<String, RegionForest> forests;
	private HashMap<Location, Integer> hits;
	
	public JobWoodcutter() {
		this.forests = Maps.newHashMap();
		this.hits = Maps.newHashMap();
		for (String name : Main.config.getConfigurationSection("data.woodcutter.forests").getValues(false).keySet())
			this.forests.put(name.toLowerCase(), (RegionForest) Main.config.get("data.woodcutter.forests."+name));
	}
	
	public RegionForest getRegion(String name) {
		return this.forests.get(name.toLowerCase());
	}
	
	public RegionForest createForest(String name, RegionForest forest) {
		this.forests.put(name.toLowerCase(), forest);
		Main.config.set("data.woodcutter.forests."+name.toLowerCase(), forest);
		Config.save(Main.config, "config.yml");
		return forest;
	}
	
	public void deleteForest(String name) {
		this.forests.remove(name.toLowerCase());
		Main.config.set("data.woodcutter.forests."+name.toLowerCase(), null);
		Config.save(Main.config, "config.yml");
	}
	
	@Override
	public void onBlockBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		if (block.getType() != Material.LOG && block.getType() != Material.LOG_2) return;
		for (RegionForest forest : this.forests.values()) {
			if (forest.isInRegion(block.getLocation())) {
				// Every hit short of the health is cancelled, so the log stands until the last one.
				int hit = this.hits.merge(block.getLocation(), 1, Integer::sum);
				if (hit < forest.getHealth()) {
					event.setCancelled(true);
					return;
				}
				this.hits.remove(block.getLocation());
				// Captured before the break turns the log to air, so it grows back as the same block.
				forest.getBlocks().add(new MineBlock(block));
				Main.economy.depositPlayer(event.getPlayer(), forest.getReward());
				event.getPlayer().sendMessage(MessageFormat.format(Lang.getString("jobs.woodcutter.chopped"), forest.getReward()));
				return;
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onTick() {
		for (RegionForest forest : this.forests.values())
			forest.getBlocks().removeIf(block->block.getTime()+forest.getTime()*1000L < System.currentTimeMillis() && block.getLocation().getBlock().setTypeIdAndData(block.getId(), block.getData(), false));
	}
	
	@Override
	public void onDisable() {
		// Pending logs are not saved, so all of them grow back at once.
		for (RegionForest forest : this.forests.values())
			forest.getBlocks().removeIf(block->block.getLocation().getBlock().setTypeIdAndData(block.getId(), block.getData(), false));
	}
}
