/*
 * A UserCollection of Ignored entries, built with 400 passed to the base constructor; the
 * overrides supply single entries and arrays of them.
 */
package unnamed;

/**
 * The player's ignore list.
 */
public class IgnoreList extends UserCollection {

	IgnoreList() {
		super(400);
	}

	@Override
	NameHolder createEntry(int unused) {
		return new Ignored();
	}

	@Override
	NameHolder[] allocEntries(int size, int unused) {
		return new Ignored[size];
	}
}
