/*
 * Drives the Tag plug-in through a StandInServer by typing console lines, then checks what the
 * server printed and what config.yml holds. type() starts one server per test on first use and
 * returns only the output since its previous call, so each assertion sees just the lines it typed.
 * The plug-in keeps its game in static TagManager fields, and those outlive a server, so they are
 * reset before every test. gameOfTwo and chosen give tests a running game and tell them which
 * player the plug-in picked at random to be it.
 */
package Dev.Sylevik.Tag;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Each test types console lines into the stand-in server, which loads the real plugin.yml and TagManager.
class TagManagerTest {
	@TempDir
	Path root;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private StandInServer server;

	/**
	 * The static fields carry over from one test's server to the next; without this reset, a game
	 * started earlier would still be pending.
	 */
	@BeforeEach
	void clearStaticState(){
		TagManager.game = false;
		TagManager.intag.clear();
		TagManager.it.clear();
		TagManager.loca.clear();
	}

	// Starts the server on first use; returns what it printed since the last call.
	private String type(String... lines) throws Exception {
		if (server == null){
			server = new StandInServer(getClass().getClassLoader(), root.toFile(), new PrintStream(bytes, true, UTF_8));
		}
		for (String line : lines){
			server.line(line);
		}
		String printed = bytes.toString(UTF_8);
		bytes.reset();
		return printed;
	}

	private Path config(){
		// The server builds the data folder as plugins/<name>/ under root, taking name from
		// plugin.yml, so this path expects that name to be Tag.
		return root.resolve("plugins/Tag/config.yml");
	}

	// The name of the player who was told they were chosen to be it.
	private static String chosen(String printed, String... names){
		for (String name : names){
			if (printed.contains("[" + name + "] §cYou have been selected to be it!")){
				return name;
			}
		}
		throw new AssertionError("no one is it: " + printed);
	}

	// An op, Op, opens a game that Al, from 5 70 5, and Bo join; returns who is it.
	private String gameOfTwo() throws Exception {
		// Al stands at 5 70 5 before joining, so later tests can see Al sent back there rather
		// than to the spawn at 0 64 0.
		return chosen(type("login Op op", "login Al", "login Bo", "Op /tag start", "Al at 5 70 5", "Al /tag join", "Bo /tag join"), "Al", "Bo");
	}

	@Test
	void enableWritesTheDefaultConfig() throws Exception {
		assertTrue(type().contains("[Tag] [tag] tag plugin succesfully enabled!"));
		assertTrue(Files.readString(config()).contains("Enabled: true"));
	}

	@Test
	void helpVersionAndUnknownOption() throws Exception {
		String help = type("login Al", "Al /tag");
		assertTrue(help.contains("[Al] §9Options: join, leave"));
		assertTrue(help.contains("[Al] §9Staff options: version, setlocation, start, stop, kick <player>"));
		assertTrue(type("Al /tag version").contains("[Al] §6You are running Maplewood devs Tag Plugin Version 1.0"));
		// That text is the usage from plugin.yml, which the server sends only when onCommand
		// returns false.
		assertTrue(type("Al /tag dance").contains("[Al] /tag [join|leave|"));
	}

	@Test
	void setLocationSavesWorldAndCoordinatesThatJoinersLandOn() throws Exception {
		type("login Op op", "Op at 10.7 64.5 -3.5", "Op /tag setlocation");
		String saved = Files.readString(config());
		assertTrue(saved.contains("x: 10.7") && saved.contains("y: 64.5") && saved.contains("z: -3.5") && saved.contains("World: world"), saved);
		// The joiner lands on the saved point, unlike in join(), where no location was set and Al
		// lands on 0.0 64.0 0.0.
		assertTrue(type("login Al", "Op /tag start", "Al /tag join").contains("Al teleported to world 10.7 64.5 -3.5"));
		assertTrue(type("/tag setlocation").contains("[console] §cOnly a player can set the tag location"));
	}

	@Test
	void startOpensOneGameForOpsOnly() throws Exception {
		assertTrue(type("login Op op", "login Al", "Al /tag start").contains("[Al] §cYou don't have permission to start a game!"));
		assertTrue(type("Op /tag start").contains("[broadcast] §cA game of tag is pending!"));
		String again = type("Op /tag start");
		assertTrue(again.contains("[Op] There is already a game of tag started."));
		assertFalse(again.contains("[broadcast]"));
	}

	@Test
	void join() throws Exception {
		assertTrue(type("login Op op", "login Al", "login Bo", "Al /tag join").contains("[Al] §cThere is no tag game in progress"));
		String joined = type("Op /tag start", "Al /tag join");
		assertTrue(joined.contains("Al teleported to world 0.0 64.0 0.0"));
		assertTrue(joined.contains("[broadcast] Al has joined the tag game!"));
		assertTrue(type("Al /tag join").contains("[Al] §cYou are already in a game of tag."));
		String both = type("Bo /tag join");
		// The plug-in picks who is it once both have joined, so the other name is worked out from
		// the selection message.
		String other = chosen(both, "Al", "Bo").equals("Al") ? "Bo" : "Al";
		assertTrue(both.contains("[" + other + "] §cYou were not selected to be it!"));
	}

	@Test
	void leave() throws Exception {
		gameOfTwo();
		String left = type("Al /tag leave");
		// Leaving sends Al back to 5 70 5, where Al stood before joining.
		assertTrue(left.contains("Al teleported to world 5.0 70.0 5.0"));
		assertTrue(left.contains("[Al] §cYou have successfully left the tag game."));
		assertTrue(type("Bo hit Al").contains("Bo hit Al: cancelled"));
		assertTrue(type("Al /tag leave").contains("[Al] §cYou're not in a game of tag, silly!"));
	}

	@Test
	void kick() throws Exception {
		gameOfTwo();
		assertTrue(type("Op /tag kick").contains("[Op] §9Usage: /tag kick <player>"));
		String unknown = type("Op /tag kick zz");
		// The error is followed by the usage, so the command returned false after sending it.
		assertTrue(unknown.contains("[Op] Can't find player.\n[Op] /tag [join|"), unknown);
		// Cy is online but not playing; assertEquals shows this is the only line printed, and the
		// lower-case cy still finds Cy.
		assertEquals("[Op] §cCy is not in a game of tag.\n", type("login Cy", "Op /tag kick cy"));
		String kicked = type("Op /tag kick a");
		assertTrue(kicked.contains("Al teleported to world 5.0 70.0 5.0"));
		assertTrue(kicked.contains("[Al] §cYou were kicked from the tag game by Op."));
		assertTrue(type("/tag kick bo").contains("[Bo] §cYou were kicked from the tag game by CONSOLE."));
	}

	@Test
	void stopSendsEveryoneBack() throws Exception {
		gameOfTwo();
		String stopped = type("Op /tag stop");
		assertTrue(stopped.contains("Al teleported to world 5.0 70.0 5.0"));
		assertTrue(stopped.contains("[broadcast] §cThe tag game has ended"));
		assertTrue(type("Al /tag join").contains("There is no tag game in progress"));
	}

	@Test
	void taggingSwapsRolesWithoutDamage() throws Exception {
		String it = gameOfTwo();
		String other = it.equals("Al") ? "Bo" : "Al";
		// A hit by the player who is not it is refused, yet its damage is still set to 0.0.
		String missed = type(other + " hit " + it);
		assertTrue(missed.contains("[" + other + "] §cYou're not it, you can't tag someone!"));
		assertTrue(missed.contains(other + " hit " + it + ": damage 0.0"));
		String tagged = type(it + " hit " + other);
		assertTrue(tagged.contains("[" + other + "] §cYou were tagged by " + it + "."));
		assertTrue(tagged.contains(it + " hit " + other + ": damage 0.0"));
		assertTrue(type(it + " hit " + other).contains("[" + it + "] §cYou're not it"));
		// Hits between a player in the game and one outside it are cancelled in both directions.
		assertTrue(type("Op hit " + it).contains("Op hit " + it + ": cancelled"));
		assertTrue(type(it + " hit Op").contains(it + " hit Op: cancelled"));
	}

	@Test
	void joinSign() throws Exception {
		// The first line is typed in lower case but comes back as [Join tag], and the plug-in
		// fills the three blank lines.
		assertTrue(type("login Op op", "login Al", "Op sign [join tag]").contains("sign: [Join tag] | §2R-Click | §2Me to | §2Join tag"));
		type("Op /tag start");
		assertEquals("", type("Al click air"));
		String joined = type("Al click");
		assertTrue(joined.contains("[Al] §cYou have successfully joined the tag game."));
		assertTrue(joined.contains("[broadcast] Al has joined the tag game!"));
		// Moving first shows that a refused click teleports no one: only the refusal is printed.
		assertEquals("[Al] §cYou are already in a game of tag.\n", type("Al at 9 9 9", "Al click"));
	}

	@Test
	void playersInTheGameCannotBuildStarveOrFall() throws Exception {
		String inside = type("login Op op", "login Al", "Op /tag start", "Al /tag join", "Al place", "Al break", "Al hunger", "Al fall");
		assertTrue(inside.contains("[Al] §cYou can't place blocks while in a game of tag.\nAl place: cancelled"));
		assertTrue(inside.contains("[Al] §cYou can't break blocks while in a game of tag.\nAl break: cancelled"));
		// Inside the game, hunger is cancelled and fall damage drops to 0.0, while Op, who is
		// outside it, keeps all four events as they came.
		assertTrue(inside.contains("Al hunger: cancelled\nAl fall: damage 0.0"));
		assertTrue(type("Op place", "Op break", "Op hunger", "Op fall")
				.contains("Op place: not cancelled\nOp break: not cancelled\nOp hunger: not cancelled\nOp fall: damage 1.0"));
	}

	@Test
	void quittingTheServerLeavesTheGame() throws Exception {
		String it = chosen(type("login Op op", "login Al", "login Bo", "login Cy", "Op /tag start", "Al /tag join", "Bo /tag join", "Cy /tag join"), "Al", "Bo", "Cy");
		String quitter = it.equals("Al") ? "Bo" : "Al";
		String left = type(quitter + " quit");
		assertTrue(left.contains("[broadcast] §c" + quitter + " has left the tag game.\n"));
		// A player who quits is neither teleported nor sent a message.
		assertFalse(left.contains(quitter + " teleported") || left.contains("[" + quitter + "]"));
		String handedOn = type(it + " quit");
		assertTrue(handedOn.contains("[broadcast] §c" + it + " has left the tag game and is no longer it."));
		// Once it has quit, only one player is left, and that player's name sits between the §a
		// colour code and " has been randomly selected".
		String last = handedOn.substring(handedOn.indexOf("§a") + 2, handedOn.indexOf(" has been randomly selected"));
		String ended = type(last + " quit");
		assertTrue(ended.contains("There are not enough players to continue tag, the game has ended."));
		assertTrue(type("Op /tag join").contains("There is no tag game in progress"));
	}

	@Test
	void disabledInTheConfigTheCommandsDoNotRun() throws Exception {
		Files.createDirectories(config().getParent());
		// The file is written before type() first starts the server, so the plug-in reads Enabled:
		// false as it is enabled.
		Files.writeString(config(), "Enabled: false\n");
		String started = type("login Op op", "Op /tag start");
		assertTrue(started.contains("[Tag] [tag] tag has been disabled :("));
		// The server sends this message only when the plug-in is not enabled, so enabling left it
		// disabled.
		assertTrue(started.contains("[Op] The plug-in of /tag is disabled."));
		assertFalse(started.contains("[broadcast]"));
	}

	@Test
	void disableLogsGoodbye() throws Exception {
		type();
		// An empty reader ends run() at once, and run() then disables the plug-in, which calls its
		// onDisable.
		server.run(new BufferedReader(new StringReader("")));
		assertTrue(bytes.toString(UTF_8).contains("[Tag] [tag] tag has been disabled :( Thanks for playing!"));
	}
}
