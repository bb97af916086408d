/*
 * One static boolean and its setter, with no other state.
 */
package unnamed;

/**
 * The flag client-script opcode 3127 sets and 3128 reads.
 */
public class ScreenSettings {
	static boolean flag;

	static void setFlag(boolean enabled, byte guard) {
		flag = enabled;
	}
}
