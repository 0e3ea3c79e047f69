/*
 * Holds a block position, floored from a Location or taken from a Block, and gives it back as a
 * Location at the block's corner, as a distance, or as a block-by-block match; it is written as a
 * map with keys x, y and z.
 */
package ru.velrira.mjobs.utils;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A block position without a world, stored in config.yml.
 */
public class LocationInteger implements ConfigurationSerializable {
    private int x;
    private int y;
    private int z;

    public LocationInteger(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public LocationInteger(Map<String, Object> ser) {
        // A value stored with a decimal point, such as 3.0, makes Integer.valueOf throw
        // NumberFormatException.
        x = Integer.valueOf(ser.get("x").toString());
        y = Integer.valueOf(ser.get("y").toString());
        z = Integer.valueOf(ser.get("z").toString());
    }

    /**
     * Null gives null, so a route without ends can be built from nothing.
     */
    public static LocationInteger fromLocation(Location location) {
        if (location == null)
            return null;
        // getBlockX floors, so 20.9 gives 20 and -0.5 gives -1.
        return new LocationInteger(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public static LocationInteger fromBlock(Block block) {
        return fromLocation(block.getLocation());
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z);
    }

    public double distance(LocationInteger other) {
        // Squares are summed in int before the root: 0 0 0 to 3 4 0 gives sqrt(9 + 16) = 5.
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    public double distance(Location location) {
        return toLocation(location.getWorld()).distance(location);
    }

    public boolean isEqual(Location location) {
        // Only block coordinates are compared; the world is not.
        return x == location.getBlockX() && y == location.getBlockY() && z == location.getBlockZ();
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = Maps.newHashMap();
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        return map;
    }
}
