// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection: a tree of values reached by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        int i = path.indexOf('.');
        if (i < 0) return map.get(path);
        return map.get(path.substring(0, i)) instanceof ConfigurationSection s ? s.get(path.substring(i + 1)) : null;
    }

    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i < 0) { put(path, value); return; }
        String head = path.substring(0, i);
        Object sub = map.get(head);
        if (!(sub instanceof ConfigurationSection)) {
            if (value == null) return;
            map.put(head, sub = new ConfigurationSection());
        }
        ((ConfigurationSection) sub).set(path.substring(i + 1), value);
    }

    protected void put(String key, Object value) {
        if (value == null) { map.remove(key); return; }
        // A map without a "==" key becomes a nested section even through set, whereas Bukkit's set
        // stores the map as given, so getConfigurationSection on it gives null there.
        if (value instanceof Map<?, ?> m && !m.containsKey("==")) {
            ConfigurationSection s = new ConfigurationSection();
            m.forEach((k, v) -> s.put(String.valueOf(k), v));
            value = s;
        }
        map.put(key, value);
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public String getString(String path) {
        Object v = get(path);
        return v == null || v instanceof ConfigurationSection ? null : v.toString();
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> l) for (Object o : l) if (o != null) out.add(o.toString());
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> {
            out.put(k, v);
            if (deep && v instanceof ConfigurationSection s) s.getValues(true).forEach((k2, v2) -> out.put(k + "." + k2, v2));
        });
        return out;
    }
}
