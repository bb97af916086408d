package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 and 12: the region's ground, map icons, flag, hint arrow, compass and map scenes on the minimap; instanced regions. */
class MinimapTest {

	/** The stand-in cache's region 50_50 and objects, as SceneTest sets them up. */
	private final SceneTest scene = new SceneTest();

	/** The frame drawn into. */
	private final int[] frame = new int[765 * 503];

	@BeforeEach
	void setUp() throws Exception {
		scene.setUp();
		// Object 4: a floor decoration with map icon 7.
		ObjectDefinition.configArchive.files[6] = new byte[][] {null, SceneTest.cacheFile("2/6/1"), SceneTest.cacheFile("2/6/2"), null, SceneTest.cacheFile("2/6/4")};
		// No world-map elements loaded: map icon 7 is a new element without a sprite.
		elements = WorldMapElementDef.instances;
		WorldMapElementDef.instances = new WorldMapElementDef[0];
	}

	private WorldMapElementDef[] elements;

	@AfterEach
	void tearDown() {
		scene.tearDown();
		client.dynamicRegion = false;
		client.cameraMode = 0;
		client.destinationX = 0;
		client.minimapAngle = 0;
		client.mapMarkers = null;
		SceneTile.overlays = null;
		DirectionalComparator.sharedLoader = null;
		LocationLoader.spriteCache = null;
		EntityComparator.pool = null;
		WorldMapElementDef.instances = elements;
	}

	/** A w by h sprite of one colour. */
	static LoadState sprite(int w, int h, int colour) {
		int[] pixels = new int[w * h];
		Arrays.fill(pixels, colour);
		return new LoadState(pixels, w, h);
	}

	/** A component whose mask is a full w by h box. */
	static Component2 masked(int w, int h) {
		Component2 widget = new Component2();
		widget.spriteId = 1000 + w;
		int[] starts = new int[h];
		int[] lengths = new int[h];
		Arrays.fill(lengths, w);
		Component2.spriteCache.putNode(new RangeTable(w, h, lengths, starts, 0), ((long) widget.spriteId << 1) | 1L << 40);
		return widget;
	}

	/** Pixel (1, 1) of scene tile (x, y) in the minimap image. */
	static int minimapPixel(int x, int y) {
		return SceneTiles.spriteCache.pixels[24624 + x * 4 + (103 - y) * 2048 + 513];
	}

	@Test
	void regionGroundAndOverlayPatchShowOnMinimap() throws Exception {
		scene.loadRegion();
		// Scene tile (30, 30) has the underlay, (45, 45) (world (3229, 3229)) the overlay patch.
		assertNotEquals(0, minimapPixel(30, 30));
		assertNotEquals(0, minimapPixel(45, 45));
		assertNotEquals(minimapPixel(30, 30), minimapPixel(45, 45));
	}

	@Test
	void groundSaturationIsHalvedOnlyPastEachLightnessThreshold() {
		// Bits 7..9 of the packed colour hold saturation / 32.
		assertEquals(7, SceneTiles.shadeByHeight(0, 255, 100) >> 7 & 7);
		assertEquals(1, SceneTiles.shadeByHeight(0, 255, 200) >> 7 & 7);
		assertEquals(0, SceneTiles.shadeByHeight(0, 255, 230) >> 7 & 7);
	}

	@Test
	void objectMapSceneDrawnOnMinimap() throws Exception {
		MapRegion2 mapScene = new MapRegion2();
		mapScene.width = mapScene.height = 8;
		mapScene.pixels = new byte[64];
		Arrays.fill(mapScene.pixels, (byte) 1);
		mapScene.palette = new int[] {0, 0x00ff00};
		EntityComparator.pool = new MapRegion2[] {mapScene};
		scene.loadRegion();
		// Object 2 (2 by 2) stands on scene tiles (36..37, 36..37); its map scene is centred on them.
		assertEquals(0x00ff00, minimapPixel(36, 36));
	}

	@Test
	void minimapDrawsMapIconFlagAndHintArrow() throws Exception {
		scene.loadRegion();
		SceneTest.standOnTile50();
		// Object 4, a floor decoration with map icon 7, is on scene tile (52, 52).
		assertEquals(1, client.mapIconCount * 116545085);
		assertEquals(52, client.mapIconX[0]);
		client.mapIcons[0] = sprite(4, 4, 0xff0000);
		client.mapMarkers = new LoadState[] {sprite(4, 4, 0xffffff), sprite(4, 4, 0xffff00)};
		Canvas2D.setBuffer(frame, 765, 503);
		// A click 20 pixels west of the centre puts the flag on scene tile (45, 50); the hint arrow is over world tile (3184 + 55, 3184 + 50).
		// The shipped minimap: its sprite and second sprite, the click mask, are sprite 40.
		Component2 minimap = new Component2();
		WidgetCache.decode(minimap, new PacketBuffer(SceneTest.cacheFile("3/0/10")));
		Component2.spriteCache.putNode(masked(146, 151).getRangeTable(false, (byte) 0), 40L << 1 | 1L << 40);
		client.packetWriter.listener = new SeededRandom(new int[4]);
		InterfaceTest.mouse(53, 75, 1, false);
		try {
			MidiSynth.handleTargetClick(minimap, 0, 0, -799494099);
		} finally {
			InterfaceTest.mouse(0, 0, 0, false);
			client.packetWriter.queue.clear();
			client.packetWriter.listener = null;
		}
		SceneTest.packet(23, 2, 3239 >> 8, 3239 & 255, 3234 >> 8, 3234 & 255, 40);
		StateChangeHandler.drawMinimap(minimap, 0, 0, -1, 0);
		// The player is at the centre (73, 75); 4 pixels a tile, north up.
		assertEquals(0xff0000, frame[80 + 66 * 765]);
		assertEquals(0xffffff, frame[53 + 75 * 765]);
		assertEquals(0xffff00, frame[93 + 75 * 765]);
		// Beyond 65 pixels the hint arrow is pointed at from the minimap's edge, 48 pixels east.
		DirectionalComparator.sharedLoader = sprite(30, 30, 0x00ffff);
		SceneTest.packet(23, 2, 3264 >> 8, 3264 & 255, 3234 >> 8, 3234 & 255, 40);
		StateChangeHandler.drawMinimap(masked(146, 151), 0, 0, -1, 0);
		assertEquals(0x00ffff, frame[121 + 65 * 765]);
	}

	@Test
	void hintArrowDrawnOverItsTile() throws Exception {
		scene.loadRegion();
		SceneTest.standOnTile50();
		SceneTile.overlays = new LoadState[] {sprite(24, 28, 0x123456)};
		Canvas2D.setBuffer(frame, 765, 503);
		SceneTest.packet(23, 2, 3236 >> 8, 3236 & 255, 3236 >> 8, 3236 & 255, 40);
		WorldMapElementDef.renderMap(0, 0, 512, 334, 0);
		assertTrue(Arrays.stream(frame).anyMatch(p -> p == 0x123456));
		// Mode 0 takes it away.
		Arrays.fill(frame, 0);
		SceneTest.packet(23, 0, 3236 >> 8, 3236 & 255, 3236 >> 8, 3236 & 255, 40);
		WorldMapElementDef.renderMap(0, 0, 512, 334, 0);
		assertTrue(Arrays.stream(frame).noneMatch(p -> p == 0x123456));
	}

	@Test
	void compassDrawsItsOwnSpriteTurnedWithTheCamera() {
		// North half red, south half white.
		LoadState compass = sprite(51, 51, 0xffffff);
		Arrays.fill(compass.pixels, 0, 51 * 25, 0xff0000);
		LocationLoader.spriteCache = compass;
		Canvas2D.setBuffer(frame, 765, 503);
		Component2 widget = masked(51, 51);
		ModelLoader.drawMarker(widget, 0, 0, -1, 0);
		assertEquals(0xff0000, frame[25 + 5 * 765]);
		client.minimapAngle = 1024 * -1896344313;
		ModelLoader.drawMarker(widget, 0, 0, -1, 0);
		assertEquals(0xffffff, frame[25 + 5 * 765]);
	}

	@Test
	void instancedRegionBuildsFromRotatedTemplates() throws Exception {
		// Zone (404, 404) rebuilt in place; plane 0 zone (6, 6) is zone (403, 403) of region 50_50 as it is,
		// zone (5, 6) the same turned twice. Its overlay patch is on the zone's tiles (4..7, 4..7).
		StringBuilder bits = new StringBuilder();
		for (int i = 0; i < 4 * 13 * 13; i++) {
			int turns = i == 5 * 13 + 6 ? 2 : i == 6 * 13 + 6 ? 0 : -1;
			bits.append(turns < 0 ? "0" : "1" + String.format("%26s", Integer.toBinaryString(403 << 14 | 403 << 3 | turns << 1)).replace(' ', '0'));
		}
		int[] payload = new int[7 + (bits.length() + 7) / 8 + 16];
		payload[0] = 404 & 255;
		payload[1] = 404 >> 8;
		payload[2] = 404 >> 8;
		payload[3] = 404 & 255;
		payload[4] = 1;
		payload[6] = 1;
		for (int i = 0; i < bits.length(); i++) {
			payload[7 + i / 8] |= (bits.charAt(i) - '0') << 7 - i % 8;
		}
		SceneTest.packet(24, payload);
		assertEquals(25, client.gameState * 600567601);
		client.regionStep();
		assertEquals(30, client.gameState * 600567601);
		// The minimap shows the patch on tiles (52..55, 52..55) and, turned, on (40..43, 48..51).
		int patch = minimapPixel(52, 52);
		assertNotEquals(minimapPixel(51, 52), patch);
		assertEquals(patch, minimapPixel(43, 51));
		assertNotEquals(minimapPixel(44, 52), patch);
		// The zones built are loaded ground; the others are not.
		assertEquals(0, client.collisionMaps[0].flags[42][50] & CollisionMap.FLAG_FULL);
		assertEquals(CollisionMap.FLAG_FULL, client.collisionMaps[0].flags[30][30]);
	}

	@Test
	void instancedRegionIsCentredOnTheXItReadsFirstAndTheYAfter() throws Exception {
		int[] payload = new int[7 + (4 * 13 * 13 + 7) / 8 + 16];
		payload[0] = 404 & 255;
		payload[1] = 404 >> 8;
		payload[2] = 405 >> 8;
		payload[3] = 405 & 255;
		payload[4] = 1;
		payload[6] = 1;
		SceneTest.packet(24, payload);
		assertEquals(404, SceneShifter.lastRegionX * 251089855);
		assertEquals(405, SceneShifter.lastRegionY * -713701469);
	}
}
