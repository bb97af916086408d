package unnamed;

/** The title screen's sound toggle icons: on, off, and their hovered forms. */
public class ColorUtil {
	static MapRegion2[] toggleIcons;

	/** Hue, saturation and value, each 0 to 1, as a 24-bit RGB colour. */
	static int hsvToRgb(double hue, double saturation, double value) {
		return java.awt.Color.HSBtoRGB((float) hue, (float) saturation, (float) value) & 0xffffff;
	}
}
