// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.command;

public class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
