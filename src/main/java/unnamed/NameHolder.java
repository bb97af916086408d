/*
 * Holds an entry's current name and the one it had before its last rename. The current name serves
 * both as the key lists find and sort by and as display text, and the previous name serves as a
 * second display text. The seven compare variants all fall through to compareTo, so an entry type
 * that only implements compareTo sorts the same whichever variant a list calls. Overriding one
 * variant changes that order alone.
 */
package unnamed;

/**
 * An entry of a UserCollection: the current name and the name it had before, if any. Each kind of
 * entry (friend, ignore, channel member) gives its own order through the compare methods.
 */
public abstract class NameHolder implements Comparable {
	/** The current name. */
	Username username;
	/** The name before the last rename, or null. */
	Username previousName;

	/**
	 * Returns the current name, the key the lists find and sort entries by.
	 */
	Username getKey(byte unused) {
		return this.username;
	}

	public Username getRsName() {
		return this.username;
	}

	public Username getRsPrevName() {
		return this.previousName;
	}

	/**
	 * Returns the current name's text.
	 */
	String getName(int unused) {
		return this.username.getDisplayName((byte) 0);
	}

	/**
	 * Returns the previous name's text, or "" when there is none.
	 */
	String getTitle(byte unused) {
		return this.previousName == null ? "" : this.previousName.getDisplayName((byte) 0);
	}

	/*
	 * The orders below all default to compareTo; friends and ignores give their own.
	 */
	public int compareBy(Object other) {
		return this.compareTo(other);
	}

	public int compareNamedAlt(NameHolder other) {
		return this.compareTo(other);
	}

	public int compareNamed(NameHolder other) {
		return this.compareTo(other);
	}

	public int compareAny(Object other) {
		return this.compareTo(other);
	}

	public int compareOrdered(Object other) {
		return this.compareTo(other);
	}

	public int compareRanked(NameHolder other) {
		return this.compareTo(other);
	}

	public int compareWithMode(NameHolder other, byte mode) {
		return this.compareTo(other);
	}
}
