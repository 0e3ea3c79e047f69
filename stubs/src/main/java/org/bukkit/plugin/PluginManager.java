// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: plugins by name, @EventHandler registration and event dispatch.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method) {}

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public PluginManager(Server server) { this.server = server; }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    // Stand-in only: the server's loader adds each plugin it loads.
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Handler(plugin, listener, m));
            }
        }
    }

    // Calls, in registration order, each handler whose parameter type the event is an instance of.
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                server.print("[SEVERE] Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), cause);
            }
        }
    }

    // Calls onDisable once, then stops the plugin's tasks and listeners; an already disabled plugin is left.
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin p) || !p.isEnabled()) return;
        p.getLogger().info("Disabling " + p.getName());
        try {
            p.setEnabled(false);
        } catch (Throwable e) {
            server.print("[SEVERE] Error occurred while disabling " + p.getName(), e);
        }
        server.getScheduler().cancelTasks(p);
        unregisterAll(p);
    }

    // Stand-in only: drops a disabled plugin's listeners.
    public void unregisterAll(Plugin plugin) { handlers.removeIf(h -> h.plugin == plugin); }
}
