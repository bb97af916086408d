/*
 * Zero-fills an int range; Arrays.fill throws when the range leaves the array.
 */
package unnamed;

/**
 * Array helpers.
 */
public class ArrayCopier {
	/**
	 * Zeroes array[offset .. offset + length).
	 */
	static void clear(int[] array, int offset, int length) {
		java.util.Arrays.fill(array, offset, offset + length, 0);
	}
}
