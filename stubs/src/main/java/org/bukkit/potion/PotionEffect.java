// Stand-in for Bukkit's org.bukkit.potion.PotionEffect: type and amplifier (durations here never run out).
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) { this(type, duration, amplifier, true, true); }

    /**
     * Unlike Bukkit's, duration, ambient and particles are ignored, not stored.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }

    public int getAmplifier() { return amplifier; }

    @Override
    public String toString() { return type + " " + amplifier; }
}
