/*
 * Describes one delivery route: integer start and end points, a reward per box, the type id of the
 * block carried, a list of waypoints, and a runtime map from each taken block location to the time
 * it was taken. Routes are stored in the config under data.carrier.routes, keyed by the lowercased
 * name. serialize and the map constructor write and read every field except the taken-block map,
 * which is never saved. Each setter recomputes distance where needed and saves at once.
 */
package ru.velrira.mjobs.jobs.carrier;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

import ru.velrira.mjobs.Main;
import ru.velrira.mjobs.utils.Config;
import ru.velrira.mjobs.utils.LocationDouble;
import ru.velrira.mjobs.utils.LocationInteger;

public class CarrierRoute implements ConfigurationSerializable {
    private String name;
    private LocationInteger from;
    private LocationInteger to;
    private int reward;
    private int distance;
    private int block;
    private List<LocationDouble> waypoints = Lists.newArrayList();
    private HashMap<Location, Long> blocks = Maps.newHashMap();

    public CarrierRoute(String name, Location from, Location to, int reward, int block) {
        this.name = name;
        this.from = LocationInteger.fromLocation(from);
        this.to = LocationInteger.fromLocation(to);
        this.reward = reward;
        this.block = block;
        recalcDistance();
    }

    /**
     * reward and block are read through toString, so a config value stored either as a number or
     * as text parses.
     */
    public CarrierRoute(Map<String, Object> ser) {
        name = ser.get("name").toString();
        from = (LocationInteger) ser.get("from");
        to = (LocationInteger) ser.get("to");
        reward = Integer.valueOf(ser.get("reward").toString());
        block = Integer.valueOf(ser.get("block").toString());
        this.waypoints = (ArrayList) ser.get("waypoints");
        recalcDistance();
    }

    /**
     * Filled by Carrier.addBox and emptied by JobCarrier.regenBlocks; the map itself is returned,
     * not a copy.
     */
    public HashMap<Location, Long> getBlocks() {
        return blocks;
    }

    /**
     * Returns the length of the longest segment between consecutive waypoints, truncated to int;
     * fewer than two waypoints give 0. Example: waypoints (0,0,0), (3,4,0) and (3,4,10) give
     * segments of 5 and 10, so the result is 10.
     */
    public int getLongest() {
        int longest = 0;
        for (int ind = 1; ind < waypoints.size(); ind++) {
            LocationDouble a = waypoints.get(ind - 1);
            LocationDouble b = waypoints.get(ind);
            if (longest < Math.sqrt((a.getX() - b.getX()) * (a.getX() - b.getX()) +
                    (a.getY() - b.getY()) * (a.getY() - b.getY()) +
                    (a.getZ() - b.getZ()) * (a.getZ() - b.getZ())))
                longest = (int) Math.sqrt((a.getX() - b.getX()) * (a.getX() - b.getX()) +
                        (a.getY() - b.getY()) * (a.getY() - b.getY()) +
                        (a.getZ() - b.getZ()) * (a.getZ() - b.getZ()));
        }
        return longest;
    }

    /**
     * Returns the truncated distance from the block-aligned location to the closest waypoint; with
     * no waypoints it stays Integer.MAX_VALUE. JobCarrier treats a result above getLongest as
     * leaving the route.
     */
    public int getNearest(Location l) {
        int nearest = Integer.MAX_VALUE;
        LocationInteger loc = LocationInteger.fromLocation(l);
        for (LocationDouble b : waypoints) {
            if (nearest > Math.sqrt((loc.getX() - b.getX()) * (loc.getX() - b.getX()) +
                    (loc.getY() - b.getY()) * (loc.getY() - b.getY()) +
                    (loc.getZ() - b.getZ()) * (loc.getZ() - b.getZ())))
                nearest = (int) Math.sqrt((loc.getX() - b.getX()) * (loc.getX() - b.getX()) +
                        (loc.getY() - b.getY()) * (loc.getY() - b.getY()) +
                        (loc.getZ() - b.getZ()) * (loc.getZ() - b.getZ()));
        }
        return nearest;
    }

    private void recalcDistance() {
        // Until both ends are set, distance keeps its earlier value, which is 0 for a new route.
        if (isReady())
            distance = (int) from.distance(to);
    }

    public String getName() {
        return name;
    }

    public LocationInteger getFrom() {
        return from;
    }

    public void setFrom(LocationInteger from) {
        this.from = from;
        recalcDistance();
        save();
    }

    public int getReward() {
        return reward;
    }

    /**
     * The waypoint keeps its fractional coordinates and is saved at once; distance is not
     * recomputed because it depends only on from and to.
     */
    public void addWayPoint(Location location) {
        waypoints.add(LocationDouble.fromLocation(location));
        save();
    }

    public LocationInteger getTo() {
        return to;
    }

    public void setTo(LocationInteger to) {
        this.to = to;
        recalcDistance();
        save();
    }

    public void save() {
        // Keying by the lowercased name means names that differ only in case share one config
        // entry.
        Main.config.set("data.carrier.routes." + name.toLowerCase(), this);
        Config.save(Main.config, "config.yml");
    }

    public void delete() {
        Main.config.set("data.carrier.routes." + name.toLowerCase(), null);
        Config.save(Main.config, "config.yml");
    }

    public int getDistance() {
        return distance;
    }

    public boolean isReady() {
        return from != null & to != null;
    }

    public int getBlock() {
        return block;
    }

    public List<LocationDouble> getWaypoints() {
        return waypoints;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = Maps.newHashMap();
        map.put("name", name);
        map.put("from", from);
        map.put("to", to);
        map.put("reward", reward);
        map.put("block", block);
        map.put("waypoints", waypoints);
        return map;
    }
}
