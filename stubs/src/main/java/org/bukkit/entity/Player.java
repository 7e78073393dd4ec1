// Stand-in for the Bukkit API's Player: an online player with its place, inventory, game mode,
// permissions, scoreboard, hidden players and open menu; what it hears is printed by the server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private final Set<UUID> hidden = new HashSet<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean op;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private InventoryView openView;
    private Player killer;

    public Player(String name, UUID uuid, Location location) {
        this.name = name;
        this.uuid = uuid;
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    @Override public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + message); }

    @Override
    public boolean hasPermission(String permission) {
        // Operators pass every check here, even for permissions that plugin.yml declares "default:
        // false", which Bukkit denies to operators. Only "default: true" grants a permission here;
        // "op" and "not op" are ignored.
        return op || permissions.contains(permission) || Bukkit.getServer().isDefaultPermission(permission);
    }

    public void setOp(boolean op) { this.op = op; }
    public void addPermission(String permission) { permissions.add(permission); }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    /**
     * Always succeeds here without firing an event, where Bukkit fires a PlayerTeleportEvent that
     * a plug-in can cancel.
     */
    public boolean teleport(Location to) { location = to; return true; }
    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean flight) { allowFlight = flight; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard board) { scoreboard = board; }
    /**
     * The plug-in argument is ignored here, so one showPlayer undoes every hide; in Bukkit a
     * player hidden by several plug-ins stays hidden until each of them shows it again.
     */
    public void hidePlayer(Plugin plugin, Player other) { hidden.add(other.getUniqueId()); }
    public void showPlayer(Plugin plugin, Player other) { hidden.remove(other.getUniqueId()); }
    public boolean canSee(Player other) { return !hidden.contains(other.getUniqueId()); }
    public InventoryView openInventory(Inventory menu) { return openView = new InventoryView(menu); }
    public InventoryView getOpenInventory() { return openView; }
    public void closeInventory() { openView = null; }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    public void playSound(Entity at, Sound sound, float volume, float pitch) { Bukkit.getServer().print("[" + name + "] sound " + sound); }
    public Spigot spigot() { return new Spigot(); }

    /** The Spigot part of the player. */
    public class Spigot {
        /** Fires PlayerRespawnEvent at the world spawn and moves the player where it says. */
        public void respawn() {
            PlayerRespawnEvent event = new PlayerRespawnEvent(Player.this, new Location(getWorld(), 0, 64, 0));
            Bukkit.getPluginManager().callEvent(event);
            teleport(event.getRespawnLocation());
        }
    }
}
