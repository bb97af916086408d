/*
 * Abstract linked node with a fixed index, leaving value, data, owner and state flags to
 * subclasses.
 */
package unnamed;

public abstract class FrameKey extends DualLinkedNode {
	final int index;

	abstract Object getValue();

	abstract Object getData();

	FrameKey(int index) {
		this.index = index;
	}

	abstract boolean isEmpty();

	abstract Object getOwner();

	abstract boolean isReady();

	abstract boolean isValid();

	abstract boolean isClosed();
}
