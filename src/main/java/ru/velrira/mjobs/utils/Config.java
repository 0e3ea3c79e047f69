/*
 * Reads YAML configuration files from the plugin's data folder, creating them when absent, and
 * writes them back to disk.
 */
package ru.velrira.mjobs.utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.velrira.mjobs.Main;

public class Config {

    /**
     * Parses each entry of the subfolder as YAML, keyed by file name; a folder that is missing and
     * cannot be created, or was only just created, gives an empty map.
     */
    public static HashMap<String, FileConfiguration> getConfigDirectory(String folder){
        File dir = new File(Main.plugin.getDataFolder(), folder);
        HashMap<String, FileConfiguration> files = new HashMap<>();

        if(!dir.exists()){
            if(!dir.mkdirs())
                return files;
        }

        for(File file : dir.listFiles()){
            files.put(file.getName(), YamlConfiguration.loadConfiguration(file));
        }
        return files;
    }

    public static FileConfiguration get(String fileName){
        File file = new File(Main.plugin.getDataFolder(), fileName);
        // With no bundled default of that name, the file is loaded (empty if it does not exist)
        // and saved back, so it exists on disk afterwards.
        if(Main.plugin.getResource(fileName) == null )
            return save(YamlConfiguration.loadConfiguration(file), fileName);

        if(!file.exists())
            Main.plugin.saveResource(fileName, false);

        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * An IOException is only logged, and the same config object is returned either way.
     */
    public static FileConfiguration save(FileConfiguration config, String name) {
        try {
            config.save(new File(Main.plugin.getDataFolder(), name));
        } catch (IOException e) {
            Logger.error(e.getMessage());
        }
        return config;
    }
}
