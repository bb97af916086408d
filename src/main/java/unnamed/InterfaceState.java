package unnamed;

/**
 * Shared client state and helpers used by the interface and chat code.
 */
public class InterfaceState {
	/** The kind of the names players type in: up to 12 characters. */
	static final Context NAME_TYPE = new Context(0);

	/**
	 * Returns a string of count copies of c.
	 */
	static String repeat(char c, int count, int unused) {
		char[] chars = new char[count];
		java.util.Arrays.fill(chars, c);
		return new String(chars);
	}
}
