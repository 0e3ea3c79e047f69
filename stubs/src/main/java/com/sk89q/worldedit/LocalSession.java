// Stand-in for WorldEdit's com.sk89q.worldedit.LocalSession: a player's session, here only its region selector.
package com.sk89q.worldedit;

import com.sk89q.worldedit.regions.RegionSelector;
import com.sk89q.worldedit.world.World;

public class LocalSession {
    private final Runnable clearSelection;

    public LocalSession(Runnable clearSelection) { this.clearSelection = clearSelection; }

    public RegionSelector getRegionSelector(World world) { return new RegionSelector(clearSelection); }
}
