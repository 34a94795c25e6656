// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** Whoever receives messages: as such, the console, which holds every permission. */
public class CommandSender {

    private final String name;
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    /** Prints "[name] text" without colour codes, and keeps the text for tests. */
    public void sendMessage(String message) {
        String text = message.replaceAll("\u00A7.", "");
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /** What this sender received, colour codes removed, oldest first. */
    public List<String> getMessages() {
        return messages;
    }
}
