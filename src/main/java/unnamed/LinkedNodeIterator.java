/*
 * Cursor-style traversal of a RequestQueue. current holds the next node to return; next and its
 * copies hand that node out and follow next links, and remove and its copies unlink the node last
 * handed out. A list must be attached, by the constructor or an attach or reset method, before
 * hasNext or next, which both read list.sentinel.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks the circular list of a RequestQueue, starting at sentinel.next and stopping when it meets
 * the sentinel again. Many methods here are identical copies of next, hasNext, remove and reset
 * under other names.
 */
public class LinkedNodeIterator implements Iterator {

	// next node to hand out
	LinkedNode current;
	// node returned last, the one that remove() unlinks
	LinkedNode last = null;
	RequestQueue list;

	/**
	 * Returns current and moves along node.next. At the sentinel it returns null and clears
	 * current instead of returning the sentinel. The result, even null, is stored as last, so a
	 * remove after a null result throws.
	 */
	public Object advance() {
		LinkedNode node = this.current;
		if(node == this.list.sentinel) {
			node = null;
			this.current = null;
		} else {
			this.current = node.next;
		}
	
		this.last = node;
		return node;
	}

	/**
	 * Puts the cursor on the first real node; for an empty list that is the sentinel itself, so
	 * hasNext is false at once. last is cleared so a remove cannot unlink a node handed out before
	 * the reset.
	 */
	void rewind() {
		this.current = this.list != null?this.list.sentinel.next:null;
		this.last = null;
	}

	void setSentinel(RequestQueue list) {
		this.list = list;
		this.resetCursor();
	}

	void attach(RequestQueue list) {
		this.list = list;
		this.resetCursor();
	}

	@Override
	public void remove() {
		if(this.last == null) {
			throw new IllegalStateException();
		} else {
			this.last.unlinkNode();
			this.last = null;
		}
	}

	public Object nextNode() {
		LinkedNode node = this.current;
		if(node == this.list.sentinel) {
			node = null;
			this.current = null;
		} else {
			this.current = node.next;
		}
	
		this.last = node;
		return node;
	}

	/**
	 * Every attach-style method calls this; with a null list the cursor is null.
	 */
	void resetCursor() {
		this.current = this.list != null?this.list.sentinel.next:null;
		this.last = null;
	}

	public boolean hasMoreNodes() {
		// True until the cursor reaches the sentinel.
		return this.current != this.list.sentinel;
	}

	public void unlinkNode() {
		if(this.last == null) {
			throw new IllegalStateException();
		} else {
			this.last.unlinkNode();
			this.last = null;
		}
	}

	void bind(RequestQueue list) {
		this.list = list;
		this.resetCursor();
	}

	void rebind(RequestQueue list) {
		this.list = list;
		this.resetCursor();
	}

	@Override
	public boolean hasNext() {
		return this.current != this.list.sentinel;
	}

	void start(RequestQueue list) {
		this.list = list;
		this.resetCursor();
	}

	public boolean hasUnvisited() {
		return this.current != this.list.sentinel;
	}

	public boolean hasRemainingNodes() {
		return this.current != this.list.sentinel;
	}

	void restart() {
		this.current = this.list != null?this.list.sentinel.next:null;
		this.last = null;
	}

	public boolean hasNodesLeft() {
		return this.current != this.list.sentinel;
	}

	public Object advanceNode() {
		LinkedNode node = this.current;
		if(node == this.list.sentinel) {
			node = null;
			this.current = null;
		} else {
			this.current = node.next;
		}
	
		this.last = node;
		return node;
	}

	void rewindToStart() {
		this.current = this.list != null?this.list.sentinel.next:null;
		this.last = null;
	}

	@Override
	public Object next() {
		LinkedNode node = this.current;
		if(node == this.list.sentinel) {
			node = null;
			this.current = null;
		} else {
			this.current = node.next;
		}
	
		this.last = node;
		return node;
	}

	public boolean hasPending() {
		return this.current != this.list.sentinel;
	}

	public void unlinkCurrent() {
		if(this.last == null) {
			throw new IllegalStateException();
		} else {
			this.last.unlinkNode();
			this.last = null;
		}
	}

	public Object step() {
		LinkedNode node = this.current;
		if(node == this.list.sentinel) {
			node = null;
			this.current = null;
		} else {
			this.current = node.next;
		}
	
		this.last = node;
		return node;
	}

	public void removeCurrent() {
		if(this.last == null) {
			throw new IllegalStateException();
		} else {
			this.last.unlinkNode();
			this.last = null;
		}
	}

	/**
	 * Attaches the list and resets the cursor at construction.
	 */
	LinkedNodeIterator(RequestQueue list) {
		this.attach(list);
	}
}
