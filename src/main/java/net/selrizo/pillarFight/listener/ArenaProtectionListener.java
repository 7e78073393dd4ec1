/*
 * Cancels damage of any cause to a player whose arena is not PLAYING or who spectates in it, and
 * leaves players in no arena and all other entities alone.
 */
package net.selrizo.pillarFight.listener;

import net.selrizo.pillarFight.PillarFight;
import net.selrizo.pillarFight.arena.GameArena;
import net.selrizo.pillarFight.model.ArenaState;
import net.selrizo.pillarFight.model.GamePlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Cancels any damage to arena players outside PLAYING, and to spectators, whatever its cause.
 */
public class ArenaProtectionListener implements Listener {

    private final PillarFight plugin;

    public ArenaProtectionListener(PillarFight plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player player)) return;
        GameArena arena = plugin.getArenaManager().getArenaOfPlayer(player);
        if (arena == null) return;

        GamePlayer gp = arena.getGamePlayer(player.getUniqueId());
        // A null GamePlayer skips only the spectator check, so outside PLAYING such a player's
        // damage is still cancelled.
        if (arena.getState() != ArenaState.PLAYING || (gp != null && gp.isSpectator())) {
            e.setCancelled(true);
        }
    }
}
