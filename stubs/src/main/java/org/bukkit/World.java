// Stand-in for Bukkit's org.bukkit.World: blocks (type id and data by position, unset is AIR) and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private record Pos(int x, int y, int z) {}

    private final String name;
    private final Map<Pos, Integer> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    // Stand-in only: the stored block as type id * 16 + data.
    public int getRawBlock(int x, int y, int z) { return blocks.getOrDefault(new Pos(x, y, z), 0); }

    // Stand-in only: stores type id * 16 + data; 0 (AIR) removes the entry.
    public void setRawBlock(int x, int y, int z, int raw) {
        if (raw == 0) blocks.remove(new Pos(x, y, z));
        else blocks.put(new Pos(x, y, z), raw);
    }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            T entity = type.getConstructor(Location.class).newInstance(location.clone());
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot spawn " + type.getSimpleName(), e);
        }
    }

    public Item dropItem(Location location, ItemStack item) {
        Item drop = spawn(location, Item.class);
        drop.setItemStack(item);
        return drop;
    }

    // Stand-in only: called by Entity.remove().
    public void removeEntity(Entity entity) { entities.remove(entity); }
}
