// Stand-in for the Bukkit API's FoodLevelChangeEvent: a player's food level is about to drop.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {

    private final HumanEntity entity;

    public FoodLevelChangeEvent(HumanEntity entity) { this.entity = entity; }

    public HumanEntity getEntity() { return entity; }
}
