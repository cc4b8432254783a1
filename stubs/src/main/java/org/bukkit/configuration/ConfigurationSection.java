// Stand-in for the Bukkit API: a section of a YAML file; keys keep their order, a dotted path reaches into sub-sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	/** The value at path, or null. */
	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) return values.get(path);
		Object section = values.get(path.substring(0, dot));
		return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1)) : null;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) values.put(path, value);
		else createSection(path.substring(0, dot)).set(path.substring(dot + 1), value);
	}

	/** The section at path; one that is not there yet is made. */
	public ConfigurationSection createSection(String path) {
		Object section = get(path);
		if (section instanceof ConfigurationSection) return (ConfigurationSection) section;
		ConfigurationSection created = new ConfigurationSection();
		set(path, created);
		return created;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object section = get(path);
		return section instanceof ConfigurationSection ? (ConfigurationSection) section : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}
