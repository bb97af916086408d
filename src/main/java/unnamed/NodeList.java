/*
 * Keeps DualLinkedNode objects in a circular doubly linked list built around a sentinel head.
 * Every peek method and removeHead read head.previousDual. As a result, nodes linked just before
 * the sentinel come out first, last in first out, while nodes linked just after it come out in the
 * order they were added.
 */
package unnamed;

public final class NodeList {
	/**
	 * This links node between head and head.nextDual, the side farthest from where peeks read.
	 * Tracing addAfterTail(A) then addAfterTail(B) leaves head.previousDual as A, so removeHead
	 * returns A and then B. addBeforeHead, addAtTail and addAtEnd link nodes the same way.
	 */
	public void addAfterTail(DualLinkedNode node) {
		// A node that is already linked has a non-null nextDual and is detached before its links
		// are overwritten.
		if(node.nextDual != null) {
			node.detachDual();
		}

		node.nextDual = this.head.nextDual;
		node.previousDual = this.head;
		// The neighbours are updated only after node's own links are set, because these two lines
		// reach the neighbours through node.
		node.nextDual.previousDual = node;
		node.previousDual.nextDual = node;
	}

	public void addBeforeHead(DualLinkedNode node) {
		if(node.nextDual != null) {
			node.detachDual();
		}

		node.nextDual = this.head.nextDual;
		node.previousDual = this.head;
		node.nextDual.previousDual = node;
		node.previousDual.nextDual = node;
	}

	/**
	 * This links node between head.previousDual and head, so it becomes the node that every peek
	 * returns next; addToFront and addToBack do the same.
	 */
	public void addAtHead (DualLinkedNode node) {
		if(node.nextDual != null) {
			node.detachDual();
		}

		node.nextDual = this.head;
		node.previousDual = this.head.previousDual;
		node.nextDual.previousDual = node;
		node.previousDual.nextDual = node;
	}
	/**
	 * null means the sentinel links to itself, which is the empty list; peekLast, peekTail and
	 * peekHead return this same node.
	 */
	public DualLinkedNode peekFirst() {
		DualLinkedNode node = this.head.previousDual;
		return node == this.head?null:node;
	}

	public void addAtTail(DualLinkedNode node){
		if(node.nextDual != null) {
			node.detachDual();
		}

		node.nextDual = this.head.nextDual;
		node.previousDual = this.head;
		node.nextDual.previousDual = node;
		node.previousDual.nextDual = node;
	}

	public void addAtEnd(DualLinkedNode node) {
		if(node.nextDual != null) {
			node.detachDual();
		}

		node.nextDual = this.head.nextDual;
		node.previousDual = this.head;
		node.nextDual.previousDual = node;
		node.previousDual.nextDual = node;
	}

	public void addToFront(DualLinkedNode node){
		if(node.nextDual != null) {
			node.detachDual();
		}

		node.nextDual = this.head;
		node.previousDual = this.head.previousDual;
		node.nextDual.previousDual = node;
		node.previousDual.nextDual = node;
	}

	public void addToBack(DualLinkedNode node) {
		if(node.nextDual != null) {
			node.detachDual();
		}

		node.nextDual = this.head;
		node.previousDual = this.head.previousDual;
		node.nextDual.previousDual = node;
		node.previousDual.nextDual = node;
	}

	/**
	 * Field initialisers run before this body, so head already exists when it is made to point at
	 * itself.
	 */
	public NodeList() {
		this.head.previousDual = this.head;
		this.head.nextDual = this.head;
	}
	// Sentinel node; an empty list links it to itself
	DualLinkedNode head = new DualLinkedNode();

	public DualLinkedNode peekLast(){
		DualLinkedNode node = this.head.previousDual;
		return node == this.head?null:node;
	}

	public DualLinkedNode peekTail(){
		DualLinkedNode node = this.head.previousDual;
		return node == this.head?null:node;
	}

	public DualLinkedNode peekHead() {
		DualLinkedNode node = this.head.previousDual;
		return node == this.head ? null : node;
	}

	/**
	 * Unlinks and returns the node peekHead would return, or null when the list is empty.
	 */
	public DualLinkedNode removeHead() {
		DualLinkedNode node = this.peekHead();
		if(node != null) {
			node.detachDual();
		}
		return node;
	}
}
