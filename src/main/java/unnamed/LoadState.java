/*
 * Holds a sprite's pixels and draws them into Canvas2D's raster, either plainly, stretched,
 * alpha-blended, rotated, masked or tinted. Every draw clips to Canvas2D's clip box and skips
 * pixels of value 0. The tile frame can differ from the pixel size: scaled draws map the frame
 * onto the target, and parts of the frame beyond the pixels are skipped.
 */
package unnamed;

/**
 * A sprite: a width by height array of RGB pixels, where 0 is transparent, drawn into the
 * {@link Canvas2D} raster; tileWidth and tileHeight give the frame it is drawn in. Sprites are cached
 * as nodes.
 */
public class LoadState extends DualLinkedNode implements net.runelite.rs.api.RSSprite {
	int[] pixels;
	int width;
	int height;
	int tileWidth;
	int tileHeight;

	LoadState(int[] pixels, int width, int height) {
		this.pixels = pixels;
		// The frame starts out equal to the pixel size.
		this.width = this.tileWidth = width;
		this.height = this.tileHeight = height;
	}

	LoadState(int width, int height) {
		// A new array is all zeros, so the sprite starts fully transparent.
		this(new int[width * height], width, height);
	}

	/** Makes this sprite the raster's drawing target. */
	void makeTarget() {
		// Later Canvas2D drawing then writes into this sprite's pixels.
		Canvas2D.setBuffer(this.pixels, this.width, this.height);
	}

	/** Draws the sprite with its top-left frame corner at (left, top), skipping transparent pixels. */
	void draw(int left, int top) {
		// Alpha 256 draws at full strength.
		this.drawScaledAlpha(left, top, this.tileWidth, this.tileHeight, 256);
	}

	/** Same as draw. */
	void drawAt(int left, int top) {
		this.draw(left, top);
	}

	void drawAlpha(int left, int top, int alpha) {
		this.drawScaledAlpha(left, top, this.tileWidth, this.tileHeight, alpha);
	}

	/** Stretches the frame to w by h pixels at (left, top). */
	void drawScaled(int left, int top, int w, int h) {
		this.drawScaledAlpha(left, top, w, h, 256);
	}

	void drawScaledAlpha(int left, int top, int w, int h, int alpha) {
		// Also prevents dividing by zero in the mapping below.
		if (w <= 0 || h <= 0) {
			return;
		}
		for (int row = Math.max(top, Canvas2D.clipTop); row < Math.min(top + h, Canvas2D.clipBottom); row++) {
			// Nearest-neighbour mapping; e.g. tileHeight 20 drawn at h 40 maps row offset 10 to
			// source row 5.
			int sy = (row - top) * this.tileHeight / h;
			// Frame rows beyond the pixel rows are skipped.
			if (sy < 0 || sy >= this.height) {
				continue;
			}
			for (int col = Math.max(left, Canvas2D.clipLeft); col < Math.min(left + w, Canvas2D.clipRight); col++) {
				int sx = (col - left) * this.tileWidth / w;
				if (sx >= 0 && sx < this.width) {
					int color = this.pixels[sx + sy * this.width];
					if (color != 0) {
						// Blends by alpha instead of overwriting the target pixel.
						Canvas2D.blend(col + row * Canvas2D.stride, color, alpha);
					}
				}
			}
		}
	}

	/**
	 * Draws the sprite at (left + dx, top + dy), only where the pixel lies inside the mask: in mask
	 * row r (counted from top) the columns starts[r] to starts[r] + lengths[r] - 1 (counted from left).
	 */
	void drawScaled(int dx, int dy, int left, int top, int maskWidth, int maskHeight, int[] starts, int[] lengths) {
		for (int sy = 0; sy < this.height; sy++) {
			int r = dy + sy;
			int row = top + r;
			// Rows outside the mask, the starts array or the clip box are skipped as a whole.
			if (r < 0 || r >= maskHeight || r >= starts.length || row < Canvas2D.clipTop || row >= Canvas2D.clipBottom) {
				continue;
			}
			for (int sx = 0; sx < this.width; sx++) {
				int c = dx + sx;
				int col = left + c;
				int color = this.pixels[sx + sy * this.width];
				// A pixel is drawn only if it is opaque, inside the row's mask span, left of
				// maskWidth and inside the clip box.
				if (color != 0 && c >= starts[r] && c < starts[r] + lengths[r] && c < maskWidth && col >= Canvas2D.clipLeft && col < Canvas2D.clipRight) {
					// Writes straight into the palette array with no alpha.
					Canvas2D.palette[col + row * Canvas2D.stride] = color;
				}
			}
		}
	}

	/**
	 * Draws the frame centred on (centerX, centerY), turned by angle (2048 units a turn) and scaled
	 * by zoom / 4096.
	 */
	void drawRotated(int centerX, int centerY, int angle, int zoom) {
		// Masking wraps the angle into one turn; 512 is a quarter turn.
		double radians = (angle & 2047) * Math.PI / 1024.0D;
		// Dividing by zoom sets the source step per target pixel; zoom 8192 halves the step and
		// doubles the size.
		double sin = Math.sin(radians) * 4096.0D / zoom;
		double cos = Math.cos(radians) * 4096.0D / zoom;
		// Half the frame's diagonal at this scale bounds the rotated area; e.g. a 30 by 40 frame
		// at zoom 4096 gives hypot 50 and radius 25.
		int radius = (int) Math.ceil(Math.hypot(this.tileWidth, this.tileHeight) * zoom / 8192.0D);
		for (int row = Math.max(centerY - radius, Canvas2D.clipTop); row < Math.min(centerY + radius, Canvas2D.clipBottom); row++) {
			for (int col = Math.max(centerX - radius, Canvas2D.clipLeft); col < Math.min(centerX + radius, Canvas2D.clipRight); col++) {
				int ox = col - centerX;
				int oy = row - centerY;
				// Maps each target pixel back into the sprite by the inverse rotation, so the
				// result has no holes.
				int sx = (int) Math.floor(ox * cos + oy * sin + this.tileWidth / 2.0D);
				int sy = (int) Math.floor(oy * cos - ox * sin + this.tileHeight / 2.0D);
				if (sx >= 0 && sx < this.width && sy >= 0 && sy < this.height) {
					int color = this.pixels[sx + sy * this.width];
					if (color != 0) {
						Canvas2D.palette[col + row * Canvas2D.stride] = color;
					}
				}
			}
		}
	}

	/** Gives every transparent pixel next to an opaque one the colour. */
	void tint(int color) {
		// Tests run against the untouched copy, so a newly tinted pixel never counts as opaque and
		// the border stays one pixel wide.
		int[] result = this.pixels.clone();
		for (int sy = 0; sy < this.height; sy++) {
			for (int sx = 0; sx < this.width; sx++) {
				int i = sx + sy * this.width;
				if (this.pixels[i] == 0 && (sx > 0 && this.pixels[i - 1] != 0 || sx < this.width - 1 && this.pixels[i + 1] != 0
						|| sy > 0 && this.pixels[i - this.width] != 0 || sy < this.height - 1 && this.pixels[i + this.width] != 0)) {
					result[i] = color;
				}
			}
		}
		// The finished result is copied back into the sprite's own array.
		System.arraycopy(result, 0, this.pixels, 0, result.length);
	}

	/** Drop shadow: a transparent pixel whose upper-left neighbour is opaque takes the colour. */
	void outline(int color) {
		// Walking from bottom-right to top-left, the up-left neighbour has not been changed yet,
		// so the shadow does not spread; row 0 and column 0 have no such neighbour and are
		// skipped.
		for (int sy = this.height - 1; sy > 0; sy--) {
			for (int sx = this.width - 1; sx > 0; sx--) {
				int i = sx + sy * this.width;
				if (this.pixels[i] == 0 && this.pixels[i - 1 - this.width] != 0) {
					this.pixels[i] = color;
				}
			}
		}
	}

	/**
	 * Draws the sprite turned by angle (2048 units a turn) and scaled by zoom / 256 into the w by
	 * h box at (x, y), with sprite point (anchorX, anchorY) at the box centre, only inside the
	 * mask: in box row r the columns starts[r] to starts[r] + lengths[r] - 1. The minimap compass
	 * is drawn this way (ModelLoader.drawMarker).
	 */
	void drawRotated(int x, int y, int w, int h, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] lengths) {
		double radians = (angle & 2047) * Math.PI / 1024.0D;
		// Here the scale base is 256, not 4096 as in the other drawRotated.
		double sin = Math.sin(radians) * 256.0D / zoom;
		double cos = Math.cos(radians) * 256.0D / zoom;
		for (int r = 0; r < h && r < starts.length; r++) {
			int row = y + r;
			if (row < Canvas2D.clipTop || row >= Canvas2D.clipBottom) {
				continue;
			}
			// The mask span is cut at the box width.
			for (int c = starts[r]; c < starts[r] + lengths[r] && c < w; c++) {
				int col = x + c;
				if (col < Canvas2D.clipLeft || col >= Canvas2D.clipRight) {
					continue;
				}
				// Offsets are measured from the box centre, which maps onto the anchor point.
				int ox = c - w / 2;
				int oy = r - h / 2;
				int sx = (int) Math.floor(ox * cos + oy * sin) + anchorX;
				int sy = (int) Math.floor(oy * cos - ox * sin) + anchorY;
				if (sx >= 0 && sx < this.width && sy >= 0 && sy < this.height) {
					int color = this.pixels[sx + sy * this.width];
					if (color != 0) {
						Canvas2D.palette[col + row * Canvas2D.stride] = color;
					}
				}
			}
		}
	}

	/** Draws the sprite at (left, top) with each pixel mixed toward colour by amount (0 to 256), as a highlight. */
	void drawBlended(int left, int top, int amount, int colour) {
		// No scaling here: the drawn area is the sprite's own width and height.
		for (int row = Math.max(top, Canvas2D.clipTop); row < Math.min(top + this.height, Canvas2D.clipBottom); row++) {
			for (int col = Math.max(left, Canvas2D.clipLeft); col < Math.min(left + this.width, Canvas2D.clipRight); col++) {
				int color = this.pixels[col - left + (row - top) * this.width];
				if (color != 0) {
					// Amount 0 keeps the sprite's colour and 256 gives the full colour, at the
					// ratio Canvas2D.mix applies.
					Canvas2D.palette[col + row * Canvas2D.stride] = Canvas2D.mix(color, colour, amount);
				}
			}
		}
	}

	/**
	 * Draws the sprite turned by angle (radians) and scaled by zoom / 256 into the w by h box at
	 * (left, top): the box centre shows the sprite point (pivotX, pivotY).
	 */
	void drawSprite(int left, int top, int w, int h, int pivotX, int pivotY, double angle, int zoom) {
		// The angle is already in radians, so no masking is needed.
		double sin = Math.sin(angle) * 256.0D / zoom;
		double cos = Math.cos(angle) * 256.0D / zoom;
		for (int row = Math.max(top, Canvas2D.clipTop); row < Math.min(top + h, Canvas2D.clipBottom); row++) {
			for (int col = Math.max(left, Canvas2D.clipLeft); col < Math.min(left + w, Canvas2D.clipRight); col++) {
				// The box centre is the origin, so pixel (left + w/2, top + h/2) shows the sprite
				// point (pivotX, pivotY).
				int ox = col - left - w / 2;
				int oy = row - top - h / 2;
				int sx = pivotX + (int) Math.floor(ox * cos + oy * sin);
				int sy = pivotY + (int) Math.floor(oy * cos - ox * sin);
				if (sx >= 0 && sx < this.width && sy >= 0 && sy < this.height && this.pixels[sx + sy * this.width] != 0) {
					Canvas2D.palette[col + row * Canvas2D.stride] = this.pixels[sx + sy * this.width];
				}
			}
		}
	}
}
