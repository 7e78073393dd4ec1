/*
 * Builds the two chest menus players use to enter a match: a 9-slot main menu with a quick-join
 * compass and an arena-selector item frame, and a selector with one item per arena. Every name,
 * lore line and material comes from the gui section of the configuration and is read fresh each
 * time a menu opens. The click listener recognises these menus only by comparing the view title
 * with getMainMenuTitle and getArenaSelectTitle. It maps main-menu clicks by slot number, so the
 * titles and slots 2 and 6 must stay in step with that listener.
 */
package net.selrizo.pillarFight.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.model.ArenaState;
import net.selrizo.pillarFight.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ArenaGUI {

    private final PillarFight plugin;

    public ArenaGUI(PillarFight plugin) {
        this.plugin = plugin;
    }

    // ==================== Hauptmenü ====================

    public void openMainMenu(Player player) {
        // This title must stay identical to getMainMenuTitle() or clicks are not handled.
        String title = plugin.getCfgManager().getGuiString("main-title");
        Inventory inv = Bukkit.createInventory(null, 9, title);

        // Quick Join – Kompass
        String quickJoinName = plugin.getCfgManager().getGuiString("quick-join-name");
        List<String> quickJoinLore = plugin.getCfgManager().getGuiList("quick-join-lore");
        ItemStack quickJoin = ItemUtil.createItem(Material.COMPASS, quickJoinName, quickJoinLore);
        inv.setItem(2, quickJoin);

        // Arena Selector – Item Frame
        String arenaSelectName = plugin.getCfgManager().getGuiString("arena-select-name");
        List<String> arenaSelectLore = plugin.getCfgManager().getGuiList("arena-select-lore");
        ItemStack arenaSelect = ItemUtil.createItem(Material.ITEM_FRAME, arenaSelectName, arenaSelectLore);
        inv.setItem(6, arenaSelect);

        player.openInventory(inv);
    }

    // ==================== Arena-Selektor ====================

    public void openArenaSelector(Player player) {
        Collection<GameArena> arenas = plugin.getArenaManager().getAllGameArenas();
        // This gives one more row than the count of full rows, with at least one row: 0 or 8
        // arenas give 9 slots, 9 arenas give 18, and 50 give 54.
        int size = Math.max(9, ((arenas.size() / 9) + 1) * 9);
        if (size > 54) size = 54; // Max 6 Zeilen
        String title = plugin.getCfgManager().getGuiString("arena-select-title");
        Inventory inv = Bukkit.createInventory(null, size, title);

        // Sortierung: Waiting/Starting zuerst, dann Playing/Ending
        List<GameArena> waiting = new ArrayList<>();
        List<GameArena> playing = new ArrayList<>();

        for (GameArena ga : arenas) {
            ArenaState state = ga.getState();
            // Every other state, DISABLED included, goes to the first group, so disabled arenas
            // are listed before running ones. Within each group the order is that of the
            // collection returned by the arena manager.
            if (state == ArenaState.PLAYING || state == ArenaState.ENDING) {
                playing.add(ga);
            } else {
                waiting.add(ga);
            }
        }

        int slot = 0;
        for (GameArena ga : waiting) {
            // With more than 54 arenas these slot checks stop filling, so the extra arenas are not
            // listed at all.
            if (slot >= size) break;
            inv.setItem(slot++, buildArenaItem(ga));
        }
        for (GameArena ga : playing) {
            if (slot >= size) break;
            inv.setItem(slot++, buildArenaItem(ga));
        }

        player.openInventory(inv);
    }

    private ItemStack buildArenaItem(GameArena ga) {
        ArenaState state = ga.getState();
        Material mat;
        String statusColor, statusText, joinHint;

        switch (state) {
            case PLAYING, ENDING -> {
                // An unset key falls back through getGuiString to the key name itself, which is no
                // Material name, so the wool default is used.
                mat = parseMaterial(plugin.getCfgManager().getGuiString("arena-playing-item"), Material.RED_WOOL);
                statusColor = "&c";
                statusText = plugin.getCfgManager().getGuiString("status-playing");
                joinHint = plugin.getCfgManager().getGuiString("arena-join-hint-playing");
            }
            case DISABLED -> {
                mat = Material.BARRIER;
                statusColor = "&8";
                statusText = plugin.getCfgManager().getGuiString("status-disabled");
                joinHint = plugin.getCfgManager().getGuiString("arena-join-hint-disabled");
            }
            default -> {
                mat = parseMaterial(plugin.getCfgManager().getGuiString("arena-waiting-item"), Material.LIME_WOOL);
                statusColor = "&a";
                statusText = plugin.getCfgManager().getGuiString("status-waiting");
                joinHint = plugin.getCfgManager().getGuiString("arena-join-hint-waiting");
            }
        }

        // The arena name becomes the item's display name. GUIListener strips colour codes from it
        // and looks the arena up by what remains, so this prefix must be a colour code only.
        String displayName = "&f" + ga.getArena().getName();

        // Lore mit konfigurierbaren Platzhaltern
        List<String> loreTemplate = plugin.getCfgManager().getGuiList("arena-item-lore");
        List<String> lore = new ArrayList<>();
        for (String line : loreTemplate) {
            // statusColor is inserted as an & code, and the lore template lines are not passed
            // through colorize here.
            line = line.replace("{status_color}", statusColor)
                       .replace("{status}", statusText)
                       .replace("{player_count}", String.valueOf(ga.getPlayerCount()))
                       .replace("{max_players}", String.valueOf(ga.getArena().getMaxPlayers()))
                       .replace("{join_hint}", joinHint);
            lore.add(line);
        }

        return ItemUtil.createItem(mat, displayName, lore);
    }

    private Material parseMaterial(String name, Material def) {
        // valueOf throws for an unknown name, and catching Exception maps that case, and a null
        // name, to the default. toUpperCase makes the match ignore case.
        try { return Material.valueOf(name.toUpperCase()); }
        catch (Exception ignored) { return def; }
    }

    // ==================== Titel-Getter (für Listener) ====================

    public String getMainMenuTitle() {
        // The title is read from config on each call, just as openMainMenu reads it, so the two
        // match as long as no reload happens between opening the menu and clicking in it.
        return plugin.getCfgManager().getGuiString("main-title");
    }

    public String getArenaSelectTitle() {
        return plugin.getCfgManager().getGuiString("arena-select-title");
    }
}
