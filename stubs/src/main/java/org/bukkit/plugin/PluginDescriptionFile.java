// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.plugin;

import java.util.Map;
import java.util.Set;

/** What plugin.yml says of a plug-in. */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public Set<String> getCommands() {
        return ((Map<String, ?>) yaml.getOrDefault("commands", Map.of())).keySet();
    }
}
