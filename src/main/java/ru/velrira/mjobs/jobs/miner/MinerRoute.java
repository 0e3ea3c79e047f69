/*
 * Holds one minecart route: the spawn point, world, storage region, speed, spawn interval and push
 * direction that JobMiner.onTick uses to send blocks out, plus the current minecart and tick
 * counter as runtime state. It is stored in the main config through Bukkit's
 * ConfigurationSerializable, with serialize writing the seven settings and the map constructor
 * reading them back. save and delete write or clear the entry under the lowercased name and save
 * the file immediately.
 */
package ru.velrira.mjobs.jobs.miner;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Minecart;

import ru.velrira.mjobs.Main;
import ru.velrira.mjobs.jobs.Region;
import ru.velrira.mjobs.utils.Config;
import ru.velrira.mjobs.utils.LocationInteger;

public class MinerRoute implements ConfigurationSerializable {
	
	/**
	 * Runtime state set by JobMiner in the same package and not serialized; after a reload the
	 * counter starts at 0 and no minecart is tracked.
	 */
	protected Minecart minecart;
	protected int timer;
	private String name;
	private String world;
	private LocationInteger minecartSpawn;
	private Region storage;
	private double speed;
	/**
	 * Interval, in onTick calls, between minecart spawns.
	 */
	private int time;
	/**
	 * 1 = +X, 2 = +Z, 3 = -X, 4 = -Z, as applied in JobMiner.onTick.
	 */
	private int direction;
	
	public MinerRoute(String name, String world, Location minecartSpawn, Region storage, double speed, int time, int direction) {
		this.name = name;
		this.world = world;
		this.minecartSpawn = LocationInteger.fromLocation(minecartSpawn);
		this.storage = storage;
		this.speed = speed;
		this.time = time;
		this.direction = direction;
	}
	
	/**
	 * Numbers are read via toString and parsed, so whichever numeric type the YAML loader returns
	 * is accepted.
	 */
	public MinerRoute(Map<String, Object> ser) {
		this.name = ser.get("name").toString();
		this.world = ser.get("world").toString();
		this.minecartSpawn = (LocationInteger) ser.get("minecartSpawn");
		this.storage = (Region) ser.get("storage");
		this.speed = Double.valueOf(ser.get("speed").toString());
		this.time = Integer.valueOf(ser.get("time").toString());
		this.direction = Integer.valueOf(ser.get("direction").toString());
	}
	
	public int getTime() {
		return time;
	}
	
	public String getName() {
		return name;
	}

	public String getWorld() {
		return world;
	}

	public LocationInteger getMinecartSpawn() {
		return minecartSpawn;
	}

	public Region getStorage() {
		return storage;
	}

	public double getSpeed() {
		return speed;
	}
	
	public int getDirection() {
		return direction;
	}

	/**
	 * Keyed by lowercased name to match JobMiner's route map, so a route named 'North' is stored
	 * as 'north'.
	 */
	public void save() {
		Main.config.set("data.miner.routes."+this.name.toLowerCase(), this);
		Config.save(Main.config, "config.yml");
	}
	
	public void delete() {
		Main.config.set("data.miner.routes."+this.name.toLowerCase(), null);
		Config.save(Main.config, "config.yml");
	}
	
	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = Maps.newHashMap();
		map.put("name", this.name);
		map.put("world", this.world);
		map.put("minecartSpawn", this.minecartSpawn);
		map.put("storage", this.storage);
		map.put("speed", this.speed);
		map.put("time", this.time);
		map.put("direction", this.direction);
		return map;
	}
}
