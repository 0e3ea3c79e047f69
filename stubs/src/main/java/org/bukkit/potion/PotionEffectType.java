// Stand-in for Bukkit's org.bukkit.potion.PotionEffectType: the slowness the carrier gets and one other type.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
