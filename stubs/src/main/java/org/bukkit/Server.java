// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	void broadcastMessage(String message);

	World getWorld(String name);

	Collection<? extends Player> getOnlinePlayers();

	PluginManager getPluginManager();
}
