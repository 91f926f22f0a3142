// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<>();
	private final Options options = new Options();
	private FileConfiguration defaults;

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean copyDefaults){
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	public Options options(){
		return options;
	}

	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}

	/**
	 * The path is one flat key here, while Bukkit splits it at dots into nested sections.
	 */
	public Object get(String path){
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public void set(String path, Object value){
		values.put(path, value);
	}

	public boolean getBoolean(String path){
		return get(path) instanceof Boolean value && value;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path){
		return get(path) instanceof Number value ? value.doubleValue() : 0;
	}

	// What a save writes: the values set, and with copyDefaults the defaults beneath them.
	protected Map<String, Object> saved(){
		Map<String, Object> all = new LinkedHashMap<>();
		if (options.copyDefaults && defaults != null){
			all.putAll(defaults.values);
		}
		all.putAll(values);
		return all;
	}
}
