// Stand-in for Bukkit's org.bukkit.scheduler.BukkitTask: a scheduled task of a plugin.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public final class BukkitTask {
    final Plugin owner;
    final Runnable task;
    final long period;
    long wait;

    BukkitTask(Plugin owner, Runnable task, long delay, long period) {
        this.owner = owner;
        this.task = task;
        this.wait = delay;
        this.period = period;
    }
}
