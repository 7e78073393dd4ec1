// Stand-in for the Bukkit API's ItemStack: an amount of one material, with its meta once set.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public boolean hasItemMeta() { return meta != null; }
    /** The meta to change; the item changes when it is handed to setItemMeta. */
    public ItemMeta getItemMeta() { return meta != null ? meta : type == Material.POTION ? new PotionMeta() : new ItemMeta(); }
    public boolean setItemMeta(ItemMeta itemMeta) { meta = itemMeta; return true; }

    @Override
    public String toString() { return type + " x" + amount + (meta == null ? "" : " " + meta); }
}
