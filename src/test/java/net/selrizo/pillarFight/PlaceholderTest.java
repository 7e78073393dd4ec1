/*
 * Checks the pillarfight placeholders through papi console lines, and the text they fill into
 * scoreboards and message prefixes and suffixes.
 */
package net.selrizo.pillarFight;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The PlaceholderAPI expansion, the scoreboard tokens and the player prefix and suffix.
 */
class PlaceholderTest extends ServerTest {

    /**
     * The six own-arena placeholders joined by |, so one printed line shows them all.
     */
    private static final String ARENA = "%pillarfight_arena_name%|%pillarfight_arena_status%|%pillarfight_arena_players%|"
            + "%pillarfight_arena_maxplayers%|%pillarfight_arena_timeleft%|%pillarfight_arena_kills%";

    @Test
    void statsPlaceholdersWithAndWithoutLosses() {
        arena("a1", 2, 2);
        run("join Alice", "join Bob", "Alice /pf join a1", "Bob /pf join a1", "/pf forcestart a1", "kill Bob Alice");
        String stats = "%pillarfight_stats_wins% %pillarfight_stats_losses% %pillarfight_stats_kills% "
                + "%pillarfight_stats_games% %pillarfight_stats_kdr%";
        // Alice, with one kill and no losses, has a kdr printed as 1, while Bob's 0 kills over 1
        // loss prints 0.00.
        assertPrinted(run("papi Alice " + stats, "papi Bob " + stats), "1 0 1 1 1", "0 1 0 1 0.00");
    }

    @Test
    void arenaPlaceholdersForTheOwnAndANamedArena() {
        arena("a1", 3, 2);
        run("/pf setmaxtime a1 65", "join Alice", "join Bob", "join Out", "Alice /pf join a1", "Bob /pf join a1",
                "/pf forcestart a1", "kill Bob Alice");
        String named = "%pillarfight_arena_a1_status%|%pillarfight_arena_a1_players%|%pillarfight_arena_a1_maxplayers%";
        // Time left 1:05 comes from max time 65; Out, in no arena, gets none and zeros; an unknown
        // arena reads unknown, and unknown keys stay as typed.
        assertPrinted(run("papi Alice " + ARENA, "papi Out " + ARENA, "papi Out " + named,
                        "papi Out %pillarfight_arena_nope_status% %pillarfight_arena_a1_foo% %pillarfight_stats_foo%"),
                "a1|Playing|1|3|1:05|1", "none|none|0|0|0:00|0", "Playing|1|3",
                "unknown %pillarfight_arena_a1_foo% %pillarfight_stats_foo%");
    }

    @Test
    void scoreboardsFillTheirTokensAndPlaceholders() throws Exception {
        arena("a1", 2, 2);
        setConfig("scoreboard.waiting.lines", List.of("{arena_name} {player_count}/{max_players} {status} {countdown}",
                "%pillarfight_stats_games% games"));
        run("join Alice", "join Bob", "Alice /pf join a1");
        // The brace tokens are filled, with — as the countdown before it runs, and PlaceholderAPI
        // placeholders are resolved too.
        assertPrinted(run("show Alice"), "    a1 1/2 WAITING —", "    0 games");
        // Twenty ticks into the 60 second countdown it shows 59s.
        assertPrinted(run("Bob /pf join a1", "tick 20", "show Alice"), "    a1 2/2 STARTING 59s");
        // The playing board shows the players left, the time left and the kills instead.
        assertPrinted(run("/pf forcestart a1", "tick 20", "show Alice"), "    Players left: 2", "    Time left: 4:59", "    Kills: 0");
    }

    @Test
    void messagesFillThePlayerPrefixAndSuffix() throws Exception {
        arena("a1", 2, 2);
        setConfig("messages.player-prefix", "<%pillarfight_stats_games%> ");
        setConfig("messages.player-suffix", " (%pillarfight_arena_name%)");
        // The prefix and suffix placeholders are filled around the player's name in the join
        // message.
        assertPrinted(run("join Alice", "Alice /pf join a1"), "[Alice] [PillarFight] <0> Alice (a1) joined a1.");
    }
}
