// Stand-in for the server that loads the plugin (not the real server): enables the plugin of plugin.yml, joins
// the players named (NAME, NAME:op, NAME:fakeops.use), then types lines "NAME /command args" read from stdin.
package server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console extends Server {
	public final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Console() throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, (String) yml.get("name"));
		((Map<String, Map<String, String>>) yml.get("commands"))
				.forEach((name, command) -> commands.put(name, new Command(name, command.get("usage"))));
		plugin.onEnable();
	}

	public Player join(String arg) {
		String[] words = arg.split(":");
		Player player = new Player(this, words[0],
				new HashSet<String>(Arrays.asList(words).subList(1, words.length)));
		players.put(words[0], player);
		return player;
	}

	public void type(String line) {
		String[] words = line.split(" ", 2);
		String message = words.length > 1 ? words[1] : "";
		CommandSender sender = words[0].equalsIgnoreCase("console") ? console : getPlayer(words[0]);
		if (sender == null) {
			System.out.println(words[0] + " is not online");
			return;
		}
		if (sender instanceof Player) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, message);
			getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				return;
			}
		}
		String[] args = message.replaceFirst("/", "").split(" ");
		Command command = commands.get(args[0].toLowerCase());
		if (command == null) {
			// Commands not in plugin.yml are only logged, never run.
			sender.effect("[server ran] " + message);
		} else if (!plugin.onCommand(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length))) {
			// The usage goes out unchanged, whereas Bukkit replaces <command> with the label.
			sender.sendMessage(command.usage);
		}
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Console server = new Console();
		for (String arg : args) {
			server.join(arg);
		}
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.type(in.nextLine());
		}
	}
}
