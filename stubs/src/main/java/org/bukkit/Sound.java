// Stand-in for the Bukkit API's Sound, with the sounds the plug-in plays.
package org.bukkit;

public enum Sound { ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, ENTITY_WITHER_SPAWN }
