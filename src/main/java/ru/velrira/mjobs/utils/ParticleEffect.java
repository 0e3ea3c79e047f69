/*
 * Ties each constant to a Bukkit Particle and sends it through each given player's spawnParticle,
 * so no other player sees it; when no players are given, nothing is sent.
 */
package ru.velrira.mjobs.utils;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Particles shown only to the players given, not to everyone near.
 */
public enum ParticleEffect {
    FLAME(Particle.FLAME);

    private Particle particle;

    ParticleEffect(Particle particle) {
        this.particle = particle;
    }

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, Player... players) {
        for (Player player : players)
            player.spawnParticle(particle, center, amount, offsetX, offsetY, offsetZ, speed);
    }
}
