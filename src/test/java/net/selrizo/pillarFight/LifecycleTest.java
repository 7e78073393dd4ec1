/*
 * Checks the plugin through enabling, a restart in the same folder, and a server stop in the
 * middle of a game, reading both printed lines and files on disk.
 */
package net.selrizo.pillarFight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Enabling, what survives a restart, and disabling.
 */
class LifecycleTest extends ServerTest {

    @Test
    void enablingRegistersTheCommandTheListenersThePlaceholdersAndMetrics() {
        // A plain player gets help without the admin part, the arena placeholder answers none
        // outside an arena, and hunger changes there are allowed.
        List<String> out = run("join Alice", "Alice /pf", "papi Alice %pillarfight_arena_name%", "hunger Alice");
        assertTrue(out.contains("[Alice] --- PillarFight Commands ---"));
        assertFalse(out.contains("[Alice] --- Admin ---"));
        assertPrinted(out, "none", "FoodLevelChangeEvent allowed");
        // Metrics show as the bStats config file in the plugins folder.
        assertTrue(folder.resolve("plugins/bStats/config.yml").toFile().isFile());
    }

    @Test
    void arenasAndLobbySurviveARestart() throws Exception {
        arena("a1", 3, 2);
        run("tp Admin 7 64 7", "Admin /pf setlobby");
        // The restart keeps only what was written to disk.
        restart();
        run("join Alice");
        // a1 loads with its three pillars and complete, and the saved lobby at 7 64 7 is where
        // Alice lands after leaving.
        assertPrinted(run("/pf list", "/pf info a1", "Alice /pf join a1", "Alice /pf leave", "show Alice"),
                "[console] - a1 [WAITING]", "[console] Pillars: 3", "[console] Completed: Yes",
                "[Alice] [PillarFight] Alice joined a1.", "Alice at world 7.0 64.0 7.0, SURVIVAL, flight false");
    }

    @Test
    void disablingStopsEveryGameAndSavesStats() {
        arena("a1", 3, 2);
        run("tp Admin 0 64 -100", "Admin /pf setlobby", "join Alice", "join Bob", "join Carl");
        Player alice = server.getPlayerExact("Alice");
        alice.getInventory().setItem(4, new ItemStack(Material.STONE));
        run("Alice /pf join a1", "Bob /pf join a1", "Carl /pf join a1", "/pf forcestart a1", "kill Carl Alice", "tick 100");
        // Stopping the server mid-game must still return Alice's kept inventory, survival mode and
        // lobby place, and must write Carl's loss to stats.yml.
        server.stop();
        assertEquals("STONE x1", String.valueOf(alice.getInventory().getItem(4)));
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals(-100.0, alice.getLocation().getZ());
        String carl = server.getPlayerExact("Carl").getUniqueId().toString();
        assertEquals(1, data("stats.yml").getInt("stats." + carl + ".losses", 0));
    }
}
