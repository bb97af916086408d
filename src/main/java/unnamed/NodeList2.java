/*
 * Keeps DualLinkedNode entries in a circular list closed by a sentinel, so neither end needs a
 * null check. Adding a node unlinks it from any list it was in.
 */
package unnamed;

/**
 * A list on the second link pair of DualLinkedNode, around a sentinel: the front is
 * sentinel.nextDual, the back sentinel.previousDual. last/previous walk from the back with one
 * cursor, taken before a node is returned, so the returned node may be unlinked.
 */
public class NodeList2 {
	DualLinkedNode sentinel = new DualLinkedNode();
	DualLinkedNode cursor;

	public NodeList2() {
		this.sentinel.nextDual = this.sentinel;
		this.sentinel.previousDual = this.sentinel;
	}

	/**
	 * Links node just before anchor, unlinking it from any list first.
	 */
	static void addBefore(DualLinkedNode node, DualLinkedNode anchor) {
		if (node.nextDual != null) {
			node.detachDual();
		}
		// The node's own links are taken from anchor first, and only then are its neighbours
		// pointed at it. Rewriting anchor.previousDual any earlier would lose the predecessor.
		node.nextDual = anchor;
		node.previousDual = anchor.previousDual;
		node.previousDual.nextDual = node;
		node.nextDual.previousDual = node;
	}

	public void addFirst(DualLinkedNode node) {
		// Unlinked first: a node already at the front would otherwise be its own anchor.
		node.detachDual();
		addBefore(node, this.sentinel.nextDual);
	}

	/** Appends node at the back. */
	public void add(DualLinkedNode node) {
		addBefore(node, this.sentinel);
	}

	/** Unlinks and returns the back node, or null when the list is empty. */
	public DualLinkedNode removeLast() {
		DualLinkedNode node = this.sentinel.previousDual;
		// A sentinel at the back means the list is empty.
		if (node == this.sentinel) {
			return null;
		}
		node.detachDual();
		return node;
	}

	public DualLinkedNode last() {
		// The cursor starts at the back node, and each previous call steps it toward the front.
		// The walk returns null and clears the cursor once it reaches the sentinel.
		this.cursor = this.sentinel.previousDual;
		return this.previous();
	}

	public DualLinkedNode previous() {
		DualLinkedNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.previousDual;
		return node;
	}

	/** Unlinks every node. */
	public void clear() {
		while (this.removeLast() != null) {
		}
	}
}
