package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 and 11: the map region, its scene and collision, object packets, the viewport. */
class SceneTest {

	/** Archive stand-in holding unpacked groups of one file each, found by name. */
	static Archive archive(String[] names, byte[][] groups) {
		Archive a = new Archive(false, false) {
			void requestFile(int group, int mode) {}
			void prefetchFile(int group) {}
			void fetchFile(int group) {}
			void removeFromCache(int group, int mode) {}
			void discardCached(int group) {}
			void evictCached(int group) {}
			void dropCached(int group) {}
			void clearCachedFile(int group) {}
			int getFileProgress(int group, int mode) { return 100; }
			int getFileProgressEstimate(int group) { return 100; }
			int getFileProgressLoaded(int group) { return 100; }
			public int getIndex() { return 0; }
		};
		a.groupNameHashes = new int[names.length];
		a.files = new byte[names.length][][];
		a.entities = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			a.groupNameHashes[i] = names[i] == null ? -1 : StringUtils.hashString(names[i]);
			a.files[i] = new byte[][] {groups[i]};
		}
		return a;
	}

	static byte[] cacheFile(String path) throws Exception {
		return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/cache", path));
	}

	/** Puts a payload into client.inBuffer and hands it to the packet switch. */
	static void packet(int opcode, int... bytes) throws Exception {
		for (int i = 0; i < bytes.length; i++) {
			client.inBuffer.data[i] = (byte) bytes[i];
		}
		client.inBuffer.position = 0;
		client.handlePacket(opcode, bytes.length);
	}

	@BeforeEach
	void setUp() throws Exception {
		raster = new int[] {Canvas2D.stride, Canvas2D.height};
		pixels = Canvas2D.palette;
		settings = Network.settings;
		// client.init makes the frame's raster; a region always starts with a fresh shift.
		Definition.renderConfig = new ImageRaster(new java.awt.Canvas(), 765, 503);
		SceneShifter.lastRegionX = 0;
		// The stand-in cache's files. Config group 6: object 1 with model 0 for walls (type 0),
		// object 2 with model 0 and a 2 by 2 footprint, object 20 with model 0 and a 2 by 1 one.
		ObjectDefinition.configArchive = archive(new String[7], new byte[7][]);
		ObjectDefinition.configArchive.files[6] = new byte[21][];
		ObjectDefinition.configArchive.files[6][1] = cacheFile("2/6/1");
		ObjectDefinition.configArchive.files[6][2] = cacheFile("2/6/2");
		ObjectDefinition.configArchive.files[6][20] = cacheFile("2/6/20");
		// Underlay 0 and overlay 0 (groups 1 and 4); object 2's map scene has no sprite here.
		ObjectDefinition.configArchive.files[1] = new byte[][] {cacheFile("2/1/0")};
		ObjectDefinition.configArchive.files[4] = new byte[][] {cacheFile("2/4/0")};
		HslColor.loader = ColourDefinition.pool = ObjectDefinition.configArchive;
		EntityComparator.pool = new MapRegion2[1];
		ObjectDefinition.modelArchive = archive(new String[1], new byte[][] {cacheFile("7/0")});
		ObjectDefinition.objectCache = new NodeCache(4096);
		// Region 50_50 (world 3200..3263): flat terrain (opcode 0 on every tile of the 4 levels),
		// a wall (object 1, type 0) at local (10, 10), object 2 (type 10) at (20, 20), object 4
		// (type 22) at (36, 36) and object 20 (type 10) at (25, 26).
		client.mapArchive = archive(new String[] {"m50_50", "l50_50"}, new byte[][] {cacheFile("5/0-m50_50"), cacheFile("5/1-l50_50")});
	}

	/** The 2D raster and the preferences as they were before the test, given back after it. */
	private int[] pixels;
	private int[] raster;
	private ClientPrefs settings;

	@AfterEach
	void tearDown() {
		Canvas2D.setBuffer(pixels, raster[0], raster[1]);
		Network.settings = settings;
		Mixer.setGameState(0, 0);
		client.mapArchive = null;
		CameraController.sharedBuffer = null;
		ObjectDefinition.configArchive = null;
		ObjectDefinition.modelArchive = null;
	}

	/** The rebuild-region packet, then the loading state, end in a built scene in the game state. */
	void loadRegion() throws Exception {
		// Zone 404 on both axes: the scene's corner is (404 - 6) * 8 = 3184.
		// Regions 49..51 on each axis: 9 of them, each with 4 key ints.
		int[] payload = new int[6 + 9 * 16];
		payload[0] = 404 >> 8;
		payload[1] = 404 & 255;
		payload[2] = 404 & 255;
		payload[3] = 404 >> 8;
		payload[5] = 9;
		packet(20, payload);
		assertEquals(25, client.gameState * 600567601);
		client.regionStep();
	}

	@Test
	void rebuildRegionBuildsSceneCollisionAndMinimap() throws Exception {
		loadRegion();
		assertEquals(30, client.gameState * 600567601);
		assertEquals(3184, PacketSender.instanceCount * 1606787637);
		// World (3210, 3210) is scene tile (26, 26); the wall on its west side blocks the tile's
		// west (128) and the east of its neighbour (8).
		assertNotEquals(0L, SceneHolder.scene.getWallTag(0, 26, 26));
		assertEquals(128, client.collisionMaps[0].flags[26][26] & 0xff);
		assertEquals(8, client.collisionMaps[0].flags[25][26] & 0xff);
		// The region's tiles are loaded ground (bit 24 off); a missing region's stay unloaded.
		assertEquals(0, client.collisionMaps[0].flags[30][30]);
		assertEquals(CollisionMap.FLAG_FULL, client.collisionMaps[0].flags[90][30]);
		// The minimap shows the wall as a line on the tile's west edge, 4 pixels a tile.
		assertNotEquals(0, SceneTiles.spriteCache.pixels[24624 + 26 * 4 + (103 - 26) * 2048]);
		assertNotEquals(0L, SceneHolder.scene.getGameObjectTag(0, 36, 36));
		for (int x = 35; x < 39; x++) {
			for (int y = 35; y < 39; y++) {
				boolean covered = x >= 36 && x < 38 && y >= 36 && y < 38;
				assertEquals(covered ? CollisionMap.FLOOR_BLOCKED : 0, client.collisionMaps[0].flags[x][y] & CollisionMap.FLOOR_BLOCKED);
			}
		}
	}

	@Test
	void objectPacketsAddAndRemove() throws Exception {
		loadRegion();
		// Object 1 as a wall facing north (type 0, orientation 1) on tile (40, 40).
		packet(21, 0, 40, 40, 0, 1, 0, 1);
		CameraTest.gameCycle();
		assertNotEquals(0L, SceneHolder.scene.getWallTag(0, 40, 40));
		assertEquals(CollisionMap.WALL_NORTH, client.collisionMaps[0].flags[40][40] & 0xff);
		packet(22, 0, 40, 40, 0, 1);
		CameraTest.gameCycle();
		assertEquals(0L, SceneHolder.scene.getWallTag(0, 40, 40));
		assertEquals(0, client.collisionMaps[0].flags[40][40] & 0xff);
	}

	@Test
	void wallDecorationStandsOffItsWallByTheDefaultOffset() throws Exception {
		// Object 3: model 0 for wall decorations (opcode 1, type 4).
		ObjectDefinition.configArchive.files[6][3] = new byte[] {1, 1, 0, 0, 4, 0};
		loadRegion();
		// Object 1 (no opcode 28) as a wall facing north, then object 3 on it (layer 1, type 5).
		packet(21, 0, 40, 40, 0, 1, 0, 1);
		packet(21, 0, 40, 40, 1, 5 << 2 | 1, 0, 3);
		CameraTest.gameCycle();
		SceneGraph.Placed decoration = SceneHolder.scene.square(0, 40, 40).wallDecoration;
		assertEquals(16, Math.abs(decoration.offsetX) + Math.abs(decoration.offsetY));
	}

	@Test
	void instancedRegionPlacesTemplateObjectsTurned() throws Exception {
		loadRegion();
		// Message 24, zone 404 on both axes, the same place, one region: plane 0's zone (5, 4), 69
		// slots in, copies zone (403, 403) of region 50_50 turned once; the 26 template bits follow
		// its 1 bit from bit 7 * 8 + 69.
		int[] payload = new int[7 + 88 + 16];
		payload[0] = 404 & 255;
		payload[1] = payload[2] = 404 >> 8;
		payload[3] = 404 & 255;
		payload[4] = 1;
		payload[6] = 1;
		long template = 1L << 26 | 403 << 14 | 403 << 3 | 1 << 1;
		for (int i = 0; i < 27; i++) {
			payload[(7 * 8 + 69 + i) >> 3] |= (int) (template >> (26 - i) & 1) << (7 - ((69 + i) & 7));
		}
		packet(24, payload);
		client.regionStep();
		// Object 20 (2 by 1) at (1, 2) of the zone stands at (2, 5) of the turned one, scene (42, 37),
		// turned to orientation 1 with it: it covers (42, 37) and (42, 38), not (43, 37).
		assertNotEquals(0L, SceneHolder.scene.getGameObjectTag(0, 42, 37));
		assertEquals(CollisionMap.FLOOR_BLOCKED, client.collisionMaps[0].flags[42][37] & CollisionMap.FLOOR_BLOCKED);
		assertEquals(CollisionMap.FLOOR_BLOCKED, client.collisionMaps[0].flags[42][38] & CollisionMap.FLOOR_BLOCKED);
		assertEquals(0, client.collisionMaps[0].flags[43][37] & CollisionMap.FLOOR_BLOCKED);
	}

	@Test
	void objectSpawnsArePutAgainOnRebuiltRegion() throws Exception {
		loadRegion();
		// The map's wall on (26, 26) removed, object 1 added as a wall facing north on (40, 40).
		packet(22, 0, 26, 26, 0, 0);
		packet(21, 0, 40, 40, 0, 1, 0, 1);
		CameraTest.gameCycle();
		// Zone 405 on x: the scene is built again 8 tiles further west, with both changes.
		int[] payload = new int[6 + 9 * 16];
		payload[0] = 404 >> 8;
		payload[1] = 404 & 255;
		payload[2] = 405 & 255;
		payload[3] = 405 >> 8;
		payload[5] = 9;
		packet(20, payload);
		client.regionStep();
		CameraTest.gameCycle();
		assertEquals(0L, SceneHolder.scene.getWallTag(0, 18, 26));
		assertEquals(0, client.collisionMaps[0].flags[18][26] & 0xff);
		assertNotEquals(0L, SceneHolder.scene.getWallTag(0, 32, 40));
		assertEquals(CollisionMap.WALL_NORTH, client.collisionMaps[0].flags[32][40] & 0xff);
	}

	@Test
	void locationFileIsDecipheredWithRegionKeys() throws Exception {
		// Region 50_50's location file enciphered with keys 1, 2, 3, 4 (whole 8-byte blocks), which
		// message 20 gives as the fifth region's (50_50 of 49..51 on each axis).
		int[] keys = {1, 2, 3, 4};
		byte[] locs = cacheFile("5/1-l50_50");
		new PacketBuffer(locs).encryptXteaRange(keys, 0, locs.length, 0);
		client.mapArchive.files[1][0] = locs;
		int[] payload = new int[6 + 9 * 16];
		payload[0] = 404 >> 8;
		payload[1] = 404 & 255;
		payload[2] = 404 & 255;
		payload[3] = 404 >> 8;
		payload[5] = 9;
		for (int k = 0; k < 4; k++) {
			payload[6 + 4 * 16 + 4 * k + 3] = keys[k];
		}
		packet(20, payload);
		client.regionStep();
		// The wall at local (10, 10) stands on scene tile (26, 26).
		assertNotEquals(0L, SceneHolder.scene.getWallTag(0, 26, 26));
	}

	@Test
	void animatedObjectStepsThroughItsSequenceAsItIsDrawn() throws Exception {
		loadRegion();
		CameraTest.animationArchives();
		ObjectDefinition.configArchive.files[6] = java.util.Arrays.copyOf(ObjectDefinition.configArchive.files[6], 11);
		ObjectDefinition.configArchive.files[6][10] = cacheFile("2/6/10");
		// Object 10 (sequence 1: two frames of 20 cycles, looping) as a centrepiece on tile (52, 46), at a random frame.
		packet(21, 0, 52, 46, 2, 10 << 2, 0, 10);
		CameraTest.gameCycle();
		ActionDispatcher object = (ActionDispatcher) SceneHolder.scene.tiles[0][52][46].objects[0].entity;
		int start = object.frame;
		client.cycle += 21 * 717355251;
		assertTrue(object.getChild(0) != null && object.frame == 1 - start);
		client.cycle = 0;
	}

	/** The local player on scene tile (50, 50), and the camera focused on it as each game cycle does. */
	static void standOnTile50() {
		CameraController.sharedBuffer = new Actor();
		CameraController.sharedBuffer.sceneX = (50 * 128 + 64) * 1385868943;
		CameraController.sharedBuffer.sceneY = (50 * 128 + 64) * -105977521;
		SceneLoader.focusCamera();
		Network.settings = new ClientPrefs();
	}

	@Test
	void viewportDrawsLoadedScene() throws Exception {
		loadRegion();
		standOnTile50();
		// The root interface is one viewport component (content type 1337) of 512 by 334 pixels.
		Component2 viewport = new Component2();
		viewport.contentType = 1337 * -2144735817;
		viewport.width = 512 * 625359197;
		viewport.height = 334 * 119501687;
		ComponentType.drawWidgetTree(new Component2[] {viewport}, -1, 0, 0, 765, 503, 0, 0, -1, 0);
		assertEquals(512, client.viewportWidth * -784086909);
		// No roof over the player or between it and the camera: every level is drawn.
		assertEquals(3, ColorPalette.drawnPlane);
	}

	@Test
	void roofOverPlayerHidesUpperLevels() throws Exception {
		loadRegion();
		standOnTile50();
		SceneBuilder.tileFlags[0][50][50] |= 4;
		WorldMapElementDef.renderMap(0, 0, 512, 334, 0);
		assertEquals(0, ColorPalette.drawnPlane);
		// Hidden roofs are drawn all the same when the setting keeps the current level only.
		SceneBuilder.tileFlags[0][50][50] = 0;
		Network.settings.chatHidden = true;
		WorldMapElementDef.renderMap(0, 0, 512, 334, 0);
		assertEquals(0, ColorPalette.drawnPlane);
	}

	@Test
	void newBaseShiftsPathsAndClearsCollision() throws Exception {
		loadRegion();
		Npc npc = new Npc();
		client.npcs[0] = npc;
		npc.tileX[0] = 20;
		try {
			// Zone 405 moves the corner 8 tiles east: a path step at 20 becomes 12, and the
			// collision of the old scene is gone until the new one is built.
			int[] payload = new int[6 + 9 * 16];
			payload[0] = 404 >> 8;
			payload[1] = 404 & 255;
			payload[2] = 405 & 255;
			payload[3] = 405 >> 8;
			payload[5] = 9;
			packet(20, payload);
			assertEquals(12, npc.tileX[0]);
			assertEquals(3192, PacketSender.instanceCount * 1606787637);
			assertEquals(25, client.gameState * 600567601);
			assertEquals(CollisionMap.FLAG_FULL, client.collisionMaps[0].flags[26][26]);
			// The region is built again with everything 8 tiles further west.
			client.regionStep();
			assertNotEquals(0L, SceneHolder.scene.getWallTag(0, 18, 26));
		} finally {
			client.npcs[0] = null;
		}
	}

	@Test
	void terrainHeightsFollowNoiseLevelsAndMissingRegionBorders() throws Exception {
		loadRegion();
		int[][][] h = SceneBuilder.heights;
		// Opcode 0 on level 0 takes -8 times the noise level (10..60); each level above stands 240 higher.
		assertTrue(h[0][30][30] <= -80 && h[0][30][30] >= -480, "height " + h[0][30][30]);
		assertEquals(h[0][30][30] - 240, h[1][30][30]);
		// Region 51_50 has no terrain: its west border takes the height of the loaded tile beside it.
		assertEquals(h[0][79][30], h[0][80][30]);
	}

	@Test
	void rotatedChunkTilesMoveByQuarterTurns() {
		// Heights by opcode 1: tile (1, 0) of the source chunk at 10 (-80), every other tile at 0.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < 4 * 64 * 64; i++) {
			out.write(1);
			out.write(i == 64 ? 10 : 0);
		}
		CollisionMap[] maps = {new CollisionMap(104, 104)};
		for (int rotation = 0; rotation < 4; rotation++) {
			RegionTileLoader.applyRegionTiles(out.toByteArray(), 0, 40, 40, 0, 0, 0, rotation, maps, -1620940742);
			int[] at = {40 + 1, 40, 40, 40 + 6, 40 + 6, 40 + 7, 40 + 7, 40 + 1}; // (x, y) after 0..3 quarter turns
			assertEquals(-80, SceneBuilder.heights[0][at[rotation * 2]][at[rotation * 2 + 1]], "rotation " + rotation);
			SceneBuilder.heights[0][at[rotation * 2]][at[rotation * 2 + 1]] = 0;
		}
		// The chunk's tiles lose the "not loaded" bit 24; the tiles around keep it.
		assertEquals(0, maps[0].flags[47][47] & CollisionMap.FLAG_FULL);
		assertEquals(CollisionMap.FLAG_FULL, maps[0].flags[48][47]);
	}

	@Test
	void rotatedObjectFootprintBlocksAndClears() throws Exception {
		loadRegion();
		ObjectDefinition.configArchive.files[6] = new byte[][] {null, null, null, {5, 1, 0, 0, 14, 2, 15, 1, 0}};
		// Object 3 (2 by 1, type 10) turned a quarter (orientation 1) covers (60, 60) and (60, 61).
		packet(21, 0, 60, 60, 2, 10 << 2 | 1, 0, 3);
		CameraTest.gameCycle();
		assertEquals(CollisionMap.FLOOR_BLOCKED, client.collisionMaps[0].flags[60][61] & CollisionMap.FLOOR_BLOCKED);
		assertEquals(0, client.collisionMaps[0].flags[61][60] & CollisionMap.FLOOR_BLOCKED);
		packet(22, 0, 60, 60, 2, 10 << 2 | 1);
		CameraTest.gameCycle();
		assertEquals(0L, SceneHolder.scene.getGameObjectTag(0, 60, 60));
		assertEquals(0, client.collisionMaps[0].flags[60][61] & CollisionMap.FLOOR_BLOCKED);
		assertEquals(0, client.collisionMaps[0].flags[60][60] & CollisionMap.FLOOR_BLOCKED);
	}
}
