// Stand-in for the game server: loads one plug-in the way a server does, then reads players' commands and actions from the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	private final Map<String, Online> players = new LinkedHashMap<>();
	private final Set<String> everyone = new HashSet<>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;
	private Block sign;
	// The server console: a sender with every permission that is no player.
	private final CommandSender console = new CommandSender(){
		public void sendMessage(String message){
			out.println("[console] " + message);
		}

		public boolean hasPermission(String permission){
			return true;
		}

		public String getName(){
			return "CONSOLE";
		}
	};

	// Reads the plug-in's plugin.yml from the loader, creates its main class and enables it with the data folder plugins/<name>/ under root.
	@SuppressWarnings("unchecked")
	public StandInServer(ClassLoader loader, File root, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.setServer(this);
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")){
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((permission, settings) -> {
			// Only default: true grants a permission to everyone here, while Bukkit also reads op
			// and not op, so its non-ops get not op permissions.
			if (Boolean.TRUE.equals(settings.get("default"))){
				everyone.add(permission.toLowerCase());
			}
		});
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler(){
			public void publish(LogRecord record){
				out.println("[" + name + "] " + record.getMessage());
			}

			public void flush(){
			}

			public void close(){
			}
		});
		plugin.init(new File(root, "plugins/" + name), logger);
		pluginManager.enablePlugin(plugin);
	}

	// One console line: "login NAME [op]", "/COMMAND ARGS" from the console, or "NAME ACTION ...".
	public void line(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("login")){
			players.put(words[1], new Online(words[1], words.length > 2 && words[2].equals("op")));
			return;
		}
		if (words[0].startsWith("/")){
			command(console, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
			return;
		}
		Online player = player(words[0]);
		String action = words[1];
		if (action.startsWith("/")){
			command(player, action.substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (action.equals("at")){
			player.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
		} else if (action.equals("hit")){
			report(line, new EntityDamageByEntityEvent(player, player(words[2]), 1));
		} else if (action.equals("place")){
			report(line, new BlockPlaceEvent(player));
		} else if (action.equals("break")){
			report(line, new BlockBreakEvent(player));
		} else if (action.equals("hunger")){
			report(line, new FoodLevelChangeEvent(player));
		} else if (action.equals("fall")){
			report(line, new EntityDamageEvent(player, 1));
		} else if (action.equals("sign")){
			SignChangeEvent event = new SignChangeEvent(player, new String[]{line.trim().split("\\s+", 3)[2], "", "", ""});
			pluginManager.callEvent(event);
			sign = new Block(new Sign(event.getLines()));
			out.println("sign: " + String.join(" | ", event.getLines()));
		} else if (action.equals("click")){
			pluginManager.callEvent(new PlayerInteractEvent(player, words.length > 2 && words[2].equals("air") ? null : sign));
		} else if (action.equals("quit")){
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(player.name);
		} else {
			out.println("Unknown action: " + action);
		}
	}

	// Reads console lines until their end, then disables the plug-in.
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()){
			try {
				if (!line.isBlank()){
					line(line);
				}
			} catch (Exception e){
				out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
			}
		}
		pluginManager.disablePlugin(plugin);
	}

	private Online player(String name){
		Online player = players.get(name);
		if (player == null){
			throw new IllegalArgumentException(name + " is not online.");
		}
		return player;
	}

	private void command(CommandSender sender, String label, String[] args){
		Map<String, Object> command = commands.get(label.toLowerCase());
		if (command == null){
			sender.sendMessage("Unknown command.");
		} else if (!plugin.isEnabled()){
			// Bukkit throws a CommandException for a disabled plug-in instead of sending this
			// message.
			sender.sendMessage("The plug-in of /" + label + " is disabled.");
		} else if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, args)){
			sender.sendMessage(((String) command.get("usage")).replace("<command>", label));
		}
	}

	private void report(String line, Event event) throws ReflectiveOperationException {
		pluginManager.callEvent(event);
		out.println(line.trim() + ": " + (event.isCancelled() ? "cancelled"
				: event instanceof EntityDamageEvent damage ? "damage " + damage.getDamage() : "not cancelled"));
	}

	public void broadcastMessage(String message){
		out.println("[broadcast] " + message);
	}

	/**
	 * Only the single world named world exists here.
	 */
	public World getWorld(String name){
		return world.getName().equals(name) ? world : null;
	}

	public Collection<? extends Player> getOnlinePlayers(){
		return players.values();
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	private class Online implements Player {
		private final String name;
		private final boolean op;
		private Location location = world.getSpawnLocation();

		Online(String name, boolean op){
			this.name = name;
			this.op = op;
		}

		public String getName(){
			return name;
		}

		public void sendMessage(String message){
			out.println("[" + name + "] " + message);
		}

		// A permission that plugin.yml gives everyone by default, or any permission for an op.
		public boolean hasPermission(String permission){
			// Bukkit also withholds permissions that plugin.yml defaults to false from ops.
			return op || everyone.contains(permission.toLowerCase());
		}

		public EntityType getType(){
			return EntityType.PLAYER;
		}

		public Location getLocation(){
			return location;
		}

		public World getWorld(){
			return location.getWorld();
		}

		public boolean teleport(Location location){
			if (location == null){
				throw new IllegalArgumentException("A player can't be teleported to no location.");
			}
			this.location = location;
			out.println(name + " teleported to " + location);
			return true;
		}
	}

	// java -jar stubs.jar PLUGIN.jar: the plug-in's data folder goes under the working directory.
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		ClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
		new StandInServer(loader, new File("."), out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}
}
