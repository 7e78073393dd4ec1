// Stand-in for the Bukkit API's InventoryClickEvent: a player clicks a slot of the open menu.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final HumanEntity who;
    private final int slot;

    public InventoryClickEvent(InventoryView view, HumanEntity who, int slot) {
        this.view = view;
        this.who = who;
        this.slot = slot;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return who; }
    public int getRawSlot() { return slot; }
    /**
     * Always reads the top inventory, while Bukkit reads whichever inventory was clicked.
     */
    public ItemStack getCurrentItem() { return view.getTopInventory().getItem(slot); }
}
