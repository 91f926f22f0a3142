// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), RED('c'), GOLD('6'), WHITE('f');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}
