// Stand-in for the Bukkit API's Command: the command an executor is called for.
package org.bukkit.command;

public abstract class Command {}
