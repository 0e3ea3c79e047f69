// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: data folder, own resources, plugin.yml commands, logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private String name;
    private File dataFolder;
    private URLClassLoader loader;
    private Logger logger;
    private boolean enabled;

    // Stand-in only: what Bukkit's plugin loader sets up before onEnable. `commands`: plugin.yml's map of them.
    public final void init(String name, File dataFolder, URLClassLoader loader, Map<?, ?> commands, Logger logger) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = logger;
        this.commands.clear();
        if (commands != null) commands.keySet().forEach(c -> this.commands.put(c.toString().toLowerCase(), new PluginCommand(c.toString())));
    }

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}

    @Override
    public String getName() { return name; }

    public boolean isEnabled() { return enabled; }

    // Stand-in only: as Bukkit's loader does, marks the plugin and then calls onEnable or onDisable.
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public File getDataFolder() { return dataFolder; }

    public Logger getLogger() { return logger; }

    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    // Stand-in only: the commands plugin.yml declares.
    public Collection<PluginCommand> getCommands() { return commands.values(); }

    // Reads a file of the plugin's own jar or folder (never of the server's classpath); null when absent.
    public InputStream getResource(String file) {
        URL url = loader == null ? null : loader.findResource(file);
        if (url == null) return null;
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    // Copies a resource into the data folder; an existing file is kept unless `replace`.
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            if (out.exists() && !replace) return;
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }
}
