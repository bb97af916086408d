/*
 * Base for comparators that pass ties down a chain: each holds a delegate Comparator, and the
 * chain methods add a new comparator after the last DelegatingComparator link. Subclasses call the
 * compare helpers, which return 0 when no delegate is set, so a tie stays a tie.
 */
package unnamed;

import java.util.Comparator;

// Comparator chain base
public abstract class DelegatingComparator implements Comparator {

	Comparator delegate;

	protected final int compareDelegated(NameHolder first, NameHolder second, int ignored) {
		try {
			return null == this.delegate ? 0 : this.delegate.compare(first, second);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("je.q(").append(')').toString());
		}
	}

	protected DelegatingComparator() {
		try {
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("je.<init>(").append(')').toString());
		}
	}

	/**
	 * Walks down through DelegatingComparator delegates until one has no delegate. If the last
	 * delegate is some other kind of Comparator, next is not stored. Example: with A pointing to B
	 * and B empty, A.chainComparator(C) sets B's delegate to C.
	 */
	final void chainComparator(Comparator next) {
		if (null == this.delegate) {
			this.delegate = next;
		} else if (this.delegate instanceof DelegatingComparator) {
			((DelegatingComparator) this.delegate).chainComparatorAt(next, (byte) 16);
		}
	}

	@Override
	public boolean equals(Object obj) {
		try {
			return super.equals(obj);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("je.equals(").append(')').toString());
		}
	}

	public boolean identityEquals(Object obj) {
		return super.equals(obj);
	}

	final void chainComparatorAt(Comparator next, byte order) {
		try {
			if (null == this.delegate) {
				// The chain methods here pass 16, 62, 76 or 84, never 1, so this throw is not
				// reached from them.
				if (order == 1) {
					throw new IllegalStateException();
				}
				this.delegate = next;
			} else if (this.delegate instanceof DelegatingComparator) {
				((DelegatingComparator) this.delegate).chainComparatorAt(next, (byte) 84);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("je.t(").append(')').toString());
		}
	}

	final void appendComparator(Comparator next) {
		if (null == this.delegate) {
			this.delegate = next;
		} else if (this.delegate instanceof DelegatingComparator) {
			((DelegatingComparator) this.delegate).chainComparatorAt(next, (byte) 62);
		}
	}

	/**
	 * This adds next at the tail of the chain, exactly as appendComparator does.
	 */
	final void prependComparator(Comparator next) {
		if (null == this.delegate) {
			this.delegate = next;
		} else if (this.delegate instanceof DelegatingComparator) {
			((DelegatingComparator) this.delegate).chainComparatorAt(next, (byte) 76);
		}
	}

	protected final int compareFallback(NameHolder first, NameHolder second) {
		return null == this.delegate ? 0 : this.delegate.compare(first, second);
	}

	protected final int compareFallbackB(NameHolder first, NameHolder second) {
		return null == this.delegate ? 0 : this.delegate.compare(first, second);
	}

}
