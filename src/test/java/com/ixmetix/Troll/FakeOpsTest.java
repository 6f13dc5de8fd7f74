/*
 * Drives the FakeOps plugin through the stub Console: before each test Alice joins as an op, Bob
 * with fakeops.use and Carol with neither, then command lines are typed and each sender's
 * collected log is compared. Once /fakeop marks Carol, most of her commands get invented replies,
 * and some are acted out on her alone: hiding other players, kicking, banning, resetting
 * experience. A few commands still reach the server, shown as "[server ran]". A second /fakeop on
 * her name, or /deop on her own name, ends it.
 */
package com.ixmetix.Troll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.Console;

class FakeOpsTest {
	Console server;
	Player alice, bob, carol;

	@BeforeEach
	void start() throws Exception {
		server = new Console();
		// Text after a colon becomes a permission, and the stub's isOp is true only for "op".
		alice = server.join("Alice:op");
		bob = server.join("Bob:fakeops.use");
		carol = server.join("Carol");
	}

	/**
	 * The "You are now op!" line is cleared, so callers see only what follows; Alice's log is left
	 * as it is.
	 */
	void fakeOpCarol() {
		server.type("Alice /fakeop Carol");
		carol.log.clear();
	}

	@Test
	void startLogsAndListens() throws Exception {
		List<String> log = new ArrayList<String>();
		Logger logger = Logger.getLogger("FakeOps");
		// List.add returns true, so the filter records each message and still lets it be
		// published.
		logger.setFilter(record -> log.add(record.getMessage()));
		// Starts a fresh Console now that the filter is set, because the one from @BeforeEach
		// enabled the plugin before the filter existed.
		start();
		assertEquals(List.of("[FakeOps] by ExampleAuthor"), log);
		fakeOpCarol();
		server.type("Carol /help");
		assertEquals(List.of("Help is disabled."), carol.log);
	}

	@Test
	void fakeOpMakesAFakeOp() {
		server.type("Bob /fakeop Carol");
		server.type("Bob /fakeop Dave");
		// Dave never joined, so his lookup fails and Carol gets no message for it.
		assertEquals(List.of("§e[FakeOps] Carol is now a Fake Op!", "§e[FakeOps] Player not found."), bob.log);
		assertEquals(List.of("§eYou are now op!"), carol.log);
	}

	@Test
	void fakeOpAgainEndsItAndShowsHiddenPlayers() {
		fakeOpCarol();
		server.type("Carol /ban Bob");
		// Lowercase carol still matches, and alice.log.get(1) skips index 0, the "is now a Fake
		// Op!" line left by fakeOpCarol.
		server.type("Alice /fakeop carol");
		assertEquals("§e[FakeOps] Carol had FakeOp DISABLED!", alice.log.get(1));
		// The /ban Bob above hid Bob from Carol, so ending the fake op has to show him again.
		assertTrue(carol.hidden.isEmpty());
		carol.log.clear();
		server.type("Carol /op Carol");
		assertEquals(List.of("[server ran] /op Carol"), carol.log);
	}

	@Test
	void fakeOpListNamesEach() {
		fakeOpCarol();
		alice.log.clear();
		server.type("Alice /fakeop list");
		assertEquals(List.of("[FakeOps] All current fake ops:", "[FakeOps] Carol"), alice.log);
	}

	@Test
	void fakeOpNeedsArgsAndPermission() {
		server.type("Alice /fakeop");
		server.type("Carol /fakeop Bob");
		// The word console routes the line to the console sender, which gets no
		// PlayerCommandPreprocessEvent.
		server.type("console /fakeop Bob");
		assertEquals(List.of("§c[FakeOps] Invalid args - /fakeop <player>"), alice.log);
		// Neither Carol nor the console has op or fakeops.use, and both are refused with no
		// message; Bob, the target, is not told either.
		assertTrue(carol.log.isEmpty() && bob.log.isEmpty() && server.console.log.isEmpty());
	}

	@Test
	void fakeRepliesToTypedCommands() {
		fakeOpCarol();
		// Each row pairs a typed command with the single line Carol should see. Dave is never
		// online, so his rows fail where Bob's succeed. Game mode 1 is accepted but 2 is not, and
		// her own /fakeop is answered as unknown.
		String[][] table = {
				{ "/op Dave", "Opping Dave" }, { "/op", "§cUsage: /op <player>" },
				{ "/deop Bob", "De-opping Bob" }, { "/deop", "§cUsage: /deop <player>" },
				{ "/ban Dave", "Banning Dave" }, { "/ban", "§cUsage: /ban <player>" },
				{ "/kick Dave", "Can't find user Dave. No kick." }, { "/kick", "§cUsage: /kick <player>" },
				{ "/give Bob dirt", "There's no item called dirt" }, { "/give Dave dirt", "Can't find user Dave" },
				{ "/give Bob", "§cUsage: /give <player> <item> [amount [data]]" },
				{ "/gamemode Bob 1", "Setting Bob to game mode 1" },
				{ "/gamemode Bob 2", "There is no game mode with id 2" },
				{ "/gamemode Dave 1", "Can't find user Dave" },
				{ "/gamemode Bob", "§cUsage: /gamemode <player> <gamemode>" },
				{ "/xp Bob 5", "Giving 5 exp to Bob" }, { "/xp Dave 5", "Can't find user Dave" },
				{ "/xp Bob", "§cUsage: /xp <player> <amount>" },
				{ "/pardon Bob", "Pardoning Bob" }, { "/pardon", "§cUsage: /pardon <player>" },
				{ "/plugins", "Plugins (3): §aNoCheatPlus§f, §aWorldGuard§f, §aMobArena§f" },
				{ "/help", "Help is disabled." }, { "/setspawn", "Spawn has been set to this location." },
				{ "/region", "§cInvalid syntax." }, { "/tell", "There's no player by that name online." },
				{ "/reload", "§aReload complete." },
				{ "/fakeop Bob", "Unknown command. Type \"help\" for help." } };
		for (String[] row : table) {
			carol.log.clear();
			server.type("Carol " + row[0]);
			// row[0] is the failure message, so a failing row names its command.
			assertEquals(List.of(row[1]), carol.log, row[0]);
		}
	}

	@Test
	void deopOnOwnNameEndsFakeOp() {
		fakeOpCarol();
		server.type("Carol /kick Bob");
		server.type("Carol /deop carol");
		server.type("Carol /help");
		// /kick hides Bob and fakes his leaving; /deop on her own name shows him again before the
		// fake reply; /help then runs on the server, proving the fake op has ended.
		assertEquals(List.of("[hides] Bob", "§eBob has left the game.", "[shows] Bob", "De-opping carol",
				"[server ran] /help"), carol.log);
	}

	@Test
	void banHidesOthersAndBansSelf() {
		fakeOpCarol();
		server.type("Carol /ban bob");
		server.type("Carol /ban Carol");
		// The typed lowercase bob is echoed in the replies, while the hide names the real player
		// Bob.
		assertEquals(List.of("Banning bob", "[hides] Bob", "§ebob has left the game.", "Banning Carol",
				"[banned] true", "[kicked] pwned by FakeOps & ExampleAuthor"), carol.log);
		// Banning her own name kicks her, and the stub kick drops her from the server's players.
		assertNull(server.getPlayer("Carol"));
	}

	@Test
	void kickHidesOthersAndKicksSelf() {
		fakeOpCarol();
		server.type("Carol /kick Bob");
		server.type("Carol /kick Carol");
		assertEquals(List.of("[hides] Bob", "§eBob has left the game.",
				"[kicked] You have been kicked from the server."), carol.log);
	}

	@Test
	void stopKicks() {
		fakeOpCarol();
		server.type("Carol /stop");
		assertEquals(List.of("[kicked] Internal exception: java.net.SocketException: Connection reset"), carol.log);
	}

	@Test
	void gamemodeOnOwnName() {
		fakeOpCarol();
		server.type("Carol /gamemode Carol 0");
		assertEquals(List.of("Setting Carol to game mode 0", "Your game mode has been changed"), carol.log);
	}

	@Test
	void xpOnOwnNameResets() {
		fakeOpCarol();
		carol.level = 7;
		carol.exp = 0.5f;
		server.type("Carol /xp Carol 10");
		// Level 7 and exp 0.5 were set first, so the reset to 0 and 0.0 is visible instead of the
		// 10 she asked for.
		assertEquals(List.of("Giving 10 exp to Carol", "[level] 0", "[exp] 0.0"), carol.log);
	}

	@Test
	void someCommandsPassThrough() {
		fakeOpCarol();
		for (String command : new String[] { "/spawn", "/home", "/sethome", "/list", "/warp", "/version" }) {
			carol.log.clear();
			server.type("Carol " + command);
			assertEquals(List.of("[server ran] " + command), carol.log);
		}
	}

	@Test
	void othersAreUntouched() {
		// Carol was never made a fake op here, so /stop reaches the server unchanged.
		server.type("Carol /stop");
		assertEquals(List.of("[server ran] /stop"), carol.log);
	}
}
