package ru.velrira.mjobs.jobs.woodcutter;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Location;

import ru.velrira.mjobs.jobs.Region;
import ru.velrira.mjobs.jobs.miner.RegionMine.MineBlock;

/**
 * A forest: each log inside takes health hits, pays reward, and grows back after time seconds.
 */
public class RegionForest extends Region {
	private int reward;
	private int health;
	private int time;
	/**
	 * Chopped logs waiting to grow back. Not serialized, so both constructors start it empty.
	 */
	private ArrayList<MineBlock> blocks = Lists.newArrayList();

	public RegionForest(String world, Location min, Location max, int reward, int health, int time) {
		super(world, min, max);
		this.reward = reward;
		this.health = health;
		this.time = time;
	}

	public RegionForest(Map<String, Object> ser) {
		super(ser);
		this.reward = Integer.valueOf(ser.get("reward").toString());
		this.health = Integer.valueOf(ser.get("health").toString());
		this.time = Integer.valueOf(ser.get("time").toString());
	}

	public int getReward() {
		return reward;
	}

	public int getHealth() {
		return health;
	}

	public int getTime() {
		return time;
	}

	public ArrayList<MineBlock> getBlocks() {
		return blocks;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		map.put("reward", this.reward);
		map.put("health", this.health);
		map.put("time", this.time);
		return map;
	}
}
