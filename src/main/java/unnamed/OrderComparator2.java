/*
 * Orders NameHolder objects by calling compareNames on the keys their getKey returns. The
 * descending flag, fixed at construction, picks which argument's key calls compareNames: a's when
 * true, b's when false, so the two settings give opposite orders. compare and compareItems route
 * through compareWith, and runtime failures are rethrown through SceneUtil.wrapException with a
 * method label.
 */
package unnamed;

import java.util.Comparator;

/**
 * This is a raw Comparator. Both arguments must be NameHolder, or the cast fails and the error is
 * wrapped.
 */
public class OrderComparator2 implements Comparator {

	static final String SPLIT_PATTERN = "\\.";
	final boolean descending;

	public OrderComparator2(boolean descending) {
		try {
			this.descending = descending;
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"li.<init>("
							+ ')');
		}
	}

	int compareWith(NameHolder a, NameHolder b, int context) {
		try {
			int result;
			if (descending) {
				// With descending set, any context other than 1525984860 raises
				// IllegalStateException; compare and compareItems always pass that value.
				if (context != 1525984860) {
					throw new IllegalStateException();
				}
				result = a.getKey((byte) 39).compareNames(b.getKey((byte) 101), -1904973793);
			} else {
				// The roles swap here, with b's key calling compareNames on a's.
				result = b.getKey((byte) 57).compareNames(a.getKey((byte) 127), -1992997423);
			}
			return result;
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"li.s("
							+ ')');
		}
	}

	int compareReversed(NameHolder a, NameHolder b) {
		return descending ? a.getKey((byte) 106).compareNames(b.getKey((byte) 122), 1926347342) : b.getKey((byte) 47).compareNames(a.getKey((byte) 61),
				-2039733085);
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// Only Object's identity equality applies, so two comparators with the same flag are
			// unequal.
			return super.equals(obj);
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(re,
					"li.equals(" + ')');
		}
	}

	@Override
	public int compare(Object objA, Object objB) {
		try {
			return compareWith((NameHolder) objA, (NameHolder) objB, 1525984860);
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"li.compare("
							+ ')');
		}
	}

	public int compareItems(Object objA, Object objB) {
		return compareWith((NameHolder) objA, (NameHolder) objB, 1525984860);
	}

	int compareAlt(NameHolder a, NameHolder b) {
		return descending ? a.getKey((byte) 106).compareNames(b.getKey((byte) 117), -2032479470)
				: b.getKey((byte) 56).compareNames(a.getKey((byte) 77), -1531646320);
	}

	public boolean equalsDefault(Object obj) {
		return super.equals(obj);
	}
}
