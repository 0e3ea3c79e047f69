// Stand-in for Bukkit's org.bukkit.configuration.serialization.ConfigurationSerialization: registered classes, rebuilt from maps.
package org.bukkit.configuration.serialization;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new ConcurrentHashMap<>();

    public static void registerClass(Class<? extends ConfigurationSerializable> c) {
        classes.put(c.getName(), c);
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Class<? extends ConfigurationSerializable> c = classes.get(String.valueOf(args.get(SERIALIZED_TYPE_KEY)));
        if (c == null) return null;
        try {
            // Only a constructor taking a Map is tried, where Bukkit first tries static
            // deserialize and valueOf methods.
            return c.getConstructor(Map.class).newInstance(args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            System.err.println("Cannot deserialize " + c.getName() + ": " + t);
            return null;
        }
    }
}
