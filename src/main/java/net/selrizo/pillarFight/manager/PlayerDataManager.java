package net.selrizo.pillarFight.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps each arena player's inventory from joining until it is given back.
 */
public class PlayerDataManager {

    private final Map<UUID, ItemStack[]> inventories = new HashMap<>();

    public void savePlayer(Player player) {
        inventories.put(player.getUniqueId(), player.getInventory().getContents());
    }

    /**
     * Gives the kept inventory back and forgets it. Does nothing for a player with nothing kept.
     */
    public void restorePlayer(Player player) {
        ItemStack[] contents = inventories.remove(player.getUniqueId());
        if (contents != null) player.getInventory().setContents(contents);
    }
}
