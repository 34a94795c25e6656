// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
