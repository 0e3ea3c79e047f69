package ru.velrira.mjobs.utils;

import ru.velrira.mjobs.Main;

/**
 * Writes through the plugin's own logger, so every line carries the plugin's name.
 */
public class Logger {
    public static void info(String message) {
        Main.plugin.getLogger().info(message);
    }

    public static void error(String message) {
        Main.plugin.getLogger().severe(message);
    }
}
