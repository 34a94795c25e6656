// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.java.JavaPlugin;

/** Sync tasks wait here until the server runs them, after the console line at hand. */
public class BukkitScheduler {

    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
        return ++lastId;
    }

    /** Runs the waiting tasks, and those they schedule, in order. */
    public void runTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }
}
