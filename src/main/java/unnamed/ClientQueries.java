/*
 * Holds one static int that currentValue returns unchanged.
 */
package unnamed;

/**
 * A client value that client-script opcode 3154 reads.
 */
public class ClientQueries {
	static int current;

	static int currentValue(int guard) {
		return current;
	}
}
