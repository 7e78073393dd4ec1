// Stand-in for the Bukkit API's AsyncPlayerChatEvent: a player says something to the recipients.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class AsyncPlayerChatEvent extends Event implements Cancellable {

    private final Player player;
    /**
     * The message is fixed here, with no setMessage as in Bukkit.
     */
    private final String message;
    private final Set<Player> recipients;

    public AsyncPlayerChatEvent(Player player, String message, Set<Player> recipients) {
        this.player = player;
        this.message = message;
        this.recipients = recipients;
    }

    public Player getPlayer() { return player; }
    public String getMessage() { return message; }
    public Set<Player> getRecipients() { return recipients; }
}
