/*
 * Runs the admin setup commands from the console and as players, then checks the printed replies
 * and what arenas.yml and config.yml hold on disk. The checks cover help, the lobby, arena create
 * and delete, pillars, spawns, numeric settings, enable and disable, info and list, reload, tab
 * completion, and permission refusals.
 */
package net.selrizo.pillarFight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The admin commands that set up arenas.
 */
class SetupCommandsTest extends ServerTest {

    @Test
    void helpShowsTheAdminPartOnlyToAdmins() {
        // An unknown subcommand prints help, and Bob, not op, sees only its player part.
        List<String> out = run("join Bob", "Bob /pf foo");
        assertPrinted(out, "[Bob] /pf stats               - Your stats");
        assertFalse(out.contains("[Bob] --- Admin ---"));
        // The console gets the admin part as well.
        assertPrinted(run("/pf"), "[console] --- Admin ---", "[console] /pf forcestart <arena> - Start game immediately");
    }

    @Test
    void setLobbySavesThePlayersPlaceAndRefusesTheConsole() {
        // setlobby needs a player's place, so the console is refused.
        assertPrinted(run("/pf setlobby"), "[console] Only players can use this command.");
        run("join Admin", "op Admin", "tp Admin 5 70 -5", "Admin /pf setlobby");
        // The lobby is stored under lobby in config.yml.
        assertEquals(5.0, data("config.yml").getDouble("lobby.x", 0));
        assertEquals(-5.0, data("config.yml").getDouble("lobby.z", 0));
    }

    @Test
    void createAndDeleteArenas() {
        // A duplicate name and an unknown name are both refused.
        assertPrinted(run("/pf createarena a1", "/pf createarena a1", "/pf deletearena a2"),
                "[console] [PillarFight] Arena a1 created.",
                "[console] [PillarFight] That arena already exists.",
                "[console] [PillarFight] Arena a2 not found.");
        assertTrue(data("arenas.yml").isSet("arenas.a1"));
        assertPrinted(run("/pf deletearena a1"), "[console] [PillarFight] Arena a1 deleted.");
        assertFalse(data("arenas.yml").isSet("arenas.a1"));
    }

    @Test
    void pillarsAreNumberedFromOneAndRemovedByThatNumber() {
        run("join Admin", "op Admin", "/pf createarena a1");
        // Pillars at x 10, 20 and 30 are numbered 1 to 3; removing #2 leaves 10 and 30 in order,
        // and a word as the index is refused.
        List<String> out = run("tp Admin 10 80 0", "Admin /pf setpillar a1", "tp Admin 20 80 0", "Admin /pf setpillar a1",
                "tp Admin 30 80 0", "Admin /pf setpillar a1", "Admin /pf removepillar a1 2", "Admin /pf removepillar a1 two");
        assertPrinted(out, "[Admin] [PillarFight] Pillar #3 set for a1.", "[Admin] Invailed index.");
        ConfigurationSection columns = data("arenas.yml").getConfigurationSection("arenas.a1.columns");
        assertEquals(List.of(10.0, 30.0), columns.getKeys(false).stream().map(k -> columns.getDouble(k + ".x", 0)).toList());
    }

    @Test
    void spawnsSaveThePlayersPlace() {
        run("join Admin", "op Admin", "/pf createarena a1",
                "tp Admin 1 65 2", "Admin /pf setwaitingspawn a1", "tp Admin 3 66 4", "Admin /pf setspectatorspawn a1");
        // Each spawn is saved as the admin's place when the command ran.
        assertEquals(2.0, data("arenas.yml").getDouble("arenas.a1.waiting-spawn.z", 0));
        assertEquals(66.0, data("arenas.yml").getDouble("arenas.a1.spectator-spawn.y", 0));
    }

    @Test
    void settingsTakeNumbersOnly() {
        // setmaxtime with a word is refused and leaves 120 in place.
        List<String> out = run("/pf createarena a1", "/pf setminplayers a1 3", "/pf setmaxtime a1 120", "/pf setmaxtime a1 soon");
        assertPrinted(out, "[console] Invailed number.");
        assertEquals(3, data("arenas.yml").getInt("arenas.a1.min-players", 0));
        assertEquals(120, data("arenas.yml").getInt("arenas.a1.max-time", 0));
    }

    @Test
    void disableStopsTheRunningGameAndEnableMakesItWaiting() {
        arena("a1", 2, 2);
        run("tp Admin 0 64 -100", "Admin /pf setlobby", "join Alice", "join Bob");
        server.getPlayerExact("Alice").getInventory().addItem(new ItemStack(Material.STONE));
        run("Alice /pf join a1", "Bob /pf join a1", "/pf forcestart a1");
        // enable on a playing arena leaves it PLAYING.
        assertPrinted(run("/pf enable a1", "/pf list"), "[console] - a1 [PLAYING]");
        // disable ends the game and sends Alice to the lobby with her STONE.
        assertPrinted(run("/pf disable a1", "/pf list", "show Alice"), "[console] - a1 [DISABLED]",
                "Alice at world 0.0 64.0 -100.0, SURVIVAL, flight false", "  slot 0: STONE x1");
        // A disabled arena refuses joins until enable makes it WAITING.
        assertPrinted(run("Alice /pf join a1", "/pf enable a1", "/pf list"),
                "[Alice] [PillarFight] This arena is disabled.", "[console] - a1 [WAITING]");
    }

    @Test
    void infoAndListShowTheArenas() {
        // An empty arena list prints its own line.
        assertPrinted(run("/pf list"), "[console] No arena configurated.");
        arena("a1", 2, 2);
        run("/pf createarena a2");
        // a2, never set up, is DISABLED; info shows a1 with max players 2 from its two pillars and
        // the default max time of 300s.
        assertPrinted(run("/pf list", "/pf info a1"), "[console] - a1 [WAITING]", "[console] - a2 [DISABLED]",
                "[console] Enabled: Yes", "[console] Status: WAITING", "[console] Pillars: 2", "[console] Min players: 2",
                "[console] Max players: 2", "[console] Max time: 300s", "[console] Waitingspawn: Set",
                "[console] Spectatorspawn: Set", "[console] Completed: Yes");
    }

    @Test
    void reloadReadsEditedMessages() throws Exception {
        run("join Admin", "op Admin");
        // The edited message is read on reload, and the PillarFight prefix is still added.
        setConfig("messages.lobby-set", "Lobby moved.");
        assertPrinted(run("Admin /pf setlobby"), "[Admin] [PillarFight] Lobby moved.");
    }

    @Test
    void tabCompletionAndAdminCommandsFollowPermissions() {
        run("/pf createarena Arena1", "join Bob", "join Admin", "op Admin");
        // Bob's completion offers only the player subcommands; ar matches Arena1 whatever the
        // case, and list takes no argument.
        assertPrinted(run("tab Bob pf ", "tab Admin pf re", "tab Admin pf setpillar ar", "tab Admin pf list "),
                "tab: [join, leave, stats]", "tab: [removepillar, reload]", "tab: [Arena1]", "tab: []");
        // Each admin subcommand must be refused for a player without permission.
        for (String command : List.of("setlobby", "createarena a", "deletearena a", "setpillar a", "removepillar a 1",
                "setwaitingspawn a", "setspectatorspawn a", "setminplayers a 1", "setmaxtime a 1", "enable a",
                "disable a", "info a", "list", "reload", "start a", "forcestart a")) {
            assertPrinted(run("Bob /pf " + command), "[Bob] You don't have permission to do that.");
        }
    }
}
