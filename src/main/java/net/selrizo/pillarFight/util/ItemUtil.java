package net.selrizo.pillarFight.util;

import java.util.List;

import net.selrizo.pillarFight.config.ConfigManager;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds named menu and leave items.
 */
public final class ItemUtil {

    private ItemUtil() {}

    /**
     * Name and lore may hold raw & colour codes; both are colorized here.
     */
    public static ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ConfigManager.colorize(name));
        meta.setLore(ConfigManager.colorizeList(lore));
        item.setItemMeta(meta);
        return item;
    }
}
