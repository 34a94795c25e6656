/*
 * A Bukkit event that carries a player and the ranks before and after a change. Listeners are
 * found through one static handler list that is shared by all instances of the event.
 */
package me.rankup.events;

import me.rankup.ranks.Rank;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once a player's confirmed rank up is stored and paid.
 */
public class RankChangeEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private Player user;
    private Rank oldRank;
    private Rank newRank;

    public RankChangeEvent(Player user, Rank oldRank, Rank newRank) {
        this.user = user;
        this.oldRank = oldRank;
        this.newRank = newRank;
    }

    public Player getUser() {
        return user;
    }

    public Rank getOldRank() {
        return oldRank;
    }

    public Rank getNewRank() {
        return newRank;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up an event class's listeners through this static method, so it has to exist
     * alongside getHandlers.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
