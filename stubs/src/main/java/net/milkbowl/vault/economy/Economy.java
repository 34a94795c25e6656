// Stand-in of the Vault plug-in API for running and testing the plug-in; not the real Vault.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/** Balances by player name, kept in memory; a player never given one has 0. */
public class Economy {

    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }

    public double getBalance(Player player) {
        return getBalance(player.getName());
    }

    public void setBalance(String playerName, double amount) {
        balances.put(playerName, amount);
    }

    public void withdrawPlayer(Player player, double amount) {
        setBalance(player.getName(), getBalance(player) - amount);
    }
}
