/*
 * Holds the sound toggle sprites and two helpers: an HSV to packed RGB converter, and the setter
 * of the minimap destination flag.
 */
package unnamed;

/** The title screen's sound toggle icons: on, off, and their hovered forms. */
public class ColorUtil {
	static MapRegion2[] toggleIcons;

	/** Hue, saturation and value, each 0 to 1, as a 24-bit RGB colour. */
	static int hsvToRgb(double hue, double saturation, double value) {
		// HSBtoRGB puts alpha 255 in the top byte; the mask drops it so the result is plain 24-bit
		// RGB.
		return java.awt.Color.HSBtoRGB((float) hue, (float) saturation, (float) value) & 0xffffff;
	}

	/**
	 * Puts the destination flag (client.destinationX/Y, scene tiles) on world tile (x, y) when it lies on level, the plane
	 * shown, and shown is set; otherwise takes the flag away. renderMap clears it again once the
	 * local player stands there.
	 */
	static void drawMarker(int x, int y, int level, boolean shown, int guard) {
		if (!shown || level != WorldState.plane * -311647147) {
			// A destinationX of 0 is what marks the flag as absent; destinationY is left as it
			// was.
			client.destinationX = 0;
			return;
		}
		// World coordinates are made scene-relative by subtracting the base, then stored
		// multiplied.
		client.destinationX = (x - PacketSender.instanceCount * 1606787637) * -565062969;
		client.destinationY = (y - MapOrigin.baseY * 207475119) * 1338652655;
	}
}
