package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The world map: areas and squares from the cache, drawn and hit-tested through content type 1400. */
class WorldMapTest {
	static final int GRASS = 0x336622;
	static final int WATER = 0x2244aa;

	/**
	 * JUnit builds a new instance for each test, so these hold the values from just before that
	 * test.
	 */
	SpriteAtlas savedMap = SceneGraph.sceneGraph;
	client savedClient = client.instance;
	WorldMapElementDef[] savedElements = WorldMapElementDef.instances;
	Archive savedSprites = WorldMapElementDef.spriteSource;

	@AfterEach
	void restore() {
		SceneGraph.sceneGraph = savedMap;
		client.instance = savedClient;
		WorldMapElementDef.instances = savedElements;
		WorldMapElementDef.spriteSource = savedSprites;
		MapScene.spriteCache.clear();
		WorldMapElementDef.cache.clear();
		RegionTextures.mouseX = RegionTextures.mouseY = 0;
	}

	/**
	 * An archive over in-memory groups given as (group name, file name or file id, data) triples,
	 * each group one stored file; a null data leaves that group id unused.
	 */
	static Archive archive(Object... groups) {
		// requestFile packs the triple's data into entities at once; the loading hooks do nothing,
		// and the progress methods always report 100, so every group looks fully loaded.
		Archive a = new Archive(false, false) {
			void requestFile(int group, int mode) { entities[group] = pack((byte[]) groups[group * 3 + 2]); }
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
		// Trailing entries that don't make a whole triple are ignored.
		int n = groups.length / 3;
		a.entities = new Object[n];
		a.files = new byte[n][][];
		a.fileIds = new int[n][];
		a.groupNameHashes = new int[n];
		a.fileNameHashes = new int[n][];
		for (int g = 0; g < n; g++) {
			Object name = groups[g * 3];
			Object file = groups[g * 3 + 1];
			// An Integer is the file id; a String names file 0 and supplies its name hash.
			int id = file instanceof Integer ? (Integer) file : 0;
			a.groupNameHashes[g] = name == null ? -1 : StringUtils.hashString((String) name);
			if (groups[g * 3 + 2] != null) {
				a.fileIds[g] = new int[] {id};
				// Sized id + 1 so the single file sits at index id; config file 7 of group 35 gets
				// an array of 8.
				a.files[g] = new byte[id + 1][];
				a.fileNameHashes[g] = new int[id + 1];
				a.fileNameHashes[g][id] = file instanceof String ? StringUtils.hashString((String) file) : -1;
				// Filled now, so reads never wait for a load.
				a.requestFile(g, 0);
			}
		}
		return a;
	}

	static byte[] pack(byte[] data) {
		// A leading 0 byte, the length as an int, then the data unchanged; the buffer is exactly
		// that size, so the whole array is returned.
		PacketBuffer b = new PacketBuffer(data.length + 5);
		b.writeByte(0, 0);
		b.writeIntBE4(data.length, 1393781479);
		for (byte v : data) {
			b.writeByte(v, 0);
		}
		return b.data;
	}

	/** A file of the stand-in update server's cache folder. */
	static byte[] file(String path) throws Exception {
		return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/cache", path));
	}

	/** Label fonts with every glyph a filled 3x5 box, 4 pixels apart. */
	static HashMap fonts() {
		byte[] metrics = new byte[257];
		// Every glyph advances 4 pixels and is 3 wide and 5 high, so its 15 bytes fill the box.
		java.util.Arrays.fill(metrics, (byte) 4);
		int[] three = new int[256], five = new int[256];
		java.util.Arrays.fill(three, 3);
		java.util.Arrays.fill(five, 5);
		byte[][] glyphs = new byte[256][15];
		for (byte[] g : glyphs) {
			java.util.Arrays.fill(g, (byte) 1);
		}
		HashMap fonts = new HashMap();
		FontRenderer font = new FontRenderer(metrics, three, five, new int[256], new int[256], null, glyphs);
		// The same font serves both label sizes.
		fonts.put(MovementType.STANDARD, font);
		fonts.put(MovementType.FULL, font);
		return fonts;
	}

	/**
	 * What client.loadingStep does once the archives are in, over the stand-in's files: world map
	 * (cache/16: index, locations, overview of area "main"), square tiles (17) and ground colours
	 * (18), config group 35 (2/35: element 7, sprite 41, label "A" in yellow) and sprites (8).
	 */
	SpriteAtlas start() throws Exception {
		Archive details = archive("index", "main", file("16/0-index/0-main"), "locations", "main", file("16/1-locations/0-main"), "overlay", "main", file("16/2-overlay/0-main"));
		// Only group 35 carries data, as file 7; the null entries leave groups 0 to 34 unused.
		Object[] config = new Object[36 * 3];
		config[35 * 3 + 1] = 7;
		config[35 * 3 + 2] = file("2/35/7");
		Object[] sprites = new Object[42 * 3];
		sprites[41 * 3 + 2] = file("8/41-mapicon");
		SpriteAtlas.loadElements(archive(config), archive(sprites));
		SpriteAtlas map = new SpriteAtlas(details, archive(null, null, file("17/0")), archive(null, null, file("18/0")), new MapRegion2[0], fonts());
		SceneGraph.sceneGraph = map;
		client.instance = new client();
		client.instance.renderOverview = map;
		return map;
	}

	/** Runs a world-map script op on the int arguments; what it left on the int stack. */
	static int[] op(int opcode, int... args) {
		System.arraycopy(args, 0, ScriptRuntime.intStack, 0, args.length);
		// Unlike scriptOp, this replaces the stack's contents and size on each call, so leftovers
		// from earlier ops never reach the op.
		ScriptRuntime.intStackSize = args.length * 912146837;
		assertEquals(1, ScriptRunner.execute(opcode, null, false));
		return java.util.Arrays.copyOf(ScriptRuntime.intStack, ScriptRuntime.intStackSize * 1267204541);
	}

	/** A 200x200 interface component of content type 1400 (the map). */
	static Component2 mapBox() {
		Component2 box = new Component2();
		// Type and size go in the fields' stored forms.
		box.type = -1692787651;
		box.contentType = 1400 * -2144735817;
		box.width = 200 * 625359197;
		box.height = 200 * 119501687;
		return box;
	}

	/** Draws the interface of the map box into a fresh 200x200 raster: the squares load on the first frame and show from the second. */
	static int[] draw(Component2 box) {
		int[] pixels = new int[200 * 200];
		Canvas2D.setBuffer(pixels, 200, 200);
		for (int frame = 0; frame < 2; frame++) {
			ComponentType.drawWidgetTree(new Component2[] {box}, -1, 0, 0, 200, 200, 0, 0, -1, 0);
		}
		return pixels;
	}

	/** Hands a packet line of stubs/server/packets.txt (opcode, payload in hex) to client.handlePacket. */
	static void packet(int opcode, String hex) throws Exception {
		client.inBuffer.position = 0;
		for (int i = 0; i < hex.length(); i += 2) {
			// Each pair of hex digits is one byte, so the size is half the string's length.
			client.inBuffer.writeByte(Integer.parseInt(hex.substring(i, i + 2), 16), 0);
		}
		client.inBuffer.position = 0;
		client.handlePacket(opcode, hex.length() / 2);
	}

	@Test
	void opensDrawsAndFindsTheIconUnderTheMouse() throws Exception {
		SpriteAtlas map = start();
		InterfaceTest ui = new InterfaceTest();
		ui.setUp();
		try {
			// The packet lines: interface 0 as root, interface 2 (map box at (300, 20), overview at (495, 20)) over it, script 3.
			packet(60, "0000");
			Component2.components[0][9].hidden = Component2.components[0][10].hidden = true;
			packet(61, "00000000000201");
			packet(63, "000300");
			// The script has selected area 0.
			assertEquals(0, map.getSelectedArea(0));
			client.drawGame();
			// Two frames, since the squares load on the first and show from the second.
			client.drawGame();
			// Zoom 200: 2 pixels a tile, map tile (672, 1312) at the box centre (395, 107).
			assertEquals(GRASS, InterfaceTest.pixel(340, 107));
			assertEquals(WATER, InterfaceTest.pixel(450, 107));
			assertEquals(0xff0000, InterfaceTest.pixel(349, 130), "the icon of element 7 at map tile (650, 1300)");
			// Pointing at the icon; the step's hit test makes its position the primary target.
			InterfaceTest.mouse(350, 130, 0, false);
			MenuActions.interfaceStep();
			assertEquals(650, map.getPrimary(0).target.x * -611305657);
			assertEquals(1300, map.getPrimary(0).target.y * -2088749017);
			// Element 7 flashes (script 3): the heat map of its icon lies half over the overview.
			int near = InterfaceTest.pixel(507, 81), far = InterfaceTest.pixel(580, 30);
			assertEquals(blend(WATER, GlowRenderer.palette[0]), near);
			assertEquals(blend(GRASS, 0), far);
		} finally {
			ui.tearDown();
		}
	}

	/**
	 * Blends over onto under at alpha 128 in a 1x1 buffer, leaving that buffer installed in
	 * Canvas2D.
	 */
	static int blend(int under, int over) {
		int[] pixel = {under};
		Canvas2D.setBuffer(pixel, 1, 1);
		Canvas2D.blend(0, over, 128);
		return pixel[0];
	}

	@Test
	void areasHoldTheirWorldSquaresAndTranslatePositions() throws Exception {
		start();
		// Positions pack as plane << 28 | x << 14 | y, here plane 0, x 3205, y 3210.
		int world = 3205 << 14 | 3210;
		// Before an area is selected the position has no map tile.
		assertArrayEquals(new int[] {-1, -1}, op(6617, world), "no area selected yet");
		op(6608, world);
		assertArrayEquals(new int[] {0}, op(6603));
		// The map tile is the position moved by (-2560, -1920).
		assertArrayEquals(new int[] {645, 1290}, op(6610), "centred on the position's map tile");
		assertArrayEquals(new int[] {645, 1290}, op(6617, world));
		assertArrayEquals(new int[] {world}, op(6618, 645 << 14 | 1290));
		assertArrayEquals(new int[] {-1, -1}, op(6617, 3205 + 64 << 14 | 3210), "the next square is outside");
		assertArrayEquals(new int[] {-1, -1}, op(6617, 1 << 28 | world), "the area has one plane");
		assertArrayEquals(new int[] {-1}, op(6618, 645 + 64 << 14 | 1290));
		// One square of 64 tiles on each side: 640 to 703 and 1280 to 1343.
		assertArrayEquals(new int[] {640, 1280, 703, 1343}, op(6613, 0), "map bounds of the area");
	}

	/** Renders the heat map of the points at scale 1/4 (kernel radius 4) into a fresh 9x9 target. */
	static int[] heat(GlowRenderer glow) {
		LoadState target = new LoadState(9, 9);
		// At scale 1/4 the kernel radius is 4, so a 9x9 target holds one whole kernel.
		glow.render(0, 0, target, 0.25F, (byte) 1);
		return target.pixels;
	}

	@Test
	void heatMapLevelsCountTheKernelsAddedAtEachPixel() {
		GlowRenderer glow = new GlowRenderer();
		// Point (16, 18) at scale 1/4 is pixel (4, 4.5) with y up: the 9x9 kernel covers the target.
		glow.add(16, 18, (byte) 0);
		int[] one = heat(glow);
		assertEquals(0xff000000 | GlowRenderer.palette[0], one[4 * 9 + 4], "one kernel's peak (256) is level 1");
		assertEquals(0xff000000, one[0], "sums below 193 stay black");
		glow.add(16, 18, (byte) 0);
		assertEquals(0xff000000 | GlowRenderer.palette[1], heat(glow)[4 * 9 + 4], "two peaks are level 2");
		glow.clearTo(0);
		assertTrue(java.util.Arrays.stream(heat(glow)).allMatch(p -> p == 0xff000000), "no points: all black");
	}

	@Test
	void shapeMasksSplitATileBetweenUnderlayAndOverlay() {
		ShapeMaskCache masks = new ShapeMaskCache(4);
		// Masks must be built before drawing.
		masks.ensureMasks(1489798244);
		int[] pixels = new int[16];
		Canvas2D.setBuffer(pixels, 4, 4);
		// Each draw covers all 16 pixels, so no rotation leaves pixels from the last.
		masks.drawShapeChecked(0, 0, GRASS, WATER, 4, 4, 0, 0, -1961040387);
		assertArrayEquals(new int[16], pixels, "shape 0 is no mask");
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (int rotation = 0; rotation < 4; rotation++) {
			masks.drawShapeChecked(0, 0, GRASS, WATER, 4, 4, 1, rotation, -1961040387);
			long under = java.util.Arrays.stream(pixels).filter(p -> p == GRASS).count();
			// Shape 1's underlay is a triangle of 10 pixels; the overlay takes the other 6.
			assertEquals(10, under, "shape 1 keeps the underlay on a triangle of 4 + 3 + 2 + 1 pixels");
			assertEquals(6, java.util.Arrays.stream(pixels).filter(p -> p == WATER).count());
			seen.add(java.util.Arrays.toString(pixels));
		}
		assertEquals(4, seen.size(), "each rotation turns the triangle");
	}

	@Test
	void squareSpritesAreCachedPerSquareAndZoom() throws Exception {
		start();
		op(6602, 0);
		Component2 box = mapBox();
		draw(box);
		// At the start zoom of 2 pixels a tile, a square of 64 tiles is a 128x128 sprite, under
		// zoom key 2.
		LoadState sprite = (LoadState) MapScene.spriteCache.getValue(ClientPacket.packKey(10, 20, 2, (byte) 0));
		assertEquals(128 * 128, sprite.pixels.length);
		assertNull(MapScene.spriteCache.getValue(ClientPacket.packKey(10, 20, 1, (byte) 0)));
		// At zoom 100, 1 pixel a tile, the square becomes a 64x64 sprite under key 1.
		op(6604, 100);
		int[] pixels = draw(box);
		assertEquals(64 * 64, ((LoadState) MapScene.spriteCache.getValue(ClientPacket.packKey(10, 20, 1, (byte) 0))).pixels.length);
		assertEquals(GRASS, pixels[100 * 200 + 70] & 0xffffff, "zoom 100: the square spans x 68 to 131");
		assertEquals(0, pixels[100 * 200 + 60]);
		op(6604, 200);
		draw(box);
		// Returning to zoom 200 reuses the earlier sprite rather than building a new one.
		assertSame(sprite, MapScene.spriteCache.getValue(ClientPacket.packKey(10, 20, 2, (byte) 0)), "drawn again from the cache");
	}
}
