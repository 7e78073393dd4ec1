/*
 * Turns clicks in the plugin's two menus into actions: the main menu starts a quick join or opens
 * the arena selector, and the selector joins the clicked arena. The menus are recognised only by
 * their title. Every click in a recognised view is cancelled so items can't be taken out.
 */
package net.selrizo.pillarFight.listener;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.config.ConfigManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIListener implements Listener {

    private final PillarFight plugin;

    public GUIListener(PillarFight plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        if (e.getView() == null) return;

        String title = e.getView().getTitle();
        // If both titles are configured the same, the view is treated as the main menu.
        boolean isMainMenu = title.equals(plugin.getArenaGUI().getMainMenuTitle());
        boolean isArenaSelect = title.equals(plugin.getArenaGUI().getArenaSelectTitle());

        if (!isMainMenu && !isArenaSelect) return;

        // The cancel covers the whole view, including the player's own inventory while a menu is
        // open.
        e.setCancelled(true);

        if (isMainMenu) {
            // Raw slots 0 to 8 are the 9-slot menu. Clicks in the player's inventory have higher
            // raw numbers and match neither branch.
            handleMainMenu(player, e.getRawSlot());
        } else if (isArenaSelect) {
            handleArenaSelect(player, e.getCurrentItem());
        }
    }

    private void handleMainMenu(Player player, int slot) {
        if (slot == 2) {
            // Quick Join – beste Arena suchen
            GameArena best = plugin.getArenaManager().getBestArenaToJoin();
            if (best == null) {
                player.sendMessage(plugin.getCfgManager().getPrefix() + ConfigManager.colorize("&cNo avaliable Arena found."));
                player.closeInventory();
                return;
            }
            // The menu is closed before joining, so the join does not start with the menu still
            // open.
            player.closeInventory();
            plugin.getJoinManager().join(player, best);
        } else if (slot == 6) {
            // Arena Selector öffnen
            player.closeInventory();
            plugin.getArenaGUI().openArenaSelector(player);
        }
    }

    private void handleArenaSelect(Player player, ItemStack item) {
        if (item == null || !item.hasItemMeta()) return;
        // Arena-Name aus Anzeigename (ohne Farbcodes) extrahieren
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !meta.hasDisplayName()) return;
        // This removes § and & colour and format codes, so "§fArena1" becomes "Arena1", which must
        // equal the arena's registered name for the lookup to succeed.
        String displayName = meta.getDisplayName().replaceAll("§[0-9a-fk-orA-FK-OR]", "").replaceAll("&[0-9a-fk-orA-FK-OR]", "").trim();

        GameArena ga = plugin.getArenaManager().getGameArena(displayName);
        if (ga == null) return;

        player.closeInventory();
        plugin.getJoinManager().join(player, ga);
    }
}
