/*
 * Computes how many bytes a string occupies when written into a packet.
 */
package unnamed;

/**
 * Sizes of strings as packets carry them.
 */
public class StringEncoding {

	/** The bytes a string takes in a packet: one per character plus the terminating zero. */
	static int encodedLength(String text, int guard) {
		return text.length() + 1;
	}
}
