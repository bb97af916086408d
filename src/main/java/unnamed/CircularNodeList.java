/*
 * Keeps BaseNodes in a circular doubly linked list around a sentinel node and walks them with one
 * shared cursor. appendNode links a node just before the sentinel, which makes it the tail. A
 * takeHead method starts a walk by returning the head without removing it, and the cursor methods
 * then return each later node until the sentinel comes round.
 */
package unnamed;

// BaseNode list with cursor iteration
public class CircularNodeList {

	/**
	 * The sentinel's next is the head and its prev the tail; when the list is empty, both point
	 * back to the sentinel.
	 */
	BaseNode sentinel;
	BaseNode cursor;

	/**
	 * The cursor must first be set by a takeHead method. With list A, B: takeHead gives A,
	 * nextCursor gives B, then gives null and clears the cursor. advanceCursor and nextCursorC
	 * behave the same way.
	 */
	public BaseNode nextCursor() {
		BaseNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	public void appendNode(BaseNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * This returns null and clears the cursor on an empty list; takeHeadB, takeHeadC and takeHeadD
	 * do exactly the same.
	 */
	public BaseNode takeHead() {
		BaseNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	public BaseNode advanceCursor() {
		BaseNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	public CircularNodeList() {
		this.sentinel = new BaseNode();
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	public BaseNode takeHeadB() {
		BaseNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next;
			return node;
		}
	}

	public BaseNode takeHeadC() {
		BaseNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next;
			return node;
		}
	}

	public BaseNode takeHeadD() {
		BaseNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next;
			return node;
		}
	}

	public BaseNode nextCursorC() {
		BaseNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next;
			return node;
		}
	}

}
