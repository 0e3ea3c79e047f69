// Stand-in for Bukkit's org.bukkit.entity.Entity: type, location and velocity; nothing moves it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector();

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() { return type; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    // Stand-in: moves the entity and fires no event (the server fires PlayerTeleportEvent itself).
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public Vector getVelocity() { return velocity.clone(); }

    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    public void remove() { location.getWorld().removeEntity(this); }

    @Override
    public String toString() { return type + " at " + location; }
}
