/*
 * Scales a camera distance by a factor that depends on viewport height and lies between two values
 * set by scripts.
 */
package unnamed;

/**
 * Camera placement for the 3D viewport.
 */
public class Drawing {

	/**
	 * The camera's distance from its focus for a viewport of the given height: distance times the
	 * scripts' camera scale (op 6200) over 256, where the scale runs from scaleWidth for viewports
	 * up to 334 pixels high to scaleHeight from 434 up, in a straight line between, as the zoom
	 * ratio does in FireEffect.resizeViewport.
	 */
	static int cameraDistance(int distance, int height, int guard) {
		// For example, height 384 gives a delta of 50, so the scale is midway: with scaleWidth 256
		// and scaleHeight 512 the scale is 384, and distance 600 becomes 900.
		int delta = height - 334;
		int scale;
		if (delta < 0) {
			scale = client.scaleWidth;
		} else if (delta >= 100) {
			scale = client.scaleHeight;
		} else {
			scale = (client.scaleHeight - client.scaleWidth) * delta / 100 + client.scaleWidth;
		}
		return distance * scale / 256;
	}
}
