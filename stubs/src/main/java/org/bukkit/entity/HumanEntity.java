// Stand-in for Bukkit's org.bukkit.entity.HumanEntity: an entity that can be sent messages.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public abstract class HumanEntity extends Entity implements CommandSender {
    protected HumanEntity(EntityType type, Location location) { super(type, location); }
}
