// Stand-in for Bukkit's org.bukkit.block.Block: a view of one position of a world's block store.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public int getTypeId() { return world.getRawBlock(x, y, z) >> 4; }

    public Material getType() { return Material.getMaterial(getTypeId()); }

    public byte getData() { return (byte) (world.getRawBlock(x, y, z) & 15); }

    public void setType(Material type) { setTypeIdAndData(type.getId(), (byte) 0, true); }

    public boolean setTypeId(int id) { return setTypeIdAndData(id, (byte) 0, true); }

    // As in Bukkit, false when the block already was that type and data.
    public boolean setTypeIdAndData(int id, byte data, boolean applyPhysics) {
        int raw = id << 4 | (data & 15);
        if (world.getRawBlock(x, y, z) == raw) return false;
        world.setRawBlock(x, y, z, raw);
        return true;
    }
}
