/*
 * Ties a money requirement to the plugin's economy. Progress is the player's current balance, so
 * the inherited check passes once the balance covers the total times the multiplier, and apply
 * withdraws that same product.
 */
package me.rankup.requirements.requirement;

import me.rankup.RankUP;
import me.rankup.requirements.DeductibleRequirement;
import me.rankup.requirements.ProgressiveRequirement;
import me.rankup.requirements.Requirement;

import org.bukkit.entity.Player;

/**
 * Represents a Money Requirement based on the plugin's economy balance.
 */
public class MoneyRequirement extends ProgressiveRequirement implements DeductibleRequirement {

    public MoneyRequirement(String requirementName) {
        super(requirementName);
    }

    protected MoneyRequirement(MoneyRequirement clone) {
        super(clone);
    }

    @Override
    public double getProgress(Player player) {
        return RankUP.getInstance().getEconomy().getBalance(player);
    }

    @Override
    public void apply(Player user, double multiplier) {
        // With a total of 500 and a multiplier of 2, 1000 is withdrawn.
        RankUP.getInstance().getEconomy().withdrawPlayer(user, this.getTotal() * multiplier);
    }

    @Override
    public Requirement clone() {
        return new MoneyRequirement(this);
    }

}
