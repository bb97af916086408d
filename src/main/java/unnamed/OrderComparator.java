/*
 * Sorts LightSums entries by rank and hands ties to the delegate. Example: ranks 3 and 5 with
 * descending give 5 - 3 = 2, a positive result, so the rank-5 entry sorts first.
 */
package unnamed;

/**
 * Orders entries by rank, highest first when descending. Ties go to the delegate.
 */
public class OrderComparator extends DelegatingComparator {
	final boolean descending;

	public OrderComparator(boolean descending) {
		this.descending = descending;
	}

	@Override
	public int compare(Object first, Object second) {
		LightSums a = (LightSums) first;
		LightSums b = (LightSums) second;
		if (a.rank != b.rank) {
			return this.descending ? b.rank * -838100941 - a.rank * -838100941 : a.rank * -838100941 - b.rank * -838100941;
		}
		return this.compareDelegated(a, b, 0);
	}
}
