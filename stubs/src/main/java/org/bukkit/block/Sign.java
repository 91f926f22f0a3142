// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.block;

public class Sign implements BlockState {
	private final String[] lines;

	public Sign(String[] lines){
		this.lines = lines.clone();
	}

	public String getLine(int index){
		return lines[index];
	}
}
