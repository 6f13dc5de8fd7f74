// Stand-in for the server API's Command (not the real server API): a command that plugin.yml declares.
package org.bukkit.command;

public class Command {
	private final String name;
	public final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}
}
