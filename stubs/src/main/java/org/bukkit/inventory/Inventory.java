// Stand-in for the Bukkit API's Inventory: numbered item slots, with a title when it is a menu.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {

    private final ItemStack[] items;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }
    public void setContents(ItemStack[] contents) { clear(); System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length)); }
    public void clear() { Arrays.fill(items, null); }

    /** Puts each item in the first empty slot; what finds no room is returned by its argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int slot = Arrays.asList(items).indexOf(null);
            if (slot < 0) left.put(i, add[i]);
            else items[slot] = add[i];
        }
        return left;
    }
}
