// Stand-in for Bukkit's org.bukkit.entity.EntityType.
package org.bukkit.entity;

public enum EntityType { PLAYER, DROPPED_ITEM, ITEM_FRAME, MINECART, ARMOR_STAND, PIG, VILLAGER }
