// Stand-in for the Bukkit API's Criteria, with the criterion the plug-in uses.
package org.bukkit.scoreboard;

public enum Criteria { DUMMY }
