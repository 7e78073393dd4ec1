/*
 * Holds one arena's setup: waiting and spectator spawns, an ordered list of column spawns, minimum
 * players, a time limit and an enabled flag. save writes it into a config section and the static
 * load rebuilds it from one, using the same keys and the same defaults (2, 300, false). The player
 * cap is not stored; it is the number of column spawns.
 */
package net.selrizo.pillarFight.model;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class Arena {

    private final String name;
    private SerializableLocation waitingSpawn;
    private SerializableLocation spectatorSpawn;
    private final List<SerializableLocation> columnSpawns = new ArrayList<>();
    private int minPlayers = 2;
    private int maxTime = 300;
    private boolean enabled = false;

    public Arena(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SerializableLocation getWaitingSpawn() {
        return waitingSpawn;
    }

    public void setWaitingSpawn(SerializableLocation waitingSpawn) {
        this.waitingSpawn = waitingSpawn;
    }

    public SerializableLocation getSpectatorSpawn() {
        return spectatorSpawn;
    }

    public void setSpectatorSpawn(SerializableLocation spectatorSpawn) {
        this.spectatorSpawn = spectatorSpawn;
    }

    /**
     * Returns the live list, so changes through it alter this arena and its player cap.
     */
    public List<SerializableLocation> getColumnSpawns() {
        return columnSpawns;
    }

    public int getMinPlayers() {
        return minPlayers;
    }

    public void setMinPlayers(int minPlayers) {
        this.minPlayers = minPlayers;
    }

    public int getMaxPlayers() {
        return columnSpawns.size();
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addColumnSpawn(SerializableLocation loc) {
        columnSpawns.add(loc);
    }

    /**
     * Indexes outside 0 to size minus one are ignored instead of throwing.
     */
    public void removeColumnSpawn(int index) {
        if (index >= 0 && index < columnSpawns.size()) {
            columnSpawns.remove(index);
        }
    }

    /**
     * Ready only when both spawns are set and there is a column for each required player:
     * minPlayers 2 with one column gives false.
     */
    public boolean isFullyConfigured() {
        return waitingSpawn != null && spectatorSpawn != null && columnSpawns.size() >= minPlayers;
    }

    public void save(ConfigurationSection section) {
        if (waitingSpawn != null) {
            waitingSpawn.save(section.createSection("waiting-spawn"));
        }
        if (spectatorSpawn != null) {
            spectatorSpawn.save(section.createSection("spectator-spawn"));
        }
        section.set("min-players", minPlayers);
        section.set("max-time", maxTime);
        section.set("enabled", enabled);

        // Each column is written under its list index as the key.
        for (int i = 0; i < columnSpawns.size(); i++) {
            columnSpawns.get(i).save(section.createSection("columns." + i));
        }
    }

    /**
     * The section must not be null, since its getters are called directly; columns whose location
     * loads as null are dropped, so the ones after them move down in the list.
     */
    public static Arena load(String name, ConfigurationSection section) {
        Arena arena = new Arena(name);
        arena.waitingSpawn = SerializableLocation.load(section.getConfigurationSection("waiting-spawn"));
        arena.spectatorSpawn = SerializableLocation.load(section.getConfigurationSection("spectator-spawn"));
        arena.minPlayers = section.getInt("min-players", 2);
        arena.maxTime = section.getInt("max-time", 300);
        arena.enabled = section.getBoolean("enabled", false);

        ConfigurationSection cols = section.getConfigurationSection("columns");
        if (cols != null) {
            for (String key : cols.getKeys(false)) {
                SerializableLocation loc = SerializableLocation.load(cols.getConfigurationSection(key));
                if (loc != null) arena.columnSpawns.add(loc);
            }
        }

        return arena;
    }
}
