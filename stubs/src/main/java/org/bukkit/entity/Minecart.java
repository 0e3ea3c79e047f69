// Stand-in for Bukkit's org.bukkit.entity.Minecart: keeps the block it shows.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.material.MaterialData;

public class Minecart extends Entity {
    private MaterialData displayBlock;

    public Minecart(Location location) { super(EntityType.MINECART, location); }

    /**
     * Null until set, where Bukkit gives the minecart's default block.
     */
    public MaterialData getDisplayBlock() { return displayBlock; }

    public void setDisplayBlock(MaterialData block) { this.displayBlock = block; }

    @Override
    public String toString() { return super.toString() + " showing " + displayBlock + " velocity " + getVelocity(); }
}
