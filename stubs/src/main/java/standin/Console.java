// The stand-in server's console, its main: loads the plug-in jar, enables it, then runs one action
// a line from standard input and prints what happens; the README lists the actions.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

public class Console {

    private final Server server;

    public Console(Server server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) console.run(line);
        server.stop();
    }

    /** Runs one console line; a mistake in it is printed, not thrown. */
    public void run(String line) {
        line = line.stripLeading();
        if (line.isBlank() || line.startsWith("#")) return;
        server.print("> " + line);
        String[] w = line.strip().split(" +");
        try {
            switch (w[0]) {
                case "join" -> server.join(w[1]);
                case "op" -> player(w[1]).setOp(true);
                case "perm" -> player(w[1]).addPermission(w[2]);
                case "tab" -> server.print("tab: " + server.tabComplete(player(w[1]), line.split(" ", 3)[2]));
                case "tp" -> player(w[1]).teleport(new Location(server.getWorld("world"), num(w[2]), num(w[3]), num(w[4])));
                case "click" -> click(player(w[1]), Integer.parseInt(w[2]));
                case "use" -> call(new PlayerInteractEvent(player(w[1]), player(w[1]).getInventory().getItem(Integer.parseInt(w[2]))));
                case "chat" -> chat(player(w[1]), line.split(" ", 3)[2]);
                // The second player is only checked to be online and is not passed on, as this
                // event has no damager, unlike Bukkit's.
                case "hit" -> { player(w[2]); call(new EntityDamageByEntityEvent(player(w[1]))); }
                case "fall" -> call(new EntityDamageEvent(player(w[1])));
                case "kill" -> kill(player(w[1]), w.length > 2 ? player(w[2]) : null);
                case "place" -> place(player(w[1]), block(w), Material.valueOf(w[5]));
                case "break" -> { Block block = block(w); if (call(new BlockBreakEvent(block, player(w[1])))) block.setType(Material.AIR); }
                case "drop" -> call(new PlayerDropItemEvent(player(w[1])));
                case "hunger" -> call(new FoodLevelChangeEvent(player(w[1])));
                case "quit" -> server.quit(player(w[1]));
                case "papi" -> server.print(PlaceholderAPI.setPlaceholders(player(w[1]), line.split(" ", 3)[2]));
                case "tick" -> server.tick(Integer.parseInt(w[1]));
                case "show" -> show(player(w[1]));
                default -> {
                    if (w[0].startsWith("/")) server.dispatchCommand(server.getConsoleSender(), line.strip().substring(1));
                    else if (w.length > 1 && w[1].startsWith("/")) server.dispatchCommand(player(w[0]), line.strip().split(" ", 2)[1].substring(1));
                    else server.print("unknown line: " + line);
                }
            }
        } catch (RuntimeException e) {
            server.print("error: " + e);
        }
    }

    private Player player(String name) {
        return Objects.requireNonNull(server.getPlayerExact(name), () -> "no player online named " + name);
    }

    private static double num(String text) { return Double.parseDouble(text); }

    private Block block(String[] w) {
        return server.getWorld("world").getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
    }

    /** Calls the event and prints whether the plug-in cancelled it; true when it goes through. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        server.print(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " allowed"));
        return !event.isCancelled();
    }

    /** A click that goes through takes the item out of the menu. */
    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalStateException(player.getName() + " has no menu open");
        if (call(new InventoryClickEvent(view, player, slot))) view.getTopInventory().setItem(slot, null);
    }

    private void chat(Player player, String message) {
        // Fired on the console's own thread like every other event here, while a real server
        // usually fires this one off its main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, new HashSet<>(server.getOnlinePlayers()));
        if (call(event)) event.getRecipients().forEach(r -> r.sendMessage("<" + player.getName() + "> " + message));
    }

    private void kill(Player player, Player killer) {
        player.setKiller(killer);
        List<ItemStack> drops = new ArrayList<>(Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList());
        String message = player.getName() + (killer == null ? " died" : " was slain by " + killer.getName());
        // The dropped exp is always 7 here, not derived from the player's level as on a real
        // server.
        PlayerDeathEvent event = new PlayerDeathEvent(player, drops, 7, message);
        server.getPluginManager().callEvent(event);
        player.getInventory().clear();
        if (event.getDeathMessage() != null) server.getOnlinePlayers().forEach(p -> p.sendMessage(event.getDeathMessage()));
        server.print("drops: " + event.getDrops() + ", exp " + event.getDroppedExp());
    }

    /** The block is set first, as on a real server, and set back when the place is cancelled. */
    private void place(Player player, Block block, Material type) {
        Material before = block.getType();
        block.setType(type);
        if (!call(new BlockPlaceEvent(block, player))) block.setType(before);
    }

    private void show(Player p) {
        server.print(p.getName() + " at " + p.getLocation() + ", " + p.getGameMode() + ", flight " + p.getAllowFlight());
        ItemStack[] items = p.getInventory().getContents();
        for (int i = 0; i < items.length; i++) if (items[i] != null) server.print("  slot " + i + ": " + items[i]);
        Objective sidebar = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            server.print("  sidebar: " + sidebar.getDisplayName());
            sidebar.getEntriesByScore().forEach(entry -> server.print("    " + entry));
        }
        server.print("  can't see: " + server.getOnlinePlayers().stream().filter(o -> !p.canSee(o)).map(Player::getName).toList());
        InventoryView view = p.getOpenInventory();
        if (view == null) return;
        server.print("  menu: " + view.getTitle());
        for (int i = 0; i < view.getTopInventory().getSize(); i++) {
            ItemStack item = view.getTopInventory().getItem(i);
            if (item != null) server.print("    slot " + i + ": " + item);
        }
    }
}
