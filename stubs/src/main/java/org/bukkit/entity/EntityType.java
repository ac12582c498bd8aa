// Stand-in for the Bukkit server API: the entity types that the plug-in and its config.yml name.
package org.bukkit.entity;

public enum EntityType {
    ITEM, PLAYER, ARROW, EXPERIENCE_ORB
}
