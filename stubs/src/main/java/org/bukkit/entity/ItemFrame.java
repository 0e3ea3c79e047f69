// Stand-in for Bukkit's org.bukkit.entity.ItemFrame.
package org.bukkit.entity;

import org.bukkit.Location;

public class ItemFrame extends Entity {
    /**
     * Bukkit's frames hold an item; this holds none.
     */
    public ItemFrame(Location location) { super(EntityType.ITEM_FRAME, location); }
}
