// Stand-in for the Bukkit API's EntityDamageByEntityEvent: an entity is about to be hit by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    public EntityDamageByEntityEvent(Entity damagee) { super(damagee); }
}
