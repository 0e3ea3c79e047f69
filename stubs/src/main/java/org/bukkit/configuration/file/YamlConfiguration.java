// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration: loads and saves a configuration as YAML (SnakeYAML).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(o).dump(toYaml(this));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) return new YamlConfiguration();
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(r);
        } catch (IOException e) {
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            if (fromYaml(new Yaml(new SafeConstructor(new LoaderOptions())).load(reader)) instanceof Map<?, ?> m)
                m.forEach((k, v) -> c.put(String.valueOf(k), v));
        } catch (YAMLException e) {
            System.err.println("Cannot load configuration: " + e.getMessage());
        }
        return c;
    }

    private static Object toYaml(Object v) {
        if (v instanceof ConfigurationSection s) v = s.getValues(false);
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(toYaml(o));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (v instanceof ConfigurationSerializable c) {
            // The type key always holds the class name, where Bukkit writes the alias from
            // @SerializableAs when the class has one.
            out.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, c.getClass().getName());
            v = c.serialize();
        }
        if (!(v instanceof Map<?, ?> m)) return v;
        m.forEach((k, x) -> out.put(String.valueOf(k), toYaml(x)));
        return out;
    }

    private static Object fromYaml(Object v) {
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(fromYaml(o));
            return out;
        }
        if (!(v instanceof Map<?, ?> m)) return v;
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, x) -> out.put(String.valueOf(k), fromYaml(x)));
        // A map whose type key names a class not registered here stays a plain map, while in
        // Bukkit deserializeObject throws for an unknown type and the load fails.
        Object o = out.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(out) : null;
        return o != null ? o : out;
    }
}
