/*
 * Holds one shared drag coordinate, kept in its multiplied form.
 */
package unnamed;

/**
 * Where the component list of the dragged component was drawn: its origin y (stored as
 * originY * -488819007).
 */
public class ArrayUtils {
	static int anchorY;
}
