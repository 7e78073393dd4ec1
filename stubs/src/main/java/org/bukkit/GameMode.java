// Stand-in for the Bukkit API's GameMode, with the modes the plug-in uses.
package org.bukkit;

public enum GameMode { SURVIVAL, SPECTATOR }
