/*
 * Routes join and leave requests to a GameArena after checking the player against every game
 * through the arena manager, sending a prefixed configured message and stopping when a check
 * fails.
 */
package net.selrizo.pillarFight.manager;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.model.ArenaState;

import org.bukkit.entity.Player;

public class JoinManager {

    private final PillarFight plugin;

    public JoinManager(PillarFight plugin) {
        this.plugin = plugin;
    }

    /**
     * The already-in-arena check comes first, so a player in any game gets that message even when
     * the target arena is disabled.
     */
    public void join(Player player, GameArena arena) {
        if (plugin.getArenaManager().isInAnyArena(player)) {
            player.sendMessage(plugin.getCfgManager().getPrefix()
                    + plugin.getCfgManager().getMessage("already-in-arena"));
            return;
        }

        if (arena.getState() == ArenaState.DISABLED) {
            player.sendMessage(plugin.getCfgManager().getPrefix()
                    + plugin.getCfgManager().getMessage("arena-disabled-msg"));
            return;
        }

        arena.join(player);
    }

    public void leave(Player player) {
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena == null) {
            player.sendMessage(plugin.getCfgManager().getPrefix()
                    + plugin.getCfgManager().getMessage("not-in-arena"));
            return;
        }
        arena.leave(player);
    }
}
