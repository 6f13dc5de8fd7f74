/*
 * Turns chosen online players into fake operators: commands from a marked player are intercepted
 * and cancelled, and replaced with imitation server replies. onCommand handles /fakeop, which lets
 * a player with the fakeops.use permission or op status mark a player, unmark them, or list the
 * marked players. onFakeOpEvent reads the same fakeOps map on every command a player types. Apart
 * from a few pass-through commands, the only real effects are a self-ban, a self-kick, an XP reset
 * and hiding other players from the marked player's view. onEnable must run first, because it
 * creates the map and registers the listener.
 */
package com.ixmetix.Troll;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class FakeOps extends JavaPlugin implements Listener {

	/**
	 * Keys are player names as returned by getName() when the player was marked. The value is
	 * always true, so only key presence matters. The field is null until onEnable runs.
	 */
	public HashMap<String, Boolean> fakeOps;

	@Override
	public void onEnable() {
		fakeOps = new HashMap<String, Boolean>();
		// Registering this plugin as its own listener is what routes PlayerCommandPreprocessEvent
		// to onFakeOpEvent.
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getLogger().info("[FakeOps] by ExampleAuthor");
	}

	private String SYS(String msg) {
		return ChatColor.YELLOW + msg;
	}

	private String ERR(String msg) {
		return ChatColor.RED + msg;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("fakeop")) {
			// The console has no matching online player, so this gives null and the instanceof
			// check fails. Non-player senders therefore get no reply.
			Player me = getServer().getPlayer(sender.getName());
			if (me instanceof Player) {
				if (me.hasPermission("fakeops.use") || me.isOp()) {
					if (args.length > 0) {
						// This rewrites args[0] to the stored key's casing so the case-sensitive
						// containsKey and remove below still match. For example, "steve" becomes
						// "Steve" if "Steve" is marked.
						for (String tmpName : fakeOps.keySet()) {
							if (tmpName.equalsIgnoreCase(args[0])) {
								args[0] = tmpName;
							}
						}
						// "list" is tested before the toggle, so this argument always lists and
						// never toggles a marked name spelled that way.
						if (args[0].equalsIgnoreCase("list")) {
							me.sendMessage("[FakeOps] All current fake ops:");
							for (String tmpName : fakeOps.keySet()) {
								me.sendMessage("[FakeOps] " + tmpName);
							}
						} else if (fakeOps.containsKey(args[0])) {
							fakeOps.remove(args[0]);
							me.sendMessage(SYS("[FakeOps] " + args[0]
									+ " had FakeOp DISABLED!"));
							// Undoes the hidePlayer calls from fake /ban and /kick, for every
							// online player.
							Player target = getServer().getPlayer(args[0]);
							// If the unmarked player is offline there is no view to restore, and
							// only the map entry is removed.
							if (target instanceof Player) {
								Collection<? extends Player> players = getServer()
										.getOnlinePlayers();
								for (Player p : players) {
									if (!target.canSee(p)) {
										target.showPlayer(p);
									}
								}
							}
						} else {
							Player target = getServer().getPlayer(args[0]);
							if (target instanceof Player) {
								// The key is target.getName(), not the typed argument, so it
								// matches the player.getName() lookup in onFakeOpEvent even when
								// getPlayer resolved a partial name.
								fakeOps.put(target.getName(), true);
								me.sendMessage(SYS("[FakeOps] " + args[0]
										+ " is now a Fake Op!"));
								target.sendMessage(SYS("You are now op!"));
							} else {
								me.sendMessage(SYS("[FakeOps] Player not found."));
							}
						}
					} else {
						me.sendMessage(ERR("[FakeOps] Invalid args - /fakeop <player>"));
					}
				}
			}
			// This returns true even when the permission check fails, so Bukkit never prints the
			// command's usage text.
			return true;
		}
		return false;
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onFakeOpEvent(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		// Unmarked players' commands pass through unchanged.
		if (fakeOps.containsKey(player.getName())) {
			String message = event.getMessage();
			// The message is split on single spaces; args[0] keeps its leading slash, for example
			// "/give".
			String[] args = message.split(" ");
			// The event is cancelled up front, so every branch below blocks the real command
			// unless it uncancels it.
			event.setCancelled(true);
			// Deopping yourself is the only way for a marked player to clear their own mark. It
			// also undoes any hiding done by fake /ban and /kick.
			if (args[0].equalsIgnoreCase("/deop")) {
				if (args.length > 1) {
					Player tmpPlayer = getServer().getPlayer(args[1]);
					if (tmpPlayer instanceof Player) {
						if (tmpPlayer.getName().equalsIgnoreCase(
								player.getName())) {
							if (fakeOps.containsKey(player.getName())) {
								fakeOps.remove(player.getName());
								Collection<? extends Player> players = getServer()
										.getOnlinePlayers();
								for (Player p : players) {
									if (!player.canSee(p)) {
										player.showPlayer(p);
									}
								}
							}
						}
					}
					// This reply is sent whether or not the named player was found.
					player.sendMessage("De-opping " + args[1]);
				} else {
					player.sendMessage(ERR("Usage: /deop <player>"));
				}
			} else if (args[0].equalsIgnoreCase("/op")) {
				if (args.length > 1) {
					player.sendMessage("Opping " + args[1]);
				} else {
					player.sendMessage(ERR("Usage: /op <player>"));
				}
			} else if (args[0].equalsIgnoreCase("/stop")) {
				// The kick reason imitates a connection error instead of a server stop.
				player.kickPlayer("Internal exception: java.net.SocketException: Connection reset");
			} else if (args[0].equalsIgnoreCase("/give")) {
				if (args.length < 3) {
					player.sendMessage(ERR("Usage: /give <player> <item> [amount [data]]"));
				} else {
					Player tmpPlayer = getServer().getPlayer(args[1]);
					if (tmpPlayer instanceof Player) {
						// For a found player the reply always claims the item does not exist,
						// whatever item was named.
						player.sendMessage("There's no item called " + args[2]);
					} else {
						player.sendMessage("Can't find user " + args[1]);
					}
				}
			} else if (args[0].equalsIgnoreCase("/ban")) {
				if (args.length < 2) {
					player.sendMessage(ERR("Usage: /ban <player>"));
				} else {
					Player tmpPlayer = getServer().getPlayer(args[1]);
					// This is sent before the lookup result is checked, so unknown names still get
					// "Banning".
					player.sendMessage("Banning " + args[1]);
					if (tmpPlayer instanceof Player) {
						if (tmpPlayer.getName().equalsIgnoreCase(
								player.getName())) {
							// Targeting yourself applies a real ban followed by a kick.
							player.setBanned(true);
							player.kickPlayer("pwned by FakeOps & ExampleAuthor");
						} else {
							// The target stays online and is only hidden from this player's view,
							// alongside an imitation leave message.
							player.hidePlayer(tmpPlayer);
							player.sendMessage(SYS(args[1]
									+ " has left the game."));
						}
					}
				}
			} else if (args[0].equalsIgnoreCase("/kick")) {
				if (args.length < 2) {
					player.sendMessage(ERR("Usage: /kick <player>"));
				} else {
					Player tmpPlayer = getServer().getPlayer(args[1]);
					if (tmpPlayer instanceof Player) {
						if (tmpPlayer.getName().equalsIgnoreCase(
								player.getName())) {
							player.kickPlayer("You have been kicked from the server.");
						} else {
							player.hidePlayer(tmpPlayer);
							player.sendMessage(SYS(args[1]
									+ " has left the game."));
						}
					} else {
						player.sendMessage("Can't find user " + args[1]
								+ ". No kick.");
					}
				}
			} else if (args[0].equalsIgnoreCase("/help")) {
				player.sendMessage("Help is disabled.");
			} else if (args[0].equalsIgnoreCase("/gamemode")) {
				if (args.length < 3) {
					player.sendMessage(ERR("Usage: /gamemode <player> <gamemode>"));
				} else {
					Player tmpPlayer = getServer().getPlayer(args[1]);
					if (tmpPlayer instanceof Player) {
						// Only "0" or "1" count as valid modes; anything else gets the
						// no-such-mode reply.
						if (!args[2].equalsIgnoreCase("1")
								&& !args[2].equalsIgnoreCase("0")) {
							player.sendMessage("There is no game mode with id "
									+ args[2]);
						} else {
							player.sendMessage("Setting " + args[1]
									+ " to game mode " + args[2]);
							if (tmpPlayer.getName().equalsIgnoreCase(
									player.getName())) {
								// Nothing actually changes; only the message appears.
								player.sendMessage("Your game mode has been changed");
							}
						}
					} else {
						player.sendMessage("Can't find user " + args[1]);
					}
				}
			} else if (args[0].equalsIgnoreCase("/setspawn")) {
				player.sendMessage("Spawn has been set to this location.");
			} else if (args[0].equalsIgnoreCase("/plugins")) {
				// This fixed list is shown regardless of what is installed.
				String[] plugins = new String[] { "NoCheatPlus", "WorldGuard",
						"MobArena" };
				String rv = "Plugins (" + plugins.length + "): ";
				for (String s : plugins) {
					rv += ChatColor.GREEN + s + ChatColor.WHITE + ", ";
				}
				// The last two characters are the trailing ", ". For example, the output ends
				// "...MobArena" followed by a white colour code.
				player.sendMessage(rv.substring(0, rv.length() - 2));
				return;
			} else if (args[0].equalsIgnoreCase("/region")) {
				player.sendMessage(ERR("Invalid syntax."));
			} else if (args[0].equalsIgnoreCase("/tell")) {
				player.sendMessage("There's no player by that name online.");
			} else if (args[0].equalsIgnoreCase("/pardon")) {
				if (args.length < 2) {
					player.sendMessage(ERR("Usage: /pardon <player>"));
				} else {
					player.sendMessage("Pardoning " + args[1]);
				}
			} else if (args[0].equalsIgnoreCase("/xp")) {
				if (args.length < 3) {
					player.sendMessage(ERR("Usage: /xp <player> <amount>"));
				} else {
					Player tmpPlayer = getServer().getPlayer(args[1]);
					if (tmpPlayer instanceof Player) {
						player.sendMessage("Giving " + args[2] + " exp to "
								+ args[1]);
						if (tmpPlayer.getName().equalsIgnoreCase(
								player.getName())) {
							// Giving XP to yourself resets level and progress to zero instead of
							// adding any.
							player.setLevel(0);
							player.setExp(0);
						}
					} else {
						player.sendMessage("Can't find user " + args[1]);
					}
				}
			} else if (args[0].equalsIgnoreCase("/reload")) {
				player.sendMessage(ChatColor.GREEN + "Reload complete.");
			} else if (args[0].equalsIgnoreCase("/spawn")
					|| args[0].equalsIgnoreCase("/home")
					|| args[0].equalsIgnoreCase("/sethome")
					|| args[0].equalsIgnoreCase("/list")
					|| args[0].equalsIgnoreCase("/warp")
					|| args[0].equalsIgnoreCase("/version")) {
				// these commands are passed through to the server
				event.setCancelled(false);
			} else {
				// This is the catch-all reply for every other command, including real ones, while
				// the player is marked.
				player.sendMessage("Unknown command. Type \"help\" for help.");
			}
		}
	}
}
