/*
 * Copies one 8x8 chunk out of a serialized block of 4 planes of 64x64 tiles into the scene at
 * originX, originY on a given plane, turning it by a number of quarter turns. It first clears bit
 * 0x01000000 on the 8x8 target tiles in collisionMaps[plane]. It then hands every tile of the
 * block to ClientHelper.loadMapTile in stream order.
 */
package unnamed;

// Applies a region chunk's tile data and clears the matching collision flags
public class RegionTileLoader {

	public static final int FLAG_WALL = 128;
	public static final int FLAG_WATER = 2;
	public static final int FLAG_BRIDGE = 8;
	public static final int FLAG_DOOR = 32;
	public static final int FLAG_EDGE = 4;
	public static final int FLAG_HIGH = 64;
	static final int LIMIT_FIFTEEN = 15;
	static final int DEFAULT_SHIFT = 7;
	static final int LIMIT_TWENTY_THREE = 23;
	public static final int FLAG_ROOF = 16;
	public static final int FLAG_FLOOR = 1;

	static CacheArchive tileDefinitions;

	RegionTileLoader() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jg.<init>(").append(')').toString());
		}
	}

	static final void applyRegionTiles(byte[] tileData, int plane, int originX, int originY, int rotate, int cropX, int cropY, int sizeFlag, CollisionMap[] collisionMaps, int limit) {
		try {
			for (int x = 0; x < 8; ++x) {
				// limit must equal -1620940742; any other value throws here, or returns from the
				// innermost loop.
				if (limit != -1620940742) {
					throw new IllegalStateException();
				}

				for (int y = 0; y < 8; ++y) {
					if (limit != -1620940742) {
						throw new IllegalStateException();
					}

					// The bit is only cleared on tiles whose coordinates both lie from 1 to 102;
					// edge tiles keep it.
					if (originX + x > 0 && x + originX < 103 && limit == -1620940742 && originY + y > 0 && originY + y < 103 && limit == -1620940742) {
						collisionMaps[plane].flags[originX + x][originY + y] &= 0xfeffffff;
					}
				}
			}

			PacketBuffer buffer = new PacketBuffer(tileData);
			for (int localPlane = 0; localPlane < 4; ++localPlane) {
				if (limit != -1620940742) {
					throw new IllegalStateException();
				}

				for (int localX = 0; localX < 64; ++localX) {
					if (limit != -1620940742) {
						throw new IllegalStateException();
					}

					for (int localY = 0; localY < 64; ++localY) {
						if (limit != -1620940742) {
							return;
						}

						// rotate picks the source plane, cropX and cropY give the chunk's corner,
						// and sizeFlag & 3 is the rotation. With rotation 1, local tile (2, 5)
						// lands at originX + 5, originY + 5; with rotation 2 it lands at originX +
						// 5, originY + 2.
						if (localPlane == rotate && localX >= cropX && localX < cropX + 8 && limit == -1620940742 && localY >= cropY && localY < cropY + 8 && limit == -1620940742) {
							ClientHelper.loadMapTile(buffer, plane, originX + RegionTileLoader.rotateChunkX(localX & 7, localY & 7, sizeFlag, (byte) 4), originY + (new int[]{localY & 7, 7 - (localX & 7), 7 - (localY & 7), localX & 7}[sizeFlag & 3]), 0, 0, sizeFlag, -2146921997);
						} else {
							// Tiles outside the chunk still go to loadMapTile, with plane 0 and
							// coordinates -1, so every tile of the stream is passed in order.
							ClientHelper.loadMapTile(buffer, 0, -1, -1, 0, 0, 0, -1747109422);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jg.j(").append(')').toString());
		}
	}

	/**
	 * The x of tile (x, y) of an 8x8 chunk after turning the chunk rotation quarter turns: 0
	 * keeps x, 1 gives y, 2 gives 7-x, 3 gives 7-y (the y partner of the 0/7-x/7-y/x table).
	 */
	static int rotateChunkX(int x, int y, int rotation, byte guard) {
		// Masking keeps the rotation within 0..3, so 4 acts as 0 and -1 as 3.
		rotation &= 3;
		return rotation == 0 ? x : rotation == 1 ? y : rotation == 2 ? 7 - x : 7 - y;
	}
}
