/*
 * Per-game record of one player: identity, chat prefix and suffix, kill count, role and whether
 * they are still alive.
 */
package net.selrizo.pillarFight.model;

import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import net.selrizo.pillarFight.PillarFight;

import org.bukkit.entity.Player;

public class GamePlayer {
    /**
     * Taken from the plugin's static instance rather than passed in, so the plugin must be set up
     * before any GamePlayer is built.
     */
    private PillarFight plugin;

    public enum GameRole {
        PLAYER, SPECTATOR
    }

    private final UUID uuid;
    private final String name;
    private String gpPrefix;
    private String gpSuffix;
    private int kills;
    private GameRole role;
    private boolean alive;

    /**
     * Placeholders in the configured prefix and suffix are resolved once here for this player, so
     * later changes to the values behind them do not show. A new entry starts as a living PLAYER
     * with zero kills.
     */
    public GamePlayer(Player player) {
        plugin = PillarFight.getInstance();

        String playerPrefix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerPrefix());
        String playerSuffix = PlaceholderAPI.setPlaceholders(player, plugin.getCfgManager().getPlayerSuffix());
        this.kills = 0;
        this.role = GameRole.PLAYER;
        this.alive = true;
        this.uuid = player.getUniqueId();
        this.name = player.getName();
        this.gpPrefix = playerPrefix;
        this.gpSuffix = playerSuffix;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getGpPrefix() {
        return gpPrefix;
    }

    public String getGpSuffix() {
        return gpSuffix;
    }

    public int getKills() {
        return kills;
    }

    public void addKill() {
        kills++;
    }

    public GameRole getRole() {
        return role;
    }

    public void setRole(GameRole role) {
        this.role = role;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /**
     * Depends only on role; alive is tracked separately.
     */
    public boolean isSpectator() {
        return role == GameRole.SPECTATOR;
    }
}
