// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public void load(Reader reader) throws IOException {
		try (reader){
			Map<String, Object> map = new Yaml().load(reader);
			if (map != null){
				// Nested maps stay plain maps here; Bukkit converts them into configuration
				// sections.
				values.putAll(map);
			}
		}
	}

	public void save(File file) throws IOException {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)){
			new Yaml(dumper).dump(saved(), writer);
		}
	}
}
