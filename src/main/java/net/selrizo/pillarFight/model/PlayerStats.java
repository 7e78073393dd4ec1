/*
 * Lifetime counters for one player, keyed by UUID: games played, wins, kills and losses, each
 * growing only by one through its add method.
 */
package net.selrizo.pillarFight.model;

import java.util.UUID;

public class PlayerStats {

    private final UUID uuid;
    private int gamesPlayed;
    private int wins;
    private int kills;
    private int losses;

    /**
     * Zeroed start, used for players with no saved stats.
     */
    public PlayerStats(UUID uuid) {
        this.uuid = uuid;
        this.gamesPlayed = 0;
        this.wins = 0;
        this.kills = 0;
        this.losses = 0;
    }

    /**
     * Used when reading saved stats; values are taken as given, without range checks.
     */
    public PlayerStats(UUID uuid, int gamesPlayed, int wins, int kills, int losses) {
        this.uuid = uuid;
        this.gamesPlayed = gamesPlayed;
        this.wins = wins;
        this.kills = kills;
        this.losses = losses;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public int getWins() {
        return wins;
    }

    public int getKills() {
        return kills;
    }

    public int getLosses() {
        return losses;
    }

    public void addGamesPlayed() {
        this.gamesPlayed++;
    }

    public void addWin() {
        this.wins++;
    }

    public void addKill() {
        this.kills++;
    }

    public void addLoss() {
        this.losses++;
    }
}
