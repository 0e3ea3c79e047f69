// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player known by name, as the economy keys balances.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
