/*
 * Holds lifetime stats per player UUID in memory, filled once from the stats section of the stats
 * config at construction. getStats hands out the live PlayerStats object, creating a zeroed one on
 * first use, and callers change it directly; saveAll or save(uuid) copy the counters back into the
 * config and write it to disk.
 */
package net.selrizo.pillarFight.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.model.PlayerStats;

import org.bukkit.configuration.ConfigurationSection;

public class StatsManager {

    private final PillarFight plugin;
    private final Map<UUID, PlayerStats> statsMap = new HashMap<>();

    public StatsManager(PillarFight plugin) {
        this.plugin = plugin;
        loadAll();
    }

    private void loadAll() {
        ConfigurationSection section = plugin.getCfgManager()
                .getStatsConfig().getConfigurationSection("stats");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            try {
                // A key that is not a valid UUID throws here and that entry is skipped by the
                // catch below; missing counters read as 0.
                UUID uuid = UUID.fromString(key);
                ConfigurationSection ps = section.getConfigurationSection(key);
                if (ps == null) continue;

                PlayerStats stats = new PlayerStats(uuid,
                        ps.getInt("games-played", 0),
                        ps.getInt("wins", 0),
                        ps.getInt("kills", 0),
                        ps.getInt("losses", 0));
                statsMap.put(uuid, stats);
            } catch (Exception ignored) {
            }
        }
    }

    public void saveAll() {
        for (Map.Entry<UUID, PlayerStats> entry : statsMap.entrySet()) {
            String path = "stats." + entry.getKey();
            PlayerStats s = entry.getValue();
            plugin.getCfgManager().getStatsConfig().set(path + ".games-played", s.getGamesPlayed());
            plugin.getCfgManager().getStatsConfig().set(path + ".wins", s.getWins());
            plugin.getCfgManager().getStatsConfig().set(path + ".kills", s.getKills());
            plugin.getCfgManager().getStatsConfig().set(path + ".losses", s.getLosses());
        }
        plugin.getCfgManager().saveStats();
    }

    public PlayerStats getStats(UUID uuid) {
        // Always returns an object: an unknown UUID gets a new all-zero entry that stays in the
        // map and is written by the next saveAll.
        return statsMap.computeIfAbsent(uuid, PlayerStats::new);
    }

    public void save(UUID uuid) {
        PlayerStats s = statsMap.get(uuid);
        // A player never fetched or loaded has nothing to write, so no file save happens.
        if (s == null) return;
        String path = "stats." + uuid;
        plugin.getCfgManager().getStatsConfig().set(path + ".games-played", s.getGamesPlayed());
        plugin.getCfgManager().getStatsConfig().set(path + ".wins", s.getWins());
        plugin.getCfgManager().getStatsConfig().set(path + ".kills", s.getKills());
        plugin.getCfgManager().getStatsConfig().set(path + ".losses", s.getLosses());
        plugin.getCfgManager().saveStats();
    }
}
