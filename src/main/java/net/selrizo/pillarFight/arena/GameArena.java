/*
 * Runs one arena's match from lobby to reset. Players join a waiting room, and once the
 * non-spectator count reaches the arena minimum a one-second countdown starts. The game then sends
 * each fighter to a shuffled column, hands out random items on a timer and counts down a time
 * limit. Eliminations, leaves and the timer all lead to checkWinCondition and endGame, which
 * record stats, run configured console commands and schedule reset. Shared state is the players
 * map, the state field and four scheduler task handles, which cancelTasks clears before any path
 * that creates or drops timers.
 */
package net.selrizo.pillarFight.arena;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.config.ConfigManager;
import net.selrizo.pillarFight.model.Arena;
import net.selrizo.pillarFight.model.ArenaState;
import net.selrizo.pillarFight.model.GamePlayer;
import net.selrizo.pillarFight.model.SerializableLocation;
import net.selrizo.pillarFight.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitTask;

public class GameArena {

    private final PillarFight plugin;
    private final Arena arena;
    /**
     * Only the starting value; the constructor sets WAITING or DISABLED from the arena's enabled
     * flag.
     */
    private ArenaState state = ArenaState.DISABLED;
    /**
     * Insertion order is join order, so every player list and loop here follows it, and ties in
     * the top-kills ranking keep that order because the sort is stable.
     */
    private final Map<UUID, GamePlayer> players = new LinkedHashMap<>();
    /**
     * Seconds left before start while STARTING; cancelCountdown puts it back to 0.
     */
    private int countdown = 0;
    /**
     * Seconds left in the match, set from arena.getMaxTime() and lowered once per second by
     * gameTask.
     */
    private int timeLeft = 0;
    /**
     * The four task handles are null whenever their timer is not scheduled; cancelTasks and
     * cancelCountdown rely on that.
     */
    private BukkitTask countdownTask;
    private BukkitTask gameTask;
    private BukkitTask itemTask;
    private BukkitTask particleTask;
    /**
     * Maps a fighter to an index into arena.getColumnSpawns(), filled when the game starts.
     */
    private final Map<UUID, Integer> columnAssignments = new HashMap<>();
    /**
     * Lookups use Location equality, so a location must match the registered coordinates to be
     * found or removed.
     */
    private final Set<Location> placedBlocks = new HashSet<>();

    public GameArena(PillarFight plugin, Arena arena) {
        this.plugin = plugin;
        this.arena = arena;
        // A disabled arena stays DISABLED, and join turns every player away with a message.
        this.state = arena.isEnabled() ? ArenaState.WAITING : ArenaState.DISABLED;
    }

    // ==================== JOIN / LEAVE ====================

    public boolean join(Player player) {
        if (state == ArenaState.DISABLED) {
            player.sendMessage(plugin.getCfgManager().getPrefix() + plugin.getCfgManager().getMessage("arena-disabled-msg"));
            return false;
        }
        // A second join by someone already in the map, fighter or spectator, is refused without a
        // message.
        if (players.containsKey(player.getUniqueId())) return false;

        // If the game is already running, join as spectator
        if (state == ArenaState.PLAYING || state == ArenaState.ENDING) {
            // ENDING counts too, so someone joining during the end delay becomes a spectator until
            // reset sends everyone to the lobby.
            return joinAsSpectator(player);
        }

        // Spectators are not counted, so they never take a fighter slot.
        int activePlayers = getActivePlayers().size();
        if (activePlayers >= arena.getMaxPlayers()) {
            player.sendMessage(plugin.getCfgManager().getPrefix() + plugin.getCfgManager().getMessage("arena-full"));
            return false;
        }

        if (!arena.isFullyConfigured()) {
            player.sendMessage(plugin.getCfgManager().getPrefix() + plugin.getCfgManager().getMessage("arena-not-configured"));
            return false;
        }

        GamePlayer gp = new GamePlayer(player);
        players.put(player.getUniqueId(), gp);
        // Saving comes before the inventory clear, so restorePlayer in leave or reset can give
        // back what is cleared here.
        plugin.getPlayerDataManager().savePlayer(player);
        player.getInventory().clear();
        player.teleport(arena.getWaitingSpawn().toLocation());

        // Puts the tagged bed in hotbar slot 8, where isLeaveItem can recognise it later.
        giveLeaveItem(player);

        String playerPrefix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerPrefix());
        String playerSuffix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerSuffix());
        // Sent through sendArenaMessage after the put above, so spectators and the new player see
        // it too.
        sendArenaMessage(plugin.getCfgManager().getMessage("joined-arena",
                "{arena}", arena.getName(),
                "{player}", player.getName(),
                "{prefix}", playerPrefix,
                "{suffix}", playerSuffix));

        updateAllScoreboards();
        plugin.getScoreboardMgr().updateTablist(this);
        // May start the 60-second countdown or shorten a running one to 30 seconds.
        checkCountdownConditions();
        return true;
    }

    public boolean joinAsSpectator(Player player) {
        // Without a spectator spawn the player is not added, and join passes this false back to
        // its caller.
        if (arena.getSpectatorSpawn() == null) return false;

        GamePlayer gp = new GamePlayer(player);
        gp.setRole(GamePlayer.GameRole.SPECTATOR);
        // The SPECTATOR role keeps this entry out of getActivePlayers, so it takes no column,
        // items or arena broadcasts.
        players.put(player.getUniqueId(), gp);
        plugin.getPlayerDataManager().savePlayer(player);

        player.getInventory().clear();
        player.setGameMode(GameMode.SPECTATOR);
        player.teleport(arena.getSpectatorSpawn().toLocation());
        player.sendMessage(plugin.getCfgManager().getPrefix() + plugin.getCfgManager().getMessage("joined-as-spectator"));
        plugin.getScoreboardMgr().updateTablist(this);
        return true;
    }

    public void leave(Player player) {
        UUID uuid = player.getUniqueId();
        if (!players.containsKey(uuid)) return;

        GamePlayer gp = players.get(uuid);
        // A fighter who leaves mid-game is eliminated while still in the map, so the loss counts and
        // the win check sees who remains.
        if (state == ArenaState.PLAYING && !gp.isSpectator() && gp.isAlive()) {
            eliminatePlayer(player, null);
        }
        // The column assignment is dropped too, so the map only ever holds players who are still
        // in the arena.
        players.remove(uuid);
        columnAssignments.remove(uuid);
        // Gives back the inventory and data saved when the player joined.
        plugin.getPlayerDataManager().restorePlayer(player);
        player.setGameMode(GameMode.SURVIVAL);
        player.setAllowFlight(false);

        SerializableLocation lobby = plugin.getCfgManager().getLobbyLocation();
        if (lobby != null) player.teleport(lobby.toLocation());

        String playerPrefix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerPrefix());
        String playerSuffix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerSuffix());
        sendArenaMessage(plugin.getCfgManager().getMessage("left-arena",
                "{arena}", arena.getName(),
                "{player}", player.getName(),
                "{prefix}", playerPrefix,
                "{suffix}", playerSuffix));
        plugin.getScoreboardMgr().removeScoreboard(player);

        updateAllScoreboards();
        plugin.getScoreboardMgr().updateTablist(this);
        // If waiting and now empty, cancel countdown
        if ((state == ArenaState.WAITING || state == ArenaState.STARTING) && getActivePlayers().isEmpty()) {
            cancelCountdown();
            state = ArenaState.WAITING;
        }
        // Also cancels the countdown when the count drops below the minimum without reaching zero,
        // e.g. min 2 going from 2 to 1.
        checkCountdownConditions();
        // Does nothing unless PLAYING. If the elimination above already ended the game, state is
        // ENDING and this returns at once.
        checkWinCondition();
    }

    // ==================== COUNTDOWN ====================

    private void checkCountdownConditions() {
        if (state != ArenaState.WAITING && state != ArenaState.STARTING) return;

        int count = getActivePlayers().size();
        int min = arena.getMinPlayers();

        // For example, with min 3 and two fighters it returns here, stopping a countdown that had
        // been started.
        if (count < min) {
            if (state == ArenaState.STARTING) {
                // Not enough players anymore, cancel countdown
                cancelCountdown();
                state = ArenaState.WAITING;
                updateAllScoreboards();
            }
            return;
        }

        if (state == ArenaState.WAITING) {
            // startCountdown sets STARTING, so the shortening check below can apply within this
            // same call.
            startCountdown(60);
        }

        // With at least twice the minimum players, shorten the countdown to 30s
        if (state == ArenaState.STARTING && count >= min * 2 && countdown > 30) {
            countdown = 30;
            broadcastArena(plugin.getCfgManager().getMessage("countdown-reduced", "{time}", "30"));
        }
    }

    private void startCountdown(int seconds) {
        state = ArenaState.STARTING;
        countdown = seconds;
        broadcastArena(plugin.getCfgManager().getMessage("countdown-start", "{time}", String.valueOf(seconds)));

        // A 20-tick delay and period fire about once per second at the normal 20 ticks per second.
        countdownTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Lowered before the checks, so the first tick after a 60-second start announces and
            // shows 59.
            countdown--;
            updateAllScoreboards();

            if (countdown <= 0) {
                cancelCountdown();
                startGame();
            } else if (countdown <= 5 || countdown % 10 == 0) {
                for (GamePlayer gp : getActivePlayers()) {
                    Player p = Bukkit.getPlayer(gp.getUuid());
                    // The last second plays a different sound from the earlier announced seconds.
                    if (countdown == 1) {
                        p.playSound(p, Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                    } else {
                        p.playSound(p, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
                    }
                }
                broadcastArena(plugin.getCfgManager().getMessage("countdown-start", "{time}", String.valueOf(countdown)));
            }
        }, 20L, 20L);
    }

    public void forceCountdownTo5() {
        if (state != ArenaState.STARTING) return;
        // The next tick lowers this to 4, so the final announcements begin at 4.
        countdown = 5;
    }

    /**
     * This has no state check, so it starts a game from whatever state the arena is in. The
     * timers of a running game are cancelled first, so they are not left running twice.
     */
    public void forceStart() {
        cancelTasks();
        cancelCountdown();
        startGame();
    }

    private void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        // Reset to 0 so scoreboards show no pending countdown.
        countdown = 0;
    }

    // ==================== GAME ====================

    private void startGame() {
        state = ArenaState.PLAYING;
        timeLeft = arena.getMaxTime();

        List<GamePlayer> activePlayers = getActivePlayers();
        List<SerializableLocation> cols = arena.getColumnSpawns();
        // Shuffling the indices gives each player a random column, and no two players share one.
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < cols.size(); i++) indices.add(i);
        Collections.shuffle(indices);

        for (int i = 0; i < activePlayers.size(); i++) {
            GamePlayer gp = activePlayers.get(i);
            Player p = Bukkit.getPlayer(gp.getUuid());
            // An offline fighter is skipped and gets no column assignment, though their shuffled
            // index still goes unused.
            if (p == null) continue;

            // Player i takes the i-th shuffled index; with three columns shuffled to [2,0,1], the
            // first joiner goes to column 2.
            int colIndex = indices.get(i);
            columnAssignments.put(gp.getUuid(), colIndex);

            p.getInventory().clear();
            p.setGameMode(GameMode.SURVIVAL);
            p.teleport(cols.get(colIndex).toLocation());
        }

        broadcastArena(plugin.getCfgManager().getMessage("game-started"));
        updateAllScoreboards();
        plugin.getScoreboardMgr().updateTablist(this);

        // The configured value is in seconds, e.g. 30 becomes 600 ticks. The first drop comes one
        // full interval after the start.
        int itemInterval = plugin.getCfgManager().getItemDropInterval() * 20;
        itemTask = Bukkit.getScheduler().runTaskTimer(plugin, this::distributeItems, itemInterval, itemInterval);

        // This value is used directly as ticks, not multiplied like the item interval.
        int particleInterval = plugin.getCfgManager().getParticleInterval();
        particleTask = Bukkit.getScheduler().runTaskTimer(plugin, this::spawnParticles, particleInterval, particleInterval);

        gameTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            timeLeft--;
            updateAllScoreboards();
            if (timeLeft <= 0) {
                // Running out of time passes no winner, even when several fighters are still
                // alive.
                endGame(null);
            }
        }, 20L, 20L);
    }

    private void distributeItems() {
        List<String> itemList = plugin.getCfgManager().getItemDropList();
        if (itemList.isEmpty()) return;

        Random rand = new Random();
        for (GamePlayer gp : getActivePlayers()) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            // Eliminated players are skipped; they are spectators by then and so already outside
            // getActivePlayers.
            if (p == null || !gp.isAlive()) continue;

            // Each fighter gets an independent random pick from the list on every run.
            String itemName = itemList.get(rand.nextInt(itemList.size()));
            try {
                ItemStack item;
                // SPEED_POTION is not a material name, so it is handled before the material lookup
                if (itemName.equalsIgnoreCase("SPEED_POTION")) {
                    item = new ItemStack(Material.POTION);
                    PotionMeta pm = (PotionMeta) item.getItemMeta();
                    pm.setBasePotionData(new PotionData(PotionType.SPEED));
                    item.setItemMeta(pm);
                } else {
                    // Material.valueOf throws IllegalArgumentException for an unknown name. The
                    // catch below then skips only this player's item for this round.
                    Material mat = Material.valueOf(itemName.toUpperCase());
                    item = new ItemStack(mat);
                    if (mat == Material.BOW) {
                        // A bow comes with 8 arrows, added to the inventory before the bow itself.
                        p.getInventory().addItem(new ItemStack(Material.ARROW, 8));
                    }
                }

                p.getInventory().addItem(item);
            } catch (IllegalArgumentException ignored) {}
        }
    }

    private String formatMaterialName(Material mat) {
        return mat.name().replace("_", " ").toLowerCase();
    }

    private void spawnParticles() {
        String ptName = plugin.getCfgManager().getParticleType();
        Particle particle;
        try {
            // Any failure, an unknown name or a null one, falls back to END_ROD.
            particle = Particle.valueOf(ptName);
        } catch (Exception e) {
            particle = Particle.END_ROD;
        }

        int count = plugin.getCfgManager().getParticleCount();
        double ox = plugin.getCfgManager().getParticleOffsetX();
        double oy = plugin.getCfgManager().getParticleOffsetY();
        double oz = plugin.getCfgManager().getParticleOffsetZ();
        double speed = plugin.getCfgManager().getParticleSpeed();

        for (GamePlayer gp : getActivePlayers()) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            // Only fighters with this permission get the burst, spawned one block above their
            // feet's position.
            if (p != null && p.hasPermission("pillarfight.particle")) {
                p.getWorld().spawnParticle(particle,
                        p.getLocation().add(0, 1, 0),
                        count, ox, oy, oz, speed);
            }
        }
    }

    // ==================== ELIMINATION ====================

    public void eliminatePlayer(Player player, Player killer) {
        UUID uuid = player.getUniqueId();
        GamePlayer gp = players.get(uuid);
        // Returns for unknown or already dead players, so a second call never counts a second
        // loss.
        if (gp == null || !gp.isAlive()) return;

        gp.setAlive(false);
        // The role change removes the player from broadcastArena. They therefore miss the
        // elimination broadcast below and get the spectator-joined message instead.
        gp.setRole(GamePlayer.GameRole.SPECTATOR);
        // The loss is recorded at elimination; the last fighter alive never gets one.
        plugin.getStatsManager().getStats(uuid).addLoss();

        String playerPrefix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerPrefix());
        String playerSuffix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerSuffix());
        String killerPrefix = PlaceholderAPI.setPlaceholders(killer, plugin.getCfgManager().getPlayerPrefix());
        String killerSuffix = PlaceholderAPI.setPlaceholders(killer, plugin.getCfgManager().getPlayerSuffix());

        if (killer != null) {
            GamePlayer killerGp = players.get(killer.getUniqueId());
            // A kill counts only when the killer is in this arena's map.
            if (killerGp != null) {
                killerGp.addKill();
                plugin.getStatsManager().getStats(killer.getUniqueId()).addKill();
            }
            broadcastArena(plugin.getCfgManager().getMessage("player-eliminated-by",
                    "{prefix}", playerPrefix,
                    "{suffix}", playerSuffix,
                    "{player}", player.getName(),
                    "{killerPrefix}", killerPrefix,
                    "{killerSuffix}", killerSuffix,
                    "{killer}", killer.getName()));
        } else {
            broadcastArena(plugin.getCfgManager().getMessage("player-eliminated",
                    "{prefix}", playerPrefix,
                    "{suffix}", playerSuffix,
                    "{player}", player.getName()));
        }

        player.setGameMode(GameMode.SPECTATOR);
        if (arena.getSpectatorSpawn() != null) {
            player.teleport(arena.getSpectatorSpawn().toLocation());
        }
        player.sendMessage(plugin.getCfgManager().getPrefix() + plugin.getCfgManager().getMessage("spectator-joined"));

        updateAllScoreboards();
        plugin.getScoreboardMgr().updateTablist(this);
        // Runs last, after the role change, so the alive count already leaves this player out.
        checkWinCondition();
    }

    private void checkWinCondition() {
        if (state != ArenaState.PLAYING) return;
        List<GamePlayer> alive = getAlivePlayers();
        // One fighter left wins. If none are left, e.g. the final two dropped out together, the
        // game ends with no winner.
        if (alive.size() <= 1) {
            GamePlayer winner = alive.isEmpty() ? null : alive.get(0);
            endGame(winner);
        }
    }

    private void endGame(GamePlayer winner) {
        // Guards against a second end, e.g. from checkWinCondition firing after the timer has
        // already ended the game.
        if (state == ArenaState.ENDING) return;
        state = ArenaState.ENDING;
        // Stops the match timer, item drops and particles before any results are sent out.
        cancelTasks();

        for (GamePlayer gp : getAllPlayers()) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            p.playSound(p, Sound.ENTITY_WITHER_SPAWN, 1f, 1f);
        }

        if (winner != null) {
            Player winnerPlayer = Bukkit.getPlayer(winner.getUuid());
            String playerPrefix = PlaceholderAPI.setPlaceholders(winnerPlayer, plugin.getCfgManager().getPlayerPrefix());
            String playerSuffix = PlaceholderAPI.setPlaceholders(winnerPlayer, plugin.getCfgManager().getPlayerSuffix());
            broadcastArena(plugin.getCfgManager().getMessage("winner",
                    "{prefix}", playerPrefix,
                    "{suffix}", playerSuffix,
                    "{player}", winner.getName()));
            plugin.getStatsManager().getStats(winner.getUuid()).addWin();
            // Execute win commands
            for (String cmd : plugin.getCfgManager().getWinCommands()) {
                // Each configured command runs from the console with {winner} replaced by the
                // winner's name.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("{winner}", winner.getName()));
            }
        } else {
            broadcastArena(plugin.getCfgManager().getMessage("no-winner"));
        }

        // Add games played and save stats for all
        for (GamePlayer gp : getAllPlayers()) {
            plugin.getStatsManager().getStats(gp.getUuid()).addGamesPlayed();
            if (gp.getKills() > 0) {
                // Execute kill commands for each kill
                for (String cmd : plugin.getCfgManager().getKillCommands()) {
                    // Each command runs once per kill, so two commands and three kills give six
                    // dispatches.
                    for (int i = 0; i < gp.getKills(); i++) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("{player}", gp.getName()));
                    }
                }
            }
            // Stats are saved per player after all of this game's changes have been applied.
            plugin.getStatsManager().save(gp.getUuid());
        }

        // Top 3 kills
        List<GamePlayer> sorted = getAllPlayers().stream()
                .sorted(Comparator.comparingInt(GamePlayer::getKills).reversed())
                .limit(3)
                .toList();

        sendArenaMessage(plugin.getCfgManager().getMessage("top-kills-header"));
        for (int i = 0; i < sorted.size(); i++) {
            GamePlayer gp = sorted.get(i);
            sendArenaMessage(plugin.getCfgManager().getMessage("top-kills-entry",
                    "{rank}", String.valueOf(i + 1),
                    "{prefix}", gp.getGpPrefix(),
                    "{suffix}", gp.getGpSuffix(),
                    "{player}", gp.getName(),
                    "{kills}", String.valueOf(gp.getKills())));
        }

        int delay = plugin.getCfgManager().getGameEndDelay();
        // The delay is configured in seconds, so 5 gives 100 ticks before reset.
        Bukkit.getScheduler().runTaskLater(plugin, this::reset, delay * 20L);
    }

    private void reset() {
        // A game force-started during the end delay is ended here too, timers included.
        cancelTasks();
        SerializableLocation lobby = plugin.getCfgManager().getLobbyLocation();
        // Each player is taken out of the map first, so the tablist reset sees them outside.
        for (GamePlayer gp : new ArrayList<>(getAllPlayers())) {
            players.remove(gp.getUuid());
            Player p = Bukkit.getPlayer(gp.getUuid());
            // An offline player is still removed from the map, but nothing is restored for them.
            if (p == null) continue;
            plugin.getPlayerDataManager().restorePlayer(p);
            p.setGameMode(GameMode.SURVIVAL);
            p.setAllowFlight(false);
            if (lobby != null) p.teleport(lobby.toLocation());
            plugin.getScoreboardMgr().removeScoreboard(p);
            plugin.getScoreboardMgr().resetTablistForPlayer(p);
        }

        // Remove placed blocks
        for (Location loc : placedBlocks) {
            // Every registered placed block is set back to air before the set is cleared.
            loc.getBlock().setType(Material.AIR);
        }
        placedBlocks.clear();

        columnAssignments.clear();
        // Returns to WAITING so the arena can take new players, or DISABLED if it has been
        // disabled.
        state = arena.isEnabled() ? ArenaState.WAITING : ArenaState.DISABLED;
        countdown = 0;
        timeLeft = 0;
    }

    public void forceStop() {
        // Ends at once without endGame, so no stats, winner message or commands come from a forced
        // stop.
        cancelTasks();
        SerializableLocation lobby = plugin.getCfgManager().getLobbyLocation();
        for (GamePlayer gp : new ArrayList<>(getAllPlayers())) {
            players.remove(gp.getUuid());
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p == null) continue;
            plugin.getPlayerDataManager().restorePlayer(p);
            p.setGameMode(GameMode.SURVIVAL);
            if (lobby != null) p.teleport(lobby.toLocation());
            plugin.getScoreboardMgr().removeScoreboard(p);
            plugin.getScoreboardMgr().resetTablistForPlayer(p);
        }
        columnAssignments.clear();
        state = arena.isEnabled() ? ArenaState.WAITING : ArenaState.DISABLED;
    }

    private void cancelTasks() {
        if (countdownTask != null) { countdownTask.cancel(); countdownTask = null; }
        if (gameTask != null) { gameTask.cancel(); gameTask = null; }
        if (itemTask != null) { itemTask.cancel(); itemTask = null; }
        if (particleTask != null) { particleTask.cancel(); particleTask = null; }
    }

    // ==================== MESSAGING ====================

    public void broadcastArena(String message) {
        String prefix = plugin.getCfgManager().getPrefix();
        // Reaches non-spectators only; spectators get messages through broadcastSpectators or
        // sendArenaMessage.
        for (GamePlayer gp : getActivePlayers()) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p != null) p.sendMessage(prefix + message);
        }
    }

    /**
     * Sends the message without the configured prefix, to spectators only.
     */
    public void broadcastSpectators(String message) {
        for (GamePlayer gp : getAllPlayers()) {
            if (!gp.isSpectator()) continue;
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p != null) p.sendMessage(message);
        }
    }

    /**
     * Unlike broadcastArena, this reaches everyone in the arena, spectators included.
     */
    public void sendArenaMessage(String message) {
        String prefix = plugin.getCfgManager().getPrefix();
        for (GamePlayer gp : getAllPlayers()) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p != null) p.sendMessage(prefix + message);
        }
    }

    private void updateAllScoreboards() {
        for (GamePlayer gp : getAllPlayers()) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p != null) plugin.getScoreboardMgr().updateScoreboard(p, this);
        }
    }

    // ==================== LEAVE ITEM ====================

    private void giveLeaveItem(Player player) {
        String name = plugin.getCfgManager().getMessage("leave-item-name");
        // The lore comes raw from the config and is colorized line by line, while the name comes
        // through getMessage.
        List<String> lore = plugin.getCfgManager().getConfig().getStringList("messages.leave-item-lore");
        lore = lore.stream().map(ConfigManager::colorize).toList();

        ItemStack item = ItemUtil.createItem(Material.RED_BED, name, lore);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // The byte value 1 is only a marker; isLeaveItem checks that the key exists, not its
            // value.
            meta.getPersistentDataContainer().set(
                    new NamespacedKey(plugin, "leave_item"), PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        player.getInventory().setItem(8, item);
    }

    public boolean isLeaveItem(ItemStack item) {
        // Items without meta are never leave items; material and display name play no part in the
        // check.
        if (item == null || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().has(new NamespacedKey(plugin, "leave_item"), PersistentDataType.BYTE);
    }

    // ==================== BLOCK TRACKING ====================

    public void registerPlacedBlock(Location loc) {
        placedBlocks.add(loc);
    }

    public void unregisterPlacedBlock(Location loc) {
        placedBlocks.remove(loc);
    }

    public boolean isPlacedBlock(Location loc) {
        return placedBlocks.contains(loc);
    }

    // ==================== GETTERS ====================

    public Arena getArena() { return arena; }
    public ArenaState getState() { return state; }
    /**
     * Sets the state directly; no timers are started or stopped.
     */
    public void setState(ArenaState state) { this.state = state; }
    public int getCountdown() { return countdown; }
    public int getTimeLeft() { return timeLeft; }
    public boolean hasPlayer(Player player) { return players.containsKey(player.getUniqueId()); }
    public GamePlayer getGamePlayer(UUID uuid) { return players.get(uuid); }
    /**
     * Returns the map's live values view, so reset and forceStop copy it before removing entries.
     */
    public Collection<GamePlayer> getAllPlayers() { return players.values(); }

    /**
     * Builds a new list on each call, in join order, holding only non-spectators.
     */
    public List<GamePlayer> getActivePlayers() {
        return players.values().stream()
                .filter(gp -> !gp.isSpectator())
                .collect(Collectors.toList());
    }

    /**
     * Needs both a fighter role and the alive flag; checkWinCondition counts this list.
     */
    public List<GamePlayer> getAlivePlayers() {
        return players.values().stream()
                .filter(gp -> !gp.isSpectator() && gp.isAlive())
                .collect(Collectors.toList());
    }

    public int getPlayerCount() {
        return getActivePlayers().size();
    }

    /**
     * Returns the internal map itself, so changes a caller makes affect this arena.
     */
    public Map<UUID, Integer> getColumnAssignments() {
        return columnAssignments;
    }
}
