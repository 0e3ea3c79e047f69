// Stand-in for Bukkit's org.bukkit.entity.Player: inventory, effects, mode, flight, op, target block, messages, particles.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends HumanEntity implements OfflinePlayer {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op, online, flying, allowFlight;
    private float flySpeed = 0.1f, walkSpeed = 0.2f;
    private Location target;

    public Player(Server server, String name, Location location) {
        super(EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[to " + name + "] " + message);
    }

    // Stand-in only: every message sent to this player so far.
    public List<String> getMessages() { return messages; }

    @Override
    public boolean hasPermission(String permission) { return op; }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public boolean isOnline() { return online; }

    // Stand-in only: set by the server on join and quit.
    public void setOnline(boolean online) { this.online = online; }

    public PlayerInventory getInventory() { return inventory; }

    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { gameMode = mode; }

    public void setFlying(boolean flying) { this.flying = flying; }

    public void setAllowFlight(boolean allow) { allowFlight = allow; }

    public void setFlySpeed(float speed) { flySpeed = speed; }

    public void setWalkSpeed(float speed) { walkSpeed = speed; }

    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    // As in Bukkit: an effect of the same type is replaced only when forced.
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effects.containsKey(effect.getType()) && !force) return false;
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    // The block set by the console's look line, else the block at the player's feet.
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return (target != null ? target : getLocation()).getBlock();
    }

    // Stand-in only: the block the player looks at from now on.
    public void lookAt(Location block) { target = block.clone(); }

    public void spawnParticle(Particle particle, Location location, int count, double offX, double offY, double offZ, double extra) {
        particles.add(particle);
    }

    // Stand-in only: every particle shown to this player so far.
    public List<Particle> getParticles() { return particles; }
}
