/*
 * Answers a script query with the flag that another script opcode sets.
 */
package unnamed;

/**
 * Client state that scripts query.
 */
public class StateQueries {

	/** Whether the flag of opcode 3127 is set (opcode 3128). */
	static boolean isActive(byte guard) {
		return ScreenSettings.flag;
	}
}
