package me.rankup.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player's rank permissions are to be applied anew, as on joining or a rank change.
 */
public class UserPermissionsChangeEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private Player user;

    public UserPermissionsChangeEvent(Player user) {
        this.user = user;
    }

    public Player getUser() {
        return user;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
