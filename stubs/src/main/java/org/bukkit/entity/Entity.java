// Stand-in for the Bukkit server API: something that stands at a location in a world.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;

public class Entity {
    private final EntityType type;
    private final Collection<Entity> world;
    private Location location;

    /** Stands in the given world's collection of entities until it is removed. */
    public Entity(EntityType type, Location location, Collection<Entity> world) {
        this.type = type;
        this.location = location;
        this.world = world;
        world.add(this);
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Void here; Bukkit's teleport returns whether it succeeded.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public void remove() {
        world.remove(this);
    }
}
