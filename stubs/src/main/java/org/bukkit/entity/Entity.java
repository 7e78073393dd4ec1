// Stand-in for the Bukkit API's Entity: the root of the entity types.
package org.bukkit.entity;

public abstract class Entity {}
