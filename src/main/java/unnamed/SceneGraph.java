/*
 * Stores the loaded map's scene contents by level and tile, and answers lookups and removals on
 * them. The add methods go through square, which makes a tile on first use. A multi-tile object
 * shares one Placed on every tile it covers, and each stored tag is what the get and remove
 * methods match. Entities from addEntity last one frame: they are listed in temporary until
 * release takes them out. Occluders are static and so shared by every instance, and draw hands the
 * store to ColorPalette.drawScene.
 */
package unnamed;

/**
 * The scene store of the loaded map: per level and tile it keeps the ground, walls, wall
 * decorations, floor decorations and objects that the scene builder adds, plus the occluders.
 * Drawing all of it is the renderer's job.
 */
public final class SceneGraph {
	/** Most objects one tile holds. */
	static final int MAX_OBJECTS = 5;
	/** Occluders per level, each {type, minX, maxX, minY, maxY, top, bottom}. */
	static int[][][] occluders = new int[4][500][];
	/**
	 * Counts how many of each level's 500 occluder slots are filled. addOccluder drops any
	 * occluder past that limit, and clear resets the counts.
	 */
	static int[] occluderCount = new int[4];

	final int levels;
	final int width;
	final int length;
	final int[][][] heights;
	/**
	 * Indexed [level][x][y]. A null entry is a tile nothing was added to, or one emptied by clear
	 * or linkBelow.
	 */
	final Square[][][] tiles;
	/** Entities added for one frame by addEntity, removed again by release. */
	final java.util.ArrayList<Placed> temporary = new java.util.ArrayList<Placed>();
	/** Light direction the renderer lights the models with. */
	int lightX;
	int lightY;
	int lightZ;

	/**
	 * One placed thing: a wall, wall decoration, floor decoration or object, with its entities,
	 * orientations, offsets, size, tag and config.
	 */
	static final class Placed {
		/**
		 * Tile coordinates of the origin. For an object this is the corner with the least x and y,
		 * and removal adds sizeX and sizeY to it.
		 */
		int level;
		int x;
		int y;
		int z;
		SceneEntity entity;
		SceneEntity entity2;
		int orientation;
		int orientation2;
		int offsetX;
		int offsetY;
		/**
		 * Defaults to 1 by 1, so a thing that never sets a size is removed from its origin tile
		 * alone.
		 */
		int sizeX = 1;
		int sizeY = 1;
		/**
		 * The getters return 0L for a missing thing. getGameObjectTag matches only tags whose bits
		 * 14 and 15 (tag >> 14 & 3) equal 2.
		 */
		long tag;
		int config;
	}

	/** One tile of one level. */
	static final class Square {
		int level;
		int x;
		int y;
		int minLevel;
		/** {shape, rotation, texture, 4 heights, 4 underlay colours, 4 overlay colours, underlay rgb, overlay rgb} */
		int[] ground;
		Placed wall;
		Placed wallDecoration;
		Placed floorDecoration;
		/**
		 * Filled from index 0 in insertion order. Slots from objectCount up are null.
		 */
		Placed[] objects = new Placed[MAX_OBJECTS];
		int objectCount;
		int wallDecorationOffset = 16;
		/** The tile a bridge moved up from below, drawn under this one. */
		Square below;

		Square(int level, int x, int y) {
			this.level = level;
			this.x = x;
			this.y = y;
			minLevel = level;
		}
	}

	SceneGraph(int levels, int width, int length, int[][][] heights) {
		this.levels = levels;
		this.width = width;
		this.length = length;
		this.heights = heights;
		tiles = new Square[levels][width][length];
	}

	/** Returns the tile, creating it on first use; null outside the scene. */
	Square square(int level, int x, int y) {
		// Out-of-range coordinates give null rather than an exception; for example, x equal to
		// width is outside.
		if (level < 0 || level >= levels || x < 0 || y < 0 || x >= width || y >= length) {
			return null;
		}
		if (tiles[level][x][y] == null) {
			tiles[level][x][y] = new Square(level, x, y);
		}
		return tiles[level][x][y];
	}

	static Placed placed(int level, int x, int y, int z, SceneEntity entity, SceneEntity entity2, long tag, int config) {
		Placed p = new Placed();
		p.level = level;
		p.x = x;
		p.y = y;
		p.z = z;
		p.entity = entity;
		p.entity2 = entity2;
		p.tag = tag;
		p.config = config;
		return p;
	}

	/** Records an occluder: type 1 a wall along y, 2 a wall along x, 4 a flat roof. */
	static void addOccluder(int level, int type, int minX, int maxX, int minY, int maxY, int top, int bottom) {
		if (occluderCount[level] < occluders[level].length) {
			occluders[level][occluderCount[level]++] = new int[]{type, minX, maxX, minY, maxY, top, bottom};
		}
	}

	/** Stores the ground of a tile: its shape, corner heights and shaded colours. */
	void addTile(int level, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw, int underSw, int underSe, int underNe, int underNw, int overSw, int overSe, int overNe, int overNw, int underlayRgb, int overlayRgb) {
		Square sq = square(level, x, y);
		if (sq != null) {
			// Index 15 holds the underlay rgb and index 16 the overlay rgb that drawMinimapTile
			// reads. A second call replaces the whole array.
			sq.ground = new int[]{shape, rotation, texture, heightSw, heightSe, heightNe, heightNw, underSw, underSe, underNe, underNw, overSw, overSe, overNe, overNw, underlayRgb, overlayRgb};
		}
	}

	void addGroundDecoration(int level, int x, int y, int z, SceneEntity entity, long tag, int config) {
		Square sq = square(level, x, y);
		// A null entity or an out-of-range tile adds nothing. Otherwise any earlier floor
		// decoration is replaced.
		if (entity != null && sq != null) {
			sq.floorDecoration = placed(level, x, y, z, entity, null, tag, config);
		}
	}

	/**
	 * Adds an object covering sizeX by sizeY tiles from (x, y); false when a covered tile is
	 * outside the scene or already holds MAX_OBJECTS objects.
	 */
	boolean addGameObject(int level, int x, int y, int z, int sizeX, int sizeY, SceneEntity entity, int orientation, long tag, int config) {
		// A null entity counts as success although nothing is added.
		if (entity == null) {
			return true;
		}
		// Every covered tile is checked before any is written, so a failure leaves no tile holding
		// part of the object. For example, a 2 by 2 object at (10, 10) whose tile (11, 11) already
		// has five objects adds nothing anywhere.
		for (int dx = 0; dx < sizeX; dx++) {
			for (int dy = 0; dy < sizeY; dy++) {
				Square sq = square(level, x + dx, y + dy);
				if (sq == null || sq.objectCount >= MAX_OBJECTS) {
					return false;
				}
			}
		}
		Placed p = placed(level, x, y, z, entity, null, tag, config);
		p.sizeX = sizeX;
		p.sizeY = sizeY;
		p.orientation = orientation;
		for (int dx = 0; dx < sizeX; dx++) {
			for (int dy = 0; dy < sizeY; dy++) {
				Square sq = tiles[level][x + dx][y + dy];
				// The same Placed goes on every covered tile, so removal has to visit each of
				// them.
				sq.objects[sq.objectCount++] = p;
			}
		}
		return true;
	}

	/**
	 * Adds a moving entity at fine position (x, y) (128 units a tile) with the given radius
	 * over the tiles that radius covers.
	 */
	boolean addEntity(int level, int x, int y, int z, int radius, SceneEntity entity, int orientation, long tag, boolean unused) {
		// Example: x 300, y 200 and radius 60 give minX 1 and maxX 2 (360 >> 7), and minY 1 and
		// maxY 2, so a 2 by 2 footprint from tile (1, 1). A position closer to the low edge than
		// the radius makes minX or minY negative, and the add fails.
		int minX = (x - radius) >> 7;
		int minY = (y - radius) >> 7;
		if (!addGameObject(level, minX, minY, z, ((x + radius) >> 7) - minX + 1, ((y + radius) >> 7) - minY + 1, entity, orientation, tag, 0)) {
			return false;
		}
		// The entity was just appended at the origin tile, so it is that tile's last object.
		Square sq = tiles[level][minX][minY];
		temporary.add(sq.objects[sq.objectCount - 1]);
		return true;
	}

	/** Takes the entities added by addEntity out of the scene again, after a frame is drawn. */
	void release() {
		// Each entry is taken off every tile its size covers. Without release, a frame's entities
		// stay and fill tiles toward MAX_OBJECTS, and later adds then fail.
		for (Placed p : temporary) {
			for (int dx = 0; dx < p.sizeX; dx++) {
				for (int dy = 0; dy < p.sizeY; dy++) {
					remove(tiles[p.level][p.x + dx][p.y + dy], p);
				}
			}
		}
		temporary.clear();
	}

	/** Draws the scene seen from the camera at (x, y, z) with the given pitch and yaw, levels up to plane. */
	void draw(int x, int y, int z, int pitch, int yaw, int plane) {
		ColorPalette.drawScene(this, x, y, z, pitch, yaw, plane);
	}

	static void remove(Square sq, Placed p) {
		// Compacts the list in place, keeping order and dropping every copy of p, then nulls the
		// freed slots. For example, [a, p, b] becomes [a, b, null] with count 2.
		int n = 0;
		for (int j = 0; j < sq.objectCount; j++) {
			if (sq.objects[j] != p) {
				sq.objects[n++] = sq.objects[j];
			}
		}
		for (int j = n; j < sq.objectCount; j++) {
			sq.objects[j] = null;
		}
		sq.objectCount = n;
	}

	void addWall(int level, int x, int y, int z, SceneEntity entity, SceneEntity entity2, int orientation, int orientation2, long tag, int config) {
		Square sq = square(level, x, y);
		// Either entity alone is enough, and a new wall replaces the tile's old one.
		if ((entity != null || entity2 != null) && sq != null) {
			Placed p = placed(level, x, y, z, entity, entity2, tag, config);
			p.orientation = orientation;
			p.orientation2 = orientation2;
			sq.wall = p;
		}
	}

	void addWallDecor(int level, int x, int y, int z, SceneEntity entity, SceneEntity entity2, int orientation, int orientation2, int offsetX, int offsetY, long tag, int config) {
		Square sq = square(level, x, y);
		// Offsets are stored as given, without the tile's current wallDecorationOffset.
		if (entity != null && sq != null) {
			Placed p = placed(level, x, y, z, entity, entity2, tag, config);
			p.orientation = orientation;
			p.orientation2 = orientation2;
			p.offsetX = offsetX;
			p.offsetY = offsetY;
			sq.wallDecoration = p;
		}
	}

	/** Sets how far the decorations of this tile stand off the wall, 16 being the default. */
	void setTileOffset(int level, int x, int y, int offset) {
		Square sq = square(level, x, y);
		if (sq != null) {
			sq.wallDecorationOffset = offset;
			if (sq.wallDecoration != null) {
				// Integer division truncates toward zero: offset 8 turns 16 into 8 and -5 into -2.
				// Each call scales the stored offsets again, so two calls with 8 turn 16 into 4.
				sq.wallDecoration.offsetX = sq.wallDecoration.offsetX * offset / 16;
				sq.wallDecoration.offsetY = sq.wallDecoration.offsetY * offset / 16;
			}
		}
	}

	void setMinLevel(int level, int x, int y, int minLevel) {
		Square sq = square(level, x, y);
		if (sq != null) {
			sq.minLevel = minLevel;
		}
	}

	void applyLighting(int x, int y, int z) {
		lightX = x;
		lightY = y;
		lightZ = z;
	}

	/**
	 * Moves the column (x, y) one level down under a bridge: level 1 becomes level 0 with the
	 * old ground tile kept below it, and the top level gets an empty tile.
	 */
	void linkBelow(int x, int y) {
		Square ground = tiles[0][x][y];
		// Example with 4 levels: level 0 gets the old level 1 tile, level 1 gets old 2, and level
		// 2 gets old 3, each moved tile's level dropping by one. The old level 0 tile was saved
		// first so it can sit below the new one.
		for (int level = 0; level < levels - 1; level++) {
			Square sq = tiles[level + 1][x][y];
			tiles[level][x][y] = sq;
			if (sq != null) {
				sq.level--;
			}
		}
		// When level 1 was empty, a fresh level 0 tile is made to carry the old ground.
		if (tiles[0][x][y] == null) {
			tiles[0][x][y] = new Square(0, x, y);
		}
		tiles[0][x][y].below = ground;
		tiles[levels - 1][x][y] = null;
	}

	/**
	 * Unlike square, this never makes a tile, so lookups and removals leave empty tiles null.
	 */
	Square existing(int level, int x, int y) {
		return level < 0 || level >= levels || x < 0 || y < 0 || x >= width || y >= length ? null : tiles[level][x][y];
	}

	/**
	 * This and the next two getters return 0L when the tile or the thing is missing.
	 */
	long getWallTag(int level, int x, int y) {
		Square sq = existing(level, x, y);
		return sq == null || sq.wall == null ? 0L : sq.wall.tag;
	}

	long getWallDecorationTag(int level, int x, int y) {
		Square sq = existing(level, x, y);
		return sq == null || sq.wallDecoration == null ? 0L : sq.wallDecoration.tag;
	}

	long getFloorDecorationTag(int level, int x, int y) {
		Square sq = existing(level, x, y);
		return sq == null || sq.floorDecoration == null ? 0L : sq.floorDecoration.tag;
	}

	/** The tag of the tile's first location object that starts on this tile, or 0. */
	long getGameObjectTag(int level, int x, int y) {
		Square sq = existing(level, x, y);
		// Parts of a bigger object that started on another tile are skipped because their x and y
		// differ.
		for (int i = 0; sq != null && i < sq.objectCount; i++) {
			Placed p = sq.objects[i];
			if (p.x == x && p.y == y && (p.tag >> 14 & 3) == 2) {
				return p.tag;
			}
		}
		return 0L;
	}

	/** The config stored with the placed thing of this tile that has the given tag, or -1. */
	int getObjectConfig(int level, int x, int y, long tag) {
		Square sq = existing(level, x, y);
		if (sq == null) {
			return -1;
		}
		// Checked in the order wall, wall decoration, floor decoration, then objects, and the
		// first tag match gives the config.
		if (sq.wall != null && sq.wall.tag == tag) {
			return sq.wall.config;
		}
		if (sq.wallDecoration != null && sq.wallDecoration.tag == tag) {
			return sq.wallDecoration.config;
		}
		if (sq.floorDecoration != null && sq.floorDecoration.tag == tag) {
			return sq.floorDecoration.config;
		}
		for (int i = 0; i < sq.objectCount; i++) {
			if (sq.objects[i].tag == tag) {
				return sq.objects[i].config;
			}
		}
		return -1;
	}

	/**
	 * This and the next two removals clear only the tile's field; the tile itself stays.
	 */
	void removeWall(int level, int x, int y) {
		Square sq = existing(level, x, y);
		if (sq != null) {
			sq.wall = null;
		}
	}

	void removeWallDecoration(int level, int x, int y) {
		Square sq = existing(level, x, y);
		if (sq != null) {
			sq.wallDecoration = null;
		}
	}

	void removeFloorDecoration(int level, int x, int y) {
		Square sq = existing(level, x, y);
		if (sq != null) {
			sq.floorDecoration = null;
		}
	}

	/** Removes the location object starting on this tile from every tile it covers. */
	void removeGameObject(int level, int x, int y) {
		// A tile with no object of its own gives tag 0, and then nothing is removed.
		long tag = getGameObjectTag(level, x, y);
		Square origin = existing(level, x, y);
		for (int i = 0; origin != null && i < origin.objectCount; i++) {
			Placed p = origin.objects[i];
			if (p.tag != tag || tag == 0L) {
				continue;
			}
			// The object is taken off every tile its size covers, and the method stops at that
			// first match.
			for (int dx = 0; dx < p.sizeX; dx++) {
				for (int dy = 0; dy < p.sizeY; dy++) {
					remove(tiles[level][x + dx][y + dy], p);
				}
			}
			return;
		}
	}

	/**
	 * Fills the 4 by 4 pixels of a tile on the minimap, width pixels a row from offset, with the
	 * overlay colour of the tile's ground, or its underlay colour when it has no overlay.
	 */
	void drawMinimapTile(int[] pixels, int offset, int width, int level, int x, int y) {
		Square sq = existing(level, x, y);
		if (sq == null || sq.ground == null) {
			return;
		}
		// The overlay (index 16) wins over the underlay (index 15). A colour of 0 counts as
		// absent, so both absent draws nothing.
		int rgb = sq.ground[16] != 0 ? sq.ground[16] : sq.ground[15];
		if (rgb == 0) {
			return;
		}
		// Pixel (row, col) goes to offset + row * width + col, so pixels must reach offset + 3 *
		// width + 3. For example, width 512 and offset 0 fill 0-3, 512-515, 1024-1027 and
		// 1536-1539.
		for (int row = 0; row < 4; row++, offset += width) {
			for (int col = 0; col < 4; col++) {
				pixels[offset + col] = rgb;
			}
		}
	}
	/** The ground-item pile on each tile (level, x, y), or null; made on first use. */
	ItemPile[][][] itemPiles;

	/**
	 * Shows a ground-item pile on a tile at height z: the top item and up to two other kinds.
	 */
	void setItemPile(int level, int x, int y, int z, TileEntry first, long tag, TileEntry second, TileEntry third) {
		if (itemPiles == null) {
			// Allocated at full size on first use and dropped again by clear.
			itemPiles = new ItemPile[levels][width][length];
		}
		ItemPile pile = new ItemPile();
		// The centre of the tile in fine units; for example, tile 3 gives 448.
		pile.x = x * 128 + 64;
		pile.y = y * 128 + 64;
		pile.z = z;
		pile.first = first;
		pile.second = second;
		pile.third = third;
		pile.tag = tag;
		itemPiles[level][x][y] = pile;
	}

	/** Removes the ground-item pile from a tile. */
	void clearItemPile(int level, int x, int y) {
		if (itemPiles != null) {
			itemPiles[level][x][y] = null;
		}
	}

	/** Empties every tile, the occluders and the frame's entities, as when the client leaves the game. */
	void clear() {
		// The tile arrays keep their size and only their entries are nulled. The occluder arrays
		// stay as they are, unused once their counts are zero, and the light direction is not
		// reset.
		for (Square[][] level : tiles) {
			for (Square[] row : level) {
				java.util.Arrays.fill(row, null);
			}
		}
		java.util.Arrays.fill(occluderCount, 0);
		temporary.clear();
		itemPiles = null;
	}

	/** The world map (FireEffect.getSprites returns it), made at start-up from the world-map archive and the map sprites. */
	static SpriteAtlas sceneGraph;
}
