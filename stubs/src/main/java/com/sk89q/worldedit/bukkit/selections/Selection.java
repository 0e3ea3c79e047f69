// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.selections.Selection: a cuboid between two corners.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;

public class Selection {
    private final Location min;
    private final Location max;

    public Selection(Location min, Location max) {
        // Unlike WorldEdit, these corners are not sorted per axis.
        this.min = min.clone();
        this.max = max.clone();
    }

    public Location getMinimumPoint() { return min.clone(); }

    public Location getMaximumPoint() { return max.clone(); }
}
