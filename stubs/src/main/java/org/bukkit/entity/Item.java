// Stand-in for the Bukkit server API: a dropped item.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;

public class Item extends Entity {
    public Item(Location location, Collection<Entity> world) {
        super(EntityType.ITEM, location, world);
    }
}
