/*
 * Decodes a sprite file from its tail: the last bytes give the sprite count, which fixes where the
 * size tables and palette begin, and the pixel blocks are then read from the start. The result
 * sits in static fields that load fills and clear empties. Each caller must therefore copy what it
 * needs before the next load, and loadSprite and SpriteLoader follow that load, copy, clear order.
 */
package unnamed;

/**
 * The shared buffer a sprite file is decoded into; callers copy what they need into their sprites
 * and then clear it. count, maxWidth and maxHeight are held multiplied (read them as
 * count * 262273775, maxWidth * -1744737453, maxHeight * 5051811).
 *
 * File layout, in order: the pixel blocks of all sprites; the palette colours from index 1 (3
 * bytes each, index 0 being transparent); maxWidth, maxHeight (2 bytes each) and the palette size
 * less one (1 byte); the offsetX of every sprite, then every offsetY, width and height (2 bytes
 * each); last the sprite count (2 bytes). Each pixel block is a flag byte (bit 0: stored column
 * by column) and width * height palette indices.
 */
public class SpriteData {
	static int count;
	static int maxWidth;
	static int maxHeight;
	static int[] offsetsX;
	static int[] offsetsY;
	static int[] widths;
	static int[] heights;
	static int[] palette;
	static byte[][] pixels;

	/** Decodes the file into the buffer; false when the archive does not have it yet. */
	static boolean load(Archive archive, int group, int file, byte guard) {
		byte[] data = archive.getFile(group, file, (byte) 32);
		if (data == null) {
			return false;
		}
		decode(data);
		return true;
	}

	static int readShort(byte[] data, int pos) {
		// Reads big-endian unsigned 16 bits, giving 0 to 65535.
		return (data[pos] & 255) << 8 | data[pos + 1] & 255;
	}

	static void decode(byte[] data) {
		int n = readShort(data, data.length - 2);
		int paletteSize = (data[data.length - 2 - n * 8 - 1] & 255) + 1;
		// Counting back from the end come 2 bytes of count, 8n bytes of tables, 5 bytes of sizes
		// and palette length, and then the palette. For example, n = 1 with 3 palette entries in a
		// 100-byte file puts the tables at 85 and the palette at 79.
		int pos = data.length - 2 - n * 8 - 5 - (paletteSize - 1) * 3;
		int tablePos = pos + (paletteSize - 1) * 3;
		palette = new int[paletteSize];
		for (int i = 1; i < paletteSize; i++, pos += 3) {
			palette[i] = (data[pos] & 255) << 16 | (data[pos + 1] & 255) << 8 | data[pos + 2] & 255;
			// A stored 0 becomes 1, so only index 0 gives the value 0, since palette[0] is left at
			// 0.
			if (palette[i] == 0) {
				palette[i] = 1;
			}
		}
		count = n * -1525517297;
		maxWidth = readShort(data, tablePos) * -249818917;
		maxHeight = readShort(data, tablePos + 2) * -1048787445;
		offsetsX = new int[n];
		offsetsY = new int[n];
		widths = new int[n];
		heights = new int[n];
		pixels = new byte[n][];
		for (int i = 0; i < n; i++) {
			offsetsX[i] = readShort(data, tablePos + 5 + i * 2);
			offsetsY[i] = readShort(data, tablePos + 5 + (n + i) * 2);
			widths[i] = readShort(data, tablePos + 5 + (2 * n + i) * 2);
			heights[i] = readShort(data, tablePos + 5 + (3 * n + i) * 2);
		}
		pos = 0;
		for (int i = 0; i < n; i++) {
			int w = widths[i];
			int h = heights[i];
			boolean byColumn = (data[pos++] & 1) != 0;
			byte[] block = pixels[i] = new byte[w * h];
			for (int j = 0; j < w * h; j++) {
				// Column-stored blocks are turned row-major: byte j goes to row j % h, column j /
				// h. With w 2 and h 3, byte 4 lands at row 1, column 1, which is index 3.
				block[byColumn ? j % h * w + j / h : j] = data[pos++];
			}
		}
	}

	/** Drops the decoded arrays once they have been copied out. */
	static void clear(byte guard) {
		// Only the static references are dropped; arrays already handed to a sprite stay with it.
		offsetsX = offsetsY = widths = heights = palette = null;
		pixels = null;
	}

	/** Loads the file and returns its first sprite, or null when the archive does not have it yet. */
	static MapRegion2 loadSprite(Archive archive, int group, int file, byte guard) {
		if (!load(archive, group, file, guard)) {
			return null;
		}
		MapRegion2 sprite = new MapRegion2();
		sprite.maxWidth = maxWidth * -1744737453;
		sprite.maxHeight = maxHeight * 5051811;
		// Only the first sprite is kept; any others in the file are discarded along with the
		// buffer.
		sprite.offsetX = offsetsX[0];
		sprite.offsetY = offsetsY[0];
		sprite.width = widths[0];
		sprite.height = heights[0];
		sprite.palette = palette;
		sprite.pixels = pixels[0];
		clear(guard);
		return sprite;
	}
}
