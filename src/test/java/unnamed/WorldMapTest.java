package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The world map: areas and squares from the cache, drawn and hit-tested through content type 1400. */
class WorldMapTest {
	static final int GRASS = 0x336622;
	static final int WATER = 0x2244aa;

	SpriteAtlas savedMap = SceneGraph.sceneGraph;
	client savedClient = client.instance;

	@AfterEach
	void restore() {
		SceneGraph.sceneGraph = savedMap;
		client.instance = savedClient;
		WorldMapElementDef.instances = null;
	}

	/**
	 * An archive over in-memory groups given as (group name, file name or file id, data) triples,
	 * each group one stored file; a null data leaves that group id unused.
	 */
	static Archive archive(Object... groups) {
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
		int n = groups.length / 3;
		a.entities = new Object[n];
		a.files = new byte[n][][];
		a.fileIds = new int[n][];
		a.groupNameHashes = new int[n];
		a.fileNameHashes = new int[n][];
		for (int g = 0; g < n; g++) {
			Object name = groups[g * 3];
			Object file = groups[g * 3 + 1];
			int id = file instanceof Integer ? (Integer) file : 0;
			a.groupNameHashes[g] = name == null ? -1 : StringUtils.hashString((String) name);
			if (groups[g * 3 + 2] != null) {
				a.fileIds[g] = new int[] {id};
				a.files[g] = new byte[id + 1][];
				a.fileNameHashes[g] = new int[id + 1];
				a.fileNameHashes[g][id] = file instanceof String ? StringUtils.hashString((String) file) : -1;
				a.requestFile(g, 0);
			}
		}
		return a;
	}

	static byte[] pack(byte[] data) {
		PacketBuffer b = new PacketBuffer(data.length + 5);
		b.writeByte(0, 0);
		b.writeIntBE4(data.length, 1393781479);
		for (byte v : data) {
			b.writeByte(v, 0);
		}
		return b.data;
	}

	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	static byte[] png(int left, int right) throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, x < 32 ? left : right);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Area "main" (id 0) over square (50, 50) of plane 0, centred on tile (3232, 3232). */
	static byte[] area() {
		int bounds = 3232 << 14 | 3232;
		return bytes('m', 'a', 'i', 'n', 0, 'M', 'a', 'i', 'n', 0, bounds >>> 24, bounds >> 16, bounds >> 8, bounds, 0, 0, 0, 0,
				0, 0, 0, 1, 1, 0, 1, 0, 50, 0, 50, 0, 50, 0, 50);
	}

	/** One whole square at (50, 50), data in group 0 file 0, and one icon of element 7 at tile (3210, 3220). */
	static byte[] locations() {
		int icon = 3210 << 14 | 3220;
		return bytes(0, 1, 0, 0, 1, 0, 50, 0, 50, 0, 50, 0, 50, 0, 0, 0, 0, 0, 0, 0, 1, 0, 7, icon >>> 24, icon >> 16, icon >> 8, icon, 0);
	}

	/** The square's tiles: every tile has underlay 1. */
	static byte[] square() {
		byte[] b = new byte[3 + 64 * 64 * 2];
		b[0] = 1;
		b[1] = 50;
		b[2] = 50;
		for (int i = 3; i < b.length; i += 2) {
			b[i] = 1;
			b[i + 1] = 1;
		}
		return b;
	}

	/** A 4x4 sprite of one colour: pixels, palette, frame size, offsets, sizes, count. */
	static byte[] sprite() {
		byte[] b = new byte[1 + 16 + 3 + 5 + 8 + 2];
		for (int i = 1; i <= 16; i++) {
			b[i] = 1;
		}
		System.arraycopy(bytes(0xff, 0, 0, 0, 4, 0, 4, 1, 0, 0, 0, 0, 0, 4, 0, 4, 0, 1), 0, b, 17, 18);
		return b;
	}

	SpriteAtlas start() throws Exception {
		Archive details = archive("index", "main", area(), "locations", "main", locations());
		Object[] config = new Object[36 * 3];
		config[35 * 3 + 1] = 7;
		config[35 * 3 + 2] = bytes(1, 0, 0, 0);
		SpriteAtlas.loadElements(archive(config), archive(null, null, sprite()));
		SpriteAtlas map = new SpriteAtlas(details, archive(null, null, square()), archive(null, null, png(GRASS, WATER)), new MapRegion2[0], new HashMap());
		SceneGraph.sceneGraph = map;
		client.instance = new client();
		client.instance.renderOverview = map;
		return map;
	}

	@Test
	void opensDrawsAndFindsTheIconUnderTheMouse() throws Exception {
		SpriteAtlas map = start();
		ScriptRuntime.intStack[0] = 0;
		ScriptRuntime.intStackSize = 912146837;
		assertEquals(1, ScriptRunner.execute(6602, null, false));
		assertTrue(map.isReady((byte) 0));
		int[] pixels = new int[200 * 200];
		Canvas2D.setBuffer(pixels, 200, 200);
		Canvas2D.setClip(0, 0, 200, 200);
		Component2 box = new Component2();
		box.type = -1692787651;
		box.contentType = 1400 * -2144735817;
		box.width = 200 * 625359197;
		box.height = 200 * 119501687;
		for (int i = 0; i < 2; i++) {
			ComponentType.drawWidgetTree(new Component2[] {box}, -1, 0, 0, 200, 200, 0, 0, -1, 0);
		}
		assertEquals(GRASS, pixels[100 * 200 + 40] & 0xffffff);
		assertEquals(WATER, pixels[100 * 200 + 160] & 0xffffff);
	}
}
