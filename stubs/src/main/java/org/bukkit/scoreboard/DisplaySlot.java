// Stand-in for the Bukkit API's DisplaySlot, with the slot the plug-in uses.
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR }
