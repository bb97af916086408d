package unnamed;

/**
 * Where the open right-click menu stands on the screen.
 */
public class ScreenLayout {
	/** The menu's left edge (read as originX * 145701519). */
	static int originX;
}
