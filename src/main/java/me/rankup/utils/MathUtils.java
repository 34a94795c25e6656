/*
 * Tells whether text parses as an int; null, decimals and values outside the int range give false.
 */
package me.rankup.utils;

public class MathUtils {

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
