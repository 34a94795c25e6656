package me.rankup.requirements;

import org.bukkit.entity.Player;

/**
 * Represents a Requirement type, such as money, and the value a rank asks of it, such as 1000.
 */
public abstract class Requirement {

    private String requirementName;
    private boolean subRequirement;
    String value;

    public Requirement(String requirementName) {
        this(requirementName, false);
    }

    public Requirement(String requirementName, boolean subRequirement) {
        this.requirementName = requirementName;
        this.subRequirement = subRequirement;
    }

    protected Requirement(Requirement clone) {
        this(clone.requirementName, clone.subRequirement);
        this.value = clone.value;
    }

    /**
     * Returns whether the player meets this Requirement.
     */
    public abstract boolean check(Player player);

    /**
     * Returns the amount still needed: 0 once met, else 1.
     */
    public double getRemaining(Player player) {
        return this.check(player) ? 0 : 1;
    }

    /**
     * Returns the value as a number, such as 1000 for "money 1000".
     */
    public double getTotal() {
        return Double.parseDouble(this.value);
    }

    public String getValueString() {
        return this.value;
    }

    public String getName() {
        return this.requirementName;
    }

    @Override
    public abstract Requirement clone();

}
