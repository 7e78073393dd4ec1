// Stand-in for the Bukkit API's ItemMeta: an item's name, lore and data.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * A class here, unlike Bukkit, where ItemMeta is an interface.
 */
public class ItemMeta {

    private final PersistentDataContainer data = new PersistentDataContainer();
    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public void setLore(List<String> lines) { lore = lines; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public String toString() { return "\"" + displayName + "\"" + (lore == null ? "" : " " + lore) + data; }
}
