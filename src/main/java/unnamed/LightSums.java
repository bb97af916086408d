/*
 * Base for list entries tied to a world. Fields are stored multiplied and getPriority multiplies
 * world back, so an entry that is offline gives 0.
 */
package unnamed;

/**
 * An entry that is on a world: friends and channel members. The fields are held multiplied.
 */
public abstract class LightSums extends NameHolder {
	/** The world the user is on, 0 when offline (read as world * 453016847). */
	int world;
	/** The sort key, drawn from the list's counter on each world change (read as index * 1487463363). */
	int index;
	/** The rank (read as rank * -838100941). */
	int rank;

	/**
	 * Returns the world the user is on, 0 when offline.
	 */
	int getPriority(int unused) {
		return this.world * 453016847;
	}

	/**
	 * Returns the number of bytes text takes in a packet, without its terminator.
	 */
	static int lengthOf(String text, int unused) {
		// Returns the char count, one byte per character.
		return text.length();
	}
}
