/*
 * Builds both tables once, in the static initializer, when the class is first used; afterwards
 * they are only read.
 */
package unnamed;

/**
 * Skill tables the legacy interface scripts read (ByteBlock.runScript).
 */
public class SkillTables {

	/**
	 * The experience needed for each level, indexed by level minus one (level 1 needs 0). Each
	 * level adds level + 300 * 2^(level / 7) points to a running sum and needs a quarter of it, so
	 * the step grows by about a tenth per level: level 2 needs 83, level 3 174.
	 */
	static int[] xpTable = new int[99];

	/** Which of the 25 skill slots count towards the total level (all of them). */
	static boolean[] activeFlags = new boolean[25];

	static {
		int points = 0;
		for (int level = 1; level < 99; ++level) {
			// The cast truncates each addend before it is summed. For example, level 1 adds
			// (int)(1 + 300 * 2^(1/7)) = 332, and 332 / 4 = 83.
			points += (int) (level + 300.0 * Math.pow(2.0, level / 7.0));
			// Slot 0 is never written and stays 0. Slot level holds the need for level + 1, up to
			// slot 98 for level 99.
			xpTable[level] = points / 4;
		}
		java.util.Arrays.fill(activeFlags, true);
	}
}
