// Stand-in for the server API's EventPriority (not the real server API).
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
