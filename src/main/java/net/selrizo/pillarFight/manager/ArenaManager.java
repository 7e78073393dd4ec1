/*
 * Keeps two maps keyed by lowercased arena name: the saved Arena settings and the GameArena that
 * runs each one. loadArenas rebuilds the settings from the arena config, then prunes and refreshes
 * the games so both maps hold the same keys. createArena and deleteArena change both maps together
 * and write the file through saveArenas. Lookups lowercase their argument, so names match without
 * regard to case, and player lookups and the join choice scan the games in map order.
 */
package net.selrizo.pillarFight.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.model.Arena;
import net.selrizo.pillarFight.model.ArenaState;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class ArenaManager {

    private final PillarFight plugin;
    /**
     * Settings per lowercased name, in the order they were read or created; after loadArenas, the
     * entry for a game with players holds that game's own Arena object.
     */
    private final Map<String, Arena> arenaConfigs = new LinkedHashMap<>();

    /**
     * One GameArena per key. Entries with players are kept across reloads so a running game is
     * not replaced.
     */
    private final Map<String, GameArena> gameArenas = new LinkedHashMap<>();

    public ArenaManager(PillarFight plugin) {
        this.plugin = plugin;
        loadArenas();
    }

    public void loadArenas() {
        arenaConfigs.clear();
        ConfigurationSection section = plugin.getCfgManager()
                .getArenaConfig().getConfigurationSection("arenas");
        // With no arenas section the method returns before the game map is pruned or refreshed, so
        // existing GameArenas stay as they were.
        if (section == null) return;

        for (String name : section.getKeys(false)) {
            Arena arena = Arena.load(name, section.getConfigurationSection(name));
            // Names that differ only in case share one key, and the one read later replaces the
            // earlier.
            arenaConfigs.put(name.toLowerCase(), arena);
        }

        // A game whose arena is gone from the file is stopped and dropped, as deleteArena does.
        gameArenas.entrySet().removeIf(entry -> {
            if (arenaConfigs.containsKey(entry.getKey())) return false;
            entry.getValue().forceStop();
            return true;
        });

        for (Map.Entry<String, Arena> entry : arenaConfigs.entrySet()) {
            // Keys without a game, or with an idle one, get a new GameArena on the loaded Arena. A
            // game with players keeps the Arena object it was built with, and that object stays
            // the one that edits reach.
            GameArena ga = gameArenas.get(entry.getKey());
            if (ga == null || ga.getAllPlayers().isEmpty()) {
                gameArenas.put(entry.getKey(), new GameArena(plugin, entry.getValue()));
            } else {
                // Puts the running game's Arena back into the settings map, so edits through
                // getArenaConfig and later saves reach the object that game uses.
                entry.setValue(ga.getArena());
            }
        }
    }

    public void saveArenas() {
        // Clearing the whole section first leaves no stale entry for a deleted arena; each
        // remaining arena is then written under its lowercase key, which becomes its name when
        // read back.
        plugin.getCfgManager().getArenaConfig().set("arenas", null);
        for (Map.Entry<String, Arena> entry : arenaConfigs.entrySet()) {
            entry.getValue().save(
                    plugin.getCfgManager().getArenaConfig()
                            .createSection("arenas." + entry.getKey()));
        }
        plugin.getCfgManager().saveArenas();
    }

    public boolean createArena(String name) {
        if (arenaConfigs.containsKey(name.toLowerCase())) return false;
        Arena arena = new Arena(name);
        arenaConfigs.put(name.toLowerCase(), arena);
        gameArenas.put(name.toLowerCase(), new GameArena(plugin, arena));
        saveArenas();
        return true;
    }

    public boolean deleteArena(String name) {
        String key = name.toLowerCase();
        if (!arenaConfigs.containsKey(key)) return false;

        // The game is stopped before both map entries are dropped.
        GameArena ga = gameArenas.get(key);
        if (ga != null) {
            ga.forceStop();
        }

        arenaConfigs.remove(key);
        gameArenas.remove(key);
        saveArenas();
        return true;
    }

    public Arena getArenaConfig(String name) {
        return arenaConfigs.get(name.toLowerCase());
    }

    public GameArena getGameArena(String name) {
        return gameArenas.get(name.toLowerCase());
    }

    public Collection<Arena> getAllArenaConfigs() {
        return arenaConfigs.values();
    }

    public Collection<GameArena> getAllGameArenas() {
        return gameArenas.values();
    }

    public GameArena getArenaOfPlayer(Player player) {
        // Returns the first game in map order that reports the player, or null when none does;
        // isInAnyArena relies on that null.
        for (GameArena ga : gameArenas.values()) {
            if (ga.hasPlayer(player)) return ga;
        }
        return null;
    }

    public boolean isInAnyArena(Player player) {
        return getArenaOfPlayer(player) != null;
    }

    /**
     * Only enabled, fully configured arenas in WAITING or STARTING count. Because mostPlayers
     * starts at -1, the first eligible arena always becomes best, and a later one replaces it only
     * with strictly more players: counts 0, 3, 3 give the first arena with 3, and counts 0, 0 give
     * the first arena. Null means no arena is eligible.
     */
    public GameArena getBestArenaToJoin() {
        GameArena best = null;
        int mostPlayers = -1;
        List<GameArena> empty = new ArrayList<>();

        for (GameArena ga : gameArenas.values()) {
            if (!ga.getArena().isEnabled() || !ga.getArena().isFullyConfigured()) continue;
            ArenaState state = ga.getState();
            if (state != ArenaState.WAITING && state != ArenaState.STARTING) continue;

            int count = ga.getPlayerCount();
            if (count > mostPlayers) {
                mostPlayers = count;
                best = ga;
            }
            if (count == 0) {
                empty.add(ga);
            }
        }

        if (best != null) return best;
        if (!empty.isEmpty()) {
            return empty.get(new Random().nextInt(empty.size()));
        }
        return null;
    }

    public void shutdown() {
        for (GameArena ga : gameArenas.values()) {
            ga.forceStop();
        }
    }
}
