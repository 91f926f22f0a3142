// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private Logger logger;
	private YamlConfiguration config;
	private boolean enabled;

	// Called by the server once it has created the plug-in, before enabling it.
	public void init(File dataFolder, Logger logger){
		this.dataFolder = dataFolder;
		this.logger = logger;
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public Logger getLogger(){
		return logger;
	}

	private File configFile(){
		return new File(dataFolder, "config.yml");
	}

	private InputStream defaultConfig(){
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	// The data folder's config.yml, with the jar's config.yml as its defaults.
	public FileConfiguration getConfig(){
		if (config == null){
			try {
				YamlConfiguration defaults = new YamlConfiguration();
				// With no config.yml in the jar this throws, while Bukkit leaves the config
				// without defaults.
				defaults.load(new InputStreamReader(defaultConfig(), StandardCharsets.UTF_8));
				config = new YamlConfiguration();
				config.setDefaults(defaults);
				if (configFile().exists()){
					config.load(new FileReader(configFile(), StandardCharsets.UTF_8));
				}
			} catch (IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig(){
		try {
			getConfig();
			config.save(configFile());
		} catch (IOException e){
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig(){
		if (!configFile().exists()){
			try (InputStream in = defaultConfig()){
				dataFolder.mkdirs();
				Files.copy(in, configFile().toPath());
			} catch (IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}

	public boolean isEnabled(){
		return enabled;
	}

	public void setEnabled(boolean enabled){
		if (this.enabled != enabled){
			this.enabled = enabled;
			if (enabled){
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
