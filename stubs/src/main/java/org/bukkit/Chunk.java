// Stand-in for the Bukkit server API: a 16 by 16 column of a world that is loaded or not.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.event.world.ChunkUnloadEvent;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    private volatile boolean loaded;
    final List<BlockState> tileEntities = new CopyOnWriteArrayList<>();

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean load(boolean generate) {
        // Ignores generate; in Bukkit, load(false) leaves an ungenerated chunk unloaded and
        // returns false.
        loaded = true;
        return true;
    }

    /** The server tells the plug-ins on the next tick, once the unload is processed. */
    public boolean unload() {
        if (loaded) {
            loaded = false;
            Bukkit.server.runTask(null, () -> Bukkit.server.getPluginManager().callEvent(new ChunkUnloadEvent(this)));
        }
        return true;
    }

    public Entity[] getEntities() {
        return world.allEntities().filter(entity -> entity.getLocation().getBlockX() >> 4 == x
                && entity.getLocation().getBlockZ() >> 4 == z).toArray(Entity[]::new);
    }

    public BlockState[] getTileEntities() {
        return tileEntities.toArray(new BlockState[0]);
    }
}
