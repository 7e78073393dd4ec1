/*
 * Drives players into and out of arenas by command, menu clicks, the leave item and quitting, and
 * checks what they see and keep. The checks cover the refusals with their reasons, quick join and
 * the arena selector, spectating a running game, and stats after a restart.
 */
package net.selrizo.pillarFight;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Joining by name and by menu, leaving, quitting, mid-game joins and stats.
 */
class PlayingTest extends ServerTest {

    @Test
    void joinKeepsTheInventoryAndGivesTheLeaveItem() {
        arena("a1", 2, 2);
        run("join Alice");
        server.getPlayerExact("Alice").getInventory().addItem(new ItemStack(Material.STONE));
        // Joining sends Alice to the waiting spawn 0 64 100, gives her the leave bed in slot 8 and
        // shows the sidebar.
        assertPrinted(run("Alice /pf join a1", "show Alice"), "[Alice] [PillarFight] Alice joined a1.",
                "Alice at world 0.0 64.0 100.0, SURVIVAL, flight false",
                "  slot 8: RED_BED x1 \"Leave arena (right-click)\" [Right-click to leave the arena.] [pillarfight:leave_item]",
                "  sidebar: PillarFight", "    Players: 1/2");
        // Her STONE is put away while she is in the arena.
        assertFalse(run("show Alice").contains("  slot 0: STONE x1"));
    }

    @Test
    void joinIsRefusedWithAReason() {
        arena("a1", 2, 2);
        run("/pf createarena off", "/pf createarena bare", "/pf enable bare", "join Alice", "join Bob", "join Carl");
        // In order: unknown name; off, never enabled; bare, enabled but with no pillars and so
        // full; Alice's two joins to a1; then Bob fills a1, so Carl is turned away.
        assertPrinted(run("Alice /pf join nope", "Alice /pf join off", "Alice /pf join bare",
                        "Alice /pf join a1", "Alice /pf join a1", "Bob /pf join a1", "Carl /pf join a1"),
                "[Alice] Arena nope not found.", "[Alice] [PillarFight] This arena is disabled.",
                "[Alice] [PillarFight] This arena is full.", "[Alice] [PillarFight] You are already in an arena.",
                "[Carl] [PillarFight] This arena is full.");
        // With min players 0 and one pillar, bare has room but still lacks its spawns.
        run("/pf setminplayers bare 0", "tp Admin 5 5 5", "Admin /pf setpillar bare");
        assertPrinted(run("Carl /pf join bare"), "[Carl] [PillarFight] This arena is not fully configured.");
    }

    @Test
    void menuOffersQuickJoinAndTheSelectorAndKeepsItsItems() {
        run("join Alice", "Alice /pf join");
        // With no arena, quick join in slot 2 finds nothing, and the click is cancelled so the
        // menu items stay put.
        assertPrinted(run("show Alice", "click Alice 2"), "  menu: PillarFight",
                "    slot 2: COMPASS x1 \"Quick join\" [Join the fullest waiting arena.]",
                "    slot 6: ITEM_FRAME x1 \"Choose an arena\" [See every arena.]",
                "[Alice] [PillarFight] No avaliable Arena found.", "InventoryClickEvent cancelled");
        arena("a1", 2, 2);
        // The selector in slot 6 lists a1 in slot 0, and clicking it joins.
        assertPrinted(run("Alice /pf join", "click Alice 6", "click Alice 0", "show Alice"),
                "InventoryClickEvent cancelled", "[Alice] [PillarFight] Alice joined a1.");
    }

    @Test
    void quickJoinPicksTheFullestWaitingArena() {
        arena("a1", 3, 3);
        arena("a2", 3, 3);
        // a2 holds Bob while a1 is empty, so quick join sends Carl to a2.
        run("join Bob", "join Carl", "Bob /pf join a2", "Carl /pf join");
        assertPrinted(run("click Carl 2"), "[Carl] [PillarFight] Carl joined a2.");
    }

    @Test
    void selectorListsWaitingArenasFirst() {
        arena("a1", 2, 2);
        arena("a2", 2, 2);
        run("/pf createarena a3", "join Alice", "join Bob", "join Carl", "Alice /pf join a1", "Bob /pf join a1",
                "/pf forcestart a1", "Carl /pf join", "click Carl 6");
        // The order is waiting a2, then disabled a3, then playing a1, which offers spectating.
        assertPrinted(run("show Carl"), "  menu: Choose an arena",
                "    slot 0: LIME_WOOL x1 \"a2\" [Status: Waiting, Players: 0/2, Click to join]",
                "    slot 1: BARRIER x1 \"a3\" [Status: Disabled, Players: 0/0, Not available]",
                "    slot 2: RED_WOOL x1 \"a1\" [Status: Playing, Players: 2/2, Click to spectate]");
    }

    @Test
    void leaveGivesTheInventoryBackExactlyAndGoesToTheLobby() {
        arena("a1", 2, 2);
        run("tp Admin 0 64 -100", "Admin /pf setlobby", "join Alice", "join Bob");
        server.getPlayerExact("Alice").getInventory().setItem(0, new ItemStack(Material.STONE));
        server.getPlayerExact("Alice").getInventory().setItem(5, new ItemStack(Material.ARROW, 8));
        // Leave is refused before joining.
        assertPrinted(run("Alice /pf leave"), "[Alice] [PillarFight] You are not in an arena.");
        run("Bob /pf join a1", "Alice /pf join a1");
        // Using the bed in slot 8 leaves: the interact is cancelled, the kept inventory comes back
        // slot for slot, and the bed is gone.
        List<String> out = run("use Alice 8", "show Alice");
        assertPrinted(out, "[Bob] [PillarFight] Alice left a1.", "PlayerInteractEvent cancelled",
                "Alice at world 0.0 64.0 -100.0, SURVIVAL, flight false", "  slot 0: STONE x1", "  slot 5: ARROW x8");
        assertFalse(out.stream().anyMatch(line -> line.contains("RED_BED")));
        // /pf leave has the same effect as the bed.
        assertPrinted(run("Alice /pf join a1", "Alice /pf leave"), "[Bob] [PillarFight] Alice left a1.");
    }

    @Test
    void quittingLeavesTheArena() {
        arena("a1", 2, 2);
        run("join Alice", "join Bob", "Alice /pf join a1", "Bob /pf join a1");
        // Quitting removes Alice from a1, leaving Bob alone.
        assertPrinted(run("quit Alice", "papi Bob %pillarfight_arena_players%"), "[Bob] [PillarFight] Alice left a1.", "1");
    }

    @Test
    void joiningARunningGameMakesASpectator() {
        arena("a1", 2, 2);
        run("join Alice", "join Bob", "join Dave", "Alice /pf join a1", "Bob /pf join a1", "/pf forcestart a1");
        // Joining a running game makes Dave a spectator at the spectator spawn.
        assertPrinted(run("Dave /pf join a1", "show Dave"), "[Dave] [PillarFight] The game is running: you are spectating.",
                "Dave at world 0.0 64.0 200.0, SPECTATOR, flight false");
    }

    @Test
    void statsCountTheGameAndSurviveARestart() throws Exception {
        arena("a1", 2, 2);
        run("join Alice", "join Bob", "Alice /pf join a1", "Bob /pf join a1", "/pf forcestart a1", "kill Bob Alice");
        // The stats come from disk after the restart.
        restart();
        run("join Alice");
        assertPrinted(run("Alice /pf stats"), "[Alice] Played games: 1", "[Alice] Wins: 1", "[Alice] Kills: 1", "[Alice] Losses: 0");
    }
}
