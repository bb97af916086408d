/*
 * Checks the title screen's click handling, the remembered username and what a session clears when
 * it ends. The unit tests place a click through click() and the ServerState statics, run one
 * client.titleInput and read back the login state and settings; reset clears those statics after
 * each test. The nested class starts the servers from stubs/server and the client from stubs/host
 * once for all its tests. It writes each login's packets to a temp file and waits for the
 * logged-out box, so its tests share one running program, and the order annotation runs the
 * first-region test first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3, 4 and 6: the title screen's buttons and checkboxes, the remembered name, the session reset. */
class SessionTest {

	/** Records a left click at (x, y) as ScriptFlags.saveScriptState hands it to the cycle. */
	private static void click(int x, int y) {
		RegionTextures.clickButton = 415542243;
		RegionTextures.clickX = x * 1482169315;
		RegionTextures.clickY = y * 844665727;
	}

	@AfterEach
	void reset() {
		RegionTextures.clickButton = 0;
		ServerState.active = false;
		client.rememberUsername = false;
	}

	@Test
	void theRefusedLoginsButtonsAnswerWhereTheyAreDrawn() {
		ServerState.active = true;
		// With the window at x 0, the buttons' drawn centres (x 180) are also their click
		// coordinates.
		ServerState.loginWindowX = 0;
		// "Try again" is drawn centred on (180, 276), "Forgotten password?" on (180, 326).
		ServerState.loginState = 527945721;
		// y 262 is 14 pixels above the "Try again" centre at 276, and 340 is 14 below the other
		// button's 326, so clicks off the centre still count.
		click(180, 262);
		client.titleInput();
		assertEquals(2, ServerState.loginState * -847558949);
		ServerState.loginState = 527945721;
		click(180, 340);
		client.titleInput();
		assertEquals(5, ServerState.loginState * -847558949);
	}

	@Test
	void theCheckboxesLightUnderThePointerAndTickOnAClick() {
		FontRenderer font = MenuAction2.cache;
		MapRegion2 box = ServerState.uncheckedBox;
		ClientPrefs settings = Network.settings;
		try {
			// Boxes 13 pixels wide and a plain font 6 pixels a character: in the box centred on x 382, "Remember
			// username" spans x 265 to 385 and "Hide username" x 406 to 502.
			byte[] metrics = new byte[257];
			// All 256 character widths are 6 and the last byte stays 0.
			Arrays.fill(metrics, 0, 256, (byte) 6);
			MenuAction2.cache = new FontRenderer(metrics);
			ServerState.uncheckedBox = new MapRegion2();
			ServerState.uncheckedBox.width = 13;
			Network.settings = new ClientPrefs();
			ServerState.active = true;
			ServerState.loginState = 351963814;
			ServerState.loginBoxCenterX = 382 * -303362631;
			// The pointer stands where the click lands, so the hover flags are set in the same
			// titleInput call that handles the click.
			RegionTextures.mouseX = 300 * 937449061;
			RegionTextures.mouseY = 285 * -406422513;
			click(300, 285);
			client.titleInput();
			assertTrue(ServerState.rememberHovered);
			assertFalse(ServerState.hideHovered);
			assertTrue(client.rememberUsername);
			click(420, 285);
			client.titleInput();
			assertTrue(Network.settings.hideUsername);
		} finally {
			MenuAction2.cache = font;
			ServerState.uncheckedBox = box;
			Network.settings = settings;
		}
	}

	@Test
	void withTheShippedFontAClickOnTheHideBoxTicksHide() throws Exception {
		FontRenderer font = MenuAction2.cache;
		MapRegion2 box = ServerState.uncheckedBox;
		ClientPrefs settings = Network.settings;
		try {
			// "Remember username" after its box at x 265 ends before the Hide box at x 406.
			MenuAction2.cache = SpriteLoader.loadFont(InterfaceTest.folder("8"), InterfaceTest.folder("13"), 1, 0, 0);
			ServerState.uncheckedBox = SpriteData.loadSprite(InterfaceTest.folder("8"), 15, 0, (byte) 0);
			Network.settings = new ClientPrefs();
			ServerState.active = true;
			ServerState.loginState = 351963814;
			ServerState.loginBoxCenterX = 382 * -303362631;
			// x 408 lies 2 pixels inside the Hide box, which starts at 406; the shipped font must
			// keep the Remember text from reaching it.
			click(408, 285);
			client.titleInput();
			assertTrue(Network.settings.hideUsername);
			assertFalse(client.rememberUsername);
		} finally {
			MenuAction2.cache = font;
			ServerState.uncheckedBox = box;
			Network.settings = settings;
		}
	}

	@Test
	void scriptsSeeTheRememberBoxAsTheTitleScreenTicksIt() {
		client.rememberUsername = true;
		ScriptRuntime.intStackSize = 0;
		// Script 3144 pushes the state of rememberUsername, so setting it to true gives 1.
		ScriptRunner.execute(3144, null, false);
		assertEquals(1, ScriptRuntime.intStack[0]);
	}

	/** The program started as the README says, against the stand-ins, logging in with packet files of the tests' own. */
	@Nested
	@TestInstance(TestInstance.Lifecycle.PER_CLASS)
	@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
	class InTheRunningProgram {

		private Path packets;
		private server.WorldListServer worlds;
		private client game;
		private final java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();

		private Properties load(String file) throws Exception {
			Properties properties = new Properties();
			try (Reader in = new FileReader(file)) {
				properties.load(in);
			}
			return properties;
		}

		/** The first line of the stand-in's packet file that sends the given opcode. */
		private String line(int opcode) throws Exception {
			// get() throws if no line in the packet file starts with that opcode.
			return Files.readAllLines(Paths.get("stubs/server/packets.txt")).stream().filter(l -> l.startsWith(opcode + " ")).findFirst().get();
		}

		@BeforeAll
		void start() throws Exception {
			// The servers read this path from the settings, and each session rewrites the file
			// before it logs in.
			packets = Files.createTempFile("packets", ".txt");
			packets.toFile().deleteOnExit();
			Properties servers = load("stubs/server/settings.properties");
			// A world of its own, so another run on this machine holds other ports.
			int world = 1000 + new Random().nextInt(900);
			servers.setProperty("ports", Integer.toString(40000 + world));
			// Port 0 lets the system pick a free port; worlds.getPort() reads the chosen one back
			// for the client.
			servers.setProperty("worldlist.port", "0");
			servers.setProperty("packets", packets.toString());
			// The game server's log, where it names each login.
			java.io.PrintStream out = System.out;
			// System.out is switched only while the servers start and is restored in finally, so
			// the test's own output goes to the console again.
			System.setOut(new java.io.PrintStream(log, true));
			try {
				worlds = server.StandInServers.start(servers);
			} finally {
				System.setOut(out);
			}
			Properties settings = load("stubs/host/settings.properties");
			settings.setProperty("worldid", Integer.toString(world));
			settings.setProperty("worldlist", "http://localhost:" + worlds.getPort() + "/");
			// As in a program just started: no region loaded yet.
			SceneHolder.scene = null;
			game = host.HostExample.start(settings);
			// The wait is up to 300 looks 100 ms apart, 30 seconds in all, for game state 10.
			for (int i = 0; i < 300 && client.gameState * 600567601 != 10; i++) {
				Thread.sleep(100);
			}
			client.rememberUsername = false;
		}

		@AfterAll
		void stop() {
			game.stop();
			worlds.stop();
		}

		/** Waits until a session has ended on the title screen with the logged-out box, running during at each look. */
		private void awaitLogout(Runnable during) throws Exception {
			// The loop gives up after 500 looks 20 ms apart, about 10 seconds; the asserts after
			// it then report which state was not reached.
			for (int i = 0; i < 500 && !(ServerState.loginState * -847558949 == 24 && client.gameState * 600567601 == 10); i++) {
				during.run();
				Thread.sleep(20);
			}
			assertEquals(24, ServerState.loginState * -847558949);
			assertEquals(10, client.gameState * 600567601);
		}

		/** Logs in as carol with the given packets sent after the login and waits for the logout they end with. */
		private void session(String lines, Runnable during) throws Exception {
			// The packet file must be in place before startLogin, because the server sends this
			// session's lines from it.
			Files.writeString(packets, lines);
			ServerState.loginState = 351963814;
			ServerState.username = "carol";
			ServerState.password = "pw";
			client.startLogin();
			awaitLogout(during);
		}

		@Test
		@Order(1)
		void aLogoutBeforeTheFirstRegionGoesBackToTheTitleWithTheLoopRunning() throws Exception {
			session("0\n", () -> {});
			int cycle = client.cycle;
			Thread.sleep(200);
			assertNotEquals(cycle, client.cycle);
		}

		@Test
		void aSecondLoginIntoTheSameRegionBuildsItAgain() throws Exception {
			// The first session loads the region and logs out. The second must build the same
			// region again, which the check run during the wait observes.
			session(line(20) + "\nwait 500\n0\n", () -> {});
			// The region's wall stands on scene tile (26, 26).
			boolean[] built = {false};
			// The one-element array lets the lambda record a result, since a captured local must
			// be effectively final.
			session(line(20) + "\nwait 1500\n0\n", () -> built[0] |= client.gameState * 600567601 == 30 && SceneHolder.scene.getWallTag(0, 26, 26) != 0L);
			assertTrue(built[0]);
		}

		@Test
		void theChatHistoryAndThePlayersFriendStatusEndWithTheSession() throws Exception {
			boolean[] marked = {false};
			session(line(40) + "\n" + line(90) + "\nwait 1000\n0\n", () -> {
				if (!marked[0] && client.actors[1] != null) {
					// The friend mark is set once while actor 1 exists, so the assert after logout
					// can show that the session's end cleared it.
					client.actors[1].friend = Boolean.TRUE;
					marked[0] = true;
				}
			});
			assertTrue(marked[0]);
			assertTrue(Caches.groups.isEmpty());
			assertNull(client.actors[1].friend);
		}

		@Test
		void aLongTypedPasswordStillLogsIn() throws Exception {
			Files.writeString(packets, "0\n");
			ServerState.username = "carol";
			ServerState.password = "";
			ServerState.loginState = 351963814;
			ServerState.focusedField = -333756721;
			Canvas window = new Canvas();
			// Typing runs through the key listener exactly as from the window, and the final
			// newline submits the login.
			for (char c : ("a".repeat(475) + "\n").toCharArray()) {
				Listeners.instance.keyTyped(new KeyEvent(window, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c));
			}
			awaitLogout(() -> {});
			assertTrue(log.toString().contains("login carol password " + "*".repeat(20) + " -> 2"), log.toString());
		}

		@Test
		void aRememberedNameIsSavedAtLoginAndFilledInAtTheNextStart(@TempDir Path dir) throws Exception {
			java.io.File cache = WeightTable.cacheDirectory;
			// A temp folder holds the saved preferences, so the test never writes to the real
			// cache directory; finally puts the original back.
			WeightTable.cacheDirectory = dir.toFile();
			try {
				client.rememberUsername = true;
				session("0\n", () -> {});
				ServerState.username = "";
				client.rememberUsername = false;
				// What the next start does: the preferences are read, then the login box is set up.
				client.loadPreferences();
				GzipDecompressor.resetSession(false, 0);
				assertEquals("carol", ServerState.username);
				assertTrue(client.rememberUsername);
				assertEquals(1, ServerState.focusedField * -1465778129);
			} finally {
				WeightTable.cacheDirectory = cache;
				client.rememberUsername = false;
			}
		}
	}
}
