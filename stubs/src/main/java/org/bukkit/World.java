// Stand-in for the Bukkit server API: a world of chunks, with no generation.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Map<List<Integer>, Chunk> chunks = new ConcurrentHashMap<>();
    final List<Entity> entities = new CopyOnWriteArrayList<>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Every entity that stands in this world, players too. */
    Stream<Entity> allEntities() {
        return Stream.concat(entities.stream(), getPlayers().stream());
    }

    public List<Entity> getEntities() {
        return allEntities().filter(entity -> getChunkAt(entity.getLocation().getBlockX() >> 4,
                entity.getLocation().getBlockZ() >> 4).isLoaded()).collect(Collectors.toList());
    }

    public Chunk[] getLoadedChunks() {
        return chunks.values().stream().filter(Chunk::isLoaded).toArray(Chunk[]::new);
    }

    /**
     * Returns the chunk unloaded where it was never loaded, whereas Bukkit's getChunkAt loads it
     * first.
     */
    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), key -> new Chunk(this, x, z));
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getLocation().getWorld() == this)
                .collect(Collectors.toList());
    }
}
