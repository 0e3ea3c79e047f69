// Stand-in for Bukkit's org.bukkit.ChatColor: the colour code the plugin uses.
package org.bukkit;

public enum ChatColor {
    RESET('r');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }
}
