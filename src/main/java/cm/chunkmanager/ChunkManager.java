/*
 * Runs a Bukkit plugin that queues chunks around moving players for loading, marks them to be kept
 * loaded, and unloads them again once no player in their world is within 3 chunks on either axis.
 * The listeners and the scheduled tasks share the queue, the keep-loaded set, the timestamp cache,
 * dynamicRadius and averageTickTime. Move events fill the queue, and a per-tick loader drains it
 * in batches of maxChunksToLoad. An unloader every 100 ticks prunes the set, a cleaner every 600
 * ticks expires cache entries, and a monitor every 200 ticks moves the radius within 3..6 from
 * tick time and heap use. Five admin commands report status, reload the config, force an unload
 * pass, request GC or summarize each world.
 */
package cm.chunkmanager;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import org.bstats.bukkit.Metrics;

public class ChunkManager extends JavaPlugin implements Listener, TabCompleter {

    /**
     * Chunks waiting to be loaded, added by preloadChunksAround and onChunkUnload and polled by
     * the loader task. contains() on this queue walks every element.
     */
    private final ConcurrentLinkedQueue<Chunk> chunkQueue = new ConcurrentLinkedQueue<>();
    /**
     * Chunks the plugin queued for players. preloadChunksAround checks it so a chunk is not queued
     * twice, and the unloader and optimizeChunks remove a chunk only after calling unload() on it.
     */
    private final Set<Chunk> chunksToKeepLoaded = ConcurrentHashMap.newKeySet();
    /**
     * Maps a chunk to the millisecond time it was loaded by the loader or unloaded outside the
     * keep-loaded set. Insertion order lets removeEldestEntry drop the oldest entry. A put on a
     * key already present keeps that key's original position.
     */
    private final Map<Chunk, Long> chunkCache = new LinkedHashMap<Chunk, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Chunk, Long> eldest) {
            // Checked after each put against the current maxCacheSize, so a reloaded limit applies
            // on the next insert. With a limit of 2, a third new chunk evicts the first one
            // inserted.
            return size() > maxCacheSize;
        }
    };
    /**
     * Prints at most two decimals and drops trailing zeros, so 50.0 shows as "50" and 12.5 as
     * "12.5".
     */
    private final DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Compared against a difference of System.currentTimeMillis values, so it is read as
     * milliseconds.
     */
    private int cacheExpirationTime;
    /**
     * Upper bound on chunks polled from the queue per tick. With 0, the queue is never drained.
     */
    private int maxChunksToLoad;
    /**
     * Starts from the config and is then changed by adjustSettingsBasedOnPerformance. A reload
     * overwrites any such adjustment.
     */
    private int dynamicRadius;
    private int maxCacheSize;
    /**
     * Wall-clock time of the previous tick-updater run, used to measure the length of one tick.
     */
    private long lastTickTime = System.currentTimeMillis();
    /**
     * Starts at 50 ms, the length of one tick at 20 ticks per second, so early readings are not
     * skewed toward zero.
     */
    private double averageTickTime = 50.0;

    @Override
    public void onEnable() {
        // Writes the bundled config on first run so the getInt and getString calls below find
        // their keys.
        saveDefaultConfig();
        // Must run before the tasks start, since every task reads these fields.
        loadConfigValues();
        getServer().getPluginManager().registerEvents(this, this);

        // Register command executors and tab completers
        Objects.requireNonNull(getCommand("chunkstatus")).setExecutor(this);
        // requireNonNull throws if a command is absent from the plugin descriptor, which aborts
        // onEnable before any task is started.
        Objects.requireNonNull(getCommand("chunkstatus")).setTabCompleter(this);
        Objects.requireNonNull(getCommand("chunkreload")).setExecutor(this);
        Objects.requireNonNull(getCommand("chunkreload")).setTabCompleter(this);
        Objects.requireNonNull(getCommand("optimizechunks")).setExecutor(this);
        Objects.requireNonNull(getCommand("optimizechunks")).setTabCompleter(this);
        Objects.requireNonNull(getCommand("chunkgc")).setExecutor(this);
        Objects.requireNonNull(getCommand("chunkgc")).setTabCompleter(this);
        Objects.requireNonNull(getCommand("chunksummary")).setExecutor(this);
        Objects.requireNonNull(getCommand("chunksummary")).setTabCompleter(this);

        new CMClearLag(this);
        startChunkLoaderTask();
        startChunkUnloaderTask();
        startCacheCleanerTask();
        startTickTimeUpdater();
        startPerformanceMonitor();

        int pluginId = 22592; // ID Bstats
        new Metrics(this, pluginId);
    }

    private void loadConfigValues() {
        FileConfiguration config = getConfig();
        // getInt returns 0 for a missing key.
        cacheExpirationTime = config.getInt("cache-expiration-time");
        maxChunksToLoad = config.getInt("max-chunks-to-load");
        dynamicRadius = config.getInt("chunk-loading-radius");
        maxCacheSize = config.getInt("max-cache-size");
        // Level.parse accepts level names such as INFO or integer values and throws on anything
        // else. A missing key fails at requireNonNull.
        getLogger().setLevel(Level.parse(Objects.requireNonNull(config.getString("logging-level"))));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every branch checks the same permission and returns true even on refusal, so Bukkit does
        // not print the usage text. Only an unrecognized command name returns false.
        if (command.getName().equalsIgnoreCase("chunkstatus")) {
            if (sender.hasPermission("chunkmanager.admin")) {
                displayChunkInfo(sender);
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("chunkreload")) {
            if (sender.hasPermission("chunkmanager.admin")) {
                reloadConfigValues(sender);
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("optimizechunks")) {
            if (sender.hasPermission("chunkmanager.admin")) {
                optimizeChunks(sender);
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("chunkgc")) {
            if (sender.hasPermission("chunkmanager.admin")) {
                runChunkGC(sender);
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("chunksummary")) {
            if (sender.hasPermission("chunkmanager.admin")) {
                generateChunkSummary(sender);
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            }
            return true;
        }
        return false;
    }


    /**
     * reloadConfig rereads the file from disk, and loadConfigValues then replaces all fields,
     * resetting dynamicRadius to the configured value.
     */
    private void reloadConfigValues(CommandSender sender) {
        reloadConfig();
        loadConfigValues();
        sender.sendMessage(ChatColor.DARK_GREEN + "ChunkManager configuration reloaded.");
        getLogger().info("ChunkManager configuration reloaded.");
    }

    /**
     * The byte counts are divided by 1024 twice to give MB, so 536870912 bytes shows as "512".
     */
    private void displayChunkInfo(CommandSender sender) {
        int queueSize = chunkQueue.size();
        int keptLoadedChunks = chunksToKeepLoaded.size();
        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        int totalLoadedChunks = getTotalLoadedChunks();
        double averageTickTime = getAverageTickTime();
        MemoryUsage memoryUsage = getMemoryUsage();
        int dynamicRadius = getDynamicRadius();

        sender.sendMessage(ChatColor.DARK_AQUA + "----- " + ChatColor.GOLD + "ChunkManager Info" + ChatColor.DARK_AQUA + " -----");
        sender.sendMessage(ChatColor.GRAY + "Chunks in queue: " + ChatColor.AQUA + queueSize);
        sender.sendMessage(ChatColor.GRAY + "Chunks kept loaded: " + ChatColor.AQUA + keptLoadedChunks);
        sender.sendMessage(ChatColor.GRAY + "Online players: " + ChatColor.AQUA + onlinePlayers);
        sender.sendMessage(ChatColor.GRAY + "Total loaded chunks: " + ChatColor.AQUA + totalLoadedChunks);
        sender.sendMessage(ChatColor.GRAY + "Average server tick time: " + ChatColor.AQUA + df.format(averageTickTime) + " ms");
        sender.sendMessage(ChatColor.GRAY + "Heap memory usage: " + ChatColor.AQUA + df.format(memoryUsage.getUsed() / 1024.0 / 1024.0) + " MB");
        sender.sendMessage(ChatColor.GRAY + "Non-heap memory usage: " + ChatColor.AQUA + df.format(getNonHeapMemoryUsage().getUsed() / 1024.0 / 1024.0) + " MB");
        sender.sendMessage(ChatColor.GRAY + "Dynamic radius: " + ChatColor.AQUA + dynamicRadius);
        sender.sendMessage(ChatColor.DARK_AQUA + "---------------------------------");
    }

    private int getTotalLoadedChunks() {
        // Sums the loaded chunk counts across all worlds.
        return Bukkit.getWorlds().stream().mapToInt(world -> world.getLoadedChunks().length).sum();
    }

    private double getAverageTickTime() {
        return averageTickTime;
    }

    private MemoryUsage getMemoryUsage() {
        return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
    }

    private MemoryUsage getNonHeapMemoryUsage() {
        return ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage();
    }

    /**
     * Runs every tick, so the wall time between runs approximates one server tick.
     */
    private void startTickTimeUpdater() {
        new BukkitRunnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                long timeSpent = currentTime - lastTickTime;
                // An exponential moving average with weight 1/20 on the newest sample. From an
                // average of 50, a 70 ms tick gives (50*19+70)/20 = 51.
                averageTickTime = (averageTickTime * 19 + timeSpent) / 20.0;
                lastTickTime = currentTime;
            }
        }.runTaskTimer(this, 1L, 1L);
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Runs on every move event, including pure head turns, and scans (2r+1)^2 chunks each
        // time: 49 at radius 3, 169 at radius 6.
        preloadChunksAround(event.getPlayer().getLocation());
    }

    private void preloadChunksAround(Location location) {
        int radius = getDynamicRadius();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // Shifting right by 4 turns a block coordinate into a chunk coordinate (16 blocks
                // per chunk). The arithmetic shift floors, so block -1 maps to chunk -1 and block
                // 17 to chunk 1.
                Chunk chunk = Objects.requireNonNull(location.getWorld()).getChunkAt((location.getBlockX() >> 4) + x, (location.getBlockZ() >> 4) + z);
                // Only an unloaded chunk that is neither queued nor kept gets queued and marked
                // kept. Any other chunk in range that has a cache entry loses it, so the cleaner
                // stops timing it.
                if (!chunk.isLoaded() && !chunkQueue.contains(chunk) && !chunksToKeepLoaded.contains(chunk)) {
                    chunkQueue.add(chunk);
                    chunksToKeepLoaded.add(chunk);
                } else if (chunkCache.containsKey(chunk)) {
                    chunkCache.remove(chunk);
                }
            }
        }
    }

    private int getDynamicRadius() {
        return dynamicRadius;
    }

    /**
     * The timer itself runs on the main thread. Each polled chunk gets its own task scheduled for
     * a later tick, so chunksLoaded counts scheduled loads, not finished ones.
     */
    private void startChunkLoaderTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                int chunksLoaded = 0;
                while (chunksLoaded < maxChunksToLoad && !chunkQueue.isEmpty()) {
                    Chunk chunk = chunkQueue.poll();
                    if (chunk != null) {
                        Bukkit.getScheduler().runTask(ChunkManager.this, () -> {
                            try {
                                // Checked again because the chunk may have been loaded between
                                // queueing and this task running.
                                if (!chunk.isLoaded()) {
                                    // Passing true lets Bukkit generate the chunk if it does not
                                    // exist yet.
                                    chunk.load(true); // Load synchronously on the main thread
                                    // Timestamps the chunk so the cache cleaner can expire it.
                                    // This put can also evict the eldest entry.
                                    chunkCache.put(chunk, System.currentTimeMillis());
                                }
                            } catch (Exception e) {
                                // Logs the failure and drops the chunk, since it has already been
                                // polled.
                                getLogger().severe("Failed to load chunk: " + chunk + ", error: " + e.getMessage());
                            }
                        });
                        chunksLoaded++;
                    }
                }
            }
        }.runTaskTimer(this, 1L, 1L);  // Run every tick
    }

    private void startChunkUnloaderTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Iterates over a copy so that removals from the shared set cannot disturb the
                // loop.
                Set<Chunk> keptLoadedChunks = new HashSet<>(chunksToKeepLoaded);
                for (Chunk chunk : keptLoadedChunks) {
                    boolean shouldUnload = true;
                    for (Player player : chunk.getWorld().getPlayers()) {
                        if (isChunkNearby(chunk, player.getLocation())) {
                            shouldUnload = false;
                            break;
                        }
                    }
                    // A chunk that is far from every player but already unloaded stays in the set
                    // and is checked again on later passes.
                    if (shouldUnload && chunk.isLoaded()) {
                        try {
                            chunk.unload(); // Unload synchronously
                            chunksToKeepLoaded.remove(chunk);
                        } catch (Exception e) {
                            getLogger().severe("Failed to unload chunk: " + chunk + ", error: " + e.getMessage());
                        }
                    }
                }
            }
        }.runTaskTimer(this, 100L, 100L);  // Run every 5 seconds (100 ticks)
    }

    private void startCacheCleanerTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Drops entries older than cacheExpirationTime. With 60000, an entry stamped 61
                // seconds ago is removed.
                chunkCache.entrySet().removeIf(entry -> currentTime - entry.getValue() > cacheExpirationTime);
            }
        }.runTaskTimer(this, 600L, 600L);  // Run every 30 seconds (600 ticks)
    }

    /**
     * Tests a fixed 7x7 square of chunks centred on the player's chunk, independent of
     * dynamicRadius. A player in chunk (10,10) keeps chunk (13,7) but not (14,10).
     */
    private boolean isChunkNearby(Chunk chunk, Location location) {
        int chunkX = location.getBlockX() >> 4;
        int chunkZ = location.getBlockZ() >> 4;
        int deltaX = chunk.getX() - chunkX;
        int deltaZ = chunk.getZ() - chunkZ;
        return deltaX >= -3 && deltaX <= 3 && deltaZ >= -3 && deltaZ <= 3;  // Within 3 chunks on each axis
    }

    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {
        // A kept chunk that the server unloads leaves the set and goes back into the load queue,
        // where preloadChunksAround will not queue it a second time.
        if (chunksToKeepLoaded.contains(event.getChunk())) {
            chunksToKeepLoaded.remove(event.getChunk());
            chunkQueue.add(event.getChunk());
        } else if (!chunkCache.containsKey(event.getChunk())) {
            // Records the unload time of any other chunk, unless the chunk already has an entry.
            chunkCache.put(event.getChunk(), System.currentTimeMillis());
        }
    }

    private void startPerformanceMonitor() {
        new BukkitRunnable() {
            @Override
            public void run() {
                adjustSettingsBasedOnPerformance();
            }
        }.runTaskTimer(this, 200L, 200L); // Run every 10 seconds (200 ticks)
    }

    private void adjustSettingsBasedOnPerformance() {
        double currentTickTime = getAverageTickTime();
        MemoryUsage heap = getMemoryUsage();
        // Used bytes as a percentage of the maximum heap. 3 GB of 4 GB gives 75, which is not
        // above 75, so that alone does not shrink the radius.
        double memoryUsage = heap.getUsed() * 100.0 / heap.getMax(); // Percent of max heap

        // Above 50 ms average tick or 75% of the max heap used, the radius shrinks by 1 per run,
        // and never below 3.
        if (currentTickTime > 50 || memoryUsage > 75) {  // Thresholds can be adjusted
            if (dynamicRadius > 3) {
                dynamicRadius--;
                getLogger().info("Reducing chunk loading radius to " + dynamicRadius + " due to high load.");
            }
        } else if (currentTickTime < 40 && memoryUsage < 60) {  // Thresholds can be adjusted
            if (dynamicRadius < 6) {
                dynamicRadius++;
                getLogger().info("Increasing chunk loading radius to " + dynamicRadius + " due to low load.");
            }
        }
    }

    /**
     * Runs once on the next main-thread tick, applying the unloader's nearby-player rule on
     * demand. It counts the chunks whose unload() call returned and reports heap MB and the
     * average tick time.
     */
    private void optimizeChunks(CommandSender sender) {
        new BukkitRunnable() {
            @Override
            public void run() {
                int unloadedChunks = 0;
                Set<Chunk> keptLoadedChunks = new HashSet<>(chunksToKeepLoaded);
                for (Chunk chunk : keptLoadedChunks) {
                    boolean shouldUnload = true;
                    for (Player player : chunk.getWorld().getPlayers()) {
                        if (isChunkNearby(chunk, player.getLocation())) {
                            shouldUnload = false;
                            break;
                        }
                    }
                    // The counter and the set removal happen only when unload() does not throw.
                    if (shouldUnload && chunk.isLoaded()) {
                        try {
                            chunk.unload();
                            unloadedChunks++;
                            chunksToKeepLoaded.remove(chunk);
                        } catch (Exception e) {
                            getLogger().severe("Failed to unload chunk: " + chunk + ", error: " + e.getMessage());
                        }
                    }
                }

                // Used heap in MB, read after the unload loop.
                double memoryUsage = getMemoryUsage().getUsed() / 1024.0 / 1024.0;
                double averageTickTime = getAverageTickTime();

                sender.sendMessage(ChatColor.DARK_AQUA + "----- " + ChatColor.GOLD + "Chunk Optimization" + ChatColor.DARK_AQUA + " -----");
                sender.sendMessage(ChatColor.GRAY + "Unloaded chunks: " + ChatColor.AQUA + unloadedChunks);
                sender.sendMessage(ChatColor.GRAY + "Current heap memory usage: " + ChatColor.AQUA + df.format(memoryUsage) + " MB");
                sender.sendMessage(ChatColor.GRAY + "Current average tick time: " + ChatColor.AQUA + df.format(averageTickTime) + " ms");
                sender.sendMessage(ChatColor.DARK_AQUA + "---------------------------------");

                getLogger().info("Chunk optimization complete. Unloaded chunks: " + unloadedChunks
                        + ", Heap memory usage: " + df.format(memoryUsage) + " MB, Average tick time: " + df.format(averageTickTime) + " ms");
            }
        }.runTask(this);  // Runs on the main thread
    }

    /**
     * Reads the heap, requests a collection and reads the heap again, reporting the difference in
     * MB. System.gc is only a request, so the reading after it may barely change.
     */
    private void runChunkGC(CommandSender sender) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Read on an async thread. The second reading and the messages are scheduled back
                // onto the main thread.
                double beforeGC = getMemoryUsage().getUsed() / 1024.0 / 1024.0;
                System.gc();
                Bukkit.getScheduler().runTask(ChunkManager.this, () -> {
                    double afterGC = getMemoryUsage().getUsed() / 1024.0 / 1024.0;
                    // Before minus after, so a heap that grew between the two readings shows a
                    // negative "freed" amount.
                    double freedMemory = beforeGC - afterGC;

                    sender.sendMessage(ChatColor.DARK_AQUA + "----- " + ChatColor.GOLD + "Garbage Collection" + ChatColor.DARK_AQUA + " -----");
                    sender.sendMessage(ChatColor.GRAY + "Memory before GC: " + ChatColor.AQUA + df.format(beforeGC) + " MB");
                    sender.sendMessage(ChatColor.GRAY + "Memory after GC: " + ChatColor.AQUA + df.format(afterGC) + " MB");
                    sender.sendMessage(ChatColor.GRAY + "Freed memory: " + ChatColor.AQUA + df.format(freedMemory) + " MB");
                    sender.sendMessage(ChatColor.DARK_AQUA + "---------------------------------");

                    getLogger().info("Garbage collection triggered. Memory before GC: " + df.format(beforeGC)
                            + " MB, Memory after GC: " + df.format(afterGC) + " MB, Freed memory: " + df.format(freedMemory) + " MB");
                });
            }
        }.runTaskAsynchronously(this);
    }

    /**
     * Builds one multi-line message on the main thread, counting per world the loaded chunks,
     * entities and tile entities. A chunk counts as active if it holds at least one entity or tile
     * entity.
     */
    private void generateChunkSummary(CommandSender sender) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Creating a StringBuilder to build the summary message
                StringBuilder summary = new StringBuilder();
                summary.append(ChatColor.DARK_AQUA).append("----- ").append(ChatColor.GOLD).append("Chunk Summary").append(ChatColor.DARK_AQUA).append(" -----\n");

                for (World world : Bukkit.getWorlds()) {
                    summary.append(ChatColor.DARK_AQUA).append("World: ").append(ChatColor.AQUA).append(world.getName()).append("\n");
                    // Taken as a separate call from the array iterated below.
                    int loadedChunks = world.getLoadedChunks().length;
                    int totalEntities = 0;
                    int totalTileEntities = 0;
                    int activeChunks = 0;
                    for (Chunk chunk : world.getLoadedChunks()) {
                        totalEntities += chunk.getEntities().length;
                        int tileEntityCount = chunk.getTileEntities().length;
                        totalTileEntities += tileEntityCount;
                        if (chunk.getEntities().length > 0 || tileEntityCount > 0) {
                            activeChunks++;
                        }
                    }
                    summary.append(ChatColor.GRAY).append("Loaded Chunks: ").append(ChatColor.AQUA).append(loadedChunks).append("\n");
                    summary.append(ChatColor.GRAY).append("Active Chunks: ").append(ChatColor.AQUA).append(activeChunks).append("\n");
                    summary.append(ChatColor.GRAY).append("Total Entities: ").append(ChatColor.AQUA).append(totalEntities).append("\n");
                    summary.append(ChatColor.GRAY).append("Total Tile Entities: ").append(ChatColor.AQUA).append(totalTileEntities).append("\n");
                    summary.append("\n");  // Separate worlds with a new line
                }
                summary.append(ChatColor.DARK_AQUA).append("---------------------------------");

                // Convert the StringBuilder to a String
                String summaryMessage = summary.toString();

                // The finished string is handed to a second task, so the message arrives one tick
                // after the counts are taken.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        sender.sendMessage(summaryMessage);
                        getLogger().info("Chunk summary generated.");
                    }
                }.runTask(ChunkManager.this);  // Send on the next tick on the main thread
            }
        }.runTask(this);  // Runs on the main thread
    }

    /**
     * Returning null leaves completion to Bukkit's default, which suggests online player names.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }
}
