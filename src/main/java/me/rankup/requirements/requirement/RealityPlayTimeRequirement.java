/*
 * Checks a playtime requirement by comparing the player's recorded play time from the user manager
 * against a duration parsed from the requirement's value string.
 */
package me.rankup.requirements.requirement;

import me.rankup.RankUP;
import me.rankup.requirements.Requirement;
import me.rankup.utils.TimeManager;

import org.bukkit.entity.Player;

/**
 * Represents a playtime requirement which needs X amount of playtime to complete a rank up.
 */
public class RealityPlayTimeRequirement extends Requirement {

    public RealityPlayTimeRequirement(String requirementName) {
        super(requirementName);
    }

    protected RealityPlayTimeRequirement(RealityPlayTimeRequirement clone) {
        super(clone);
    }

    @Override
    public boolean check(Player player) {
        // The current time in milliseconds is subtracted from the parsed value before comparing.
        // getPlayTime also rewrites the stored play time timestamp as a side effect.
        if (RankUP.getInstance().getUserManager().getPlayTime(player.getName()) >= (TimeManager.parseDateDiff(this.getValueString()) - System.currentTimeMillis())) {
            return true;
        }
        return false;
    }

    @Override
    public Requirement clone() {
        return new RealityPlayTimeRequirement(this);
    }

}
