package me.rankup.requirements;

import org.bukkit.entity.Player;

/**
 * Represents an available Requirement type that has a set amount and a possible progress.
 */
public abstract class ProgressiveRequirement extends Requirement {

    public ProgressiveRequirement(String requirementName) {
        super(requirementName);
    }

    public ProgressiveRequirement(String requirementName, boolean subRequirement) {
        super(requirementName, subRequirement);
    }

    protected ProgressiveRequirement(Requirement clone) {
        super(clone);
    }

    @Override
    public boolean check(Player player) {
        // Met once nothing remains; since getRemaining never goes below zero, any progress at or
        // above the total passes.
        return this.getRemaining(player) <= 0;
    }

    /**
     * Returns the amount still needed to be added for the Requirement to be completed.
     *
     * @param player the player
     * @return the amount still needed to be added for the Requirement to be completed.
     */
    @Override
    public final double getRemaining(Player player) {
        // Final, so the one-argument form always uses multiplier 1.0; subclasses override the
        // two-argument form instead.
        return this.getRemaining(player, 1.0D);
    }

    /**
     * Returns the amount still needed to be added for the Requirement to be completed.
     *
     * @param player   the player
     * @param multiplier the multiplier which might influence the value.
     * @return the amount still needed to be added for the Requirement to be completed.
     */
    public double getRemaining(Player player, double multiplier) {
        // Never below zero, so surplus progress cannot give a negative amount. Example: total 100,
        // multiplier 1.5, progress 120 leaves 30.
        return Math.max(0, (this.getTotal() * multiplier) - this.getProgress(player));
    }

    /**
     * Returns the amount of the Requirement that is already received for the current player.
     *
     * @param player the player
     * @return the amount of the Requirement that is already received for the current player.
     */
    public abstract double getProgress(Player player);

}
