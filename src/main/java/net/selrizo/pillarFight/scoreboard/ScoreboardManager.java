package net.selrizo.pillarFight.scoreboard;

import java.util.Collection;
import java.util.List;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.config.ConfigManager;
import net.selrizo.pillarFight.model.ArenaState;
import net.selrizo.pillarFight.model.GamePlayer;
import net.selrizo.pillarFight.util.PlaceholderUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {

    private final PillarFight plugin;

    public ScoreboardManager(PillarFight plugin) {
        this.plugin = plugin;
    }

    // ── Mise à jour scoreboard ────────────────────────────────────────────────

    public void updateScoreboard(Player player, GameArena arena) {
        ArenaState state = arena.getState();
        String title;
        List<String> lines;

        // STARTING still uses the waiting layout; only PLAYING and ENDING switch to the in-game
        // lines.
        boolean ingame = (state == ArenaState.PLAYING || state == ArenaState.ENDING);

        if (ingame) {
            title = plugin.getCfgManager().getIngameScoreboardTitle();
            lines = plugin.getCfgManager().getIngameScoreboardLines();
        } else {
            title = plugin.getCfgManager().getWaitingScoreboardTitle();
            lines = plugin.getCfgManager().getWaitingScoreboardLines();
        }

        // Each update builds a fresh scoreboard, so no entry from a previous update can linger.
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();

        title = applyPlaceholders(title, player, arena);
        // The 32-character cut is applied after placeholders but before colorizing.
        if (title.length() > 32) title = title.substring(0, 32);

        Objective obj = board.registerNewObjective("cf_board", Criteria.DUMMY,
                ConfigManager.colorize(title));
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        // Scores count down so the first configured line has the highest score and shows at the
        // top. For example, 5 lines get scores 5 down to 1.
        int score = lines.size();
        for (String line : lines) {
            line = applyPlaceholders(line, player, arena);
            line = ConfigManager.colorize(line);
            // Évite les doublons de texte (scoreboard Bukkit requiert unicité)
            while (board.getEntries().contains(line)) line += "§r";
            obj.getScore(line).setScore(score--);
        }

        player.setScoreboard(board);
    }

    public void removeScoreboard(Player player) {
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    // ── Placeholders ──────────────────────────────────────────────────────────

    private String applyPlaceholders(String text, Player player, GameArena arena) {
        // A player in the arena without a GamePlayer entry shows 0 kills.
        GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
        int kills      = gp != null ? gp.getKills() : 0;
        int countdown  = arena.getCountdown();
        int timeLeft   = arena.getTimeLeft();
        int playersLeft = arena.getAlivePlayers().size();

        int playerCount = arena.getPlayerCount();
        int maxPlayers  = arena.getArena().getMaxPlayers();

        String arenaName = arena.getArena().getName();
        // This is the raw enum name, unlike the configurable status text of the PlaceholderAPI
        // expansion.
        String status    = arena.getState().name();

        // A countdown of zero or below is shown as a dash.
        String countdownStr = countdown > 0 ? countdown + "s" : "—";
        String timeStr = formatTime(timeLeft);

        // The built-in tokens are replaced before PlaceholderAPI runs, so PlaceholderAPI sees the
        // substituted text.
        text = text
                .replace("{arena_name}",    arenaName)
                .replace("{player_count}",  String.valueOf(playerCount))
                .replace("{max_players}",   String.valueOf(maxPlayers))
                .replace("{status}",        status)
                .replace("{countdown}",     countdownStr)
                .replace("{kills}",         String.valueOf(kills))
                .replace("{players_left}",  String.valueOf(playersLeft))
                .replace("{time_left}",     timeStr);

        // PlaceholderAPI
        return PlaceholderUtil.apply(player, text);
    }

    private String formatTime(int seconds) {
        int m = seconds / 60;
        int s = seconds % 60;
        return String.format("%d:%02d", m, s);
    }

    // ── Tablist ───────────────────────────────────────────────────────────────

    /**
     * Met à jour la tablist de TOUS les joueurs du serveur selon leur contexte :
     *  - Hors arène          → voit tous les joueurs hors arène, spectateurs NON visibles
     *  - En arène (actif)    → voit uniquement les joueurs actifs de la même arène
     *  - Spectateur          → ne voit personne
     */
    public void updateTablistForAll() {
        Collection<? extends Player> allOnline = Bukkit.getOnlinePlayers();

        // Every ordered pair of online players is visited, so each direction of visibility is
        // decided separately.
        for (Player viewer : allOnline) {
            GameArena viewerArena = plugin.getArenaManager().getArenaOfPlayer(viewer);
            GamePlayer viewerGP   = viewerArena != null ? viewerArena.getGamePlayer(viewer.getUniqueId()) : null;
            boolean viewerIsSpectator = viewerGP != null && viewerGP.isSpectator();

            for (Player target : allOnline) {
                if (target.equals(viewer)) continue; // on ne traite pas le viewer lui-même

                boolean shouldShow = shouldShowInTablist(viewer, viewerArena, viewerIsSpectator, target);

                if (shouldShow) {
                    viewer.showPlayer(plugin, target);
                } else {
                    viewer.hidePlayer(plugin, target);
                }
            }
        }
    }

    private boolean shouldShowInTablist(Player viewer, GameArena viewerArena,
                                        boolean viewerIsSpectator, Player target) {
        // The target's arena is looked up again for every viewer.
        GameArena targetArena = plugin.getArenaManager().getArenaOfPlayer(target);
        GamePlayer targetGP   = targetArena != null ? targetArena.getGamePlayer(target.getUniqueId()) : null;
        boolean targetIsSpectator = targetGP != null && targetGP.isSpectator();

        // Un spectateur ne doit JAMAIS apparaître dans la tablist des autres
        if (targetIsSpectator) return false;

        // Un spectateur ne voit personne dans la tablist
        if (viewerIsSpectator) return false;

        // Viewer en arène : la cible doit être dans la même arène
        if (viewerArena != null) {
            // Arenas count as the same when their names match.
            return targetArena != null && targetArena.getArena().getName()
                    .equals(viewerArena.getArena().getName());
        }

        // Viewer hors arène : ne voit que les joueurs hors arène
        return targetArena == null;
    }

    // Le paramètre arena est ignoré : toute la tablist est mise à jour
    public void updateTablist(GameArena arena) {
        updateTablistForAll();
    }

    /**
     * Visibility is first restored in both directions so no earlier hide survives. The rules are
     * then reapplied for everyone.
     */
    public void resetTablistForPlayer(Player player) {
        // Réinitialise la visibilité mutuelle avant de réappliquer les règles
        for (Player other : Bukkit.getOnlinePlayers()) {
            if (!other.equals(player)) {
                player.showPlayer(plugin, other);
                other.showPlayer(plugin, player);
            }
        }
        updateTablistForAll();
    }
}
