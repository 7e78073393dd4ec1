/*
 * Enforces match rules for players inside an arena, found through the arena manager on every
 * event. Players in no arena pass through untouched, except in chat and on quit. Blocks are
 * recorded only when placed during PLAYING, and only recorded blocks may be broken, so players can
 * break what was built in the match but not the arena itself. A death in a match goes to
 * eliminatePlayer, a respawn is forced one tick later, and the respawn handler sends the player to
 * the spectator spawn and switches spectators' game mode. Chat is split so arena players and the
 * rest of the server don't see each other's messages.
 */
package net.selrizo.pillarFight.listener;

import me.clip.placeholderapi.PlaceholderAPI;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.config.ConfigManager;
import net.selrizo.pillarFight.model.ArenaState;
import net.selrizo.pillarFight.model.GamePlayer;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class GameListener implements Listener {

    private final PillarFight plugin;

    public GameListener(PillarFight plugin) {
        this.plugin = plugin;
    }

    // ---- Block Break ----
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        // With ignoreCancelled, a break already denied by a lower-priority handler never reaches
        // this code, so its block stays registered.
        Player player = e.getPlayer();
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena == null) return;

        ArenaState state = arena.getState();
        // No building or breaking before the match starts, and no breaking after it ends.
        if (state == ArenaState.WAITING || state == ArenaState.STARTING || state == ArenaState.ENDING) {
            e.setCancelled(true);
            return;
        }

        // Other states, such as DISABLED, fall through and the break is allowed.
        if (state == ArenaState.PLAYING) {
            GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
            if (gp != null && gp.isSpectator()) {
                e.setCancelled(true);
                return;
            }
            // Nur registrierte Blöcke brechen
            if (!arena.isPlacedBlock(e.getBlock().getLocation())) {
                e.setCancelled(true);
                return;
            }
            // Removing the location keeps the set limited to blocks still standing, so a later
            // block at the same spot can be broken only if it was placed again during play.
            arena.unregisterPlacedBlock(e.getBlock().getLocation());
        }
    }

    // ---- Block Place ----
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena == null) return;

        ArenaState state = arena.getState();
        // ENDING is not blocked here, but only PLAYING placements are registered below, so blocks
        // placed while the match ends can't be broken afterwards.
        if (state == ArenaState.WAITING || state == ArenaState.STARTING) {
            e.setCancelled(true);
            return;
        }

        if (state == ArenaState.PLAYING) {
            GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
            if (gp != null && gp.isSpectator()) {
                e.setCancelled(true);
                return;
            }
            arena.registerPlacedBlock(e.getBlock().getLocation());
        }
    }

    // ---- Player Death ----
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena == null) return;
        // Deaths outside PLAYING, and deaths of spectators, keep the server's normal death
        // handling.
        if (arena.getState() != ArenaState.PLAYING) return;

        GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
        if (gp == null || gp.isSpectator()) return;

        // Keine Items droppen
        e.setDeathMessage(null);
        e.getDrops().clear();
        e.setDroppedExp(0);

        // getKiller is null when no player caused the death, so eliminatePlayer then receives
        // null.
        Player killer = player.getKiller();
        arena.eliminatePlayer(player, killer);

        // Respawn
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            try { player.spigot().respawn(); } catch (Exception ignored) {}
        }, 1L);
    }

    // ---- Respawn ----
    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena == null) return;

        // Every arena player respawns at the spectator spawn when one is set, including players
        // who died before the match started.
        if (arena.getArena().getSpectatorSpawn() != null) {
            e.setRespawnLocation(arena.getArena().getSpectatorSpawn().toLocation());
        }

        // Als Spectator setzen: only an eliminated player, not one who died in the waiting lobby
        GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
        if (gp == null || !gp.isSpectator()) return;
        // The game mode is changed one tick after the respawn event, once the player is back in
        // the world.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            player.setGameMode(GameMode.SPECTATOR);
        }, 1L);
    }

    // ---- Entity Damage ----
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player damaged)) return;
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(damaged);
        if (arena == null) return;

        // Only the damaged player's arena is checked, not the damager's, so any such damage to an
        // arena player outside PLAYING is cancelled.
        if (arena.getState() != ArenaState.PLAYING) {
            e.setCancelled(true);
            return;
        }

        // Spectator kann keinen Schaden nehmen
        GamePlayer gp = arena.getGamePlayer(damaged.getUniqueId());
        if (gp != null && gp.isSpectator()) {
            e.setCancelled(true);
        }
    }

    // ---- Async Chat ----
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e) {
        // This event may fire off the main thread.
        Player player = e.getPlayer();
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);

        if (arena == null) {
            // Außerhalb einer Arena: Spieler von Arena-Spielern trennen
            e.getRecipients().removeIf(recipient -> plugin.getArenaManager().isInAnyArena(recipient));
            return;
        }

        // The original message is cancelled and sent by hand to the chosen audience below, so the
        // event's recipient list plays no part for arena players.
        e.setCancelled(true);

        GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
        boolean isSpectator = gp != null && gp.isSpectator();

        // PlaceholderAPI Werte holen
        String playerPrefix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerPrefix());
        String playerSuffix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerSuffix());

        if (isSpectator) {
            // getMessage already colorizes the template, and this second colorize also converts
            // any & left in the substituted prefix, suffix, name and message text.
            String message = ConfigManager.colorize(plugin.getCfgManager().getMessage("spectator-chat-format",
                    "{prefix}", playerPrefix,
                    "{suffix}", playerSuffix,
                    "{player}", player.getName(),
                    "{message}", e.getMessage()));
            arena.broadcastSpectators(message);
        } else {
            String message = ConfigManager.colorize(plugin.getCfgManager().getMessage("arena-chat-format",
                    "{arena}", arena.getArena().getName(),
                    "{prefix}", playerPrefix,
                    "{suffix}", playerSuffix,
                    "{player}", player.getName(),
                    "{message}", e.getMessage()));
            // Only players returned by getActivePlayers receive it, and any of them who are
            // offline are skipped.
            for (GamePlayer agp : arena.getActivePlayers()) {
                Player p = plugin.getServer().getPlayer(agp.getUuid());
                if (p != null) p.sendMessage(message);
            }
        }
    }

    // ---- Interact (Leave Item) ----
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        ItemStack item = e.getItem();
        if (item == null) return;

        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena == null) return;

        if (arena.isLeaveItem(item)) {
            // Cancelling stops the leave item's normal use before the player is removed from the
            // arena.
            e.setCancelled(true);
            plugin.getJoinManager().leave(player);
        }
    }

    // ---- Spieler verlässt Server ----
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        // The player leaves the arena first and then has their saved state restored. restorePlayer
        // runs for every quitting player, whether they were in an arena or not.
        if (arena != null) arena.leave(player);
        plugin.getPlayerDataManager().restorePlayer(player);
    }

    // ---- Item Drop in Lobby ----
    @EventHandler(ignoreCancelled = true)
    public void onItemDrop(PlayerDropItemEvent e) {
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(e.getPlayer());
        // Dropping items is blocked only in WAITING and STARTING, and behaves normally during the
        // match.
        if (arena != null && (arena.getState() == ArenaState.WAITING || arena.getState() == ArenaState.STARTING)) {
            e.setCancelled(true);
        }
    }

    // ---- Hunger in Lobby ----
    @EventHandler
    public void onFoodChange(FoodLevelChangeEvent e) {
        if (!(e.getEntity() instanceof Player player)) return;
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena != null && (arena.getState() == ArenaState.WAITING || arena.getState() == ArenaState.STARTING)) {
            e.setCancelled(true);
        }
    }
}
