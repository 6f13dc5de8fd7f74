// Stand-in for the server API's CommandSender (not the real server API): prints and keeps every line it gets.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
	private final String name;
	public final List<String> log = new ArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		effect(message);
	}

	public void effect(String line) {
		log.add(line);
		System.out.println(name + ": " + line);
	}
}
