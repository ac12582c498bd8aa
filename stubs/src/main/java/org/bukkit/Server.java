// Stand-in for the Minecraft server that runs Bukkit plug-ins: its worlds, players, scheduler and console.
// No world generation, no physics, no network.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Unlike Bukkit, where Server and BukkitScheduler are separate interfaces, this one class is both,
 * and nothing runs between calls to tick.
 */
public class Server implements BukkitScheduler {
    final List<World> worlds = List.of(new World("world"), new World("world_nether"), new World("world_the_end"));
    final Map<String, Player> players = new ConcurrentSkipListMap<>();
    final CommandSender console;
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;

    /** A server in the given folder whose console prints to out; it holds world's 3×3 spawn chunks loaded. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = new CommandSender() {
            @Override
            public boolean hasPermission(String permission) {
                return true;
            }

            @Override
            public void sendMessage(String message) {
                out.println(message);
            }
        };
        Bukkit.server = this;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                worlds.get(0).getChunkAt(x, z).load(true);
            }
        }
    }

    /** Started in a server folder: loads and enables plugins/*.jar, then ticks 20 times a second. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar.toURI().toURL());
        }
        Queue<String> lines = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.currentTimeMillis();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    System.exit(0);
                }
                try {
                    server.run(line);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, start + 50 - System.currentTimeMillis()));
        }
    }

    /** Loads a plug-in jar (or classes folder) as a server does, from the plugin.yml in it, and enables it. */
    public JavaPlugin load(URL url) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.enable(description, new File(folder, "plugins"));
        description.getCommands().keySet().forEach(name -> commands.put(name, plugin.getCommand(name)));
        return plugin;
    }

    /** Runs one console line; see the README for what it takes. */
    public void run(String line) {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        CommandSender sender = console;
        if (words.get(0).equals("as") && words.size() > 2) {
            sender = players.get(words.get(1));
            words = words.subList(2, words.size());
        }
        String name = words.get(0);
        String[] args = words.subList(1, words.size()).toArray(new String[0]);
        PluginCommand command = commands.get(name);
        if (sender == null) {
            out.println("No such player online.");
        } else if (command != null && line.endsWith("\t")) {
            List<String> offered = command.tabComplete(sender, name, args);
            String prefix = args.length == 0 ? "" : args[args.length - 1];
            out.println(String.join(" ", offered != null ? offered : players.keySet().stream()
                    .filter(player -> player.startsWith(prefix)).collect(Collectors.toList())));
        } else if (command != null) {
            command.execute(sender, name, args);
        } else if (name.equals("move") || name.equals("summon") || name.equals("setblock")) {
            int at = name.equals("setblock") ? 0 : 1;
            World world = world(args, at + 2);
            Location location = new Location(world, Integer.parseInt(args[at]), Integer.parseInt(args[at + 1]));
            if (name.equals("move")) {
                Player player = players.computeIfAbsent(args[0], key -> new Player(args[0], location, out));
                player.teleport(location);
                pluginManager.callEvent(new PlayerMoveEvent(player));
                return;
            }
            Chunk chunk = world.getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
            chunk.load(true);
            EntityType type = name.equals("summon") ? EntityType.valueOf(args[0]) : null;
            if (type == null) {
                chunk.tileEntities.add(new BlockState());
            } else if (type == EntityType.ITEM) {
                new Item(location, world.entities);
            } else {
                new Entity(type, location, world.entities);
            }
        } else if (name.equals("unload")) {
            world(args, 2).getChunkAt(Integer.parseInt(args[0]), Integer.parseInt(args[1])).unload();
        } else {
            out.println("Unknown command: " + name);
        }
    }

    private World world(String[] args, int index) {
        String name = args.length > index ? args[index] : "world";
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No world " + name));
    }

    /** One tick: runs the synchronous tasks that are due. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.next <= currentTick) {
                if (task.period > 0) {
                    task.next += task.period;
                } else {
                    tasks.remove(task);
                }
                task.runnable.run();
            }
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable runnable) {
        return runTaskTimer(plugin, runnable, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        // Each call starts its own plain thread instead of using a pool, and the returned task is
        // never added to the list, so tick sees nothing of it.
        new Thread(runnable).start();
        return new Task(runnable, currentTick, 0);
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
