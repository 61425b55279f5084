// Stand-in for the Bukkit API's YamlConfiguration, over SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> data) {
        super(data);
    }

    /**
     * Unlike Bukkit, which logs a read or parse error and returns an empty configuration, such
     * errors are thrown here.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            Object root = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
            return new YamlConfiguration(root instanceof Map<?, ?> map ? withStringKeys(map) : new LinkedHashMap<>());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(String.valueOf(key),
                value instanceof Map<?, ?> child ? withStringKeys(child) : value));
        return result;
    }
}
