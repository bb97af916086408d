/*
 * Drives the client with server packets, game cycles and viewport draws, then checks the camera,
 * health bars and hitsplats, NPC and player update blocks, turning, projectiles and tile graphics.
 * setUp saves the raster, palette and settings, then installs a fresh client with no-op callbacks,
 * a scene, a render target and a player on tile 50. tearDown first sends opcode 48 to release any
 * server camera, then restores what was saved and clears the shared actor arrays, queues and
 * caches so no test leaks state into the next. Fields are written and read through the factors the
 * client pairs with them; a wrong factor gives a scrambled number, not an error.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 11: the server-driven camera, the pitch, turning, NPC update blocks, projectiles and graphics on tiles. */
class CameraTest {

	static void packet(int opcode, int... bytes) throws Exception {
		// Shares SceneTest's packet helper, so both test classes load payloads the same way.
		SceneTest.packet(opcode, bytes);
	}

	/** One game cycle, as the main loop runs it. */
	static void gameCycle() throws Exception {
		// The clock is held through a factor: adding it once is one cycle, and gameStep then runs
		// on the advanced clock, so timers such as the shake move on.
		client.cycle += 717355251;
		client.gameStep();
	}

	/** One frame of the 3D viewport, 512 by 334 pixels. */
	static void drawViewport() {
		// Camera assertions after this call rely on the draw placing the camera over the player
		// unless a server camera is set.
		WorldMapElementDef.renderMap(0, 0, 512, 334, 0);
	}

	/**
	 * Saved in setUp so tearDown can put back the shared palette, the raster size, the settings
	 * and the client instance other tests use.
	 */
	private int[] pixels;
	private int[] raster;
	private ClientPrefs settings;
	private client savedInstance;

	@BeforeEach
	void setUp() {
		// A client whose host takes the events.
		savedInstance = client.instance;
		// A fresh instance keeps one test's client state from reaching another; tearDown restores
		// the saved one.
		client.instance = new client();
		client.instance.setCallbacks(new net.runelite.client.callback.Callbacks() {
			public void post(Class<?> type, Object event) {}
			public java.awt.event.MouseWheelEvent mouseWheelMoved(java.awt.event.MouseWheelEvent event) { return event; }
		});
		// Stride and height are kept with the palette array because tearDown's setBuffer needs all
		// three to restore the raster.
		raster = new int[] {Canvas2D.stride, Canvas2D.height};
		pixels = Canvas2D.palette;
		settings = Network.settings;
		// A 765 by 503 raster on a plain AWT canvas gives the draws a target without a window.
		Definition.renderConfig = new ImageRaster(new java.awt.Canvas(), 765, 503);
		// Four planes of 104 by 104 tiles over the shared heights; tearDown sets the scene back to
		// null.
		SceneHolder.scene = new SceneGraph(4, 104, 104, SceneBuilder.heights);
		ChatMessage.archive = new ActorsTest.TestArchive(9);
		SceneTest.standOnTile50();
		client.lastPlane = 797214045; // the minimap counts as drawn for plane 0
	}

	@AfterEach
	void tearDown() throws Exception {
		// Sent first, while the test's client is still installed, so a server camera or shake left
		// by a test is released.
		packet(48);
		client.instance = savedInstance;
		Canvas2D.setBuffer(pixels, raster[0], raster[1]);
		Network.settings = settings;
		// These are static arrays shared by every client instance, so a new instance does not
		// empty them.
		Arrays.fill(client.npcs, null);
		Arrays.fill(client.actors, null);
		Arrays.fill(PlayerSyncReader.updateFlags, (byte) 0);
		PlayerSyncReader.localCount = PlayerSyncReader.inactiveCount = 0;
		client.localIndex = WorldState.plane = 0;
		client.npcCount = client.cycle = client.lastPlane = client.cycleDelta = 0;
		client.spotAnimations.clear();
		client.entityQueue.clear();
		CameraController.sharedBuffer = null;
		SceneHolder.scene = null;
		// Cleared so archives a test swapped in are read again by the next test, not served from
		// the cache.
		HealthBarDefinition.clearCaches();
		ObjectDefinition2.clearCaches();
	}

	/** The pixels of the raster in the colour. */
	static long pixels(int colour) {
		// Counts exact matches over the whole palette, so a shaded or blended pixel of the colour
		// is not counted.
		return Arrays.stream(Canvas2D.palette).filter(p -> p == colour).count();
	}

	/** One frame of the viewport on a cleared raster (the renderer stand-in clears nothing). */
	static void redraw() {
		Arrays.fill(Canvas2D.palette, 0);
		drawViewport();
	}

	@Test
	void healthBarsAndHitsplatsShowOverActorsForTheirTime() throws Exception {
		// Health bar 0: sprite 50 (green) over 51 (red), 30 wide. Hitsplat 0: sprite 52 (blue) under the value in
		// font 53 (white 3x5 boxes), 12 below its top, for 10 cycles.
		HealthBarDefinition.archive = new ActorsTest.TestArchive(33, new byte[][] {{7, 0, 50, 8, 0, 51, 0}});
		ObjectDefinition2.archive = new ActorsTest.TestArchive(32, new byte[][] {{1, 0, 53, 3, 0, 52, 8, 0, '%', '1', 0, 9, 0, 10, 13, 0, 12, 0}});
		int[] green = new int[150], red = new int[150], blue = new int[320];
		Arrays.fill(green, 0x00ff00);
		Arrays.fill(red, 0xff0000);
		Arrays.fill(blue, 0x0000ff);
		// Sprites go straight into the caches under the ids the definitions name, so no archive is
		// read. At health 10 of the 30-wide bar, green covers 10 columns of 5 rows (50 pixels) and
		// red the other 20 (100 pixels).
		HealthBarDefinition.spriteCache.putNode(new LoadState(green, 30, 5), 50);
		HealthBarDefinition.spriteCache.putNode(new LoadState(red, 30, 5), 51);
		ObjectDefinition2.modelCache.putNode(new LoadState(blue, 20, 16), 52);
		ObjectDefinition2.spriteCache.putNode((FontRenderer) WorldMapTest.fonts().get(MovementType.STANDARD), 53);
		ActorsTest.addLocalPlayer();
		// Player 2 comes into view at (52, 50) with a hit of 7 and health bar 0 at 10.
		ActorsTest.Bits bits = new ActorsTest.Bits().put(1, 0).put(2, 0).bytes();
		bits.put(1, 1).put(2, 0).put(1, 0).put(13, 52).put(13, 50).put(1, 1).put(1, 0).put(2, 3).put(11, 2044);
		ActorsTest.packet(41, bits.bytes(0x40, 0x81, 0, 7, 0, 0xff, 0, 0, 0, 10 + 128).get());
		redraw();
		assertEquals(10 * 5, pixels(0x00ff00));
		assertEquals(20 * 5, pixels(0xff0000));
		assertTrue(pixels(0x0000ff) > 0);
		// The digit 7 drawn in the 3x5 box font fills 15 pixels.
		assertEquals(15, pixels(0xffffff));
		// After 10 cycles the hitsplat is gone, the bar stays its definition's 70.
		client.cycle += 10 * 717355251;
		redraw();
		assertEquals(0, pixels(0x0000ff) + pixels(0xffffff));
		assertEquals(10 * 5, pixels(0x00ff00));
		// Sixty more make 70, the bar's time, so its green part is gone as well.
		client.cycle += 60 * 717355251;
		redraw();
		assertEquals(0, pixels(0x00ff00));
	}

	@Test
	void serverMovesTurnsAndShakesTheCameraUntilReset() throws Exception {
		drawViewport();
		// The yaw before any camera packet, to show below that the shake changes it.
		int yaw = ShapeMaskCache.hashBase * -2115409067;
		// Move to tile (40, 40), 600 up, step 2 + 10/1000 of the distance; look at (50, 50); shake the yaw.
		packet(45, 40, 40, 2, 0x58, 2, 10);
		packet(46, 50, 50, 0, 0, 2, 10);
		packet(47, 3, 0, 10, 10);
		// Taken before the first step, which moves the camera toward the server's tile.
		int x = Scene.cameraX * 1884490031;
		gameCycle();
		// The camera starts over tile 50 at 6464; the target centre is 40 * 128 + 64 = 5184, so
		// the step is 2 + 1280 * 10 / 1000 = 14 and x becomes 6450.
		assertEquals(x - (2 + (x - (40 * 128 + 64)) * 10 / 1000), Scene.cameraX * 1884490031);
		assertNotEquals(yaw, ShapeMaskCache.hashBase * -2115409067);
		// One game cycle advances the yaw shake, slot 3, to phase 1.
		assertEquals(1, client.shakePhase[3]);
		// The frame keeps the server's camera; after the reset the camera follows the player again.
		x = Scene.cameraX * 1884490031;
		drawViewport();
		// While the server holds the camera the draw leaves its position alone.
		assertEquals(x, Scene.cameraX * 1884490031);
		packet(48);
		// The reset clears the yaw shake that packet 47 started in slot 3.
		assertFalse(client.shakeActive[3]);
		drawViewport();
		// Released, the camera is placed over the player again: 50 * 128 + 64 = 6464.
		assertEquals(50 * 128 + 64, Scene.cameraX * 1884490031);
	}

	@Test
	void regionShiftGivesTheCameraBack() throws Exception {
		packet(45, 40, 40, 0, 0, 2, 10);
		// A shift to a new region while the server holds the camera must leave cutscene mode off.
		SceneShifter.shiftScene(405, 404, false, 1845013682);
		assertFalse(client.inCutscene);
		// The shift changes the game state and region fields other tests read; these lines zero
		// them.
		Mixer.setGameState(0, 0);
		PacketSender.instanceCount = MapOrigin.baseY = SceneShifter.lastRegionX = SceneShifter.lastRegionY = 0;
	}

	@Test
	void viewportPitchStartsInItsRange() {
		drawViewport();
		// The first draw leaves the pitch at 128.
		assertEquals(128, CacheUtil.lastFetchTime * -340073235);
	}

	@Test
	void mainLoopCountsTheCyclesOfEachFrame() throws Exception {
		Properties hostSettings = new Properties();
		// The path is relative, so the test needs the project root as its working directory.
		try (java.io.Reader in = new java.io.FileReader("stubs/host/settings.properties")) {
			hostSettings.load(in);
		}
		client game = host.HostExample.start(hostSettings);
		try {
			Thread.sleep(300L);
			// After 300 ms of the running main loop, the last frame must have counted at least one
			// cycle.
			assertTrue(client.cycleDelta * -1005084219 >= 1);
		} finally {
			game.stop();
			// Gives the stopped game 100 ms before the next test starts.
			Thread.sleep(100L);
		}
	}

	@Test
	void actorsTurnByTheirTurnSpeedPlayingTheWalkSequence() {
		Actor actor = new Actor();
		actor.walkSequence = 7 * -871203991;
		actor.targetOrientation = 512 * 1372522661;
		actor.movementSequence = 799210607 * actor.idleSequence;
		// One update turns the actor from 0 toward 512 by its turn speed, 32 as asserted, and
		// plays the walk sequence while it turns.
		ClientSession.updateActorMovement(actor, -554160740);
		assertEquals(32, actor.orientation * -1372261855);
		assertEquals(7, actor.movementSequence * 221299857);
	}

	@Test
	void npcBlocksFollowTheAddsAndNpcsThatLeftAreDropped() throws Exception {
		HealthBarDefinition.archive = new ActorsTest.TestArchive(33, new byte[][] {{5, 0, 30, 0}});
		// NPC 5 at (40, 40) and NPC 6 at (41, 40), each as a 15-bit index, two 8-bit coordinates
		// and 16 more bits; 32767 where an index would come closes the list.
		ActorsTest.packet(42, new ActorsTest.Bits().put(8, 0).put(15, 5).put(8, 40).put(8, 40).put(16, 0).put(15, 6).put(8, 41).put(8, 40).put(16, 0).put(15, 32767).get());
		Npc npc = client.npcs[5];
		// NPC 5 gets a block: animation 3, spot animation 4 at 100 up, a hit of 7 and health bar 0 at 20, "Hi",
		// facing player 1 and turning to 1024; NPC 6 stays.
		byte[] bits = new ActorsTest.Bits().put(8, 2).put(1, 1).put(2, 0).put(1, 0).put(15, 32767)
				.bytes(0x3f, 0, 3, 0, 0, 4, 0, 100, 0, 0, 0, 0, 0, 7, 0, 0, 20, 'H', 'i', 0, 0x80, 1, 4, 0).get();
		ActorsTest.packet(42, bits);
		assertEquals(3, npc.sequence * 236934275);
		assertEquals(4, npc.spotAnimId * -1209932375);
		assertEquals(100, npc.spotAnimHeight * 130403319);
		assertEquals(7, npc.hitsplatValues[0]);
		assertEquals(20, ((HealthBarUpdate) npc.healthBars.get(0).updates.first()).health);
		assertEquals("Hi", npc.overheadText);
		// Player 1 appears as 1 + 32768, the form the interacting index gives players.
		assertEquals(32769, npc.interactingIndex * -666406559);
		assertEquals(1024, npc.targetOrientation * 1438228269);
		client.cycle += 717355251;
		// NPC 5 leaves and comes back in the same packet (kept, as the new one); NPC 6 leaves (dropped).
		ActorsTest.packet(42, new ActorsTest.Bits().put(8, 2).put(1, 1).put(2, 3).put(1, 1).put(2, 3).put(15, 5).put(8, 42).put(8, 40).put(16, 0).put(15, 32767).get());
		assertNotNull(client.npcs[5]);
		// Slot 5 holds a new object, so the NPC that left and came back in one packet is replaced,
		// not kept.
		assertNotSame(npc, client.npcs[5]);
		assertNull(client.npcs[6]);
	}

	@Test
	void playerFacingBlockSetsTheHeadingToTurnTo() throws Exception {
		ActorsTest.addLocalPlayer();
		// Player 2 comes into view at (52, 50) with a facing block of 1024 (little-endian).
		ActorsTest.Bits bits = new ActorsTest.Bits().put(1, 0).put(2, 0).bytes();
		bits.put(1, 1).put(2, 0).put(1, 0).put(13, 52).put(13, 50).put(1, 1).put(1, 0).put(2, 3).put(11, 2044);
		ActorsTest.packet(41, bits.bytes(0x04, 0, 4).get());
		assertEquals(1024, client.actors[2].targetOrientation * 1438228269);
	}

	/** The stand-in cache's graphic 0, sequence 1 and frame set 0 with its skeleton, where the client reads them. */
	static void animationArchives() throws Exception {
		ActorsTest.TestArchive config = new ActorsTest.TestArchive(13, SceneTest.cacheFile("2/13/0"));
		config.files[12] = new byte[][] {null, SceneTest.cacheFile("2/12/1")};
		Definition.archive = Animator.tertiaryArchive = config;
		Animator.spriteArchive = new ActorsTest.TestArchive(0, SceneTest.cacheFile("0/0/0"), SceneTest.cacheFile("0/0/1"));
		// Maps group 0 to files 0 and 1 so both frame files are found.
		Animator.spriteArchive.fileIds = new int[][] {{0, 1}};
		Animator.indexArchive = new ActorsTest.TestArchive(0, SceneTest.cacheFile("1/0"));
	}

	@Test
	void projectileAndTileGraphicStepOncePerCycle() throws Exception {
		animationArchives();
		// Set as the main loop would for one cycle per frame, so each draw steps the graphics by
		// one cycle.
		client.cycleDelta = 1292055821;
		// A projectile from tile (50, 50) to (61, 50) over 10 cycles, 0 up; a graphic on (51, 50) for 2 cycles; both graphic 0.
		packet(50, 50, 50, 61, 50, 0, 0, 0, 0, 0, 0, 0, 10, 0, 0);
		packet(51, 51, 50, 0, 0, 0, 0, 2, 0, 0);
		// Projectiles are queued in spotAnimations, tile graphics in entityQueue.
		SpotAnimation projectile = (SpotAnimation) client.spotAnimations.first();
		SpotAnimation graphic = (SpotAnimation) client.entityQueue.first();
		gameCycle();
		drawViewport();
		// After one cycle the projectile is one tile, 128 units, past tile 50's centre of 6464.
		assertEquals(50 * 128 + 64 + 128, (int) projectile.x);
		assertSame(graphic, client.entityQueue.first());
		gameCycle();
		gameCycle();
		drawViewport();
		// The graphic lasts 2 cycles; after the third it has left the queue.
		assertNull(client.entityQueue.first());
	}

	@Test
	void anNpcsLoopingSequenceStartsAgainPastItsLastFrame() throws Exception {
		animationArchives();
		// Sequence 1: two frames of 20 cycles, stepping back 2 frames past the end.
		Npc npc = new Npc();
		npc.sequence = 1 * -274556373;
		npc.movementSequence = -1066630257;
		// 45 updates outlast the two 20-cycle frames, so the sequence has wrapped: still sequence
		// 1 and back at frame 0.
		for (int i = 0; i < 45; i++) {
			RecordComparator.updateMobState(npc, (short) 134);
		}
		assertEquals(1, npc.sequence * 236934275);
		assertEquals(0, npc.frame * 1446546153);
	}

	@Test
	void tileGraphicHandsItsModelPosedAtTheFrameItReached() throws Exception {
		animationArchives();
		client.cycleDelta = 1292055821;
		// Graphic 0 (sequence 1: frames of 20 cycles) on tile (51, 50) for 100 cycles; 21 cycles on it is at frame 1.
		packet(51, 51, 50, 0, 0, 0, 0, 100, 0, 0);
		SpotAnimation graphic = (SpotAnimation) client.entityQueue.first();
		// 21 cycles pass frame 0's 20, so the graphic ends on frame 1.
		for (int i = 0; i < 21; i++) {
			gameCycle();
			drawViewport();
		}
		assertEquals(1, graphic.frame);
		// The renderer takes its model: built from the definition and posed with frame set 0, loaded with its skeleton.
		assertNotNull(graphic.getChild(0));
		assertNotNull(Definition.modelCache.get(0));
		assertNotNull(((FrameSet) Animator.frameCache.get(0)).frames[1].skeleton);
	}
}
