// Stand-in for the host program's API: the 3D rasterizer's shared state (colour palette, trig tables, textures, triangle fill).
// New work: drawScene asks each placed entity for its model, as a renderer does, and picks, pushing the tags
// of the entities added for the frame (actors, graphics, projectiles) under the picking point to EventQueue.
package unnamed;

public final class ColorPalette {
	/** 16-bit HSL (6 bits hue, 3 saturation, 7 lightness) to RGB. */
	public static int[] palette = new int[65536];
	public static int[] sinTable = new int[2048];
	public static int[] cosTable = new int[2048];
	public static TextureProvider textureProvider = new CachedProvider();
	public static Object renderer = textureProvider;
	public static int brightness;
	public static boolean enabled = true;
	public static int centerX;
	public static int centerY;

	static {
		for (int i = 0; i < 2048; i++) {
			sinTable[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024.0));
			cosTable[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024.0));
		}
		for (int hsl = 0; hsl < 65536; hsl++) {
			float h = (hsl >> 10 & 63) / 64f + 1f / 128f;
			float s = (hsl >> 7 & 7) / 8f + 1f / 16f;
			float l = (hsl & 127) / 128f;
			palette[hsl] = adjustBrightness(java.awt.Color.HSBtoRGB(h, s, l) & 0xffffff, 0.8);
		}
	}

	/** Raises each channel of rgb to the power brightness. */
	public static int adjustBrightness(int rgb, double brightness) {
		double r = Math.pow((rgb >> 16 & 255) / 256.0, brightness);
		double g = Math.pow((rgb >> 8 & 255) / 256.0, brightness);
		double b = Math.pow((rgb & 255) / 256.0, brightness);
		return (int) (r * 256.0) << 16 | (int) (g * 256.0) << 8 | (int) (b * 256.0);
	}

	public static void beginFrame() {
	}

	public static void clearPalette() {
	}

	/**
	 * Ignores the size; nothing is resized here.
	 */
	public static void setSize(int width, int height) {
	}

	public static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public static void resetCenter() {
		centerX = 0;
		centerY = 0;
	}

	public static void resetClip() {
	}

	public static void setTriangleClip(int x1, int x2, int x3) {
	}

	/**
	 * Writes no pixels here; the corners and colour are ignored.
	 */
	public static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int colour) {
	}

	/** The highest level the last drawScene drew. */
	public static int drawnPlane;

	/**
	 * Draws the scene's tiles and entities as seen from the camera into the raster. While a picking
	 * point is set (EventQueue.resetSeeds), the tag of each entity placed for the frame whose
	 * projected point (SpawnLoader.updateProjection, the middle of the tiles it covers) lies within
	 * its radius (half their width) of that point is pushed to EventQueue.
	 */
	public static void drawScene(SceneGraph scene, int x, int y, int z, int pitch, int yaw, int plane) {
		drawnPlane = plane;
		for (int level = 0; level <= plane; level++) {
			for (SceneGraph.Square[] column : scene.tiles[level]) {
				for (SceneGraph.Square sq : column) {
					if (sq != null) {
						draw(sq.wall);
						draw(sq.wallDecoration);
						draw(sq.floorDecoration);
						for (int i = 0; i < sq.objectCount; i++) {
							if (sq.objects[i].x == sq.x && sq.objects[i].y == sq.y) {
								draw(sq.objects[i]);
							}
						}
					}
				}
			}
		}
		for (SceneGraph.Placed p : scene.temporary) {
			SpawnLoader.updateProjection(p.x * 128 + p.sizeX * 64, p.y * 128 + p.sizeY * 64, 0, (byte) 0);
			int dx = client.projectedX * 257969471 - EventQueue.seedB * 1673614765;
			int dy = client.projectedY * -983509355 - EventQueue.seedA * 97939103;
			if (EventQueue.isReady() && p.tag != -1L && client.projectedX * 257969471 > -1 && dx * dx + dy * dy <= p.sizeX * 64 * p.sizeX * 64) {
				EventQueue.pushEventA(p.tag);
			}
		}
	}

	/** Asks the placed thing's entities for their models at this frame (SceneEntity.renderInternal); the stand-in draws nothing. */
	static void draw(SceneGraph.Placed p) {
		if (p != null && p.entity != null) {
			p.entity.renderInternal(p.orientation, 0, 0, 0, 0, p.x, p.y, p.z, p.tag);
		}
		if (p != null && p.entity2 != null) {
			p.entity2.renderInternal(p.orientation2, 0, 0, 0, 0, p.x, p.y, p.z, p.tag);
		}
	}

	/** The texture store: average colour of a texture as 16-bit HSL. */
	public interface TextureProvider {
		int getAverageColour(int textureId, byte guard);
	}
}
