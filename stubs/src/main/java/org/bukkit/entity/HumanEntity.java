// Stand-in for the Bukkit API's HumanEntity: an entity that clicks in inventories.
package org.bukkit.entity;

public abstract class HumanEntity extends Entity {}
