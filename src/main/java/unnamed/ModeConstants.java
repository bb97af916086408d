/*
 * Declares one shared integer constant, DEFAULT_MODE, equal to 2.
 */
package unnamed;

public interface ModeConstants {
	public static final int DEFAULT_MODE = 2;
}
