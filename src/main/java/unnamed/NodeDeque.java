package unnamed;

import net.runelite.rs.api.RSNode;
import net.runelite.rs.api.RSNodeDeque;

// Circular doubly linked list; head is the sentinel node.
public class NodeDeque implements RSNodeDeque
{
	public BaseWidget head = new BaseWidget();
	/**
	 * Walk cursor: null when no walk is running, and head once a walk has passed the last node.
	 */
	BaseWidget current;

	/**
	 * Unlinks from the front until head points to itself, then drops the cursor.
	 */
	public void clear() {
		while (true) {
			BaseWidget node = this.head.next;
			if (node == this.head) {
				this.current = null;
				return;
			}

			node.unlinkNode();
		}
	}

	/**
	 * Links node just before head, making it the last entry.
	 */
	public void addLast(BaseWidget node) {
		// A node already in a list is unlinked first, so it never sits in two lists at once.
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head.previous;
		node.next = this.head;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void appendNode(BaseWidget node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head.previous;
		node.next = this.head;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Links node just after head, making it the first entry.
	 */
	public void insertBefore(BaseWidget node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head;
		node.next = this.head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Returns the cursor node and moves the cursor backward. current must first be set by a
	 * walk-starting call, because a null cursor throws NullPointerException. Returns null and
	 * clears the cursor once it reaches head.
	 */
	public BaseWidget pollCurrentPrevious() {
		BaseWidget node = this.current;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Removes and returns the node right after head, or null when the list is empty.
	 */
	public BaseWidget pollLast() {
		BaseWidget node = this.head.next;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	/**
	 * Removes and returns the node right before head, or null when the list is empty.
	 */
	public BaseWidget pollFirst() {
		BaseWidget node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	/**
	 * Starts a forward walk: returns the node after head and parks the cursor on its successor.
	 */
	public BaseWidget stepNext() {
		BaseWidget node = this.head.next;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Starts a backward walk from the node before head, parking the cursor on its predecessor.
	 */
	public BaseWidget stepPrevious() {
		BaseWidget node = this.head.previous;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	public void pushBack(BaseWidget node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head.previous;
		node.next = this.head;
		node.previous.next = node;
		node.next.previous = node;
	}

	public BaseWidget currentPrevious() {
		BaseWidget node = this.current;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	public void clearAgain() {
		while (true) {
			BaseWidget node = this.head.next;
			if (node == this.head) {
				this.current = null;
				return;
			}

			node.unlinkNode();
		}
	}

	public void clearThird() {
		while (true) {
			BaseWidget node = this.head.next;
			if (node == this.head) {
				this.current = null;
				return;
			}

			node.unlinkNode();
		}
	}

	public BaseWidget nextCurrent() {
		BaseWidget node = this.head.next;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public BaseWidget nextCurrentAlt() {
		BaseWidget node = this.head.next;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Head linked to itself both ways is the empty state every method tests for.
	 */
	public NodeDeque() {
		this.head.next = this.head;
		this.head.previous = this.head;
	}

	public void insertAfter(BaseWidget node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head;
		node.next = this.head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void insertAfterAlt(BaseWidget node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head;
		node.next = this.head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Puts node immediately before target; with head as target this appends.
	 */
	public static void linkBefore(BaseWidget node, BaseWidget target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Forward counterpart of pollCurrentPrevious, with the same need for a started walk.
	 */
	public BaseWidget pollCurrentNext() {
		BaseWidget node = this.current;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Removes the node right before head, the same as pollFirst.
	 */
	public BaseWidget peekLast() {
		BaseWidget node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	public BaseWidget peekFirst() {
		BaseWidget node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	public BaseWidget peekNext() {
		BaseWidget node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	public static void linkBeforeAlt(BaseWidget node, BaseWidget target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void enqueueTail(BaseWidget node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head.previous;
		node.next = this.head;
		node.previous.next = node;
		node.next.previous = node;
	}

	@Override
	public RSNode getHead() {
		return head;
	}

	@Override
	public RSNode getCurrent() {
		return current;
	}

	public BaseWidget lastNode() {
		BaseWidget node = this.head.next;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public BaseWidget firstNode() {
		BaseWidget node = this.head.next;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public BaseWidget headNode() {
		BaseWidget node = this.head.previous;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Links node immediately before target, the same as linkBefore.
	 */
	public static void linkAfter(BaseWidget node, BaseWidget target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}

	public BaseWidget tailNode() {
		BaseWidget node = this.head.next;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public BaseWidget pollHead() {
		BaseWidget node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public BaseWidget pollTail() {
		BaseWidget node = this.head.previous;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	public BaseWidget popPrevious() {
		BaseWidget node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	public BaseWidget takeCurrent() {
		BaseWidget node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public BaseWidget takeFirst() {
		BaseWidget node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	public BaseWidget takeLast() {
		BaseWidget node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	public static void linkTail(BaseWidget node, BaseWidget target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}
}
