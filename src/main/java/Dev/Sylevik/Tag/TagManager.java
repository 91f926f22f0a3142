/*
 * Runs one server-wide game of tag as a Bukkit plugin that also listens to its own events. The
 * /tag command and join signs add players to three static maps: whether each is in the game,
 * whether each is it, and where each stood before joining. The event handlers read these maps to
 * stop hunger, block changes and damage for participants, and to pass "it" on when an it player
 * hits another participant. A game opens when the game flag is set and becomes real once starter
 * counts at least two joined online players and start picks who is it. Leaving, kicking and
 * disconnecting go through the quit methods, which may pick a new it or call endTag, and endTag
 * resets both flags.
 */
package Dev.Sylevik.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class TagManager extends JavaPlugin implements Listener{
	
	/**
	 * game means a game was opened and joins are accepted; gamereal means start has already chosen
	 * it players, which stops later joins from calling starter again.
	 */
	public static boolean game = false;
	public boolean gamereal = false;
	Logger log;
	
		public FileConfiguration config = new YamlConfiguration(); //<-- Calls the FileConfiguration object - works with our config.yml.
		File file = new File(getDataFolder(),"config.yml"); //<-- Points at the config file in the plugin's data folder.
		
		/**
		 * Entries are set to false rather than removed, so these maps keep every player they have
		 * seen. Many handlers put false for an absent key before reading it, because get returns
		 * null for a missing key and unboxing that null Boolean in an if would throw a
		 * NullPointerException.
		 */
		public static Map<Player, Boolean> intag = new HashMap<Player, Boolean>();
		//Whether each player is in the game of tag.
		public static Map<Player, Boolean> it = new HashMap<Player, Boolean>();
		//Whether each player is it.
		public static Map<Player, Location> loca = new HashMap<Player, Location>();
		//Where each player was before joining the game.
		private int playersInTag = 0;
		//Counter of online players that are in the tag game
		
	
	
	public void onEnable(){
			
		//Calls configuration file management command
		getConfig().options().copyDefaults(true);
		// Replaces the empty YamlConfiguration with the plugin's managed config, so getBoolean and
		// the location getters read values with the bundled defaults copied in.
		config = getConfig();
			
		log = getLogger();
		
		
		//Registers our events
		Bukkit.getPluginManager().registerEvents(this, this);
			
		log.info("[tag] tag plugin succesfully enabled!");
			
		//Saves the default config if this is the first time the plugin has been used, so we stop any null program from running.
		saveDefaultConfig();
		
		
		// Disabling the plugin drops the listeners registered above and stops its commands.
		if (!config.getBoolean("Enabled")){ //If the plugin is disabled in the config..
			log.info("tag has been disabled in the config, it will not run.");
			// Runs after registerEvents, and disabling the plugin unregisters those listeners
			// again.
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}
	
	
	public void onDisable(){
		log.info("[tag] tag has been disabled :( Thanks for playing! See you next time!");
		
	}
	
	//Command Management
	 public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
	 
		 // Only the tag command is handled. Returning false for an unknown command or option makes
		 // Bukkit reply with the usage text from the plugin description.
		 if (cmd.getName().equalsIgnoreCase("tag")){
		 
			 if (args.length == 0){
				 sender.sendMessage(ChatColor.BLUE + "You are running Maplewood devs tag version 1.0 BETA.");
				 sender.sendMessage(ChatColor.BLUE + "Usage of tag command: /tag <option>");
				 sender.sendMessage(ChatColor.BLUE + "Options: join, leave");
				 sender.sendMessage(ChatColor.BLUE + "Staff options: version, setlocation, start, stop, kick <player>");
				 return true;
			 }
			
			 // start only calls openGame when no game is open, and openGame in turn calls starter,
			 // so a start with two players already marked as joined begins play at once.
			 if (args[0].equalsIgnoreCase("start")){
			
				 if (sender.hasPermission("Sylevik.tag.start")){
					 
					 
					 if (game){
						 //Tag game is started
						 sender.sendMessage("There is already a game of tag started.");
						 
						 
						 
					 }
					 else{
					 //tag isn't started and it's ready.
						openGame();
						return true;
						
					
					
					 }
					
					return true;
					}
				else{
				sender.sendMessage(ChatColor.RED + "You don't have permission to start a game!");
				return true;
					}
			}	
			
			//End tag game
			if (args[0].equalsIgnoreCase("stop")){
				if (sender.hasPermission("SyleVik.tag.stop")){
					endTag();
					return true;
				}
				else{
					sender.sendMessage(ChatColor.RED + "You don't have permission to stop the game!");
				    return true;
					}
				
			}
			
			if (args[0].equalsIgnoreCase("join")){
				//Join tag game
				if (sender.hasPermission("Sylevik.tag.join")){
					
					// Joining needs an open game. The origin location is stored before the
					// teleport so that leaving, kicking and endTag can send the player back to it.
					if (game){
					if (!Boolean.TRUE.equals(intag.get(sender))){		
					sender.sendMessage(ChatColor.RED + "You have successfully joined the tag game.");
					intag.put((Player) sender, true);
					it.put((Player) sender, false);
					loca.put((Player) sender, ((Player)sender).getLocation());
					((Player)sender).teleport(gettagGameSpawn());
					Bukkit.getServer().broadcastMessage(sender.getName() + " has joined the tag game!");
					// While the game is not yet real, each join recounts the players. For example,
					// the first join after opening counts 1 and prints the not-enough message, and
					// the second counts 2 and calls start.
					if (!gamereal){
						starter();
					}
					return true;
					}
					else{
						sender.sendMessage(ChatColor.RED + "You are already in a game of tag.");
						
						return true;
					}
					}
					else{
						sender.sendMessage(ChatColor.RED + "There is no tag game in progress, ask a staff member to start one.");
						return true;
					}
				}
				else{
					sender.sendMessage(ChatColor.RED + "You don't have permission to join the game!");
          		    return true;		
			}
			}
			if (args[0].equalsIgnoreCase("leave")){
				//Leave tag game
				if (sender.hasPermission("Sylevik.tag.leave")){
					if (game){
					// Leaving uses the same path as a disconnect but with online true, so the
					// player is teleported back and told.
					if (Boolean.TRUE.equals(intag.get(sender))){
						
						onPlayerQuitTag((Player) sender, true);
						
						return true;
						
					}
					
						//The sender is not part of a game of tag.
						sender.sendMessage(ChatColor.RED + "You're not in a game of tag, silly!");
						return true;
						
				
				}
				else{
					
					sender.sendMessage(ChatColor.RED + "You're not in a game of tag, silly!");
					return true;
				
		
				}
				}
				else{
					sender.sendMessage(ChatColor.RED + "You don't have permission to leave the game!");
					return true;
				}
			
				
				
			}
			
			if (args[0].equalsIgnoreCase("setlocation")){
				
				if (sender.hasPermission("Sylevik.tag.settaglocation")){
					if (!(sender instanceof Player)){
						sender.sendMessage(ChatColor.RED + "Only a player can set the tag location, to where they stand.");
						return true;
					}
					// The arena becomes the sender's current position. Only x, y, z and the world
					// name are saved, so yaw and pitch are not kept.
					Location loc = ((Player)sender).getLocation();
					settagGameSpawn(loc);
					sender.sendMessage(ChatColor.RED + "The tag location has been set!");
					
					return true;
				}
				else{
					sender.sendMessage(ChatColor.RED + "You don't have permission to stop the game!");
				    return true;
					}
							
			}
	
			if (args[0].equalsIgnoreCase("kick")){
				//Kicks a user from a game of tag
				if (sender.hasPermission("Sylevik.tag.kick")){
					if (args.length == 1){
						//Sends help instructions
						sender.sendMessage(ChatColor.RED + "Please select a player to kick");
						sender.sendMessage(ChatColor.BLUE + "Usage: /tag kick <player>");
						sender.sendMessage(ChatColor.BLUE + "Kicks a player from the tag game.");
						return true;
					}
					// Matching is by case-insensitive name prefix, so "ste" picks the first online
					// player whose name starts with those letters.
					Player kickee = getPlayerFromString(args[1]);
					if(kickee != null){
						if (!Boolean.TRUE.equals(intag.get(kickee))){
							sender.sendMessage(ChatColor.RED + kickee.getName() + " is not in a game of tag.");
							return true;
						}
						//Kick!
						onPlayerForceQuitTag(kickee, sender);
						return true;
					}
					sender.sendMessage("Can't find player.");
					return false;
					
					
					
				}
				else{
					sender.sendMessage(ChatColor.RED + "You don't have permission to stop the game!");
					return true;
			}
		}
	
	
		
		//Version information of this plugin.	
		if (args[0].equalsIgnoreCase("version")){
			sender.sendMessage(ChatColor.GOLD + "You are running Maplewood devs Tag Plugin Version 1.0");
			return true;
		}
			return false;
		}
		
		
		return false;
		
	}
	
	/**
	 * Reads the world and coordinates on every call, so a setlocation takes effect at the next
	 * join without a reload.
	 */
	public Location gettagGameSpawn(){
		
		//Location of the tag arena, read from the config.
		World main = Bukkit.getServer().getWorld(config.getString("World"));
		// If no loaded world has the configured name, getWorld returns null.
		Location arena = new Location (main, config.getDouble("x"), config.getDouble("y"), config.getDouble("z"));
		return arena;
		
	}
	
	public void settagGameSpawn(Location loc){
		//Sets the tag game location.
		
		try{
			
			// Fetches the managed config again so the new values go into the same object that
			// saveConfig writes to disk.
			config = getConfig();
    		config.set("x", loc.getX());
    		config.set("y", loc.getY());
    		config.set("z", loc.getZ());
    		config.set("World", loc.getWorld().getName());
    		
    		saveConfig();
    
			}
    		catch (Exception e){
			    	 e.printStackTrace();
			    
			        	}
					}
	
	/**
	 * Sets game before calling starter, so the join command and join signs accept players even
	 * when starter reports too few.
	 */
	public void openGame(){
		Bukkit.getServer().broadcastMessage(ChatColor.RED + "A game of tag is pending! Type " + 
		ChatColor.WHITE + "/tag join" + ChatColor.RED + " to join.");		
		game = true;
		 starter();
	}
	
	
	/**
	 * Returns a random share of the keys mapped to true. Each pick is removed from the candidates,
	 * so no player is chosen twice. An empty candidate list gives an empty result.
	 */
	public List <Player> getPercentageOfMap(Map<Player, Boolean> playermap, int percentage){
		List<Player> resultlist = new ArrayList<Player>();
		List<Player> selectingPlayerList = new ArrayList<Player>();
		for (Player key : playermap.keySet()){
			if (playermap.get(key)){
				selectingPlayerList.add(key);
			}
		}
		if (selectingPlayerList.size() > 0){
			//Can do something, we have players to choose from.
			Random rand = new Random();
			
			// The given percentage of the candidates, truncated toward zero. For example, at 10, 25
			// players give 2.5, so 2 are chosen, and 9 players give 0.9, so 0, which is raised to 1 below.
			int amountNeeded = (int) (selectingPlayerList.size() / 100.0 * percentage);
			
			//The percentage of the players, but at least one
			amountNeeded = (amountNeeded > 0) ? amountNeeded : 1;
			
			
			
			// At percentage 10, amountNeeded never exceeds the number of candidates, so nextInt
			// always gets a positive bound inside this loop.
			for (int i = 0;i<amountNeeded; i++){
				int randomIndex = rand.nextInt(selectingPlayerList.size());
				Player selected = selectingPlayerList.get(randomIndex);
				resultlist.add(selected);
				selectingPlayerList.remove(selected);
			}
			return resultlist;
		}
		return resultlist;
	}
	
	/**
	 * online says whether the player is still connected: true for /tag leave, false for a
	 * disconnect.
	 */
	public void onPlayerQuitTag(Player quitter, boolean online){
		// Marked out first, so the selectOneIt call below cannot choose the player who is leaving.
		intag.put(quitter, false);
		
		if (online){
		if (loca.get(quitter) != null){
			quitter.teleport(loca.get(quitter));
		  }
		else{
			// Used when no origin was stored, and sends the player to the spawn of the world they
			// are in.
			quitter.teleport(quitter.getWorld().getSpawnLocation());
		}
	}
		// Fills in a missing it entry so the unboxing on the next line cannot fail.
		if (it.get(quitter) == null){
			it.put(quitter, false);
		}
		if (it.get(quitter)){
			
			Bukkit.getServer().broadcastMessage(ChatColor.RED + quitter.getName() + " has left the tag game and is no longer it.");
			it.put(quitter, false);
		
			// Picks at random among participants who are not it. For example, if A is it and
			// leaves while B and C remain, B or C is chosen, and if nobody is left to choose the
			// game ends.
			Player newit = selectOneIt();
			if (newit != null){
				it.put(newit, true);
				//Tell the players in the game who is it now.
				for (Player p : intag.keySet()){
					if (intag.get(p)){
						p.sendMessage(ChatColor.GREEN + newit.getName() + " has been randomly selected to be it!");
					}
				}
				
			}
			else{// No more players
				Bukkit.getServer().broadcastMessage(ChatColor.RED + "There are not enough players to continue tag, the game has ended.");
				endTag();
			}
		}
		else{// He wasn't it, let's just tell everyone that he quit.
			Bukkit.getServer().broadcastMessage(ChatColor.RED + quitter.getName() + " has left the tag game.");
			it.put(quitter, false);
			
		}
		if (online){
			quitter.sendMessage(ChatColor.RED + "You have successfully left the tag game.");
		}
		
	}
	
	/**
	 * Follows the same steps as onPlayerQuitTag for a player who is online, but names the kicker
	 * in every message.
	 */
	public void onPlayerForceQuitTag(Player quitter, CommandSender kicker){
		
		intag.put(quitter, false);
		
		quitter.teleport(loca.get(quitter));
		
		if (it.get(quitter) == null){
			it.put(quitter, false);
		}
		if (it.get(quitter)){
			
			Bukkit.getServer().broadcastMessage(ChatColor.RED + quitter.getName() + " was kicked from the tag game by " + kicker.getName() + " and is no longer it.");
			it.put(quitter, false);
		
			Player newit = selectOneIt();
			if (newit != null){
				it.put(newit, true);
				//Tell everyone who is it now.
				for (Player p : intag.keySet()){
						p.sendMessage(ChatColor.GREEN + newit.getName() + " has been randomly selected to be it!");
					}
				
				
			}
			else{// No more players
				Bukkit.getServer().broadcastMessage(ChatColor.RED + "There are not enough players to continue tag, the game has ended.");
				endTag();
			}
		}
		else{// He wasn't it, let's just tell everyone that he was kicked.
			Bukkit.getServer().broadcastMessage(ChatColor.RED + quitter.getName() + " was kicked from the tag game by " + kicker.getName() + ".");
			it.put(quitter, false);
			
		}
		quitter.sendMessage(ChatColor.RED + "You were kicked from the tag game by " + kicker.getName() + ".");
		
	}
	
	//Finds an online player whose name starts with the given text.
	public Player getPlayerFromString(String findee){
		// Returns the first match in the server's online player order, or null when none matches,
		// which the kick option reports as "Can't find player."
		for (Player p : Bukkit.getServer().getOnlinePlayers()){
			if (p.getName().toLowerCase().startsWith(findee.toLowerCase())){
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Also adds false it entries for any participant that lacks one, so the unboxing in the
	 * condition is safe.
	 */
	public Player selectOneIt(){
		List<Player> choices = new ArrayList<Player>();
		for (Player key : intag.keySet()){
			if (it.get(key) == null)
				it.put(key, false);
			if (!it.get(key) && intag.get(key)){
				choices.add(key);
			}
		}
		if (choices.size() == 0){
			return null;
		}
		Random rand = new Random();
		int randomIndex = rand.nextInt(choices.size());
		return choices.get(randomIndex);
	}
	
	/**
	 * Only players still marked as in the game are sent back. Players who left earlier were
	 * already returned by the quit paths.
	 */
	public void endTag(){
		Bukkit.getServer().broadcastMessage(ChatColor.RED + "The tag game has ended, goodbye everyone! Ask a staff member to start another game.");
		for (Player p : intag.keySet()){
			if (intag.get(p)){
				intag.put(p, false);
				p.teleport(loca.get(p));
			}
		}
		// Every it flag is cleared, including those of players no longer in the game, so a new
		// game starts with nobody it.
		for (Player p : it.keySet()){
			it.put(p, false);
		}
		// Clearing both flags lets a later start command run openGame and starter from the beginning.
		game = false;
		gamereal = false;
	}
	
	/**
	 * Counts only online players, adding false for any online player not yet in intag. It needs
	 * more than one participant to start. For example, two joined players give a count of 2 and
	 * start runs.
	 */
	public void starter(){
		playersInTag = 0;
		
		
		for (Player p : Bukkit.getServer().getOnlinePlayers()){
			if (intag.get(p) == null)
				intag.put(p, false);
			if (intag.get(p)){
				playersInTag++;
			}
		}
		if (playersInTag > 1){
			start();
		}
		else{
			Bukkit.getServer().broadcastMessage(ChatColor.RED + "There are not enough players to start. Type /tag join to join.");
		
		}
	}
	
	/**
	 * Sets gamereal first, then makes about ten percent of participants it, with at least one. For
	 * example, 25 participants give 2 and 5 participants give 1.
	 */
	public void start(){
		
    	      gamereal = true;
    	      List<Player> chosen = getPercentageOfMap(intag, 10);
    	      for (Iterator<Player> b = chosen.iterator(); b.hasNext(); ) {
    	    	 Player x = b.next();
    	    	 x.sendMessage(ChatColor.RED + "You have been selected to be it! Find and tag players before you get hungry!");
    	    	 
    	    	 it.put(x, true);
    	      }
    	      // The it players already got their message in the loop above, so only the others are
    	      // told to hide. The it.get call is safe because every join puts a false entry into
    	      // it.
    	      for (Player p : Bukkit.getServer().getOnlinePlayers()){
					if (intag.get(p) == null)
						intag.put(p, false);
					if (intag.get(p)){
						
						if (it.get(p)){
							
						}
						else{
							
							p.sendMessage(ChatColor.RED + "You were not selected to be it! Hide from them!");
							
						}
					}
    	    	    	  
    	    	      }
    	      }
	
	
	
	

	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent event){
		// Cancels any food level change for participants, so their hunger stays where it was when
		// they joined.
		Player player;
		if (event.getEntityType() == EntityType.PLAYER){
			player = (Player) event.getEntity();
			//Players in the game don't get hungry
			if (intag.get(player) == null)
				intag.put(player, false);
			if (intag.get(player))
				event.setCancelled(true);
		}
		
	}
	
	

	

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		
		// Acts only on a sign whose first line matches "[join tag]" ignoring case, which includes
		// the "[Join tag]" that onSignChange writes. Any other click returns at once.
		if ((event.getClickedBlock() == null) || !(event.getClickedBlock().getState() instanceof Sign) || !((Sign)event.getClickedBlock().getState()).getLine(0).equalsIgnoreCase("[join tag]"))
			 return;
		 if (event.getPlayer().hasPermission("Sylevik.tag.sign.use.join")){
			 if (game){
					if (Boolean.TRUE.equals(intag.get(event.getPlayer()))){
						event.getPlayer().sendMessage(ChatColor.RED + "You are already in a game of tag.");
						return;
					}
					// Uses the same join steps as the command: mark in the game and not it, store
					// the origin, teleport, announce, and maybe call starter.
					event.getPlayer().sendMessage(ChatColor.RED + "You have successfully joined the tag game.");
					intag.put(event.getPlayer(), true);
					it.put(event.getPlayer(), false);
					loca.put(event.getPlayer(), event.getPlayer().getLocation());
					event.getPlayer().teleport(gettagGameSpawn());
					Bukkit.getServer().broadcastMessage(event.getPlayer().getName() + " has joined the tag game!");
					if (!gamereal){
						
				  
						starter();
					}
					
					
			 }
			 else{
					 event.getPlayer().sendMessage(ChatColor.RED + "There is not tag game in progress, ask a staff member to start a game.");
				 
			 }
	 }
			
		 else{
			 event.getPlayer().sendMessage(ChatColor.RED + "You do not have permission to use this sign.");
			
		 }
		
	}
	

	@EventHandler
	//Sign creation
	public void onSignChange(SignChangeEvent event){
		// Without the create permission the sign text is left as typed. Only a first line of
		// "[join tag]" is rewritten into the formatted join sign.
		if (event.getPlayer().hasPermission("Sylevik.tag.sign.create.join")){
			if (event.getLine(0).equalsIgnoreCase("[join tag]")){
				event.getPlayer().sendMessage(ChatColor.RED + "You have successfully created a join sign.");
				event.setLine(0, "[Join tag]");
				event.setLine(1, "§2R-Click");
				event.setLine(2, "§2Me to");
				event.setLine(3, "§2Join tag");
			}
		}
		
	}
	
	/**
	 * Cancels block placing for participants. Unknown players get a false entry first so the
	 * unboxing cannot fail.
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event){
		if (intag.get(event.getPlayer()) == null)
			intag.put(event.getPlayer(), false);
		if (intag.get(event.getPlayer())){
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.RED + "You can't place blocks while in a game of tag.");
		}
		
	}
	
	/**
	 * Cancels block breaking for participants in the same way as onBlockPlace.
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		if (intag.get(event.getPlayer()) == null)
			intag.put(event.getPlayer(), false);
		if (intag.get(event.getPlayer())){
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.RED + "You can't break blocks while in a game of tag.");
		}
	}



/**
 * Sets the damage to zero instead of cancelling the event, so hits between participants still
 * count but deal no harm.
 */
@EventHandler
public void onEntityDamage(EntityDamageEvent event){
	Player player;
	if (event.getEntityType() == EntityType.PLAYER){
		player = (Player) event.getEntity();
		//Damage Management
		if (intag.get(player) == null)
			intag.put(player, false);
		if (intag.get(player))
			event.setDamage(0);
	}
	
}


/**
 * Handles only player-on-player hits. A hit between a participant and a non-participant is
 * cancelled in either direction. A hit between two participants is a tag when the hitter is it,
 * and deals zero damage either way. A hit where neither player is in the game is left untouched.
 */
@EventHandler
public void onEntityDamageByEntity(EntityDamageByEntityEvent event){
	
	//Tag's big event
	
		if (event.getEntityType() != EntityType.PLAYER)
			return;
		if (event.getDamager().getType() != EntityType.PLAYER)
			return;
		Player damaged = (Player) event.getEntity();
		Player damager = (Player) event.getDamager();
		
		if (intag.get(damaged) == null)
			intag.put(damaged, false);
		if (intag.get(damager) == null)
			intag.put(damager, false);
		if (it.get(damaged) == null)
			it.put(damaged, false);
		if (it.get(damager) == null)
			it.put(damager, false);
		
		if (!intag.get(damaged) && intag.get(damager)){
			event.setCancelled(true);
			damager.sendMessage(ChatColor.RED + "This user is not part of the tag game!");
		}
		else if (intag.get(damaged) && !intag.get(damager)){
			event.setCancelled(true);
			damager.sendMessage(ChatColor.RED + "You can't hit this user, they are in a game of tag!");
		}
		else if (intag.get(damaged) && intag.get(damager)){
			//Both players are in a game.
			if (it.get(damager)){
				//The damager is it, so the hit is a tag.
				it.put(damager, false);
				// Clears the hitter's it flag before setting the target's, so it passes from one
				// player to the other in one hit.
				it.put(damaged, true);
				damaged.sendMessage(ChatColor.RED + "You were tagged by " + damager.getName() + ".");
				damager.sendMessage(ChatColor.RED + "You have tagged " + damaged.getName() + ". You are no longer it!");
				// Sent to every key in intag, including players who are no longer in the game.
				for (Player p : intag.keySet()){
					p.sendMessage(ChatColor.GREEN + damaged.getName() + " is now it. " + damager.getName() + " is no longer it.");
					
				}
				event.setDamage(0);
			}
			else{
				damager.sendMessage(ChatColor.RED + "You're not it, you can't tag someone!");
				event.setDamage(0);
			}
			
		}
		
	}


@EventHandler
public void onPlayerQuit(PlayerQuitEvent event){
	// Only participants go through onPlayerQuitTag, so a non-participant who disconnects is simply
	// recorded as false.
	if (intag.get(event.getPlayer()) == null)
		intag.put(event.getPlayer(), false);
	if (intag.get(event.getPlayer())){
		// online is false on this path: the player is leaving the server, so they are neither sent
		// back nor told.
		onPlayerQuitTag(event.getPlayer(), false);
	}
}

}
