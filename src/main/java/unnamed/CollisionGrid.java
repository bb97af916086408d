/*
 * Maps tiles between a world source block and its local display block. decode fills the fourteen
 * bounds from a buffer, isInsideRegion and isInRange test which block a tile lies in, and
 * getTileAt and toLocalChecked translate by the fixed offset between the two block origins. The
 * many interface methods are aliases that pass 0 as the last argument and reach these same bodies.
 * decode must run before any query, since all bounds start at 0.
 */
package unnamed;

/**
 * A map-area section that shows a block of 8x8 chunks of one source square (world coordinates)
 * at a block of chunks of the same size in one square of the area (local coordinates), on the
 * levels plane up to plane + levels - 1.
 */
public class CollisionGrid implements TileGridView {
	int plane;
	int levels;
	int worldSquareX;
	int worldChunkMinX;
	int worldChunkMaxX;
	int worldSquareY;
	int worldChunkMinY;
	int worldChunkMaxY;
	int localSquareX;
	int localChunkMinX;
	int localChunkMaxX;
	int localSquareY;
	int localChunkMinY;
	int localChunkMaxY;

	CollisionGrid() {
	}

	/**
	 * Reads the levels as two bytes, then for the world block and then the local block: the square
	 * x as a short, the first and last chunk x as bytes, the square y as a short, the first and
	 * last chunk y as bytes.
	 */
	@Override
	public void decode(PacketBuffer buf) {
		// The field order in the buffer is fixed; reading one field out of order shifts every
		// later value.
		this.plane = buf.readUByte2(-1497590070);
		this.levels = buf.readUByte2(-1274572258);
		this.worldSquareX = buf.readUShort((byte) 15);
		this.worldChunkMinX = buf.readUByte2(-1891802902);
		this.worldChunkMaxX = buf.readUByte2(-1891802902);
		this.worldSquareY = buf.readUShort((byte) 15);
		this.worldChunkMinY = buf.readUByte2(-1572030453);
		this.worldChunkMaxY = buf.readUByte2(-1572030453);
		this.localSquareX = buf.readUShort((byte) 15);
		this.localChunkMinX = buf.readUByte2(-1891797733);
		this.localChunkMaxX = buf.readUByte2(-1891797733);
		this.localSquareY = buf.readUShort((byte) 15);
		this.localChunkMinY = buf.readUByte2(-1720080246);
		this.localChunkMaxY = buf.readUByte2(-1720080246);
	}

	@Override
	public void readState(PacketBuffer buf, int code) {
		this.decode(buf);
	}

	/** Widens the area's square bounds to take in the local square. */
	@Override
	public void clampBounds(WorldMapArea area, int guard) {
		// Area bounds are held multiplied, so each is read through one constant and stored back
		// through another. Only the squares of the local block widen the area, never the world
		// block.
		if (area.minX * -798691043 > this.localSquareX) {
			area.minX = this.localSquareX * 481515829;
		}
		if (area.maxX * -415983949 < this.localSquareX) {
			area.maxX = this.localSquareX * 1507985531;
		}
		if (area.minY * -103515401 > this.localSquareY) {
			area.minY = this.localSquareY * 1482319559;
		}
		if (area.maxY * 1136743993 < this.localSquareY) {
			area.maxY = this.localSquareY * 1377024009;
		}
	}

	@Override
	public void clampTo(WorldMapArea area) {
		this.clampBounds(area, 0);
	}

	/** True when the level is covered and the world tile lies in the world block. */
	@Override
	public boolean isInsideRegion(int level, int worldX, int worldY, int guard) {
		// The level range is half-open: plane 1 with levels 2 covers levels 1 and 2. Tile bounds
		// are inclusive and built from square << 6 plus chunk << 3; for example, square 50 with
		// chunks 2 to 3 covers x from 3216 to 3231.
		return level >= this.plane && level < this.plane + this.levels
				&& worldX >= (this.worldSquareX << 6) + (this.worldChunkMinX << 3) && worldX <= (this.worldSquareX << 6) + (this.worldChunkMaxX << 3) + 7
				&& worldY >= (this.worldSquareY << 6) + (this.worldChunkMinY << 3) && worldY <= (this.worldSquareY << 6) + (this.worldChunkMaxY << 3) + 7;
	}

	@Override
	public boolean containsXYZ(int level, int worldX, int worldY) {
		return this.isInsideRegion(level, worldX, worldY, 0);
	}

	@Override
	public boolean containsXYRect(int level, int worldX, int worldY) {
		return this.isInsideRegion(level, worldX, worldY, 0);
	}

	@Override
	public boolean containsXYArea(int level, int worldX, int worldY) {
		return this.isInsideRegion(level, worldX, worldY, 0);
	}

	/** True when the local tile lies in the local block. */
	@Override
	public boolean isInRange(int localX, int localY, int guard) {
		// Uses the same inclusive bounds rule as isInsideRegion but has no level test, so the
		// local block applies on every level.
		return localX >= (this.localSquareX << 6) + (this.localChunkMinX << 3) && localX <= (this.localSquareX << 6) + (this.localChunkMaxX << 3) + 7
				&& localY >= (this.localSquareY << 6) + (this.localChunkMinY << 3) && localY <= (this.localSquareY << 6) + (this.localChunkMaxY << 3) + 7;
	}

	@Override
	public boolean inBounds(int localX, int localY) {
		return this.isInRange(localX, localY, 0);
	}

	@Override
	public boolean inBoundsRect(int localX, int localY) {
		return this.isInRange(localX, localY, 0);
	}

	/** The world tile shown at the local tile, or null outside the local block. */
	@Override
	public Coord getTileAt(int localX, int localY, int guard) {
		if (!this.isInRange(localX, localY, guard)) {
			return null;
		}
		// The offset is the world block origin minus the local block origin. For example, a world
		// origin of 3216 and a local origin of 80 turn local x 85 into world x 3221.
		int worldX = (this.worldSquareX << 6) + (this.worldChunkMinX << 3) - (this.localSquareX << 6) - (this.localChunkMinX << 3) + localX;
		int worldY = (this.worldSquareY << 6) + (this.worldChunkMinY << 3) - (this.localSquareY << 6) - (this.localChunkMinY << 3) + localY;
		// The returned level is always plane, the lowest level of the section, since this method
		// takes no level.
		return new Coord(this.plane, worldX, worldY);
	}

	@Override
	public Coord getTileAtXY(int localX, int localY) {
		return this.getTileAt(localX, localY, 0);
	}

	@Override
	public Coord getTileAlt(int localX, int localY) {
		return this.getTileAt(localX, localY, 0);
	}

	/** The local tile {x, y} that shows the world tile, or null outside the world block. */
	@Override
	public int[] toLocalChecked(int level, int worldX, int worldY, int guard) {
		// A tile outside the world block or the level range has no local tile.
		if (!this.isInsideRegion(level, worldX, worldY, guard)) {
			return null;
		}
		// Adds back the reverse of getTileAt's offset: local origin minus world origin.
		return new int[] {worldX + (this.localSquareX << 6) + (this.localChunkMinX << 3) - (this.worldSquareX << 6) - (this.worldChunkMinX << 3),
				worldY + (this.localSquareY << 6) + (this.localChunkMinY << 3) - (this.worldSquareY << 6) - (this.worldChunkMinY << 3)};
	}

	@Override
	public int[] toLocal(int level, int worldX, int worldY) {
		return this.toLocalChecked(level, worldX, worldY, 0);
	}

	@Override
	public int[] toLocalAlt(int level, int worldX, int worldY) {
		return this.toLocalChecked(level, worldX, worldY, 0);
	}
}
