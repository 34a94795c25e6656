package me.rankup.requirements;

import org.bukkit.entity.Player;

/**
 * Represents an interface for requirements that can be deducted when set as the current Rank requirement.
 */
public interface DeductibleRequirement {

    /**
     * Applies this Requirement to a Players current state.
     *
     * @param user   The Player which this requirement is applied to.
     * @param multiplier a multiplier (numerical factor) that may be used in calculations (like deductions).
     */
    void apply(Player user, double multiplier);

    /**
     * Applies this Requirement to a Players current state.
     *
     * @param user   The Player which this requirement is applied to.
     */
    default void apply(Player user) {
        // Uses a neutral multiplier of 1.0, so the full configured amount is applied.
        this.apply(user, 1.0D);
    }

}
