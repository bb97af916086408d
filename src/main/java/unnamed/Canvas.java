package unnamed;

/** Mouse options of the game canvas. */
public class Canvas {
	/** When set, the middle button does not act as a click. */
	static boolean middleButtonDisabled;
}
