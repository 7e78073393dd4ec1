/*
 * Plays whole games through console lines and checks the printed log and the saved data. Nearly
 * every test builds arena a1 through game, which also sets the lobby and leaves the player Out on
 * the server but outside any arena, as a control. Time moves only through tick lines, at 20 ticks
 * a second. State is read back with show, papi and /pf list. assertPrinted checks exact lines that
 * must appear, while said does substring checks for lines that must not.
 */
package net.selrizo.pillarFight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Countdown, game start, lobby and fight rules, elimination, win, time out, chat and tablist.
 */
class GameTest extends ServerTest {

    /** Arena a1 with four pillars and min players 2, the lobby at 0 64 -100, and the players joined to it. */
    private void game(String... names) {
        // Four pillars let four players in, since max players follows the pillar count (see the
        // info test), and min players 2 makes the second join start the countdown.
        arena("a1", 4, 2);
        // Admin sets the lobby at 0 64 -100, where leavers and finished players are expected to
        // land; Out joins only the server.
        run("tp Admin 0 64 -100", "Admin /pf setlobby", "tp Admin 0 64 0", "join Out");
        // Each name joins the server first, then runs /pf join a1 as itself.
        for (String name : names) run("join " + name, name + " /pf join a1");
    }

    /**
     * Substring match over the printed lines, for checks that text was not said, where exact lines
     * would not fit.
     */
    private boolean said(List<String> out, String text) {
        return out.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void countdownStartsIsCutAndIsCancelled() {
        game("Alice");
        // 200 ticks are ten seconds, so once Bob makes two players both the 60 and the 50 second
        // announcements appear.
        List<String> out = run("join Bob", "Bob /pf join a1", "tick 200");
        assertPrinted(out, "[Alice] [PillarFight] The game starts in 60 seconds.",
                "[Alice] [PillarFight] The game starts in 50 seconds.", "[Bob] sound ENTITY_EXPERIENCE_ORB_PICKUP");
        // At four players the countdown is cut to 30 seconds.
        assertPrinted(run("join Carl", "join Dave", "Carl /pf join a1", "Dave /pf join a1"),
                "[Alice] [PillarFight] Enough players: the countdown is cut to 30 seconds.");
        // Dropping back to one player, below min players 2, stops the countdown: a full minute of
        // ticks brings neither a countdown line nor a start.
        out = run("Bob /pf leave", "Carl /pf leave", "Dave /pf leave", "tick 1200");
        assertFalse(said(out, "The game starts in") || said(out, "The game has started"));
    }

    @Test
    void startCutsTheCountdownToFiveAndForceStartStartsAtOnce() {
        game("Alice");
        run("op Alice");
        // With one player no countdown runs, so start has nothing to shorten.
        assertPrinted(run("Alice /pf start"), "[Alice] [PillarFight] The countdown isn`t running.");
        run("join Bob", "Bob /pf join a1");
        // start cuts the countdown to five seconds: 80 ticks later the one-second line and the
        // level-up sound appear, and 20 more ticks start the game.
        List<String> out = run("Alice /pf start", "tick 80");
        assertPrinted(out, "[Alice] [PillarFight] The game starts in 1 seconds.", "[Alice] sound ENTITY_PLAYER_LEVELUP");
        assertPrinted(run("tick 20"), "[Bob] [PillarFight] The game has started! Be the last one standing.");
        // a2 has two pillars; forcestart starts it with Carl alone, below its min players.
        arena("a2", 2, 2);
        run("join Carl", "op Carl", "Carl /pf join a2");
        assertPrinted(run("Carl /pf forcestart"), "[Carl] [PillarFight] The game has started! Be the last one standing.");
        // Twenty ticks after the start, the default five minute limit reads 4:59.
        assertPrinted(run("Carl /pf forcestart", "tick 20", "show Carl"), "    Time left: 4:59");
        // Killing the only player ends the game, and 120 ticks later a2 is WAITING again.
        assertPrinted(run("kill Carl", "Carl /pf forcestart", "tick 120", "/pf list"), "[console] - a2 [WAITING]");
    }

    @Test
    void gameStartsOnDistinctPillarsAndDropsItemsAndParticles() {
        game("Alice", "Bob", "Carl", "Dave");
        // Only Alice gets the particle permission.
        run("perm Alice pillarfight.particle", "/pf forcestart a1");
        List<Location> places = Stream.of("Alice", "Bob", "Carl", "Dave").map(n -> server.getPlayerExact(n).getLocation()).toList();
        // Four players on four pillars stand at four distinct places, all at the pillar height 80.
        assertEquals(4, places.stream().distinct().count());
        assertEquals(List.of(80.0, 80.0, 80.0, 80.0), places.stream().map(Location::getY).toList());
        assertPrinted(run("show Bob"), "Bob at " + places.get(1) + ", SURVIVAL, flight false", "    Time left: 5:00");
        // Right after the start no slot is listed, so not even the leave item is kept.
        assertFalse(said(run("show Bob"), "slot"));
        // After 100 ticks a drop fills slot 0, and the END_ROD particle shows one block above
        // Alice's place but not above Bob's.
        List<String> out = run("tick 100", "show Bob");
        assertPrinted(out, "[world] particle END_ROD x5 at " + places.get(0).add(0, 1, 0));
        assertFalse(said(out, "particle END_ROD x5 at " + places.get(1).add(0, 1, 0)));
        assertEquals(true, said(out, "  slot 0: "));
    }

    @Test
    void itemDropsMakeSpeedPotionsAndBowsWithArrowsAndSkipUnknownNames() throws Exception {
        game("Alice", "Bob");
        // Each setConfig reloads the plugin, and each 100 tick step is expected to give one drop
        // from the list then set.
        setConfig("item-drop.items", List.of("BOW"));
        run("/pf forcestart a1", "tick 100");
        setConfig("item-drop.items", List.of("SPEED_POTION"));
        run("tick 100");
        setConfig("item-drop.items", List.of("PILLAR"));
        List<String> out = run("tick 100", "show Alice");
        // A BOW drop takes two slots, eight arrows and then the bow, so the potion lands in slot
        // 2; an empty slot 3 shows that the unknown name PILLAR gave nothing.
        assertPrinted(out, "  slot 0: ARROW x8", "  slot 1: BOW x1", "  slot 2: POTION x1 \"null\" potion SPEED");
        assertFalse(said(out, "slot 3"));
    }

    @Test
    void lobbyRulesProtectWaitingPlayersOnly() {
        game("Alice", "Bob");
        // All six actions by a waiting player, from placing a block to taking fall damage, must be
        // cancelled.
        List<String> out = run("place Alice 1 64 100 STONE", "break Alice 0 63 100", "drop Alice", "hunger Alice",
                "hit Alice Bob", "fall Alice");
        assertEquals(6, out.stream().filter(line -> line.endsWith(" cancelled")).count());
        // Out, in no arena, may still build and take damage.
        assertPrinted(run("place Out 1 64 0 STONE", "fall Out"), "BlockPlaceEvent allowed", "EntityDamageEvent allowed");
    }

    @Test
    void fightRulesLetPlacedBlocksBreakAndProtectSpectators() {
        game("Alice", "Bob", "Carl");
        run("/pf forcestart a1");
        // During the fight, a block a player placed can be broken again.
        assertPrinted(run("place Alice 5 90 5 COBBLESTONE", "break Alice 5 90 5"), "BlockPlaceEvent allowed", "BlockBreakEvent allowed");
        // The block at 10 79 0, just under the first pillar place 10 80 0, cannot be broken, while
        // players may hit each other.
        assertPrinted(run("break Alice 10 79 0", "hit Alice Bob"), "BlockBreakEvent cancelled", "EntityDamageByEntityEvent allowed");
        // Carl becomes a spectator by dying and Dave by joining the running game; both are then
        // barred from building, hitting and taking damage.
        run("kill Carl", "join Dave", "Dave /pf join a1");
        for (String spectator : List.of("Carl", "Dave")) {
            assertPrinted(run("place " + spectator + " 6 90 6 STONE", "break " + spectator + " 6 90 6", "hit " + spectator + " Alice",
                    "fall " + spectator), "BlockPlaceEvent cancelled", "BlockBreakEvent cancelled",
                    "EntityDamageByEntityEvent cancelled", "EntityDamageEvent cancelled");
        }
    }

    @Test
    void deathEliminatesWithoutDrops() {
        game("Alice", "Bob", "Carl");
        // The 100 ticks give Bob a dropped item, so the empty drop list shows that his death drops
        // nothing.
        run("/pf forcestart a1", "tick 100");
        // kill Bob Alice credits the kill to Alice; two ticks later Bob spectates at the spectator
        // spawn 0 64 200, with one loss and Alice with one kill.
        assertPrinted(run("kill Bob Alice", "tick 2", "show Bob", "papi Bob %pillarfight_stats_losses%", "papi Alice %pillarfight_stats_kills%"),
                "[Alice] [PillarFight] Bob was eliminated by Alice.", "[Carl] [PillarFight] Bob was eliminated by Alice.",
                "drops: [], exp 0", "Bob at world 0.0 64.0 200.0, SPECTATOR, flight false", "1");
        // A death without a killer is announced with no name after it.
        assertPrinted(run("kill Carl"), "[Alice] [PillarFight] Carl was eliminated.");
    }

    @Test
    void lastPlayerAliveWinsAndEveryoneGoesBack() {
        game("Bob", "Carl", "Dave");
        run("join Alice");
        // Alice's STONE in slot 3 must come back after the game.
        server.getPlayerExact("Alice").getInventory().setItem(3, new ItemStack(Material.STONE));
        // Carl's block at 5 90 5 must be cleared when the arena resets.
        run("Alice /pf join a1", "/pf forcestart a1", "place Carl 5 90 5 COBBLESTONE");
        // Dave kills Alice, then Carl kills Bob and Dave, so Carl is last with two kills and Dave
        // has one.
        List<String> out = run("kill Alice Dave", "kill Bob Carl", "kill Dave Carl");
        // The console has no give command here, so each reward shows up as an unknown command
        // line.
        assertPrinted(out, "[Carl] [PillarFight] Carl won the game!", "[console] Unknown command: give Carl diamond 1",
                "[Carl] [PillarFight] #1 Carl - 2 kills", "[Carl] [PillarFight] #2 Dave - 1 kills",
                "[Carl] [PillarFight] #3 Bob - 0 kills");
        // Emeralds follow kills: two for Carl, one for Dave.
        assertEquals(2, out.stream().filter("[console] Unknown command: give Carl emerald 1"::equals).count());
        assertEquals(1, out.stream().filter("[console] Unknown command: give Dave emerald 1"::equals).count());
        String carl = server.getPlayerExact("Carl").getUniqueId().toString();
        // The default -1 makes a missing key in stats.yml fail the check.
        assertEquals(List.of(1, 1, 2, 0), Stream.of("games-played", "wins", "kills", "losses")
                .map(key -> data("stats.yml").getInt("stats." + carl + "." + key, -1)).toList());
        // After the 100 tick end delay Alice is back in the lobby with her STONE, and a1 is
        // WAITING again.
        assertPrinted(run("tick 100", "show Alice", "/pf list"), "Alice at world 0.0 64.0 -100.0, SURVIVAL, flight false",
                "  slot 3: STONE x1", "[console] - a1 [WAITING]");
        assertEquals(Material.AIR, server.getWorld("world").getBlockAt(5, 90, 5).getType());
    }

    @Test
    void aLeaverIsEliminatedSoTheLastOneLeftWins() {
        game("Alice", "Bob");
        run("/pf forcestart a1");
        // Leaving a running game counts as an elimination and a loss, so Alice, the last one left,
        // wins; Bob goes to the lobby, not the spectator spawn.
        assertPrinted(run("Bob /pf leave", "show Bob", "papi Bob %pillarfight_stats_losses%"),
                "[Alice] [PillarFight] Bob was eliminated.", "[Alice] [PillarFight] Alice won the game!",
                "Bob at world 0.0 64.0 -100.0, SURVIVAL, flight false", "1");
        run("tick 100", "join Bob", "Bob /pf join a1", "Alice /pf join a1", "/pf forcestart a1");
        // Quitting the server works like leaving and hands Bob the win.
        assertPrinted(run("quit Alice"), "[Bob] [PillarFight] Bob won the game!");
    }

    @Test
    void gameEndsWithoutWinnerWhenNobodyIsLeftOrTimeRunsOut() {
        game("Alice");
        run("/pf forcestart a1");
        // A lone player's death leaves no one, and the game ends with the top kills list.
        assertPrinted(run("kill Alice"), "[Alice] [PillarFight] Top kills:");
        // A max time of 3 seconds is set before two players start a new game.
        run("tick 100", "/pf setmaxtime a1 3", "Alice /pf join a1", "join Bob", "Bob /pf join a1", "/pf forcestart a1");
        // 60 ticks are those 3 seconds, so time runs out with both players alive and no winner.
        List<String> out = run("tick 60");
        assertPrinted(out, "[Alice] [PillarFight] The game is over: nobody won.");
        assertFalse(said(out, "won the game"));
        assertPrinted(run("tick 100", "show Bob", "/pf list"), "Bob at world 0.0 64.0 -100.0, SURVIVAL, flight false",
                "[console] - a1 [WAITING]");
    }

    @Test
    void chatStaysWithinItsGroup() {
        game("Alice", "Bob", "Carl");
        run("/pf forcestart a1", "kill Carl");
        // Alice chats as a player, Carl as a spectator, and Out from the lobby.
        List<String> out = run("chat Alice hi", "chat Carl out", "chat Out lobby");
        assertPrinted(out, "[Bob] [a1] Alice: hi", "[Carl] [Spectator] Carl: out", "[Admin] <Out> lobby");
        // Each line must stay within its group: spectators don't get arena chat, players don't get
        // spectator chat, and the arena doesn't get lobby chat.
        assertFalse(said(out, "[Carl] [a1]") || said(out, "[Bob] [Spectator]") || said(out, "[Alice] <Out>"));
    }

    @Test
    void tablistSeparatesArenasSpectatorsAndTheLobbyUntilTheGameEnds() {
        game("Alice", "Bob", "Carl");
        run("/pf forcestart a1", "kill Carl", "join Dave", "Dave /pf join a1");
        // Alice sees only her fellow player Bob, each spectator sees no one, and Out sees Admin
        // but nobody in the arena.
        assertPrinted(run("show Alice", "show Carl", "show Dave", "show Out"), "  can't see: [Admin, Out, Carl, Dave]",
                "  can't see: [Admin, Out, Alice, Bob, Dave]", "  can't see: [Admin, Out, Alice, Bob, Carl]",
                "  can't see: [Alice, Bob, Carl, Dave]");
        // Bob's death ends the game, and after the end delay all five players see everyone.
        run("kill Bob", "tick 100");
        assertEquals(5, run("show Alice", "show Carl", "show Dave", "show Out", "show Admin").stream()
                .filter("  can't see: []"::equals).count());
    }
}
