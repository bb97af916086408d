package unnamed;

/**
 * Keyboard state shared by the input code and the interface code.
 */
public class Listeners {
	/** Keys held down now, by the client's key code. */
	static boolean[] pressedKeys = new boolean[128];
	/** The keyboard's cycle count, read by SkeletonDefinition.getCycle (read as cycle * 1884223821). */
	static int cycle;
}
