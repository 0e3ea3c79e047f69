// Stand-in for Bukkit's org.bukkit.Server: players, one world "world", plugins, services, scheduler and console output.
package org.bukkit;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Consumer<String> console;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final ItemFactory itemFactory = new ItemFactory();

    public Server(Consumer<String> console) { this.console = console; }

    // Stand-in only: one line (or more) of console output.
    public void print(String line) { console.accept(line); }

    // Stand-in only: a line and the stack trace of the error.
    public void print(String line, Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        print(line + System.lineSeparator() + trace.toString().stripTrailing());
    }

    public String getVersion() { return "StandIn-1.0 (MC: 1.12.2)"; }

    public int getPort() { return 25565; }

    public Collection<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).toList(); }

    public Player getPlayerExact(String name) {
        Player p = players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    // Stand-in only: any player that has joined, online or not.
    public Player getKnownPlayer(String name) { return players.get(name.toLowerCase()); }

    // Stand-in only: the server's join line adds each new player.
    public void addPlayer(Player player) { players.put(player.getName().toLowerCase(), player); }

    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ItemFactory getItemFactory() { return itemFactory; }
}
