/*
 * Static software raster over a caller-owned int array. setBuffer must run first, because every
 * draw writes through palette, stride and the clip, and setBuffer resets the clip to the whole
 * raster. Each primitive reduces to fillSpan, which clips one row and then either writes or
 * blends, so rectangles, outlines, gradients, circles and lines all keep to the clip. saveClip and
 * restoreClip let callers narrow the clip for a while and put it back. Colours are packed
 * 0xRRGGBB.
 */
package unnamed;

/**
 * The 2D raster. Everything is drawn into {@link #palette}, a row-major RGB pixel array of
 * {@link #stride} by {@link #height}, and kept inside the clip: columns clipLeft to clipRight - 1,
 * rows clipTop to clipBottom - 1. Alpha values run from 0 (nothing) to 256 (opaque). Fonts extend
 * it, and are cached as nodes.
 */
public class Canvas2D extends DualLinkedNode {
	static int[] palette;
	static int stride;
	static int height;
	static int clipTop;
	static int clipBottom;
	static int clipLeft;
	static int clipRight;
	/** Origin the triangle filler counts from; set by the renderer when it takes the clip. */
	static int offsetX;
	static int offsetY;

	/** Draws into the given array from now on, with the clip reset to all of it. */
	static void setBuffer(int[] target, int w, int h) {
		palette = target;
		stride = w;
		height = h;
		setClip(0, 0, w, h);
	}

	/** Clips to the rectangle, cut to the raster. */
	static void setClip(int left, int top, int right, int bottom) {
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		// Right and bottom are exclusive. When left is not below right, the clip is empty and
		// draws nothing.
		clipRight = Math.min(right, stride);
		clipBottom = Math.min(bottom, height);
	}

	/** Clips to the part of the rectangle that lies inside the current clip. */
	static void narrowClip(int left, int top, int right, int bottom) {
		// Only shrinks; the result is empty when the rectangles do not overlap.
		clipLeft = Math.max(clipLeft, left);
		clipTop = Math.max(clipTop, top);
		clipRight = Math.min(clipRight, right);
		clipBottom = Math.min(clipBottom, bottom);
	}

	static void resetClip() {
		setClip(0, 0, stride, height);
	}

	/** Stores the clip as left, top, right, bottom. */
	static void saveClip(int[] clip) {
		// clip needs at least four slots.
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	static void restoreClip(int[] clip) {
		clipLeft = clip[0];
		clipTop = clip[1];
		clipRight = clip[2];
		clipBottom = clip[3];
	}

	/** Clears the whole raster to black. */
	static void reset() {
		// Clears stride * height entries, the whole raster, regardless of the clip.
		java.util.Arrays.fill(palette, 0, stride * height, 0);
	}

	/** Mixes color into one pixel with the given alpha (0 to 256). */
	static void blend(int index, int color, int alpha) {
		int inverse = 256 - alpha;
		int old = palette[index];
		// Red and blue are mixed in one multiply through the mask 0xff00ff, green on its own, then
		// shifted down 8; e.g. 0xffffff over 0 at alpha 128 gives 0x7f7f7f.
		palette[index] = ((color & 0xff00ff) * alpha + (old & 0xff00ff) * inverse & 0xff00ff00)
				+ ((color & 0xff00) * alpha + (old & 0xff00) * inverse & 0xff0000) >>> 8;
	}

	/** Fills the clipped row segment x..x+length-1, blending when alpha is below 256. */
	static void fillSpan(int x, int y, int length, int color, int alpha) {
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		// x and length are clipped together; e.g. x = -5 and length 10 with clipLeft 0 fill
		// columns 0..4.
		int start = Math.max(x, clipLeft);
		int end = Math.min(x + length, clipRight);
		// When the span lies outside the clip, end is not above start and nothing is written.
		for (int i = start + y * stride, last = end + y * stride; i < last; i++) {
			if (alpha >= 256) {
				palette[i] = color;
			} else {
				blend(i, color, alpha);
			}
		}
	}

	static void drawHorizontalLine(int x, int y, int length, int color) {
		fillSpan(x, y, length, color, 256);
	}

	static void drawVerticalLine(int x, int y, int length, int color) {
		// A vertical line is a one-column rectangle, clipped per row.
		fillRect(x, y, 1, length, color);
	}

	static void fillRect(int x, int y, int w, int h, int color) {
		fillRectAlpha(x, y, w, h, color, 256);
	}

	static void fillRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		// Rows outside the clip are skipped before fillSpan, which then clips the columns.
		for (int row = Math.max(y, clipTop), end = Math.min(y + h, clipBottom); row < end; row++) {
			fillSpan(x, row, w, color, alpha);
		}
	}

	/** Draws the one-pixel outline of the w by h rectangle. */
	static void drawRect(int x, int y, int w, int h, int color) {
		drawRectAlpha(x, y, w, h, color, 256);
	}

	static void drawRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		fillSpan(x, y, w, color, alpha);
		fillSpan(x, y + h - 1, w, color, alpha);
		// With h of 1 or 2, the top and bottom rows already cover the rectangle.
		if (h > 2) {
			fillRectAlpha(x, y + 1, 1, h - 2, color, alpha);
			fillRectAlpha(x + w - 1, y + 1, 1, h - 2, color, alpha);
		}
	}

	/** Fills the rectangle with colours that run from top to bottom. */
	static void fillGradient(int x, int y, int w, int h, int top, int bottom) {
		fillGradientAlpha(x, y, w, h, top, bottom, 256, 256);
	}

	/** Like fillGradient, with the alpha also running from topAlpha to bottomAlpha. */
	static void fillGradientAlpha(int x, int y, int w, int h, int top, int bottom, int topAlpha, int bottomAlpha) {
		for (int row = 0; row < h; row++) {
			// step runs from 0 to 256 over the rows; e.g. h = 5 gives 0, 64, 128, 192 and 256, so
			// the last row is exactly bottom.
			int step = h > 1 ? (row << 8) / (h - 1) : 0;
			int color = mix(top, bottom, step);
			fillSpan(x, y + row, w, color, topAlpha + ((bottomAlpha - topAlpha) * step >> 8));
		}
	}

	/** Mixes a to b by step/256. */
	static int mix(int a, int b, int step) {
		int inverse = 256 - step;
		// Same split-channel multiply as blend, weighting a by 256 - step.
		return ((a & 0xff00ff) * inverse + (b & 0xff00ff) * step & 0xff00ff00)
				+ ((a & 0xff00) * inverse + (b & 0xff00) * step & 0xff0000) >>> 8;
	}

	/** Fills the circle of the given radius around (x, y). */
	static void fillCircleAlpha(int x, int y, int radius, int color, int alpha) {
		for (int dy = -radius; dy <= radius; dy++) {
			// Each row's half-width is floor(sqrt(r^2 - dy^2)); e.g. radius 3 gives half-widths 0,
			// 2, 2, 3, 2, 2, 0.
			int half = (int) Math.sqrt(radius * radius - dy * dy);
			fillSpan(x - half, y + dy, 2 * half + 1, color, alpha);
		}
	}

	/** Draws a one-pixel line from (x1, y1) to (x2, y2), both ends included. */
	static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Stepping along the longer axis leaves no gaps; a zero-length line plots one pixel.
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		for (int i = 0; i <= steps; i++) {
			// Adding half of steps, signed like the delta, rounds to nearest; e.g. from (0,0) to
			// (3,1), y at i = 1 is (1 + 1) / 3 = 0 and at i = 2 is (2 + 1) / 3 = 1.
			int x = steps == 0 ? x1 : x1 + (dx * i + (dx < 0 ? -steps : steps) / 2) / steps;
			int y = steps == 0 ? y1 : y1 + (dy * i + (dy < 0 ? -steps : steps) / 2) / steps;
			fillSpan(x, y, 1, color, 256);
		}
	}

	/**
	 * Scales the square mask (side maskSize, nonzero on covered cells) over the w by h rectangle:
	 * covered palette get primary; the others get secondary when fillRest, else stay as they are.
	 */
	static void drawMask(int x, int y, int w, int h, int primary, int secondary, byte[] mask, int maskSize, boolean fillRest) {
		for (int row = Math.max(y, clipTop), endRow = Math.min(y + h, clipBottom); row < endRow; row++) {
			// The screen row is scaled to a mask row and multiplied by maskSize to get its offset;
			// e.g. maskSize 8 over h = 32 maps rows 4..7 to mask row 1, offset 8.
			int maskRow = (row - y) * maskSize / h * maskSize;
			for (int col = Math.max(x, clipLeft), endCol = Math.min(x + w, clipRight); col < endCol; col++) {
				if (mask[maskRow + (col - x) * maskSize / w] != 0) {
					palette[col + row * stride] = primary;
				} else if (fillRest) {
					palette[col + row * stride] = secondary;
				}
			}
		}
	}

	/**
	 * Fills the mask at (x, y) with the colour: in row r the columns starts[r] to starts[r] +
	 * lengths[r] - 1, kept inside the clip.
	 */
	static void fillMask(int x, int y, int color, int[] starts, int[] lengths) {
		for (int r = 0; r < starts.length; r++) {
			int row = y + r;
			if (row < clipTop || row >= clipBottom) {
				continue;
			}
			// Each row's span is offset by x and clipped on its own; lengths needs at least as
			// many entries as starts.
			int from = Math.max(x + starts[r], clipLeft);
			int to = Math.min(x + starts[r] + lengths[r], clipRight);
			for (int col = from; col < to; col++) {
				palette[col + row * stride] = color;
			}
		}
	}
}
