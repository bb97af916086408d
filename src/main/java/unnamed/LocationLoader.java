/*
 * Holds the compass sprite in one shared static field.
 */
package unnamed;

/** The compass that the minimap's content type 1339 draws (ModelLoader.drawMarker), turned with the camera. */
public class LocationLoader {
	static LoadState spriteCache;
}
