/*
 * Bukkit plugin entry point that wires the rest of the plugin together. onEnable registers bStats
 * metrics, builds the managers and GUI, hooks PlaceholderAPI when it is present, and binds the pf
 * command and three event listeners. onDisable shuts down arenas and then saves stats. Other
 * classes reach the shared managers through the static instance and the getters.
 */
package net.selrizo.pillarFight;

import org.bstats.bukkit.Metrics;

import net.selrizo.pillarFight.command.PFCommand;
import net.selrizo.pillarFight.config.ConfigManager;
import net.selrizo.pillarFight.gui.ArenaGUI;
import net.selrizo.pillarFight.listener.ArenaProtectionListener;
import net.selrizo.pillarFight.listener.GUIListener;
import net.selrizo.pillarFight.listener.GameListener;
import net.selrizo.pillarFight.manager.ArenaManager;
import net.selrizo.pillarFight.manager.JoinManager;
import net.selrizo.pillarFight.manager.PlayerDataManager;
import net.selrizo.pillarFight.manager.StatsManager;
import net.selrizo.pillarFight.placeholder.ColumnFightPlaceholderExpansion;
import net.selrizo.pillarFight.scoreboard.ScoreboardManager;
import net.selrizo.pillarFight.util.PlaceholderUtil;

import org.bukkit.plugin.java.JavaPlugin;

public class PillarFight extends JavaPlugin {

    /**
     * Set at the start of onEnable and never cleared, so getInstance returns null until the plugin
     * has enabled.
     */
    private static PillarFight instance;
    private ConfigManager       cfgManager;
    private ArenaManager        arenaManager;
    private StatsManager        statsManager;
    private PlayerDataManager   playerDataManager;
    private JoinManager         joinManager;
    private ScoreboardManager   scoreboardMgr;
    private ArenaGUI            arenaGUI;

    @Override
    public void onEnable() {
        // Assigned before any manager is built, so constructors that call getInstance already see
        // this plugin.
        instance = this;

        int pluginId = 31982;
        // Registers bStats metrics under this plugin id; the Metrics object is not kept.
        new Metrics(this, pluginId);

        // ── Managers ───────────────────────────────────────────────────
        cfgManager          = new ConfigManager(this);
        // Managers are built in this order, and any field assigned further down is still null
        // while an earlier constructor runs.
        statsManager        = new StatsManager(this);
        playerDataManager   = new PlayerDataManager();
        arenaManager        = new ArenaManager(this);
        joinManager         = new JoinManager(this);
        scoreboardMgr       = new ScoreboardManager(this);
        arenaGUI            = new ArenaGUI(this);

        // ── PlaceholderAPI Hooks ───────────────────────────────────────
        PlaceholderUtil.init();
        // The expansion is registered only when PlaceholderUtil reports PlaceholderAPI as enabled,
        // so the server runs without it.
        if (PlaceholderUtil.isPapiEnabled()) {
            new ColumnFightPlaceholderExpansion(this).register();
            getLogger().info("PlaceholderAPI detected and hooked!");
        }

        // ── Commands ───────────────────────────────────────────────────
        PFCommand pfCmd = new PFCommand(this);
        // The pf command must be declared in plugin.yml, because getCommand returns null otherwise
        // and this line would throw.
        getCommand("pf").setExecutor(pfCmd);
        getCommand("pf").setTabCompleter(pfCmd);

        // ── Listeners ─────────────────────────────────────────────────
        getServer().getPluginManager().registerEvents(new GameListener(this), this);
        getServer().getPluginManager().registerEvents(new GUIListener(this),  this);
        getServer().getPluginManager().registerEvents(new ArenaProtectionListener(this), this);

        getLogger().info("PillarFight v" + getDescription().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        // Null checks cover a disable that follows an onEnable that failed before these managers
        // were assigned.
        if (arenaManager != null) arenaManager.shutdown();
        if (statsManager != null) statsManager.saveAll();
        getLogger().info("PillarFight disabled.");
    }

    // ── Accessors ─────────────────────────────────────────────────────────────
    public static PillarFight     getInstance()        { return instance; }
    public ConfigManager          getCfgManager()      { return cfgManager; }
    public ArenaManager           getArenaManager()    { return arenaManager; }
    public StatsManager           getStatsManager()    { return statsManager; }
    public PlayerDataManager      getPlayerDataManager() { return playerDataManager; }
    public JoinManager            getJoinManager()     { return joinManager; }
    public ScoreboardManager      getScoreboardMgr()   { return scoreboardMgr; }
    public ArenaGUI               getArenaGUI()        { return arenaGUI; }
}
