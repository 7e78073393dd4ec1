/*
 * States a game arena reports; joining and arena choice check them.
 */
package net.selrizo.pillarFight.model;

public enum ArenaState {
    DISABLED,
    WAITING,
    STARTING,
    PLAYING,
    ENDING
}
