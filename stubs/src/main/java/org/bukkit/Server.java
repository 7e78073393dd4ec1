// Stand-in for the Minecraft server: one world, online players, commands, events, a tick scheduler
// and the loading of one plug-in.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final List<String> log = new ArrayList<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final World world = new World("world");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Scheduler scheduler = new Scheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;

    /** The folder holds plugins/; out may be null, as getLog() keeps every printed line. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    // ---- Plug-in ----

    /** Reads plugin.yml from the loader, registers its commands and default permissions, enables the main class. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { yml = new Yaml().load(in); }
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> commands.put(name, new PluginCommand()));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((perm, keys) -> {
            if (keys != null && Boolean.TRUE.equals(keys.get("default"))) defaultPermissions.add(perm);
        });
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(folder, "plugins/" + name));
        pluginManager.enablePlugin(plugin);
    }

    public void stop() { if (plugin != null) pluginManager.disablePlugin(plugin); }

    public String getName() { return "StandIn"; }
    public String getVersion() { return "stand-in 1.0"; }
    /**
     * Always false here, where Bukkit reports the online-mode setting of the running server.
     */
    public boolean getOnlineMode() { return false; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    /**
     * Only the one world named "world" is found here, and the match is case-sensitive, while
     * Bukkit looks world names up without regard to case.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public boolean isDefaultPermission(String permission) { return defaultPermissions.contains(permission); }

    // ---- Players ----

    /** Connects a player at world 0 64 0, with the UUID an offline-mode server gives that name. */
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, uuid, new Location(world, 0, 64, 0));
        players.put(uuid, player);
        return player;
    }

    /** Fires PlayerQuitEvent while the player is still online, then removes it. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    /**
     * A snapshot copy here, so players who join or quit afterwards do not show in it; Bukkit
     * returns a live unmodifiable view.
     */
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayer(UUID uuid) { return players.get(uuid); }
    /**
     * Matching is case-sensitive here, while Bukkit's getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    // ---- Commands ----

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        try {
            // A command whose executor was never set throws here and ends in the catch below;
            // Bukkit's PluginCommand falls back to the owning plugin's onCommand.
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred: " + e);
            return false;
        }
    }

    /** What the tab key offers for a line such as "pf cre"; a trailing space starts an empty word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // A command with no tab completer throws here; Bukkit's PluginCommand falls back to its
        // executor when that is a TabCompleter, and otherwise to player names.
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // ---- Ticks and output ----

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) scheduler.tick(); }

    /** Prints a line without colour codes and keeps it in the log. */
    public synchronized void print(String line) {
        line = line.replaceAll("§.", "");
        log.add(line);
        if (out != null) out.println(line);
    }

    public synchronized List<String> getLog() { return new ArrayList<>(log); }

    /** Runs tasks on the ticks that tick() advances. */
    private static final class Scheduler implements BukkitScheduler {

        private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
        private long now;

        @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, 0); }
        @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

        @Override
        public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
            BukkitTask scheduled = new BukkitTask(task, now + Math.max(1, delay), period);
            tasks.add(scheduled);
            return scheduled;
        }

        void tick() {
            now++;
            for (BukkitTask task : tasks) task.runIfDue(now);
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }
}
