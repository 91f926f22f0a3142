// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	public static Server getServer(){
		return server;
	}

	/**
	 * Replaces any server already set, while Bukkit refuses to set a second one.
	 */
	public static void setServer(Server server){
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager(){
		return server.getPluginManager();
	}
}
