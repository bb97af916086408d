/*
 * Keeps nodes in a ring around the head sentinel, with a cursor field current for walking it.
 * Insert methods detach a node from any list it is in, then splice it beside head or before a
 * given target. Remove methods unlink the neighbour of head. A walk starts with a method that
 * returns a neighbour of head and seeds current; cursor methods then return current and move it
 * one step. Reaching head ends the walk and sets current to null. Many methods are exact copies of
 * one another.
 */
package unnamed;

import net.runelite.rs.api.RSNode;
import net.runelite.rs.api.RSNodeDeque;

// Circular doubly linked list; head is the sentinel node.
public class NodeDeque implements RSNodeDeque
{
	/**
	 * Never holds data; the list is empty exactly when head.next is head.
	 */
	public LinkedNode head = new LinkedNode();
	/**
	 * Null before a walk starts and after one ends.
	 */
	LinkedNode current;

	/**
	 * Detaches the front node until head.next is head again, which relies on unlinkNode removing
	 * it. Then resets the cursor.
	 */
	public void clear() {
		while (true) {
			LinkedNode node = this.head.next;
			if (node == this.head) {
				this.current = null;
				return;
			}

			node.unlinkNode();
		}
	}

	/**
	 * Places node just before head, at the tail. A non-null previous means the node is linked
	 * somewhere, so it is detached first.
	 */
	public void addLast(LinkedNode node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head.previous;
		node.next = this.head;
		// The node's own links are set first, because these two writes reach its neighbours
		// through them.
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Same as addLast.
	 */
	public void appendNode(LinkedNode node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head.previous;
		node.next = this.head;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Places node right after head, at the front.
	 */
	public void insertBefore(LinkedNode node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head;
		node.next = this.head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Returns current and moves the cursor backward. It needs a walk begun by stepPrevious or a
	 * copy of it: with current null, node.previous throws NullPointerException.
	 */
	public LinkedNode pollCurrentPrevious() {
		LinkedNode node = this.current;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Removes and returns the front node (head.next); null when empty.
	 */
	public LinkedNode pollLast() {
		LinkedNode node = this.head.next;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	/**
	 * Removes and returns the tail node (head.previous); null when empty.
	 */
	public LinkedNode pollFirst() {
		LinkedNode node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	/**
	 * Starts a forward walk. Example: with list A,B this returns A and sets current to B.
	 * pollCurrentNext then returns B, and the following call reaches head, clears current and
	 * returns null.
	 */
	public LinkedNode stepNext() {
		LinkedNode node = this.head.next;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Starts a backward walk from the tail, leaving current on the node before it.
	 */
	public LinkedNode stepPrevious() {
		LinkedNode node = this.head.previous;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Same as addLast.
	 */
	public void pushBack(LinkedNode node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head.previous;
		node.next = this.head;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Same as pollCurrentPrevious.
	 */
	public LinkedNode currentPrevious() {
		LinkedNode node = this.current;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Same as clear.
	 */
	public void clearAgain() {
		while (true) {
			LinkedNode node = this.head.next;
			if (node == this.head) {
				this.current = null;
				return;
			}

			node.unlinkNode();
		}
	}

	/**
	 * Same as clear.
	 */
	public void clearThird() {
		while (true) {
			LinkedNode node = this.head.next;
			if (node == this.head) {
				this.current = null;
				return;
			}

			node.unlinkNode();
		}
	}

	/**
	 * Same as stepNext.
	 */
	public LinkedNode nextCurrent() {
		LinkedNode node = this.head.next;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Same as stepNext.
	 */
	public LinkedNode nextCurrentAlt() {
		LinkedNode node = this.head.next;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * A self-linked sentinel is the empty state. The head field initializer has run by now.
	 */
	public NodeDeque() {
		this.head.next = this.head;
		this.head.previous = this.head;
	}

	/**
	 * Same as insertBefore.
	 */
	public void insertAfter(LinkedNode node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head;
		node.next = this.head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Same as insertBefore.
	 */
	public void insertAfterAlt(LinkedNode node) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = this.head;
		node.next = this.head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Splices node immediately before target in target's list; passing a list's head as target
	 * appends at its tail.
	 */
	public static void linkBefore(LinkedNode node, LinkedNode target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Returns current and advances the cursor forward; the same precondition as
	 * pollCurrentPrevious applies.
	 */
	public LinkedNode pollCurrentNext() {
		LinkedNode node = this.current;
		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Unlinks and returns the tail node, like pollFirst.
	 */
	public LinkedNode peekLast() {
		LinkedNode node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	/**
	 * Same as peekLast.
	 */
	public LinkedNode peekFirst() {
		LinkedNode node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	/**
	 * Same as peekLast.
	 */
	public LinkedNode peekNext() {
		LinkedNode node = this.head.previous;
		if (node == this.head) {
			return null;
		} else {
			node.unlinkNode();
			return node;
		}
	}

	/**
	 * Same as linkBefore.
	 */
	public static void linkBeforeAlt(LinkedNode node, LinkedNode target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Same as addLast.
	 */
	public void enqueueTail(LinkedNode node) {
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

	/**
	 * Same as stepNext.
	 */
	public LinkedNode lastNode() {
		LinkedNode node = this.head.next;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Same as stepNext.
	 */
	public LinkedNode firstNode() {
		LinkedNode node = this.head.next;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Same as stepPrevious.
	 */
	public LinkedNode headNode() {
		LinkedNode node = this.head.previous;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Also inserts before target, exactly like linkBefore.
	 */
	public static void linkAfter(LinkedNode node, LinkedNode target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Same as stepNext.
	 */
	public LinkedNode tailNode() {
		LinkedNode node = this.head.next;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Same as pollCurrentNext.
	 */
	public LinkedNode pollHead() {
		LinkedNode node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Same as stepPrevious.
	 */
	public LinkedNode pollTail() {
		LinkedNode node = this.head.previous;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Same as pollCurrentPrevious.
	 */
	public LinkedNode popPrevious() {
		LinkedNode node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Same as pollCurrentNext.
	 */
	public LinkedNode takeCurrent() {
		LinkedNode node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Same as pollCurrentPrevious.
	 */
	public LinkedNode takeFirst() {
		LinkedNode node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Same as pollCurrentPrevious.
	 */
	public LinkedNode takeLast() {
		LinkedNode node = this.current;

		if (node == this.head) {
			this.current = null;
			return null;
		} else {
			this.current = node.previous;
			return node;
		}
	}

	/**
	 * Same as linkBefore.
	 */
	public static void linkTail(LinkedNode node, LinkedNode target) {
		if (node.previous != null) {
			node.unlinkNode();
		}

		node.previous = target.previous;
		node.next = target;
		node.previous.next = node;
		node.next.previous = node;
	}
}
