// Stand-in for Bukkit's org.bukkit.Particle: the particles the plugin shows.
package org.bukkit;

public enum Particle { FLAME }
