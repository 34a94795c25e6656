// Stand-in of the Vault plug-in API for running and testing the plug-in; not the real Vault.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

/** Gives and takes a player's permission nodes, which Player.hasPermission then reads. */
public class Permission {

    public boolean playerAdd(Player player, String permission) {
        return player.getPermissionNodes().add(permission);
    }

    public boolean playerRemove(Player player, String permission) {
        return player.getPermissionNodes().remove(permission);
    }
}
