// Stand-in for the Bukkit API's PotionType, with the potion the plug-in gives.
package org.bukkit.potion;

public enum PotionType { SPEED }
