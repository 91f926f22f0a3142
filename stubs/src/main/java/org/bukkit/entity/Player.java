// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);
}
