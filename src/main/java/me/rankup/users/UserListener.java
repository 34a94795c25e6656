/*
 * On each join, makes sure the player has a data file holding the default rank. It then either
 * resets a rank that can't be resolved, setting both current and previous rank to the default, or
 * fires a permissions change event for the resolved rank.
 */
package me.rankup.users;

import me.rankup.RankUP;
import me.rankup.events.UserPermissionsChangeEvent;
import me.rankup.ranks.Rank;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UserListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!RankUP.getInstance().getUserManager().accountExists(player.getName())) {
            RankUP.getInstance().getUserManager().putAccount(player.getUniqueId(), player.getName(), RankUP.getInstance().getDefaultRank());
        }
        Rank r = RankUP.getInstance().getUserManager().getRank(player.getName());
        if (r == null) {
            // setRank fires the same permissions change event itself when it finds the player
            // online.
            RankUP.getInstance().getUserManager().setRank(player.getName(), RankUP.getInstance().getDefaultRank(), RankUP.getInstance().getDefaultRank());
        } else {
            RankUP.getInstance().getServer().getPluginManager().callEvent(new UserPermissionsChangeEvent(player));
        }
    }

}
