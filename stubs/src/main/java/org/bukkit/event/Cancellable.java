// Stand-in for the Bukkit API's Cancellable: an event the plug-in may cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
