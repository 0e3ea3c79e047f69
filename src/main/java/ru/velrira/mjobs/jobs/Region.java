/*
 * Keeps a world name and two block corners, tells whether a location lies in the box, finds its
 * first non-air block, and writes itself as a map with keys world, min and max that the map
 * constructor reads back. Both corners are LocationInteger values, so every test works on whole
 * block coordinates, and a subclass can add its own keys to the map that serialize returns.
 */
package ru.velrira.mjobs.jobs;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

import ru.velrira.mjobs.utils.LocationInteger;

/**
 * A box of whole blocks in one world, from a WorldEdit selection's minimum and maximum points.
 */
public class Region implements ConfigurationSerializable {
    private String world;
    private LocationInteger min;
    private LocationInteger max;

    public Region(String world, Location min, Location max) {
        this.world = world;
        // Corners are floored to block coordinates, so 10.9 becomes 10; min must not exceed max on
        // any axis, or no location is inside and getAnyBlock finds nothing.
        this.min = LocationInteger.fromLocation(min);
        this.max = LocationInteger.fromLocation(max);
    }

    public Region(Map<String, Object> ser) {
        this.world = ser.get("world").toString();
        // The casts need min and max to be already deserialized into LocationInteger objects.
        this.min = (LocationInteger) ser.get("min");
        this.max = (LocationInteger) ser.get("max");
    }

    /**
     * Both corners are inside.
     */
    public boolean isInRegion(Location location) {
        // With min 10 60 10 and max 12 62 12, block 12 62 10 is inside and 13 62 10 is not.
        return location.getWorld().getName().equals(world)
                && location.getBlockX() >= min.getX() && location.getBlockX() <= max.getX()
                && location.getBlockY() >= min.getY() && location.getBlockY() <= max.getY()
                && location.getBlockZ() >= min.getZ() && location.getBlockZ() <= max.getZ();
    }

    /**
     * The first block that is not air, scanning x, then y, then z; null when the region is empty.
     */
    public Block getAnyBlock() {
        World w = Bukkit.getWorld(world);
        for (int x = min.getX(); x <= max.getX(); x++)
            for (int y = min.getY(); y <= max.getY(); y++)
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    Block block = w.getBlockAt(x, y, z);
                    if (block.getType() != Material.AIR)
                        return block;
                }
        return null;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = Maps.newHashMap();
        map.put("world", world);
        map.put("min", min);
        map.put("max", max);
        return map;
    }
}
