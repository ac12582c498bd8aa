// Stand-in for the Bukkit server API: settings kept in a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> data = new Yaml().load(in);
            if (data != null) {
                config.root = data;
            }
        } catch (IOException e) {
            // Nothing to read yet.
        }
        return config;
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    /**
     * Defaults are never read back here: get, getInt and getString see only the file, whereas
     * Bukkit falls back to the default for an unset path; they reach the file only through save
     * with copyDefaults on.
     */
    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    /** With copyDefaults on, the defaults that are not set are written too. */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            defaults.forEach(root::putIfAbsent);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(root));
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
