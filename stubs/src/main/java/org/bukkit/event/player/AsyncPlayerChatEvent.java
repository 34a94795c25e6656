// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Fired for a chat line; unless cancelled, String.format(format, name, message) is broadcast. */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

    private final String message;
    private String format;

    public AsyncPlayerChatEvent(Player player, String message, String format) {
        super(player);
        this.message = message;
        this.format = format;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
