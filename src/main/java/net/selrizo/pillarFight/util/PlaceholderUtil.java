/*
 * Reads once, in init, whether PlaceholderAPI is enabled, and apply runs text through it only
 * then, returning the text unchanged otherwise; the flag stays false until init runs.
 */
package net.selrizo.pillarFight.util;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Applies PlaceholderAPI placeholders when the PlaceholderAPI plugin is loaded.
 */
public final class PlaceholderUtil {

    private static boolean papiEnabled;

    private PlaceholderUtil() {}

    public static void init() {
        papiEnabled = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
    }

    public static boolean isPapiEnabled() {
        return papiEnabled;
    }

    public static String apply(Player player, String text) {
        return papiEnabled ? PlaceholderAPI.setPlaceholders(player, text) : text;
    }
}
