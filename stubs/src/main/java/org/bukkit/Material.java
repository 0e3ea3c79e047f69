// Stand-in for Bukkit's org.bukkit.Material: the materials the plugin names, with their legacy type ids.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    AIR(0), STONE(1), DIRT(3), WOOD(5), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17), LAPIS_ORE(21),
    CHEST(54), DIAMOND_ORE(56), SIGN_POST(63, 16), WALL_SIGN(68, 16), REDSTONE_ORE(73), GLOWING_REDSTONE_ORE(74),
    EMERALD_ORE(129), QUARTZ_ORE(153), LOG_2(162), MILK_BUCKET(335, 1), ENDER_PEARL(368, 16);

    private static final Map<Integer, Material> BY_ID = new HashMap<>();

    static {
        for (Material m : values()) BY_ID.put(m.id, m);
    }

    private final int id;
    private final int maxStack;

    Material(int id) { this(id, 64); }

    Material(int id, int maxStack) {
        this.id = id;
        this.maxStack = maxStack;
    }

    public int getId() { return id; }

    public boolean isBlock() { return id < 256; }

    public int getMaxStackSize() { return maxStack; }

    /**
     * An id that is not among these constants, such as 2, gives null here, while Bukkit has a
     * constant for each vanilla id.
     */
    public static Material getMaterial(int id) { return BY_ID.get(id); }
}
