// Stand-in for the Bukkit API's Scoreboard: objectives and the entries they score.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Scoreboard {

    private final List<Objective> objectives = new ArrayList<>();

    /**
     * Ignores the name and criteria, so a repeated name is allowed, where Bukkit throws.
     */
    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        Objective objective = new Objective(displayName);
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        objectives.forEach(o -> entries.addAll(o.getEntriesByScore()));
        return entries;
    }
}
