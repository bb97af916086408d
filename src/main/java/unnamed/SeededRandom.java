/*
 * Makes a stream of 32-bit ints from a seed array. The constructor copies the seed into results,
 * and init scrambles it into memory and makes the first block. generate then refills results 256
 * values at a time. nextValue uses the block up from the top index down and refills it when count
 * reaches 0, and peekValue reads the same slot without using it. Two instances with the same seed
 * stay in step only if they take values in the same order.
 */
package unnamed;

/**
 * The ISAAC stream generator (Bob Jenkins' public-domain design), seeded with the session keys of
 * the login; both ends offset each packet byte by the next value, in order.
 */
public class SeededRandom {
	/** Values left in results, which are handed out from the top down. */
	int count;
	/**
	 * results holds the seed before init and the output block after it. memory is the 256-word
	 * state that generate rewrites in place.
	 */
	int[] results = new int[256];
	int[] memory = new int[256];
	/**
	 * accumulator, last and counter carry over between generate calls. counter goes up once per
	 * block, so later blocks differ even when memory repeats.
	 */
	int accumulator;
	int last;
	int counter;

	/**
	 * The seed may hold at most 256 ints, or arraycopy throws; slots it does not reach stay 0.
	 */
	SeededRandom(int[] seed) {
		System.arraycopy(seed, 0, results, 0, seed.length);
		init();
	}

	int nextValue(int guard) {
		if (count == 0) {
			generate();
			count = 256;
		}
		// The predecrement hands out results[255] first, then 254, down to results[0].
		return results[--count];
	}

	/** The value nextValue would return, without taking it. */
	int peekValue(short guard) {
		if (count == 0) {
			generate();
			count = 256;
		}
		return results[count - 1];
	}

	/** Fills results with the next 256 values. */
	void generate() {
		last += ++counter;
		for (int i = 0; i < 256; i++) {
			int x = memory[i];
			switch (i & 3) {
				case 0: accumulator ^= accumulator << 13; break;
				case 1: accumulator ^= accumulator >>> 6; break;
				case 2: accumulator ^= accumulator << 2; break;
				default: accumulator ^= accumulator >>> 16; break;
			}
			// + binds tighter than &, so this is (i + 128) & 255: each slot is paired with the
			// slot half the array away.
			accumulator += memory[i + 128 & 255];
			// x & 1020 keeps bits 2 to 9, and >> 2 turns them into an index from 0 to 255. The
			// next line does the same with bits 10 to 17 of y.
			int y = memory[i] = memory[(x & 1020) >> 2] + accumulator + last;
			results[i] = last = memory[(y >> 8 & 1020) >> 2] + x;
		}
	}

	/** Mixes the seed (in results) into memory, twice, and makes the first values. */
	void init() {
		int[] s = new int[8];
		// All eight mixing words start equal, and four rounds of mix spread them apart before any
		// seed word is added.
		java.util.Arrays.fill(s, 0x9e3779b9);
		for (int i = 0; i < 4; i++) {
			mix(s);
		}
		for (int pass = 0; pass < 2; pass++) {
			// The second pass mixes memory again after it already holds the first pass, so every
			// seed word reaches every memory word.
			int[] source = pass == 0 ? results : memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					s[j] += source[i + j];
				}
				mix(s);
				System.arraycopy(s, 0, memory, i, 8);
			}
		}
		// init makes the first block itself, so nextValue calls generate only after all 256 of
		// those values are used.
		generate();
		count = 256;
	}

	static void mix(int[] s) {
		s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
		s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
		s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
		s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
		s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
		s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
		s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
		s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
	}
}
