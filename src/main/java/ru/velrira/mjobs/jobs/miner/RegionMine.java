/*
 * A Region that also keeps a list of ore blocks broken inside it, each captured as a MineBlock
 * snapshot so JobMiner can put the original block back later. The list lives only in memory: both
 * constructors start it empty.
 */
package ru.velrira.mjobs.jobs.miner;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;

import ru.velrira.mjobs.jobs.Region;

public class RegionMine extends Region {
	
	private ArrayList<MineBlock> blocks;

	public RegionMine(String world, Location min, Location max) {
		super(world, min, max);
		this.blocks = Lists.newArrayList();
	}

	public RegionMine(Map<String, Object> ser) {
		super(ser);
		this.blocks = Lists.newArrayList();
	}
	
	public ArrayList<MineBlock> getBlocks() {
		return blocks;
	}
	
	/**
	 * Captures type id, data, location and break time in milliseconds at construction; JobMiner
	 * compares that time with ore_time to decide when to restore.
	 */
	public static class MineBlock {
		private byte data;
		private int id;
		private Location location;
		private long time;

		public MineBlock(Block block) {
			this.data = block.getData();
			this.id = block.getTypeId();
			this.location = block.getLocation();
			this.time = System.currentTimeMillis();
		}
		
		public long getTime() {
			return time;
		}

		public byte getData() {
			return data;
		}

		public int getId() {
			return id;
		}

		public Location getLocation() {
			return location;
		}
	}
}
