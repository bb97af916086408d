/*
 * Holds a paletted image that can sit cropped inside a larger frame, and draws it into the shared
 * Canvas2D raster at native size or stretched. normalize pads the image out to its full frame,
 * after which pixels can be indexed without offsets. Both draw methods clip to Canvas2D's clip
 * rectangle and skip palette index 0.
 */
package unnamed;

/**
 * A palette sprite: width by height palette indices (0 transparent) placed at offsetX, offsetY
 * inside a maxWidth by maxHeight frame, drawn into the Canvas2D raster.
 */
public class MapRegion2 {
	int maxWidth;
	int maxHeight;
	int offsetX;
	int offsetY;
	int width;
	int height;
	int[] palette;
	byte[] pixels;

	/** Widens the pixels to the whole frame, so offsets become 0 and width, height the frame's. */
	void normalize() {
		if (width == maxWidth && height == maxHeight) {
			return;
		}
		// Each source row y is copied to frame row y + offsetY at column offsetX. For example,
		// with a 10-wide frame and offset (2, 3), source row 0 starts at index 2 + 3 * 10 = 32.
		byte[] framed = new byte[maxWidth * maxHeight];
		for (int y = 0; y < height; y++) {
			System.arraycopy(pixels, y * width, framed, offsetX + (y + offsetY) * maxWidth, width);
		}
		pixels = framed;
		width = maxWidth;
		height = maxHeight;
		offsetX = 0;
		offsetY = 0;
	}

	/** Draws the frame with its top left at (x, y), skipping transparent pixels. */
	void drawTransparent(int x, int y) {
		x += offsetX;
		y += offsetY;
		// The row and column ranges are the image's rectangle intersected with the clip rectangle,
		// so no write lands outside it.
		for (int row = Math.max(y, Canvas2D.clipTop), end = Math.min(y + height, Canvas2D.clipBottom); row < end; row++) {
			for (int col = Math.max(x, Canvas2D.clipLeft), last = Math.min(x + width, Canvas2D.clipRight); col < last; col++) {
				int index = pixels[col - x + (row - y) * width] & 255;
				if (index != 0) {
					Canvas2D.palette[col + row * Canvas2D.stride] = palette[index];
				}
			}
		}
	}

	/** Stretches the frame to w by h pixels with its top left at (x, y), skipping transparent pixels. */
	void drawScaled(int x, int y, int w, int h) {
		for (int row = Math.max(y, Canvas2D.clipTop); row < Math.min(y + h, Canvas2D.clipBottom); row++) {
			// Each screen row is mapped back through the frame height and then shifted by the
			// offset. For example, with h = 2 * maxHeight every source row is drawn twice.
			int sy = (row - y) * maxHeight / h - offsetY;
			// The sy bounds in the loop condition skip whole rows that fall in the frame's empty
			// margin.
			for (int col = Math.max(x, Canvas2D.clipLeft); sy >= 0 && sy < height && col < Math.min(x + w, Canvas2D.clipRight); col++) {
				int sx = (col - x) * maxWidth / w - offsetX;
				int index = sx >= 0 && sx < width ? pixels[sx + sy * width] & 255 : 0;
				if (index != 0) {
					Canvas2D.palette[col + row * Canvas2D.stride] = palette[index];
				}
			}
		}
	}
}
