// Stand-in for Bukkit's org.bukkit.Bukkit: static access to the server that is running now.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Replaces the server on every call, whereas Bukkit's setServer throws once a server has been
     * set.
     */
    public static void setServer(Server current) { server = current; }

    public static String getVersion() { return server.getVersion(); }

    public static int getPort() { return server.getPort(); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static ServicesManager getServicesManager() { return server.getServicesManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ItemFactory getItemFactory() { return server.getItemFactory(); }
}
