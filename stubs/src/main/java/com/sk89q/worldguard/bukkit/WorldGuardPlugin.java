// Stand-in for WorldGuard's com.sk89q.worldguard.bukkit.WorldGuardPlugin: present or not, nothing more.
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {}
