/*
 * Turns a cache sprite file into a full-frame sprite by expanding palette indices to colours at
 * the image's offset. SpriteData keeps the decoded file in static state between load and clear.
 */
package unnamed;

/**
 * Loads images from the cache into sprites.
 */
public class ModelLoader2 {

	/**
	 * Loads the first image of a sprite file as a sprite the size of the file's frame, with the
	 * image placed at its offset; null when the archive does not have the file yet.
	 */
	static LoadState load(Archive archive, int group, int file, int guard) {
		if (!SpriteData.load(archive, group, file, (byte) 0)) {
			return null;
		}
		int frameWidth = SpriteData.maxWidth * -1744737453;
		int frameHeight = SpriteData.maxHeight * 5051811;
		LoadState sprite = new LoadState(frameWidth, frameHeight);
		int width = SpriteData.widths[0];
		int height = SpriteData.heights[0];
		byte[] indices = SpriteData.pixels[0];
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// For example, with frame width 32 and offset (3, 2), image pixel (0, 0) lands at
				// 2 * 32 + 3 = 67.
				int target = (y + SpriteData.offsetsY[0]) * frameWidth + x + SpriteData.offsetsX[0];
				sprite.pixels[target] = SpriteData.palette[indices[y * width + x] & 255];
			}
		}
		// The shared decode state is cleared once its pixels are copied into the sprite.
		SpriteData.clear((byte) 0);
		return sprite;
	}
}
