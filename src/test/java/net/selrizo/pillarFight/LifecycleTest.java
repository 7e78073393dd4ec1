package net.selrizo.pillarFight;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LifecycleTest extends ServerTest {

    @Test
    void enablingRegistersTheCommandAndThePlaceholders() {
        List<String> out = run("join Alice", "Alice /pf", "papi Alice %pillarfight_arena_name%");
        assertTrue(out.contains("[Alice] --- PillarFight Commands ---"));
        assertFalse(out.contains("[Alice] --- Admin ---"));
        assertTrue(out.contains("none"));
    }
}
