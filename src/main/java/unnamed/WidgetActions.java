/*
 * Holds one static toggle that a client-script opcode sets.
 */
package unnamed;

/**
 * The toggle client-script opcode 3110 sets.
 */
public class WidgetActions {
	static boolean toggleState;
}
