/*
 * World-list entries plus the list's sort state. sort orders a range with a comparator built from
 * the column and order arrays, leaving each column comparison to CacheSweeper.compareEntries and
 * flipping the sign here for a descending column. The flag tests multiply flags back before
 * masking.
 */
package unnamed;

/**
 * One world of the world list; the statics hold the list itself: the worlds, their count (held
 * multiplied, read as worldCount * -1559226187) and the sort: four columns, most significant
 * first, each with its order (0 ascending, 1 descending). Columns: 0 id, 1 population,
 * 2 location, 3 activity. The instance ints are held multiplied too (id * 1230812985,
 * flags * -1926875123, location * -307094013, population * -999023629).
 */
public class IntStack {
	static IntStack[] worlds;
	static int worldCount;
	static int[] sortColumns = {0, 1, 2, 3};
	static int[] sortOrders = {0, 0, 0, 0};

	int id;
	/** Type bits: 1 members, 2 PvP, 4 skill total, 8 deadman. */
	int flags;
	String host;
	String activity;
	int location;
	int population;
	int index;

	boolean isMembers(int guard) {
		// Example: plain flags 5 makes isMembers and isSkillTotal true and the other two false.
		return (flags * -1926875123 & 1) != 0;
	}

	boolean isPvp(int guard) {
		return (flags * -1926875123 & 2) != 0;
	}

	boolean isSkillTotal(int guard) {
		return (flags * -1926875123 & 4) != 0;
	}

	boolean isDeadman(int guard) {
		return (flags * -1926875123 & 8) != 0;
	}

	/** Called after the population is read; a hook for the host, which watches player counts. */
	void playerCountChanged(int guard) {
	}

	/** Sorts worlds[from..to] (to included) by the columns, the first deciding first. */
	static void sort(IntStack[] worlds, int from, int to, int[] columns, int[] orders, byte guard) {
		// Arrays.sort's end is exclusive, hence to + 1; the object sort is stable, so worlds equal
		// on every column keep their order.
		java.util.Arrays.sort(worlds, from, to + 1, (first, second) -> {
			for (int i = 0; i < columns.length; i++) {
				boolean descending = orders[i] == 1;
				int result = CacheSweeper.compareEntries(first, second, columns[i], descending, 0);
				// The first column that differs decides and later ones only break ties; e.g.
				// columns {1, 0} with orders {1, 0} put the highest population first and order
				// ties by ascending id.
				if (result != 0) {
					return descending ? -result : result;
				}
			}
			return 0;
		});
	}

	/** The next world that RecordComparator2.popStackEntry hands out (read as depth * 315503089). */
	static int depth;

	/** The open right-click menu's width (read as menuWidth * 1149397885). */
	static int menuWidth;
}
