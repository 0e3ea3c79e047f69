/*
 * Holds an exact x, y and z, built from a Location with its fractions kept, turned back into a
 * Location in whatever world is given, and written as a map with keys x, y and z that the map
 * constructor reads back.
 */
package ru.velrira.mjobs.utils;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * An exact position without a world, stored in config.yml.
 */
public class LocationDouble implements ConfigurationSerializable {
    private double x;
    private double y;
    private double z;

    public LocationDouble(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public LocationDouble(Map<String, Object> ser) {
        // Parsing through toString accepts any stored number, so an integer 3 reads back as 3.0.
        x = Double.valueOf(ser.get("x").toString());
        y = Double.valueOf(ser.get("y").toString());
        z = Double.valueOf(ser.get("z").toString());
    }

    public static LocationDouble fromLocation(Location location) {
        // Null in gives null out.
        if (location == null)
            return null;
        return new LocationDouble(location.getX(), location.getY(), location.getZ());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z);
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
