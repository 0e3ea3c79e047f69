// Stand-in for Bukkit's org.bukkit.entity.Item: a dropped item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack;

    public Item(Location location) { super(EntityType.DROPPED_ITEM, location); }

    public ItemStack getItemStack() { return stack; }

    public void setItemStack(ItemStack stack) { this.stack = stack; }

    @Override
    public String toString() { return super.toString() + " " + stack; }
}
