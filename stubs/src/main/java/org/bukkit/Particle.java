// Stand-in for the Bukkit API's Particle, with the particle the plug-in uses.
package org.bukkit;

public enum Particle { END_ROD }
