/*
 * Keeps the newest 100 messages of one chat type in an array that shifts by one on each insert, so
 * index 0 is always the newest.
 */
package unnamed;

/**
 * The messages of one chat type, newest first. It keeps the last 100; the oldest one leaves the
 * shared table and list when a new one arrives.
 */
public class NodeGroup {
	final CacheNode[] nodes = new CacheNode[100];
	int count;

	/**
	 * Stores a new message at the front and returns it.
	 */
	CacheNode createNode(int type, String name, String prefix, String text, int unused) {
		// The slot about to fall off the end is unlinked from both link pairs first, because the
		// arraycopy below overwrites it.
		CacheNode oldest = this.nodes[this.nodes.length - 1];
		if (oldest != null) {
			oldest.detach();
			oldest.detachDual();
		}
		System.arraycopy(this.nodes, 0, this.nodes, 1, this.nodes.length - 1);
		CacheNode node = new CacheNode(type, name, prefix, text);
		this.nodes[0] = node;
		// count stops at 100; from then on every insert drops one message.
		if (this.count < this.nodes.length) {
			++this.count;
		}
		return node;
	}

	/**
	 * Returns the message at position entry (0 is the newest), or null.
	 */
	CacheNode getNode(int entry, int unused) {
		return entry >= 0 && entry < this.count ? this.nodes[entry] : null;
	}

	int size(byte unused) {
		return this.count;
	}

	/** The inverse of Bzip2State.powerOfTwo: the exponent e for which 2^(7 + e/256) is value. */
	static int inversePowerOfTwo(short value, int guard) {
		// Example: value 256 gives log2 8, minus 7 is 1, times 256 is 256; value 128 gives 0.
		return (int) Math.round((Math.log(value) / Math.log(2.0) - 7.0) * 256.0);
	}
}
