/*
 * Answers PlaceholderAPI requests under the "pillarfight" identifier, routing each request by its
 * prefix. Requests starting with "stats_" read the player's saved statistics from the stats
 * manager. Requests starting with "arena_" read either an arena named in the request or the arena
 * the player is currently in, via the arena manager. Arena states are turned into labels read from
 * the plugin config, and remaining seconds are shown as minutes and seconds.
 */
package net.selrizo.pillarFight.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.model.ArenaState;
import net.selrizo.pillarFight.model.GamePlayer;
import net.selrizo.pillarFight.model.PlayerStats;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Enregistre les placeholders PAPI de PillarFight.
 *
 * Placeholders disponibles (préfixe : %pillarfight_) :
 *
 * Stats joueur :
 *   %pillarfight_stats_wins%
 *   %pillarfight_stats_losses%
 *   %pillarfight_stats_kills%
 *   %pillarfight_stats_games%
 *   %pillarfight_stats_kdr%
 *
 * Arène du joueur :
 *   %pillarfight_arena_name%
 *   %pillarfight_arena_status%
 *   %pillarfight_arena_players%
 *   %pillarfight_arena_maxplayers%
 *   %pillarfight_arena_timeleft%
 *   %pillarfight_arena_kills%
 *
 * Arène spécifique :
 *   %pillarfight_arena_<nom>_status%
 *   %pillarfight_arena_<nom>_players%
 *   %pillarfight_arena_<nom>_maxplayers%
 */
public class ColumnFightPlaceholderExpansion extends PlaceholderExpansion {

    /**
     * Plugin instance used to reach the stats, arena and config managers and the plugin version.
     */
    private final PillarFight plugin;

    public ColumnFightPlaceholderExpansion(PillarFight plugin) {
        this.plugin = plugin;
    }

    @Override @NotNull public String getIdentifier() { return "pillarfight"; }

    @Override @NotNull public String getAuthor()     { return "PillarFight"; }

    @Override @NotNull public String getVersion()    {
        return plugin.getDescription().getVersion();
    }

    /**
     * Returning true keeps this expansion registered when PlaceholderAPI itself is reloaded.
     */
    @Override public boolean persist() { return true; }

    @Nullable
    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Without a player no value is produced, even for named-arena placeholders that would not
        // need one.
        if (player == null) return "";

        // ── Stats ──────────────────────────────────────────────────────
        if (params.startsWith("stats_")) {
            // Stats are fetched only after the prefix matches, so other placeholders never touch
            // the stats manager.
            PlayerStats stats = plugin.getStatsManager().getStats(player.getUniqueId());
            return switch (params) {
                case "stats_wins"    -> String.valueOf(stats.getWins());
                case "stats_losses"  -> String.valueOf(stats.getLosses());
                case "stats_kills"   -> String.valueOf(stats.getKills());
                case "stats_games"   -> String.valueOf(stats.getGamesPlayed());
                case "stats_kdr"     -> {
                    // With no losses the ratio would divide by zero, so the raw kill count is
                    // shown instead: 5 kills and 0 losses give "5", while 7 kills and 2 losses
                    // give "3.50" in the default locale's decimal format.
                    if (stats.getLosses() == 0) yield String.valueOf(stats.getKills());
                    yield String.format("%.2f", (double) stats.getKills() / stats.getLosses());
                }
                // Returning null tells PlaceholderAPI the identifier is unknown.
                default -> null;
            };
        }

        // ── Arène du joueur ────────────────────────────────────────────
        if (params.startsWith("arena_")) {
            // The player's own arena is looked up before the named-arena check but is only used by
            // the branches after it.
            GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
            // %arena_<nom>_...%
            String[] parts = params.split("_", 3);
            // A limit of 3 splits only at the first two underscores, so "arena_duel_players"
            // yields name "duel" and sub "players". Own-arena keys like "arena_timeleft" split
            // into two parts and skip this branch, and a reserved word in the middle position is
            // never treated as an arena name.
            if (parts.length == 3 && !parts[1].equals("name") && !parts[1].equals("status")
                    && !parts[1].equals("players") && !parts[1].equals("maxplayers")
                    && !parts[1].equals("timeleft") && !parts[1].equals("kills")) {
                // Arène nommée explicitement
                String arenaName = parts[1];
                String sub       = parts[2];
                GameArena target = plugin.getArenaManager().getGameArena(arenaName);
                // An unregistered arena name gives the literal "unknown" rather than null, so the
                // text is still replaced.
                if (target == null) return "unknown";
                return switch (sub) {
                    case "status"     -> getStatusString(target.getState());
                    case "players"    -> String.valueOf(target.getPlayerCount());
                    case "maxplayers" -> String.valueOf(target.getArena().getMaxPlayers());
                    default -> null;
                };
            }

            // When the player is in no arena, neutral defaults are returned so scoreboards still
            // show a value.
            if (arena == null) {
                return switch (params) {
                    case "arena_name"       -> "none";
                    case "arena_status"     -> "none";
                    case "arena_players"    -> "0";
                    case "arena_maxplayers" -> "0";
                    case "arena_timeleft"   -> "0:00";
                    case "arena_kills"      -> "0";
                    default -> null;
                };
            }

            // The player may be absent from the arena's player list, in which case the kill count
            // falls back to "0" below.
            GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
            return switch (params) {
                case "arena_name"       -> arena.getArena().getName();
                case "arena_status"     -> getStatusString(arena.getState());
                case "arena_players"    -> String.valueOf(arena.getPlayerCount());
                case "arena_maxplayers" -> String.valueOf(arena.getArena().getMaxPlayers());
                case "arena_timeleft"   -> formatTime(arena.getTimeLeft());
                case "arena_kills"      -> gp != null ? String.valueOf(gp.getKills()) : "0";
                default -> null;
            };
        }

        return null;
    }

    /**
     * WAITING and STARTING share one label, as do PLAYING and ENDING. Each label comes from the
     * config, with an English default if the key is missing.
     */
    private String getStatusString(ArenaState state) {
        return switch (state) {
            case WAITING, STARTING -> plugin.getCfgManager().getConfig()
                    .getString("placeholders.arena-status-waiting", "Waiting");
            case PLAYING, ENDING   -> plugin.getCfgManager().getConfig()
                    .getString("placeholders.arena-status-playing", "Playing");
            case DISABLED          -> plugin.getCfgManager().getConfig()
                    .getString("placeholders.arena-status-disabled", "Disabled");
        };
    }

    /**
     * Whole minutes, then seconds padded to two digits, so 125 gives "2:05".
     */
    private String formatTime(int seconds) {
        int m = seconds / 60;
        int s = seconds % 60;
        return String.format("%d:%02d", m, s);
    }
}
