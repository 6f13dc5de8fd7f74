// Stand-in for the server API's ChatColor (not the real server API): each colour prints as § and its code.
package org.bukkit;

public enum ChatColor {
	YELLOW('e'), RED('c'), GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
