/*
 * Sorts name entries by previous name, in either direction, through Username.compareNames, and
 * hands equal names to the delegate. Entries without a previous name go last in both directions: a
 * null and b set returns 1, which puts a after b.
 */
package unnamed;

/**
 * Orders entries by their previous name; entries without one come last. Ties go to the delegate.
 */
public class OrderedComparator2 extends DelegatingComparator {
	final boolean ascending;

	public OrderedComparator2(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		Username a = ((NameHolder) first).previousName;
		Username b = ((NameHolder) second).previousName;
		if (a != null && b != null) {
			int result = this.ascending ? a.compareNames(b, 0) : b.compareNames(a, 0);
			if (result != 0) {
				return result;
			}
		} else if (a != null || b != null) {
			return a == null ? 1 : -1;
		}
		return this.compareDelegated((NameHolder) first, (NameHolder) second, 0);
	}
}
