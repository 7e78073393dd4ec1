// Stand-in for the Bukkit API's Objective: a titled list of scored entries shown in a display slot.
package org.bukkit.scoreboard;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {

    private final String displayName;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private DisplaySlot slot;

    public Objective(String displayName) { this.displayName = displayName; }

    public String getDisplayName() { return displayName; }
    public DisplaySlot getDisplaySlot() { return slot; }
    public void setDisplaySlot(DisplaySlot displaySlot) { slot = displaySlot; }
    public Score getScore(String entry) { return scores.computeIfAbsent(entry, e -> new Score()); }

    /** The entries, highest score first, as the sidebar shows them. */
    public List<String> getEntriesByScore() {
        return scores.keySet().stream().sorted(Comparator.comparingInt((String e) -> -scores.get(e).getScore())).toList();
    }
}
