/*
 * Adds clearing and iteration to ScratchBuffer's node table without changing its buckets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The node table keyed by long that most files use by this name; the buckets and lookups are
 * ScratchBuffer's.
 */
public class LinkedHashTable extends ScratchBuffer implements Iterable {
	LinkedHashTable(int size) {
		super(size);
	}

	/**
	 * Unlinks every node.
	 */
	void clear() {
		// Loops until removeFirst returns null for an empty table.
		while (this.removeFirst() != null) {
		}
	}

	/**
	 * Walks the nodes present now, bucket by bucket.
	 */
	public Iterator iterator() {
		// Collects the nodes into a list first, so the iterator is a snapshot: nodes unlinked or
		// added while iterating do not change what it visits.
		ArrayList<LinkedNode> nodes = new ArrayList<>();
		for (LinkedNode node = this.first(); node != null; node = this.next()) {
			nodes.add(node);
		}
		return nodes.iterator();
	}
}
