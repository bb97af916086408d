package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 4, 5 and 17: the title screen's input, the world list and its sort and pages, typed keys. */
class TitleTest {

	/** Records a left click at (x, y) as ScriptFlags.saveScriptState hands it to the cycle. */
	private static void click(int x, int y) {
		RegionTextures.clickButton = 415542243;
		// Coordinates go in the form the fields are read back in; reset clears only clickButton,
		// so a stale x and y stay behind but no click is seen.
		RegionTextures.clickX = x * 1482169315;
		RegionTextures.clickY = y * 844665727;
	}

	private static IntStack world(int id, int population) {
		IntStack world = new IntStack();
		world.id = id * 361957129;
		world.population = population * 822801723;
		return world;
	}

	/** Closing the world list redraws the title's backgrounds: blank ones on a frame of its own. */
	@org.junit.jupiter.api.BeforeEach
	void frame() {
		Canvas2D.setBuffer(new int[765 * 503], 765, 503);
		ServerState.leftBackground = ServerState.rightBackground = new LoadState(1, 1);
		ServerState.logo = new MapRegion2();
	}

	@AfterEach
	void reset() {
		RegionTextures.clickButton = 0;
		ServerState.worldSelectOpen = false;
		ServerState.active = false;
		Mixer.setGameState(0, 0);
	}

	@Test
	void titleScreenDrawsFromTheCachesArt() throws Exception {
		java.util.Properties servers = new java.util.Properties();
		try (java.io.Reader in = new java.io.FileReader("stubs/server/settings.properties")) {
			servers.load(in);
		}
		// A world of its own, so another run on this machine holds other ports.
		int world = 100 + new java.util.Random().nextInt(900);
		servers.setProperty("ports", Integer.toString(40000 + world));
		// Port 0 lets the system pick a free port, read back through getPort.
		servers.setProperty("worldlist.port", "0");
		server.WorldListServer worlds = server.StandInServers.start(servers);
		java.util.Properties settings = new java.util.Properties();
		try (java.io.Reader in = new java.io.FileReader("stubs/host/settings.properties")) {
			settings.load(in);
		}
		settings.setProperty("worldid", Integer.toString(world));
		settings.setProperty("worldlist", "http://localhost:" + worlds.getPort() + "/");
		client game = host.HostExample.start(settings);
		try {
			// The login box's first line is drawn in yellow with the cache's font, over the flames; the frame is
			// read while the loop draws, so both are looked for until one frame shows them.
			boolean drawn = false;
			for (int i = 0; i < 300 && !drawn; i++) {
				Thread.sleep(100);
				// A frame counts once the game state reads 10, some pixel is pure yellow, and rows
				// 100 to 259 hold a pixel other than 0 or 1.
				drawn = client.gameState * 600567601 == 10 && java.util.Arrays.stream(client.pixels).anyMatch(p -> p == 0xffff00)
						&& java.util.Arrays.stream(client.pixels, 100 * 765, 260 * 765).anyMatch(p -> p != 0 && p != 1);
			}
			assertTrue(drawn);
			assertEquals(MessageType.defaultSecondSetting, ServerState.responseLine2);
		} finally {
			game.stop();
			worlds.stop();
			// The loop ends at its next cycle; until then it would go on stepping the game state of the tests after.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("client")) {
					thread.join();
				}
			}
		}
	}

	@Test
	void worldListLoadsAndClickOnAWorldPicksItsPorts() throws Exception {
		File list = File.createTempFile("worlds", ".txt");
		list.deleteOnExit();
		// World 3 has 20 players and world 9 has 5.
		Files.writeString(list.toPath(), "3 0 localhost 0 20 Three\n9 0 127.0.0.1 0 5 Nine\n");
		server.WorldListServer worlds = new server.WorldListServer(list, 0);
		worlds.start();
		try {
			PacketHandler.label = "http://localhost:" + worlds.getPort() + "/";
			// The title test before may have loaded the host's list already.
			ServerState.active = false;
			WorldListLoader.request = null;
			Mixer.setGameState(10, 0);
			// Steps the title up to 1000 times, 10 ms apart, until the list has loaded.
			for (int i = 0; i < 1000 && !ServerState.active; i++) {
				client.titleStep();
				Thread.sleep(10);
			}
			assertEquals(2, IntStack.worlds.length);
			// This click opens the world list.
			click(20, 480);
			client.titleStep();
			assertTrue(ServerState.worldSelectOpen);
			client.connectionMode = 1 * -94616681;
			// Listed by players, fewest first: world 3 is the second row.
			ServerState.hoveredWorld = 1 * 1352572231;
			click(400, 300);
			client.titleStep();
			// 40000 plus the chosen world's id 3.
			assertEquals(40003, SecureRandomProvider.currentPort * 1838360693);
			assertEquals("localhost", ObjectState.label);
		} finally {
			worlds.stop();
		}
	}

	@Test
	void worldsSortByTheClickedColumnBothWays() {
		// Populations 30, 10 and 20.
		IntStack.worlds = new IntStack[] {world(1, 30), world(2, 10), world(3, 20)};
		// Column 1 with flag 0 sorts by population, fewest first: 2, 3, 1.
		ClientSession.removeRecentEntry(1, 0, 1096051399);
		assertEquals(2, IntStack.worlds[0].id * 1230812985);
		assertEquals(1, IntStack.worlds[2].id * 1230812985);
		// Flag 1 reverses it, so world 1 with 30 players leads.
		ClientSession.removeRecentEntry(1, 1, 1096051399);
		assertEquals(1, IntStack.worlds[0].id * 1230812985);
		// Column 0 with flag 1 puts the highest id first; the newest column moves to the front of
		// sortColumns and population follows it.
		ClientSession.removeRecentEntry(0, 1, 1096051399);
		assertEquals(3, IntStack.worlds[0].id * 1230812985);
		assertEquals(0, IntStack.sortColumns[0]);
		assertEquals(1, IntStack.sortColumns[1]);
	}

	@Test
	void pageKeysStepWithinThePages() {
		ServerState.worldSelectOpen = true;
		ServerState.worldPage = 0;
		ServerState.worldPages = 1 * 401619819;
		Hitbox.resourceCache = RegionObjects.rightArrow = new MapRegion2();
		// Two presses of key 97 stop at page 1, the last page.
		InterfaceState.queueKey(97);
		InterfaceState.queueKey(97);
		GameInputHandler.processMenuActions(null, 0);
		assertEquals(1, ServerState.worldPage * 585792987);
		// Key 96 steps back to page 0, and key 13 leaves it there.
		InterfaceState.queueKey(96);
		InterfaceState.queueKey(13);
		GameInputHandler.processMenuActions(null, 0);
		assertEquals(0, ServerState.worldPage * 585792987);
	}

	@Test
	void typedKeysReachTheLoginBoxes() throws Exception {
		Canvas window = new Canvas();
		Mixer.setGameState(10, 0);
		ServerState.active = true;
		ServerState.loginState = 351963814;
		ServerState.focusedField = 0;
		ServerState.username = ServerState.password = "";
		// Backspace drops the x, tab moves to the password box, and the newline submits, which
		// moves the game state to 20.
		for (char c : "bobx\b\tpw\n".toCharArray()) {
			Listeners.instance.keyTyped(new KeyEvent(window, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c));
		}
		client.titleStep();
		assertEquals("bob", ServerState.username);
		assertEquals("pw", ServerState.password);
		assertEquals(20, client.gameState * 600567601);
	}

	@Test
	void wheelRotationIsTakenOnce() {
		MouseWheelHandler wheel = new MouseWheelHandler();
		wheel.copy$mouseWheelMoved(new java.awt.event.MouseWheelEvent(new Canvas(), 0, 0L, 0, 0, 0, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 3));
		// Taking the rotation resets it, so a second read gives 0.
		assertEquals(3, wheel.consumeRotation(0));
		assertEquals(0, wheel.consumeRotation(0));
	}
}
