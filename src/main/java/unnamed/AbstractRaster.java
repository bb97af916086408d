/*
 * Holds a width by height pixel array that setRaster hands to Canvas2D as its drawing target, so
 * all 2D drawing lands in it; a subclass then copies it to the window through drawAt.
 */
package unnamed;

/**
 * The client's back buffer: width by height RGB pixels that the 2D raster draws into, shown in
 * the window by drawAt. width is held multiplied (read as width * -436554829).
 */
public abstract class AbstractRaster {
	int[] pixels;
	int width;
	int height;

	/** Makes this buffer the Canvas2D drawing target. */
	void setRaster() {
		Canvas2D.setBuffer(pixels, width * -436554829, height);
	}

	/** Copies the buffer to the window with its top left corner at (x, y). */
	abstract void drawAt(int x, int y, int guard);
}
