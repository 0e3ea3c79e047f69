package ru.velrira.mjobs.utils;

import com.sk89q.worldedit.bukkit.BukkitUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.velrira.mjobs.Main;

public class Utils {

    /**
     * The online player with exactly this name, or null.
     */
    public static Player getPlayer(String name) {
        return Bukkit.getPlayerExact(name);
    }

    /**
     * False for null, air and items without a display name.
     */
    public static boolean isItemNameEqual(ItemStack is, String name) {
        return is != null && is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().getDisplayName().equals(name);
    }

    public static void clearSelection(Player player) {
        Main.we.getSession(player).getRegionSelector(BukkitUtil.getLocalWorld(player.getWorld())).clear();
    }
}
