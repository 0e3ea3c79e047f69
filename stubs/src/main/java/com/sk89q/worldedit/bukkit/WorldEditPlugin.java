// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.WorldEditPlugin: each player's cuboid selection.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
    private final Map<String, Selection> selections = new HashMap<>();

    public Selection getSelection(Player player) { return selections.get(player.getName()); }

    /**
     * A new session is built on each call, and its selector only removes the stored selection;
     * WorldEdit keeps one session per player.
     */
    public LocalSession getSession(Player player) { return new LocalSession(() -> selections.remove(player.getName())); }

    // Stand-in only: the selection between two corners, given in any order.
    public void setSelection(Player player, Location a, Location b) {
        Location min = new Location(a.getWorld(), Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
        Location max = new Location(a.getWorld(), Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
        selections.put(player.getName(), new Selection(min, max));
    }
}
