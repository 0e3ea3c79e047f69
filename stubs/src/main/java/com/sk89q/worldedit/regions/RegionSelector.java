// Stand-in for WorldEdit's com.sk89q.worldedit.regions.RegionSelector: clear() drops the player's selection.
package com.sk89q.worldedit.regions;

public class RegionSelector {
    private final Runnable clear;

    public RegionSelector(Runnable clear) { this.clear = clear; }

    public void clear() { clear.run(); }
}
