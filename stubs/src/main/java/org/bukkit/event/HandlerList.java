// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.event;

/** Each event type holds one; this stand-in's plug-in manager finds handlers by their parameter type instead. */
public class HandlerList {
}
