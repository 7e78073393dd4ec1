/*
 * Loads the plugin's main config plus arenas.yml and stats.yml, and offers typed reads of the main
 * config with built-in defaults. The constructor runs load(), and load() can run again later. It
 * copies the bundled arenas.yml and stats.yml into the data folder only when they are missing, so
 * every getter has a loaded configuration to read. Text getters pass values through colorize,
 * which turns & codes into § codes, while list getters return raw lines. Changes to the arena and
 * stats configurations reach disk only through saveArenas and saveStats.
 */
package net.selrizo.pillarFight.config;

import java.io.File;
import java.util.List;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.model.SerializableLocation;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final PillarFight plugin;
    /**
     * Each load() replaces these configuration objects, so a caller that kept an earlier reference
     * goes on reading the old values.
     */
    private FileConfiguration config;
    private FileConfiguration arenaConfig;
    private FileConfiguration statsConfig;
    private File arenaFile;
    private File statsFile;

    public ConfigManager(PillarFight plugin) {
        this.plugin = plugin;
        load();
    }

    public void load() {
        // saveDefaultConfig writes the bundled config.yml only when none exists, and reloadConfig
        // then reads it again from disk, so edits made while the server runs are picked up.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        config = plugin.getConfig();

        arenaFile = new File(plugin.getDataFolder(), "arenas.yml");
        // saveResource runs only when the file is missing and is told not to overwrite, so edits
        // made to arenas.yml on the server survive restarts.
        if (!arenaFile.exists()) plugin.saveResource("arenas.yml", false);
        arenaConfig = YamlConfiguration.loadConfiguration(arenaFile);

        statsFile = new File(plugin.getDataFolder(), "stats.yml");
        if (!statsFile.exists()) plugin.saveResource("stats.yml", false);
        statsConfig = YamlConfiguration.loadConfiguration(statsFile);
    }

    public void saveArenas() {
        // Write failures are logged and swallowed, and callers get no signal that the data stayed
        // only in memory.
        try { arenaConfig.save(arenaFile); }
        catch (Exception e) { plugin.getLogger().severe("Could not save arenas.yml: " + e.getMessage()); }
    }

    public void saveStats() {
        try { statsConfig.save(statsFile); }
        catch (Exception e) { plugin.getLogger().severe("Could not save stats.yml: " + e.getMessage()); }
    }

    // ---- Getters ----
    public FileConfiguration getConfig() { return config; }
    public FileConfiguration getArenaConfig() { return arenaConfig; }
    public FileConfiguration getStatsConfig() { return statsConfig; }

    public SerializableLocation getLobbyLocation() {
        ConfigurationSection section = config.getConfigurationSection("lobby");
        if (section == null) return null;
        return SerializableLocation.load(section);
    }

    public void setLobbyLocation(SerializableLocation loc) {
        // createSection replaces any existing lobby section, so keys from the previous location
        // don't linger, and saveConfig then writes config.yml.
        loc.save(config.createSection("lobby"));
        plugin.saveConfig();
    }

    // ---- Messages ---- (Colors are already applied on demand)
    public String getMessage(String key) {
        String msg = config.getString("messages." + key, "&cMessage not found: " + key);
        return colorize(msg);
    }

    public String getMessage(String key, String... replacements) {
        String msg = getMessage(key);
        // Replacements are read as placeholder/value pairs, and with an odd count the last
        // unpaired entry is ignored: ("{a}","1","{b}") replaces only {a}. Substitution runs after
        // colorize, so any & in the values is left as it is.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            msg = msg.replace(replacements[i], replacements[i+1]);
        }
        return msg;
    }

    public String getPrefix() {
        return colorize(config.getString("messages.prefix", "&8[&bPillarFight&8] &r"));
    }

    public String getPlayerPrefix() {
        // There is no default here, so a missing key yields null, which colorize turns into an
        // empty string.
        return colorize(config.getString("messages.player-prefix"));
    }

    public String getPlayerSuffix() {
        return colorize(config.getString("messages.player-suffix"));
    }

    // ---- Scoreboards ----
    public String getWaitingScoreboardTitle() {
        return colorize(config.getString("scoreboard.waiting.title", "&b&lPillarFight"));
    }

    public List<String> getWaitingScoreboardLines() {
        return config.getStringList("scoreboard.waiting.lines");
    }

    public String getIngameScoreboardTitle() {
        return colorize(config.getString("scoreboard.ingame.title", "&b&lPillarFight"));
    }

    public List<String> getIngameScoreboardLines() {
        return config.getStringList("scoreboard.ingame.lines");
    }

    // ---- GUI ----
    public String getGuiString(String key) {
        // The fallback is the key itself, so a missing entry shows the bare key text in the menu.
        return colorize(config.getString("gui." + key, key));
    }

    public List<String> getGuiList(String key) {
        return config.getStringList("gui." + key);
    }

    // ---- Item Drop ----
    public int getItemDropInterval() {
        return config.getInt("item-drop.interval", 5);
    }

    public List<String> getItemDropList() {
        return config.getStringList("item-drop.items");
    }

    // ---- Rewards ----
    public List<String> getWinCommands() {
        return config.getStringList("rewards.win-commands");
    }

    public List<String> getKillCommands() {
        return config.getStringList("rewards.kill-commands");
    }

    // ---- Particle ----
    public String getParticleType() {
        return config.getString("particle.type", "END_ROD");
    }

    public int getParticleCount() {
        return config.getInt("particle.count", 5);
    }

    public double getParticleOffsetX() {
        return config.getDouble("particle.offset-x", 0.5);
    }

    public double getParticleOffsetY() {
        return config.getDouble("particle.offset-y", 1.0);
    }

    public double getParticleOffsetZ() {
        return config.getDouble("particle.offset-z", 0.5);
    }

    public double getParticleSpeed() {
        return config.getDouble("particle.speed", 0.05);
    }

    public int getParticleInterval() {
        return config.getInt("particle.interval", 10);
    }

    // ---- Game End Delay ----
    public int getGameEndDelay() {
        // This is read from the messages section, not from a top-level key.
        return config.getInt("messages.game-end-delay", 5);
    }

    public static String colorize(String text) {
        if (text == null) return "";
        // Every & is replaced, including ones not followed by a colour code: "&cHi & bye" becomes
        // "§cHi § bye".
        return text.replace("&", "§");
    }

    public static List<String> colorizeList(List<String> list) {
        // Stream.toList returns an unmodifiable list.
        return list.stream().map(ConfigManager::colorize).toList();
    }
}
