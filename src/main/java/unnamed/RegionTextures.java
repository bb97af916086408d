/*
 * Static fields only: pointer and click state kept in the multiplied form listed, the listener
 * instance, whether it is attached, and the counter DirectionalComparator.nextId advances.
 */
package unnamed;

/**
 * Mouse state as the main loop sees it: where the pointer is, which button is held, and where and
 * with which button the last click was made. The ints are held multiplied (mouseX * -93099155,
 * mouseY * -1059786001, clickX * 683803083, clickY * -1446302593, clickButton * -1949699637,
 * mouseButton * -1297098921); mouseTime is the millisecond time of the last event, read as
 * mouseTime * 619055357369552987L.
 */
public class RegionTextures {
	/**
	 * Each int field holds the real value in multiplied form, so reads and writes must go through
	 * the product given above, never the raw field.
	 */
	static int mouseX;
	static int mouseY;
	static int mouseButton;
	static int clickX;
	static int clickY;
	static int clickButton;
	static long mouseTime;
	/** The mouse listener attached to the canvas. */
	static CacheCleaner inputListener = new CacheCleaner();
	/** Nonzero while the listener is attached. */
	static int inputState;
	/** The last id handed out by DirectionalComparator.nextId (read as idCounter * -1641933139). */
	static int idCounter;
}
