/*
 * Turns the shared SpriteData buffer into drawable objects: fonts pair it with a metrics file, and
 * sprite arrays paint each image into a frame of the file's largest size. Both load, copy and then
 * clear the buffer. Both return null while data has not arrived, so callers retry later.
 */
package unnamed;

/**
 * Loads fonts from the cache: the glyphs are the images of a sprite file, and the file of the same
 * group and id in the font archive holds the metrics (256 advances, then the line height).
 */
public class SpriteLoader {

	/** The font, or null while either file has not arrived. */
	static FontRenderer loadFont(Archive sprites, Archive metrics, int group, int file, int guard) {
		// The metrics are fetched first, so the sprite file is never decoded while they are
		// missing.
		byte[] data = metrics.getFile(group, file, (byte) 0);
		if (data == null || !SpriteData.load(sprites, group, file, (byte) 0)) {
			return null;
		}
		FontRenderer font = new FontRenderer(data, SpriteData.widths, SpriteData.heights, SpriteData.offsetsX, SpriteData.offsetsY, null, SpriteData.pixels);
		SpriteData.clear((byte) 0);
		return font;
	}

	/** Every image of the sprite file as a full-colour sprite, or null while the file has not arrived. */
	static LoadState[] loadSpriteArray(Archive archive, int group, int file, byte guard) {
		if (!SpriteData.load(archive, group, file, (byte) 0)) {
			return null;
		}
		int frameWidth = SpriteData.maxWidth * -1744737453;
		int frameHeight = SpriteData.maxHeight * 5051811;
		LoadState[] sprites = new LoadState[SpriteData.count * 262273775];
		for (int i = 0; i < sprites.length; i++) {
			LoadState sprite = new LoadState(frameWidth, frameHeight);
			int width = SpriteData.widths[i];
			byte[] indices = SpriteData.pixels[i];
			for (int y = 0; y < SpriteData.heights[i]; y++) {
				for (int x = 0; x < width; x++) {
					int index = indices[y * width + x] & 255;
					if (index != 0) {
						// Each image is placed at its offset inside the frame; offset (3, 2) in a
						// 32-wide frame puts its first pixel at 67. Index 0 is skipped, so those
						// pixels keep 0.
						sprite.pixels[(y + SpriteData.offsetsY[i]) * frameWidth + x + SpriteData.offsetsX[i]] = SpriteData.palette[index];
					}
				}
			}
			sprites[i] = sprite;
		}
		SpriteData.clear((byte) 0);
		return sprites;
	}
}
