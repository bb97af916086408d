/*
 * Compares two Friend entries by members, then by guest, with a true flag sorting first. ascending
 * false flips only that result, never the delegate's.
 */
package unnamed;

/**
 * Orders friends by their two flags: members first, then guest (last when ascending is false).
 * Other entries, and ties, go to the delegate.
 */
public class ScoreComparator extends DelegatingComparator {
	final boolean ascending;

	public ScoreComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		if (first instanceof Friend && second instanceof Friend) {
			Friend a = (Friend) first;
			Friend b = (Friend) second;
			// Example: a has members and b does not, which gives -1, so a comes first; with
			// ascending false the result is 1.
			int result = a.members != b.members ? (a.members ? -1 : 1) : a.guest != b.guest ? (a.guest ? -1 : 1) : 0;
			if (result != 0) {
				return this.ascending ? result : -result;
			}
		}
		return this.compareDelegated((NameHolder) first, (NameHolder) second, 0);
	}
}
