// Stand-in for Bukkit's org.bukkit.inventory.ItemFactory: compares item metas.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {
    // As in Bukkit, a null meta equals an empty one.
    public boolean equals(ItemMeta a, ItemMeta b) {
        return (a == null ? new ItemMeta() : a).equals(b == null ? new ItemMeta() : b);
    }
}
