/*
 * Translates '&' color codes and checks list indexes.
 */
package me.rankup.utils;

import java.util.List;

import org.bukkit.ChatColor;

public class Utils {

    public static String format(String message){
        message = ChatColor.translateAlternateColorCodes('&', message);
        return message;
    }

    public static Boolean isInList(List<?> list, Integer position){
        // Any exception, such as index 3 in a 3-element list or a null index, yields false.
        try{
            list.get(position);
            return true;
        }
        catch(Exception e){
            return false;
        }
    }

}
