/*
 * Doubly linked node; unlink splices the neighbours together and clears both links, so unlinking
 * twice is harmless.
 */
package unnamed;

/**
 * A node of a CircularNodeList. prev and next are both null while the node is in no list.
 */
public class BaseNode {
	BaseNode prev;
	BaseNode next;

	/**
	 * Takes the node out of its list; does nothing when it is in none.
	 */
	public void unlink() {
		// Membership is judged by next alone, so prev must be set whenever next is.
		if (this.next == null) {
			return;
		}
		this.next.prev = this.prev;
		this.prev.next = this.next;
		this.prev = null;
		this.next = null;
	}

	/**
	 * Same as unlink.
	 */
	public void detach() {
		this.unlink();
	}
}
