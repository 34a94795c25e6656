package me.rankup.requirements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.rankup.requirements.requirement.MoneyRequirement;
import me.rankup.requirements.requirement.RealityPlayTimeRequirement;

/**
 * Turns a rank file's requirement lines, such as "money 1000" or "playtime 1h", into Requirements.
 */
public class RequirementManager {

    private Requirement[] types = { new MoneyRequirement("money"), new RealityPlayTimeRequirement("playtime") };

    /**
     * Each line gives a copy of the registered type it names, holding the rest of the line as its
     * value. A line naming no type is skipped.
     */
    public Set<Requirement> getRequirements(List<String> lines) {
        Set<Requirement> requirements = new HashSet<>();
        for (String line : lines) {
            String[] parts = line.trim().split(" +", 2);
            for (Requirement type : types) {
                if (parts.length == 2 && type.getName().equalsIgnoreCase(parts[0])) {
                    Requirement requirement = type.clone();
                    requirement.value = parts[1];
                    requirements.add(requirement);
                }
            }
        }
        return requirements;
    }

}
