// Stand-in for the server API's Player (not the real server API): keeps what is done to the player and prints it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final Server server;
	private final Set<String> permissions;
	public final Set<Player> hidden = new HashSet<Player>();
	public boolean banned;
	public int level;
	public float exp;

	public Player(Server server, String name, Set<String> permissions) {
		super(name);
		this.server = server;
		this.permissions = permissions;
	}

	public boolean isOp() {
		return permissions.contains("op");
	}

	/**
	 * Only names in the set count, unlike Bukkit, where an op also passes checks of permissions
	 * that default to op.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
		effect("[hides] " + player.getName());
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
		effect("[shows] " + player.getName());
	}

	public void kickPlayer(String reason) {
		server.players.remove(getName());
		effect("[kicked] " + reason);
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
		effect("[banned] " + banned);
	}

	public void setLevel(int level) {
		this.level = level;
		effect("[level] " + level);
	}

	public void setExp(float exp) {
		this.exp = exp;
		effect("[exp] " + exp);
	}
}
