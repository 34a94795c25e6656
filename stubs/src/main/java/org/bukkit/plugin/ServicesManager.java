// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** One provider a service type, such as Vault's Economy and Permission. */
public class ServicesManager {

    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
