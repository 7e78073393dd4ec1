// Stand-in for the Bukkit API's PlayerInventory: the 36 slots of a player, 0 to 8 the hotbar.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() { super(null, 36, "Inventory"); }
}
