/*
 * Bukkit plugin entry point that wires jobs into the server and shares its state through static
 * fields read elsewhere in the plugin. On enable it registers the serializable job types, loads
 * config.yml and the language strings, then looks up a Vault economy, WorldEdit and WorldGuard,
 * and disables itself if any of them is missing. Once the dependencies are found, it starts a
 * repeating task that ticks every job, registers the event listener and the mjobs command
 * executor, loads the jobs through JobManager and logs the startup time. On disable it forwards
 * shutdown to every listed job and logs a localized message.
 */
package ru.velrira.mjobs;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.text.MessageFormat;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.velrira.mjobs.commands.JobsCommand;
import ru.velrira.mjobs.jobs.Job;
import ru.velrira.mjobs.jobs.JobManager;
import ru.velrira.mjobs.jobs.Region;
import ru.velrira.mjobs.jobs.carrier.CarrierRoute;
import ru.velrira.mjobs.jobs.miner.MinerRoute;
import ru.velrira.mjobs.jobs.miner.RegionMine;
import ru.velrira.mjobs.jobs.woodcutter.RegionForest;
import ru.velrira.mjobs.listeners.EventListener;
import ru.velrira.mjobs.utils.Config;
import ru.velrira.mjobs.utils.Debug;
import ru.velrira.mjobs.utils.Lang;
import ru.velrira.mjobs.utils.LocationDouble;
import ru.velrira.mjobs.utils.LocationInteger;
import ru.velrira.mjobs.utils.Logger;

public class Main extends JavaPlugin {
    
    /**
     * Set to this instance at the start of onEnable; the other static fields stay null until their
     * setup step succeeds.
     */
    public static JavaPlugin plugin;
    public static FileConfiguration config;
    public static Economy economy;
    public static WorldGuardPlugin wg;
    public static WorldEditPlugin we;
    
    
    /**
     * Stores the WorldGuard plugin in the static field and reports whether it is now set.
     */
    public boolean setupWorldGuard() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldGuard");
        if(plugin != null) wg = (WorldGuardPlugin) plugin;
        return wg != null;
    }
    
    public boolean setupWorldEdit() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldEdit");
        if(plugin != null) we = (WorldEditPlugin) plugin;
        return we != null;
    }
    
    /**
     * Takes the Economy implementation registered with Bukkit's services manager, if there is one.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) { economy = economyProvider.getProvider(); }
        return (economy != null);
    }
    
    
    @Override
    public void onEnable() {
        long time = System.currentTimeMillis();
        plugin = this;
        
        // These types are registered before any YAML is loaded, so that serialized entries read
        // afterwards can be rebuilt as these classes.
        ConfigurationSerialization.registerClass(Region.class);
        ConfigurationSerialization.registerClass(RegionForest.class);
        ConfigurationSerialization.registerClass(RegionMine.class);
        ConfigurationSerialization.registerClass(LocationInteger.class);
        ConfigurationSerialization.registerClass(LocationDouble.class);
        ConfigurationSerialization.registerClass(CarrierRoute.class);
        ConfigurationSerialization.registerClass(MinerRoute.class);
        
        config = Config.get("config.yml");
        // Loaded before the dependency checks, since the failure path below disables the plugin, whose
        // onDisable logs a localized message.
        Lang.init();
        
        
        // The checks short-circuit from left to right: with no economy, WorldEdit and WorldGuard
        // are not looked up and their fields stay null.
        if(!setupEconomy() || !setupWorldEdit() || !setupWorldGuard()) {
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        
        // Starts at once and repeats every 20 server ticks, which is one second at the normal 20
        // ticks per second, calling onTick on every job JobManager lists at that moment.
        Bukkit.getScheduler().runTaskTimer(this, () -> JobManager.list().forEach(Job::onTick), 0, 20);
        
        
        Bukkit.getPluginManager().registerEvents(new EventListener(), this);
        getCommand("mjobs").setExecutor(new JobsCommand());
        // Jobs are loaded only after the listener and command are registered, so this step is
        // skipped entirely on the early-disable path above.
        JobManager.reload();
        new Debug(this);
        // The elapsed time is in milliseconds and is substituted into the message as {0}.
        Logger.info(MessageFormat.format(Lang.getString("plugin.enabled"), (System.currentTimeMillis() - time)));
    }

    @Override
    public void onDisable() {
        // This also runs when the dependency check disables the plugin, at which point
        // JobManager.reload has not yet been called.
        JobManager.list().forEach(Job::onDisable);
        Logger.info(Lang.getString("plugin.disabled"));
    }
}
