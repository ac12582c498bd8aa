package cm.chunkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the plug-in through the stand-in server as its console does. */
public class ChunkManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        server = new Server(folder.getRoot(), new PrintStream(console, true, StandardCharsets.UTF_8));
        // The classes folder holds plugin.yml and the compiled plug-in, so the build must run
        // before these tests; loading also enables the plug-in, which writes its config.
        server.load(new File("target/classes").toURI().toURL());
    }

    /** Runs a console line and gives what the console printed for it, without colour codes. */
    private String run(String line) {
        // Clearing first means only output from this line onward is returned; output that a
        // command prints later from another thread needs await instead.
        console.reset();
        server.run(line);
        return printed();
    }

    private String printed() {
        // Removes the section sign and the one code character that follows it wherever ChatColor
        // was printed, so GOLD's two characters vanish and the plain text stays.
        return console.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /** Ticks until the console has printed the text, for a command that answers from another thread. */
    private String await(String text) throws InterruptedException {
        // At most 1000 rounds of one tick and a 10 ms sleep, about ten seconds; then the text so
        // far is returned and the caller's assertion fails instead of hanging.
        for (int i = 0; i < 1000 && !printed().contains(text); i++) {
            server.tick();
            Thread.sleep(10);
        }
        return printed();
    }

    private Path config() {
        return folder.getRoot().toPath().resolve("plugins/ChunkManager/config.yml");
    }

    private String reconfigure(String from, String to) throws IOException {
        // A plain text replace on the file the plug-in wrote; a from that is not in the file
        // leaves it unchanged before the reload.
        Files.writeString(config(), Files.readString(config()).replace(from, to));
        return run("chunkreload");
    }

    /** Collects what the plug-in logs from now on. */
    private static List<LogRecord> log() {
        List<LogRecord> logged = new ArrayList<>();
        Logger.getLogger("ChunkManager").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logged;
    }

    private static World world(int index) {
        return Bukkit.getWorlds().get(index);
    }

    @Test
    public void startWritesTheDefaultConfig() throws IOException {
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config()));
    }

    @Test
    public void chunkstatusReportsTheServersState() {
        // The 9 loaded chunks are the 3 by 3 spawn chunks that the Server constructor loads; no
        // player has joined yet.
        String status = run("chunkstatus");
        for (String line : List.of("Chunks in queue: 0", "Chunks kept loaded: 0", "Online players: 0", "Total loaded chunks: 9",
                "Average server tick time: 50 ms", "Heap memory usage: ", "Non-heap memory usage: ", "Dynamic radius: 4")) {
            assertTrue(line, status.contains(line));
        }
    }

    @Test
    public void chunkreloadRereadsTheConfig() throws IOException {
        assertTrue(reconfigure("chunk-loading-radius: 4", "chunk-loading-radius: 6").contains("ChunkManager configuration reloaded."));
        assertTrue(run("chunkstatus").contains("Dynamic radius: 6"));
    }

    @Test
    public void optimizechunksUnloadsTrackedChunksThatNoPlayerIsNear() throws InterruptedException {
        run("move Steve 1000 1000");
        // 1000 >> 4 is 62, so Steve stands in chunk 62,62; at up to 10 chunks a tick, 20 ticks
        // load the whole 9 by 9 of 81 chunks around it.
        ticks(20);
        run("move Steve 1000 1000 world_nether");
        ticks(20);
        List<LogRecord> logged = log();
        run("optimizechunks");
        // All 81 left in world, and the 32 of the nether's 9 by 9 outside the 7 by 7 around Steve.
        assertTrue(await("Current average tick time").contains("Unloaded chunks: 113\n"));
        // On the server's thread, which ticks here.
        assertEquals(Thread.currentThread().getId(), logged.get(0).getLongThreadID());
    }

    @Test
    public void chunkgcReportsAHeapThatGrewBetweenItsReadingsAsNegativeFreedMemory() throws InterruptedException {
        // A collection now settles the count, so the next rise that the loop below waits for is
        // the one that the collections comment ties to chunkgc's before reading.
        System.gc();
        long collections = collections();
        run("chunkgc");
        while (collections() == collections) {
            Thread.sleep(1);
        }
        // 256 MB allocated after that reading and before the after reading leaves the heap larger
        // after GC than before, hence the minus sign.
        byte[] grown = new byte[256 << 20];
        String report = await("Freed memory: ");
        assertTrue(report.contains("Memory before GC: ") && report.contains("Memory after GC: "));
        assertTrue(report.contains("Freed memory: -"));
        // Using grown after the report keeps the array reachable, so it cannot be collected before
        // chunkgc reads the heap again.
        assertEquals(256 << 20, grown.length);
    }

    /** Garbage collections so far: one more once /chunkgc has taken its before reading. */
    private static long collections() {
        return ManagementFactory.getGarbageCollectorMXBeans().stream().mapToLong(GarbageCollectorMXBean::getCollectionCount).sum();
    }

    @Test
    public void chunksummaryCountsEachWorld() {
        // Block 5,5 lies in spawn chunk 0,0; setblock at 100,100 loads chunk 6,6, making 10 loaded
        // in world; the arrow at 40,40 loads the nether's chunk 2,2.
        run("summon ITEM 5 5");
        run("setblock 100 100");
        run("summon ARROW 40 40 world_nether");
        run("chunksummary");
        ticks(2);
        assertTrue(printed().contains("World: world\nLoaded Chunks: 10\nActive Chunks: 2\nTotal Entities: 1\nTotal Tile Entities: 1\n"));
        assertTrue(printed().contains("World: world_nether\nLoaded Chunks: 1\nActive Chunks: 1\nTotal Entities: 1\nTotal Tile Entities: 0\n"));
    }

    @Test
    public void clearlagRemovesItemsAndListedTypesOutsideExcludedWorlds() throws IOException {
        List<LogRecord> logged = log();
        reconfigure("excluded-worlds: []", "excluded-worlds: [world_nether]");
        // EXPERIENCE_ORB is no longer listed, so orbs stay, and the unknown name is logged.
        reconfigure("- EXPERIENCE_ORB", "- NOT_AN_ENTITY");
        run("move Steve 0 0");
        for (String entity : List.of("ITEM 0 0", "ARROW 0 0", "EXPERIENCE_ORB 0 0", "ITEM 0 0 world_nether", "ARROW 0 0 world_nether")) {
            run("summon " + entity);
        }
        // Only world's item and arrow go: the orb is no longer listed, and the nether's two are in
        // an excluded world.
        assertTrue(run("clearlag").contains("Entities removed: 2\nNext automatic clear in: 5 minutes and 0 seconds\n"));
        assertEquals(List.of(EntityType.EXPERIENCE_ORB, EntityType.PLAYER),
                world(0).getEntities().stream().map(Entity::getType).collect(Collectors.toList()));
        assertEquals(2, world(1).getEntities().size());
        assertTrue(logged.stream().anyMatch(record -> record.getMessage().equals("Invalid entity type in config: NOT_AN_ENTITY")));
    }

    @Test
    public void clearRunsEveryIntervalAfterABroadcastCountdown() {
        run("summon ITEM 0 0");
        run("move Steve 0 0");
        // Five minutes is 6000 ticks at 20 a second; by tick 6019 the countdown has reached 1
        // second with nothing removed, and tick 6020 clears.
        ticks(6019);
        assertTrue(printed().contains("Steve: Clearing dropped items in 10 seconds.\n"));
        assertTrue(printed().contains("Clearing dropped items in 1 seconds.\n"));
        assertFalse(printed().contains("in 11 seconds") || printed().contains("Entities removed"));
        ticks(1);
        assertTrue(printed().contains("Entities removed: 1\nNext automatic clear in: 5 minutes and 0 seconds\n"));
    }

    @Test
    public void moveLoadsTheChunksWithinTheRadiusAtMostMaxChunksToLoadATick() {
        run("move Steve 1000 1000");
        for (int tick = 1; tick <= 10; tick++) {
            server.tick();
            // Tick 1 adds none, then 10 a tick: 19 after tick 2, up to 99, capped at 90, which is
            // the 9 spawn chunks plus the 81 around chunk 62,62.
            assertEquals(Math.min(90, 9 + 10 * (tick - 1)), world(0).getLoadedChunks().length);
        }
        assertTrue(run("chunkstatus").contains("Chunks kept loaded: 81\nOnline players: 1\nTotal loaded chunks: 90\n"));
    }

    @Test
    public void unloaderUnloadsTrackedChunksThatNoPlayerIsNearEveryFiveSeconds() {
        run("move Steve 1000 1000");
        ticks(99);
        assertEquals(90, world(0).getLoadedChunks().length);
        ticks(1);
        // Tick 100, five seconds in, leaves the 9 spawn chunks and the 7 by 7 around Steve's
        // chunk: 9 + 49 = 58.
        assertEquals(9 + 7 * 7, world(0).getLoadedChunks().length);
    }

    @Test
    public void aTrackedChunkThatTheServerUnloadsLoadsAgain() {
        run("move Steve 1000 1000");
        ticks(20);
        // 62,62 is Steve's own chunk; 0,0 is a spawn chunk, far outside the area around him.
        run("unload 62 62");
        run("unload 0 0");
        assertFalse(world(0).getChunkAt(62, 62).isLoaded());
        // The stub reports the unload on the next tick, and the plug-in's reload follows within
        // these three ticks.
        ticks(3);
        assertTrue(world(0).getChunkAt(62, 62).isLoaded());
        assertFalse(world(0).getChunkAt(0, 0).isLoaded());
    }

    @Test
    public void monitorGrowsTheRadiusToSixWhenLightAndShrinksItToThreeUnderLoad() throws InterruptedException {
        // 100 MB in use, as on any real server, is far below 75% of the heap.
        byte[] heap = new byte[100 << 20];
        for (int i = 0; i < 3; i++) {
            ticks(199);
            System.gc();
            ticks(1);
        }
        String status = run("chunkstatus");
        assertTrue(status.contains("Dynamic radius: 6"));
        assertTrue(Double.parseDouble(status.replaceAll("(?s).*tick time: (\\S+) ms.*", "$1")) < 40);
        for (int i = 0; i < 3; i++) {
            ticks(199);
            // One slow tick lifts the average above 50 ms.
            Thread.sleep(1100);
            ticks(1);
        }
        assertTrue(run("chunkstatus").contains("Dynamic radius: 3"));
        assertEquals(100 << 20, heap.length);
    }

    @Test
    public void everyCommandRefusesAPlayerWithoutThePermission() {
        run("move Steve 0 0");
        for (String command : List.of("chunkstatus", "chunkreload", "optimizechunks", "chunkgc", "chunksummary", "clearlag")) {
            // The stub's Player holds no permission, so each command must answer with this
            // refusal, printed behind Steve's name.
            assertEquals("Steve: You do not have permission to use this command.\n", run("as Steve " + command));
        }
    }

    @Test
    public void tabCompletionOffersOnlinePlayerNames() {
        run("move Steve 0 0");
        run("move Alex 0 0");
        assertEquals("Alex Steve\n", run("chunkstatus \t"));
    }

    @Test
    public void bstatsWritesItsConfig() throws IOException {
        String config = Files.readString(folder.getRoot().toPath().resolve("plugins/bStats/config.yml"));
        assertTrue(config.contains("enabled: true") && config.contains("serverUuid: "));
    }
}
