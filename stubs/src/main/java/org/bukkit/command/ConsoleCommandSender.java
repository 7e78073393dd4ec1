// Stand-in for the Bukkit API's ConsoleCommandSender: the server console, which has every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    @Override public void sendMessage(String message) { Bukkit.getServer().print("[console] " + message); }
    @Override public boolean hasPermission(String permission) { return true; }
}
