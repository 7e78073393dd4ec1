// Stand-in for the Bukkit API's Event: the base of the events, with the flag of the cancellable ones.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
