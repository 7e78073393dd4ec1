// Stand-in for the Bukkit API's Score: the score of one entry.
package org.bukkit.scoreboard;

public class Score {

    private int score;

    public int getScore() { return score; }
    public void setScore(int value) { score = value; }
}
