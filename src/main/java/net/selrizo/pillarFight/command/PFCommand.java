/*
 * Handles the /pf command, sending each subcommand to a handler that checks sender type and
 * permission, validates arguments and replies with messages from the config manager. Handlers that
 * edit an arena change the stored Arena object from getArenaConfig and then call saveArenas so the
 * change is kept. Handlers that affect a match in progress act on the live GameArena from
 * getGameArena. Tab completion lists only the subcommands the sender's permissions allow, and
 * offers arena names for the second argument of commands that take an arena.
 */
package net.selrizo.pillarFight.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.config.ConfigManager;
import net.selrizo.pillarFight.model.Arena;
import net.selrizo.pillarFight.model.ArenaState;
import net.selrizo.pillarFight.model.PlayerStats;
import net.selrizo.pillarFight.model.SerializableLocation;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * One object serves as both executor and tab completer, so the subcommand names in onCommand and
 * the lists in onTabComplete must be kept in step by hand. A case added to only one of them is
 * either handled but never suggested, or suggested but answered with the help page.
 */
public class PFCommand implements CommandExecutor, TabCompleter {

    /**
     * The only route to the managers. Every handler fetches the manager it needs through this
     * reference at call time instead of holding its own copy.
     */
    private final PillarFight plugin;

    public PFCommand(PillarFight plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so Bukkit never prints the usage line from plugin.yml; each handler
     * reports its own usage and errors.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Only the subcommand is lower-cased. Later arguments such as arena names reach the
        // handlers exactly as typed, so whether lookups ignore case is up to the arena manager.
        switch (args[0].toLowerCase()) {
            // ---- Player ----
            case "join" -> cmdJoin(sender, args);
            case "leave" -> cmdLeave(sender);
            case "stats" -> cmdStats(sender, args);

            // ---- Admin ----
            case "setlobby" -> cmdSetLobby(sender);
            case "createarena" -> cmdCreateArena(sender, args);
            case "deletearena" -> cmdDeleteArena(sender, args);
            case "setpillar" -> cmdSetColumn(sender, args);
            case "removepillar" -> cmdRemoveColumn(sender, args);
            case "setwaitingspawn" -> cmdSetWaitingSpawn(sender, args);
            case "setspectatorspawn" -> cmdSetSpectatorSpawn(sender, args);
            case "setminplayers" -> cmdSetMinPlayers(sender, args);
            case "setmaxtime" -> cmdSetMaxTime(sender, args);
            case "enable" -> cmdSetEnabled(sender, args, true);
            case "disable" -> cmdSetEnabled(sender, args, false);
            case "info" -> cmdInfo(sender, args);
            case "list" -> cmdList(sender);
            case "reload" -> cmdReload(sender);

            // ---- Start ----
            case "start" -> cmdStart(sender, args);
            case "forcestart" -> cmdForceStart(sender, args);

            // Unknown subcommands show help instead of an error, the same as an empty argument
            // list.
            default -> sendHelp(sender);
        }

        return true;
    }

    // ======== Player-Commands ========

    private void cmdJoin(CommandSender sender, String[] args) {
        // Console and command blocks are turned away before the permission check, so they get the
        // player-only message, not no-permission.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(msg("player-only"));
            return;
        }
        if (!player.hasPermission("pillarfight.play")) {
            player.sendMessage(msg("no-permission"));
            return;
        }

        // With an arena name the player joins that arena directly; with none the arena selection
        // menu opens instead. Any further checks on joining belong to the join manager.
        if (args.length >= 2) {
            GameArena arena = plugin.getArenaManager().getGameArena(args[1]);
            if (arena == null) {
                player.sendMessage(msg("arena-not-found", "{arena}", args[1]));
                return;
            }
            plugin.getJoinManager().join(player, arena);
        } else {
            plugin.getArenaGUI().openMainMenu(player);
        }
    }

    private void cmdLeave(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(msg("player-only"));
            return;
        }
        // Leaving needs no permission, so a player whose play permission is removed mid-game can
        // still leave.
        plugin.getJoinManager().leave(player);
    }

    private void cmdStats(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(msg("player-only"));
            return;
        }
        // The getters are called on the result without a null check, so getStats must return an
        // object even for a player with no recorded games.
        PlayerStats stats = plugin.getStatsManager().getStats(player.getUniqueId());
        player.sendMessage(ConfigManager.colorize("&b&l--- Your stats ---"));
        player.sendMessage(ConfigManager.colorize("&7Played games: &f" + stats.getGamesPlayed()));
        player.sendMessage(ConfigManager.colorize("&7Wins: &a" + stats.getWins()));
        player.sendMessage(ConfigManager.colorize("&7Kills: &e" + stats.getKills()));
        player.sendMessage(ConfigManager.colorize("&7Losses: &c" + stats.getLosses()));
    }

    // ======== Admin-Commands ========

    private void cmdSetLobby(CommandSender sender) {
        // The player check comes first, so the console gets player-only and never reaches the
        // admin check.
        if (!(sender instanceof Player player)) { sender.sendMessage(msg("player-only")); return; }
        if (!player.hasPermission("pillarfight.admin")) {
            player.sendMessage(msg("no-permission"));
            return;
        }

        // Stores the sender's exact current location, including facing, as the lobby. Only this
        // command sets it.
        plugin.getCfgManager().setLobbyLocation(new SerializableLocation(player.getLocation()));
        player.sendMessage(prefix() + msg("lobby-set"));
    }

    private void cmdCreateArena(CommandSender sender, String[] args) {
        if (!checkAdmin(sender)) return;
        if (args.length < 2) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf createarena <name>"));
            return;
        }
        String name = args[1];
        // A false result from createArena is always reported as a name that already exists.
        if (!plugin.getArenaManager().createArena(name)) {
            sender.sendMessage(prefix() + msg("arena-already-exists"));
            return;
        }
        sender.sendMessage(prefix() + msg("arena-created", "{arena}", name));
    }

    private void cmdDeleteArena(CommandSender sender, String[] args) {
        if (!checkAdmin(sender)) return;
        if (args.length < 2) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf deletearena <arena>"));
            return;
        }
        // A false result from deleteArena is reported as an unknown arena.
        if (!plugin.getArenaManager().deleteArena(args[1])) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }
        sender.sendMessage(prefix() + msg("arena-deleted", "{arena}", args[1]));
    }

    private void cmdSetColumn(CommandSender sender, String[] args) {
        // This command reads the sender's position, so it needs a player; the player check runs
        // before checkAdmin.
        if (!(sender instanceof Player player)) { sender.sendMessage(msg("player-only")); return; }
        if (!checkAdmin(sender)) return;
        if (args.length < 2) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf setpillar <arena>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        arena.addColumnSpawn(new SerializableLocation(player.getLocation()));
        // Reads the list size after adding, so the number shown is the one-based position of the
        // new pillar. With two pillars stored, the new one is reported as 3, the same number
        // removepillar takes.
        int idx = arena.getColumnSpawns().size();
        // Arena edits are only in memory until saveArenas runs, so each setter here is followed by
        // a save.
        plugin.getArenaManager().saveArenas();
        sender.sendMessage(prefix() + msg("spawn-set", "{index}", String.valueOf(idx), "{arena}", args[1]));
    }

    private void cmdRemoveColumn(CommandSender sender, String[] args) {
        if (!checkAdmin(sender)) return;
        if (args.length < 3) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf removepillar <arena> <index>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        try {
            // The index is typed one-based and converted to zero-based: "/pf removepillar a 1"
            // removes list position 0. Only non-numeric input is caught here; the range is left to
            // removeColumnSpawn.
            int idx = Integer.parseInt(args[2]) - 1;
            arena.removeColumnSpawn(idx);
            // Reached only after parsing and removal both succeed, so a bad number leaves the file
            // untouched.
            plugin.getArenaManager().saveArenas();
            sender.sendMessage(prefix() + ConfigManager.colorize("&aPillar removed."));
        } catch (NumberFormatException e) {
            sender.sendMessage(ConfigManager.colorize("&cInvailed index."));
        }
    }

    private void cmdSetWaitingSpawn(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) { sender.sendMessage(msg("player-only")); return; }
        if (!checkAdmin(sender)) return;
        if (args.length < 2) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf setwaitingspawn <arena>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        // Overwrites any waiting spawn set before; an arena holds one.
        arena.setWaitingSpawn(new SerializableLocation(player.getLocation()));
        plugin.getArenaManager().saveArenas();
        sender.sendMessage(prefix() + msg("waiting-spawn-set", "{arena}", args[1]));
    }

    private void cmdSetSpectatorSpawn(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) { sender.sendMessage(msg("player-only")); return; }
        if (!checkAdmin(sender)) return;
        if (args.length < 2) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf setspectatorspawn <arena>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        arena.setSpectatorSpawn(new SerializableLocation(player.getLocation()));
        plugin.getArenaManager().saveArenas();
        sender.sendMessage(prefix() + msg("spectator-spawn-set", "{arena}", args[1]));
    }

    private void cmdSetMinPlayers(CommandSender sender, String[] args) {
        if (!checkAdmin(sender)) return;
        if (args.length < 3) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf setminplayers <arena> <count>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        try {
            // The parsed number goes to setMinPlayers as typed, with no range check here. Text
            // such as "two" takes the catch branch and nothing is saved.
            int count = Integer.parseInt(args[2]);
            arena.setMinPlayers(count);
            plugin.getArenaManager().saveArenas();
            sender.sendMessage(prefix() + msg("min-players-set", "{arena}", args[1], "{count}", String.valueOf(count)));
        } catch (NumberFormatException e) {
            sender.sendMessage(ConfigManager.colorize("&cInvailed number."));
        }
    }

    private void cmdSetMaxTime(CommandSender sender, String[] args) {
        if (!checkAdmin(sender)) return;
        if (args.length < 3) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf setmaxtime <arena> <seconds>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        try {
            // The number is in seconds, as the usage line and the "s" suffix in info show.
            int time = Integer.parseInt(args[2]);
            arena.setMaxTime(time);
            plugin.getArenaManager().saveArenas();
            sender.sendMessage(prefix() + msg("max-time-set", "{arena}", args[1], "{time}", String.valueOf(time)));
        } catch (NumberFormatException e) {
            sender.sendMessage(ConfigManager.colorize("&cInvailed number."));
        }
    }

    /**
     * Handles both enable and disable. The flag only changes the usage text, the live-state
     * transition and the reply key.
     */
    private void cmdSetEnabled(CommandSender sender, String[] args, boolean enable) {
        if (!checkAdmin(sender)) return;
        if (args.length < 2) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf " + (enable ? "enable" : "disable") + " <arena>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        // The stored flag changes even when no live GameArena exists for this name.
        arena.setEnabled(enable);
        GameArena ga = plugin.getArenaManager().getGameArena(args[1]);
        if (ga != null) {
            if (!enable && ga.getState() != ArenaState.DISABLED) {
                ga.forceStop();
            }
            // The arena's stored flag and the live GameArena state are both updated, so they agree
            // before saving. If there is no GameArena, only the stored flag changes. Enabling an
            // arena that is not DISABLED leaves its running or waiting game as it is.
            if (!enable || ga.getState() == ArenaState.DISABLED) {
                ga.setState(enable ? ArenaState.WAITING : ArenaState.DISABLED);
            }
        }
        // Saves in every branch that got past the lookups, with or without a live GameArena.
        plugin.getArenaManager().saveArenas();
        sender.sendMessage(prefix() + msg(enable ? "arena-enabled" : "arena-disabled", "{arena}", args[1]));
    }

    private void cmdInfo(CommandSender sender, String[] args) {
        if (!checkAdmin(sender)) return;
        if (args.length < 2) {
            sender.sendMessage(ConfigManager.colorize("&cUsage: /pf info <arena>"));
            return;
        }
        Arena arena = plugin.getArenaManager().getArenaConfig(args[1]);
        if (arena == null) {
            sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[1]));
            return;
        }

        // The config and the live state may disagree in presence. A stored arena with no GameArena
        // shows its status as "N/A" but all its other fields still print.
        GameArena ga = plugin.getArenaManager().getGameArena(args[1]);
        sender.sendMessage(ConfigManager.colorize("&b&l--- Arena: " + arena.getName() + " ---"));
        sender.sendMessage(ConfigManager.colorize("&7Enabled: " + (arena.isEnabled() ? "&aYes" : "&cNo")));
        sender.sendMessage(ConfigManager.colorize("&7Status: &f" + (ga != null ? ga.getState().name() : "N/A")));
        sender.sendMessage(ConfigManager.colorize("&7Pillars: &f" + arena.getColumnSpawns().size()));
        sender.sendMessage(ConfigManager.colorize("&7Min players: &f" + arena.getMinPlayers()));
        sender.sendMessage(ConfigManager.colorize("&7Max players: &f" + arena.getMaxPlayers()));
        sender.sendMessage(ConfigManager.colorize("&7Max time: &f" + arena.getMaxTime() + "s"));
        sender.sendMessage(ConfigManager.colorize("&7Waitingspawn: " + (arena.getWaitingSpawn() != null ? "&aSet" : "&cUnset")));
        sender.sendMessage(ConfigManager.colorize("&7Spectatorspawn: " + (arena.getSpectatorSpawn() != null ? "&aSet" : "&cUnset")));
        // Reports isFullyConfigured, a check separate from the waiting and spectator spawn lines
        // above it.
        sender.sendMessage(ConfigManager.colorize("&7Completed: " + (arena.isFullyConfigured() ? "&aYes" : "&cNo")));
    }

    private void cmdList(CommandSender sender) {
        if (!checkAdmin(sender)) return;
        // Lists every stored arena config, not only those with a live GameArena.
        Collection<Arena> arenas = plugin.getArenaManager().getAllArenaConfigs();
        if (arenas.isEmpty()) {
            sender.sendMessage(ConfigManager.colorize("&7No arena configurated."));
            return;
        }
        sender.sendMessage(ConfigManager.colorize("&b&l--- Arenas ---"));
        for (Arena a : arenas) {
            GameArena ga = plugin.getArenaManager().getGameArena(a.getName());
            // "?" marks a stored arena with no live GameArena, which info shows as "N/A".
            String state = ga != null ? ga.getState().name() : "?";
            sender.sendMessage(ConfigManager.colorize("&7- &f" + a.getName() + " &8[" + state + "]"));
        }
    }

    private void cmdReload(CommandSender sender) {
        if (!checkAdmin(sender)) return;
        // Only the config manager's load is called here; no other manager is reloaded by this
        // command.
        plugin.getCfgManager().load();
        sender.sendMessage(prefix() + ConfigManager.colorize("&aPlugin reloaded!"));
    }

    // ======== Start ========

    private void cmdStart(CommandSender sender, String[] args) {
        // Uses its own permission instead of checkAdmin, so non-admins can be given start, and
        // admins need it granted as well.
        if (!sender.hasPermission("pillarfight.start")) {
            sender.sendMessage(msg("no-permission"));
            return;
        }
        // The arena comes from the second argument, or, when that is absent, from the arena the
        // sending player is in.
        GameArena ga = resolveArena(sender, args, 1);
        if (ga == null) return;

        // Shortening the countdown only makes sense while one is running, so any state other than
        // STARTING is refused.
        if (ga.getState() != ArenaState.STARTING) {
            sender.sendMessage(prefix() + ConfigManager.colorize("&cThe countdown isn`t running."));
            return;
        }

        // The countdown drops to 5 instead of starting at once; forcestart skips the countdown
        // completely.
        ga.forceCountdownTo5();
        sender.sendMessage(prefix() + msg("countdown-force-5"));
    }

    private void cmdForceStart(CommandSender sender, String[] args) {
        if (!sender.hasPermission("pillarfight.forcestart")) {
            sender.sendMessage(msg("no-permission"));
            return;
        }
        GameArena ga = resolveArena(sender, args, 1);
        if (ga == null) return;

        // No state check is made here, unlike start. What happens in a game that is not waiting is
        // decided by forceStart.
        ga.forceStart();
        sender.sendMessage(prefix() + msg("game-force-started"));
    }

    // ======== Helper ========

    private GameArena resolveArena(CommandSender sender, String[] args, int argIndex) {
        // A given name always wins. If it is unknown, an error is sent and the sender's own arena
        // is not tried as a fallback.
        if (args.length > argIndex) {
            GameArena ga = plugin.getArenaManager().getGameArena(args[argIndex]);
            if (ga == null) {
                sender.sendMessage(prefix() + msg("arena-not-found", "{arena}", args[argIndex]));
                return null;
            }
            return ga;
        }
        // With no name given, a player inside an arena uses that arena. Console, and players in no
        // arena, get the usage line.
        if (sender instanceof Player player) {
            GameArena ga = plugin.getArenaManager().getArenaOfPlayer(player);
            if (ga != null) return ga;
        }
        // args[0] is always present here because onCommand returns early on an empty argument
        // list. It is echoed in its typed case, so "/pf START" shows "/pf START <arena>".
        sender.sendMessage(ConfigManager.colorize("&cUsage: /pf " + args[0] + " <arena>"));
        return null;
    }

    /**
     * Sends the no-permission message itself, so callers only need to return when this is false.
     */
    private boolean checkAdmin(CommandSender sender) {
        if (!sender.hasPermission("pillarfight.admin")) {
            sender.sendMessage(msg("no-permission"));
            return false;
        }
        return true;
    }

    /**
     * Replacements are given as placeholder and value pairs, for example "{arena}", name. The text
     * comes back without the prefix, which callers add with prefix() when they want it.
     */
    private String msg(String key, String... replacements) {
        return plugin.getCfgManager().getMessage(key, replacements);
    }

    private String prefix() {
        return plugin.getCfgManager().getPrefix();
    }

    /**
     * Start and forcestart are listed only in the admin section, even though their own permissions
     * allow a non-admin to use them.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ConfigManager.colorize("&b&l--- PillarFight Commands ---"));
        sender.sendMessage(ConfigManager.colorize("&7/pf join [arena]        &8- Join game"));
        sender.sendMessage(ConfigManager.colorize("&7/pf leave               &8- Leave game"));
        sender.sendMessage(ConfigManager.colorize("&7/pf stats               &8- Your stats"));
        if (sender.hasPermission("pillarfight.admin")) {
            sender.sendMessage(ConfigManager.colorize("&8--- Admin ---"));
            sender.sendMessage(ConfigManager.colorize("&7/pf setlobby            &8- Set Lobby"));
            sender.sendMessage(ConfigManager.colorize("&7/pf createarena <name>  &8- Create arena"));
            sender.sendMessage(ConfigManager.colorize("&7/pf deletearena <arena> &8- Delete arena"));
            sender.sendMessage(ConfigManager.colorize("&7/pf setpillar <arena>   &8- Set a pillar spawn"));
            sender.sendMessage(ConfigManager.colorize("&7/pf removepillar <a> <i>&8- Remove a pillar"));
            sender.sendMessage(ConfigManager.colorize("&7/pf setwaitingspawn <a> &8- Set waitingspawn"));
            sender.sendMessage(ConfigManager.colorize("&7/pf setspectatorspawn <a>&8- Set spectatorspawn"));
            sender.sendMessage(ConfigManager.colorize("&7/pf setminplayers <a> <n>&8- Set min players"));
            sender.sendMessage(ConfigManager.colorize("&7/pf setmaxtime <a> <s>  &8- Set max time of game"));
            sender.sendMessage(ConfigManager.colorize("&7/pf enable/disable <a>  &8- Enable/disable arena"));
            sender.sendMessage(ConfigManager.colorize("&7/pf info <arena>        &8- Arena infos"));
            sender.sendMessage(ConfigManager.colorize("&7/pf list               &8- List all arenas"));
            sender.sendMessage(ConfigManager.colorize("&7/pf reload             &8- Reload plugin"));
            sender.sendMessage(ConfigManager.colorize("&7/pf start <arena>      &8- Set countdown to 5 seconds"));
            sender.sendMessage(ConfigManager.colorize("&7/pf forcestart <arena> &8- Start game immediately"));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty list tells the client there are no suggestions, which is what any third or
        // later argument gets.
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
            // addAll and add follow.
            List<String> subs = new ArrayList<>(Arrays.asList("join", "leave", "stats"));
            if (sender.hasPermission("pillarfight.admin")) {
                subs.addAll(Arrays.asList("setlobby", "createarena", "deletearena", "setpillar",
                        "removepillar", "setwaitingspawn", "setspectatorspawn", "setminplayers",
                        "setmaxtime", "enable", "disable", "info", "list", "reload"));
            }
            if (sender.hasPermission("pillarfight.start")) {
                subs.add("start");
            }
            if (sender.hasPermission("pillarfight.forcestart")) {
                subs.add("forcestart");
            }
            for (String s : subs) {
                // Matching is a case-insensitive prefix test: "se" offers setlobby, setpillar,
                // setwaitingspawn, setspectatorspawn, setminplayers and setmaxtime to an admin.
                if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
                    completions.add(s);
                }
            }
        } else if (args.length == 2) {
            // Createarena and leave are left out because their second argument is not an existing
            // arena name; start and forcestart are included though their argument is optional.
            List<String> arenaCommands = Arrays.asList("deletearena", "setpillar", "removepillar",
                    "setwaitingspawn", "setspectatorspawn", "setminplayers", "setmaxtime",
                    "enable", "disable", "info", "join", "start", "forcestart");
            // Arena names are offered whenever the typed subcommand is in this list, without
            // checking that the sender holds its permission.
            if (arenaCommands.contains(args[0].toLowerCase())) {
                for (Arena a : plugin.getArenaManager().getAllArenaConfigs()) {
                    // The match ignores case, but the suggestion keeps the stored name's case, so
                    // "ar" completes to "Arena1".
                    if (a.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                        completions.add(a.getName());
                    }
                }
            }
        }
        return completions;
    }
}
