// Stand-in for the Bukkit API's Material, with the materials the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, RED_BED, COMPASS, ITEM_FRAME, LIME_WOOL, RED_WOOL, BARRIER,
    POTION, BOW, ARROW, STONE_SWORD, ENDER_PEARL, GOLDEN_APPLE, SNOWBALL
}
