// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit;

public class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';

    /** Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r) into the section sign form. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
