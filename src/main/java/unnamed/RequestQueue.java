/*
 * Keeps nodes in a circular list through a sentinel that links to itself when empty, so inserting
 * needs no special case at either end. Both add methods append at the tail and removeFirst takes
 * from the head, which gives first-in, first-out order. first, next, last and previous share one
 * cursor, so only one walk can run at a time.
 */
package unnamed;

/**
 * A doubly linked list of nodes around a sentinel. first/next and last/previous walk it with one
 * cursor, which is taken before a node is returned, so the returned node may be unlinked.
 */
public class RequestQueue implements net.runelite.rs.api.RSIterableNodeDeque {
	LinkedNode sentinel = new LinkedNode();
	LinkedNode cursor;

	public RequestQueue() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	/**
	 * Links node in front of anchor, unlinking it from any list first.
	 */
	static void linkBefore(LinkedNode node, LinkedNode anchor) {
		// A non-null previous is taken to mean the node sits in a list, so it is unlinked first.
		// Otherwise the old list would keep pointing at it once its links are overwritten.
		if (node.previous != null) node.unlinkNode();
		node.previous = anchor.previous;
		node.next = anchor;
		// The node's own links are set before its neighbours point at it, so anchor.previous is
		// read before it changes.
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Appends node at the tail.
	 */
	public void addLast(LinkedNode node) {
		linkBefore(node, this.sentinel);
	}

	public void add(LinkedNode node) {
		linkBefore(node, this.sentinel);
	}

	public LinkedNode first() {
		return this.walk(this.sentinel.next, true);
	}

	public LinkedNode next() {
		return this.walk(this.cursor, true);
	}

	public LinkedNode last() {
		return this.walk(this.sentinel.previous, false);
	}

	public LinkedNode previous() {
		return this.walk(this.cursor, false);
	}

	LinkedNode walk(LinkedNode node, boolean forward) {
		// Reaching the sentinel ends the walk and clears the cursor. next and previous then return
		// null until first or last starts a new walk.
		if (node == null || node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = forward ? node.next : node.previous;
		return node;
	}

	/**
	 * Unlinks and returns the head node, or null when the list is empty.
	 */
	public LinkedNode removeFirst() {
		LinkedNode node = this.sentinel.next;
		if (node == this.sentinel) return null;
		node.unlinkNode();
		return node;
	}

	public boolean isEmpty() {
		return this.sentinel.next == this.sentinel;
	}

	/**
	 * Unlinks every node.
	 */
	public void clear() {
		// Each call unlinks one head node, until removeFirst reports the list empty.
		while (this.removeFirst() != null) {
		}
	}

	/**
	 * Links node just after previous, unlinking it from any list first.
	 */
	static void insertAfter(LinkedNode node, LinkedNode previous) {
		linkBefore(node, previous.next);
	}
	/** Takes a node out of this queue. */
	public void remove(LinkedNode node) {
		node.unlinkNode();
	}
}
