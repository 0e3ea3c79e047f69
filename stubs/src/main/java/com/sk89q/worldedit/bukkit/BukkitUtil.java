// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.BukkitUtil: adapts a Bukkit world.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public final class BukkitUtil {
    private BukkitUtil() {}

    public static World getLocalWorld(org.bukkit.World world) { return new World(world); }
}
