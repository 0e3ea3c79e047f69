// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: repeating tasks counted in server ticks, async tasks on threads.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Server server;
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();

    public BukkitScheduler(Server server) { this.server = server; }

    // First run after `delay` ticks (the next tick for 0), then every `period` ticks.
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(plugin, task, Math.max(delay, 1), Math.max(period, 1));
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task, plugin.getName() + " async task");
        thread.setDaemon(true);
        thread.start();
        return new BukkitTask(plugin, task, 0, 0);
    }

    // Stand-in only: one server tick.
    public void tick() {
        for (BukkitTask t : tasks) {
            if (--t.wait > 0) continue;
            t.wait = t.period;
            try {
                t.task.run();
            } catch (Throwable e) {
                server.print("[WARNING] A task of " + t.owner.getName() + " generated an exception", e);
            }
        }
    }

    public void cancelTasks(Plugin plugin) { tasks.removeIf(t -> t.owner == plugin); }
}
