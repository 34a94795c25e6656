/*
 * Builds a fixed colored chat prefix, and sends a sender a message after translating its '&' color
 * codes.
 */
package me.rankup.utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Chat {

    public static String getPrefix(){
        return ChatColor.translateAlternateColorCodes('&', "&c(&4!&c) &6");
    }

    public static void sendMessage(CommandSender sender, String message){
        message = Utils.format(message);
        sender.sendMessage(message);
    }

}
