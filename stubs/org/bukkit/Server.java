// Stand-in for the server API's Server (not the real server): the online players, found by name regardless of case.
package org.bukkit;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	public final Map<String, Player> players = new TreeMap<String, Player>(String.CASE_INSENSITIVE_ORDER);
	private final PluginManager pluginManager = new PluginManager();

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
