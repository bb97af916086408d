/*
 * Decodes a full map square. read fills the descriptor fields; decodeMap then allocates per-plane
 * tile arrays and reads 4096 tiles through readTile, and decodeEntries and decodeSection reuse
 * that format. Both readers first check a type byte against a fixed instance's seed, and decodeMap
 * also checks the embedded square position, throwing IllegalStateException on any mismatch. The
 * static methods are menu, definition and camera-plane helpers that do not touch the square data.
 */
package unnamed;

/**
 * A whole 64x64 map square of the world map. Its descriptor names the source square (version,
 * sizeX, sizeY), the square it is shown at (plane, extraCount), its plane count and the archive
 * group and file that hold its tiles.
 */
public class ChatSender extends MapRegion {

	ChatSender() {
	}

	/**
	 * Reads the descriptor: a type byte that must be the square type, version and plane count as
	 * bytes, the source square as two shorts, the shown square as two shorts, then the group and the
	 * file as smart values.
	 */
	void read(PacketBuffer buf, int guard) {
		// Runtime errors are rewrapped with the method name through SceneUtil.wrapException.
		try {
			if (buf.readUByte2(-1618889568) != ClientHelper.ZERO_INSTANCE.seed * -1891025063) {
				throw new IllegalStateException("");
			}
			this.version = buf.readUByte2(-1353113207) * 1098795003;
			this.loadFlag = buf.readUByte2(-1989535658) * -612633365;
			this.sizeX = buf.readUShort((byte) 15) * 1339668229;
			this.sizeY = buf.readUShort((byte) 15) * -700878083;
			this.plane = buf.readUShort((byte) 15) * 2112041973;
			this.extraCount = buf.readUShort((byte) 15) * -219013847;
			this.archiveId = buf.readSmartChecked2(-551220605) * -617877587;
			this.fileId = buf.readSmartChecked2(-551220605) * 1870257259;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ChatSender.read(" + ')');
		}
	}

	/**
	 * The tile data: a marker byte that must be the tile-data type, the shown square's x and y,
	 * then all 64x64 tiles, y varying fastest.
	 */
	@Override
	void decodeMap(PacketBuffer buf, byte id) {
		// The plane count is capped at 4 before it sizes the arrays; e.g. a stored 6 becomes 4.
		this.loadFlag = Math.min(-1972038717 * this.loadFlag, 4) * -612633365;
		// Underlays keep a single plane whatever the plane count.
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[-1972038717 * this.loadFlag][64][64];
		this.attributes = new byte[-1972038717 * this.loadFlag][64][64];
		this.shapes = new byte[-1972038717 * this.loadFlag][64][64];
		this.locations = new ResourceLoader3[-1972038717 * this.loadFlag][64][64][];
		if (buf.readUByte2(-1648462836) != -1891025063 * ClientHelper.ONE_INSTANCE.seed) {
			throw new IllegalStateException("");
		}
		int regionX = buf.readUByte2(-1943657865);
		int regionY = buf.readUByte2(-2046215212);
		// The embedded position must match the descriptor's shown square, so tile data cannot be
		// applied to another square.
		if (regionX != -756440995 * this.plane || regionY != 2087702297 * this.extraCount) {
			throw new IllegalStateException("");
		}
		// x is the outer loop, so tiles are read column by column.
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				this.readTile(x, y, buf, 1477082205);
			}
		}
	}

	/** Same layout as decodeMap. */
	@Override
	void decodeEntries(PacketBuffer buf) {
		this.decodeMap(buf, (byte) 120);
	}

	/** Same layout as decodeMap. */
	@Override
	void decodeSection(PacketBuffer buf) {
		this.decodeMap(buf, (byte) 120);
	}
	/**
	 * Adds a right-click menu row that is not a shift-click option: option text, target text,
	 * opcode, identifier and two arguments.
	 */
	static void insertMenuItem(String option, String target, int opcode, int identifier, int argument1, int argument2, int guard) {
		ResourceLoader2.addMenuEntry(option, target, opcode, identifier, argument1, argument2, false, (byte) -1);
	}

	/** The item definition with this id (see NpcDefinition.getDefinition). */
	static NpcDefinition getDefinition(int id, int guard) {
		return NpcDefinition.getDefinition(id);
	}

	/**
	 * The highest plane drawn while a cutscene moves the camera: the local player's plane when the
	 * tile under the camera has a roof over it (tile flag 4), else all planes up to 3.
	 */
	static int getCursorMode(int guard) {
		int plane = WorldState.plane * -311647147;
		// The decoded camera coordinates are shifted right by 7, into tiles of 128 units; e.g.
		// 1600 gives tile 12.
		int x = Scene.cameraX * 1884490031 >> 7;
		int y = NodeComparator.counter * -246677649 >> 7;
		// A position outside 0..103 skips the flag lookup and falls through to 3.
		if (x >= 0 && y >= 0 && x < 104 && y < 104 && (SceneBuilder.tileFlags[plane][x][y] & 4) != 0) {
			return plane;
		}
		return 3;
	}
}
