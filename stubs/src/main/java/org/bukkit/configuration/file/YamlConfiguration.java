// Stand-in for the Bukkit API: a YAML file read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Unreadable files silently give an empty configuration, and malformed YAML throws out of
 * loadConfiguration. Bukkit logs both at severe level and returns an empty configuration.
 */
public class YamlConfiguration extends ConfigurationSection {

	/** Empty when the file is missing or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new FileReader(file, java.nio.charset.StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(reader);
			if (data instanceof Map) read(config, (Map<?, ?>) data);
		} catch (IOException e) {
		}
		return config;
	}

	private static void read(ConfigurationSection section, Map<?, ?> data) {
		for (Map.Entry<?, ?> e : data.entrySet()) {
			if (e.getValue() instanceof Map) read(section.createSection(e.getKey().toString()), (Map<?, ?>) e.getValue());
			else section.set(e.getKey().toString(), e.getValue());
		}
	}

	private static Map<String, Object> write(ConfigurationSection section) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			data.put(key, value instanceof ConfigurationSection ? write((ConfigurationSection) value) : value);
		}
		return data;
	}

	public void save(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8)) {
			new Yaml(options).dump(write(this), writer);
		}
	}
}
