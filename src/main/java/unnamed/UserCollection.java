/*
 * Keeps named entries in an array in list order, plus two hash maps for lookup by current and
 * previous name. Every insert, rename and delete keeps the array and maps in step through rebind
 * and unfile. Subclasses supply the entry type through createEntry and allocEntries, and the
 * helper overloads only forward to those. Sorting reorders only the array; the maps need no change
 * because they hold entries, not indices.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A list of named entries of one kind (friends, ignores, channel members) holding up to capacity
 * entries. Entries are found by their current or previous name, kept in list order, and sorted
 * either by their own order or by a comparator chain that scripts build.
 */
public abstract class UserCollection {
	/** The most entries the list holds. */
	final int capacity;
	/** The entries in list order; the first size slots are used. */
	NameHolder[] entries;
	int size;
	/** Entries by current name. */
	HashMap byName;
	/** Entries by previous name. */
	HashMap byPreviousName;
	/** The comparator chain built by addListener, or null. */
	Comparator comparator;

	UserCollection(int capacity) {
		this.capacity = capacity;
		this.entries = this.allocEntries(capacity, 0);
		// The initial map size is capacity / 8; the maps still grow past it as needed.
		this.byName = new HashMap(capacity / 8);
		this.byPreviousName = new HashMap(capacity / 8);
	}

	/** Makes an empty entry of the list's kind. */
	abstract NameHolder createEntry(int unused);

	/** Makes an entry array of the list's kind. */
	abstract NameHolder[] allocEntries(int size, int unused);

	NameHolder createNode() {
		return this.createEntry(0);
	}

	NameHolder createDefault() {
		return this.createEntry(0);
	}

	NameHolder[] newEntryArray(int size) {
		return this.allocEntries(size, 0);
	}

	NameHolder[] allocEntries(int size) {
		return this.allocEntries(size, 0);
	}

	/** Returns the number of entries. */
	public int size(int unused) {
		return this.size;
	}

	int getSizeChecked(int unused) {
		return this.size;
	}

	/** Returns the entry at index in list order. */
	public NameHolder get(int index, int unused) {
		return this.entries[index];
	}

	/** Returns the entry whose current name is username, or null. */
	NameHolder findByKey(Username username, int unused) {
		return (NameHolder) this.byName.get(username);
	}

	/** Returns the entry whose current or previous name is username, or null. */
	NameHolder findUser(Username username, int unused) {
		NameHolder entry = this.findByKey(username, 0);
		return entry != null ? entry : (NameHolder) this.byPreviousName.get(username);
	}

	/** Appends a new entry with the given names and returns it. */
	NameHolder insertNew(Username username, Username previousName, int unused) {
		NameHolder entry = this.createEntry(0);
		this.rebind(entry, username, previousName, 0);
		// The array is not grown, so inserting when size already equals capacity throws; callers
		// check size first.
		this.entries[this.size++] = entry;
		return entry;
	}

	/** Gives entry new names and files it under them; a blank previous name is not filed. */
	void rebind(NameHolder entry, Username username, Username previousName, int unused) {
		// Unfiling first drops the entry's old names, so a rename leaves no stale key behind.
		this.unfile(entry);
		entry.username = username;
		entry.previousName = previousName;
		// put replaces whatever entry held this name, so when two entries share a name only the
		// newer one is findable by it.
		this.byName.put(username, entry);
		if (previousName != null && previousName.hasEncodedName((byte) 0)) {
			this.byPreviousName.put(previousName, entry);
		}
	}

	/** Takes entry out of the name maps. */
	void unfile(NameHolder entry) {
		if (entry.username != null) {
			// The two-argument remove drops the key only while it still maps to this entry, so
			// another entry that has since taken the name stays filed.
			this.byName.remove(entry.username, entry);
		}
		if (entry.previousName != null) {
			this.byPreviousName.remove(entry.previousName, entry);
		}
	}

	/** Removes entry; the entries after it move up one place. */
	void deleteEntry(NameHolder entry, int unused) {
		for (int i = 0; i < this.size; ++i) {
			if (this.entries[i] == entry) {
				// Shifts the tail left one place, then nulls the last used slot so no stale
				// reference remains; an entry not in the list is ignored.
				System.arraycopy(this.entries, i + 1, this.entries, i, this.size - i - 1);
				this.entries[--this.size] = null;
				this.unfile(entry);
				return;
			}
		}
	}

	/** Sorts the entries by their own order. */
	void sortEntries(int unused) {
		// Arrays.sort without a comparator relies on the entries being Comparable.
		Arrays.sort(this.entries, 0, this.size);
	}

	/** Adds a comparator at the end of the chain. */
	public void addListener(Comparator next, int unused) {
		// The first comparator starts the chain; later ones are chained on only when the head is a
		// DelegatingComparator.
		if (this.comparator == null) {
			this.comparator = next;
		} else if (this.comparator instanceof DelegatingComparator) {
			((DelegatingComparator) this.comparator).chainComparator(next);
		}
	}

	/** Drops the comparator chain. */
	public void reset(byte unused) {
		this.comparator = null;
	}

	/** Sorts the entries by the comparator chain, or by their own order when there is none. */
	public void clear(int unused) {
		if (this.comparator == null) {
			this.sortEntries(0);
		} else {
			// Only the used slots 0 to size - 1 are sorted, so the null tail slots never reach the
			// comparator.
			Arrays.sort(this.entries, 0, this.size, this.comparator);
		}
	}

	/** Sleeps the given milliseconds; an interrupt ends the sleep early. */
	static void sleepMillis(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
