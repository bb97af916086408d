/*
 * Strong cache entry whose three data getters all return the held value and whose four status
 * checks all return false. ReferenceCache therefore ages it in place and moves it to the front on
 * a hit, never rebuilding it.
 */
package unnamed;

public class ValueNode extends FrameKey {
	@Override
	boolean isValid() {
		boolean bool = false;
		return bool;
	}

	@Override
	Object getData() {
		return this.value;
	}

	@Override
	Object getValue() {
		return this.value;
	}

	@Override
	Object getOwner() {
		return this.value;
	}

	ValueNode(Object obj, int cost) {
		super(cost);
		this.value = obj;
	}

	@Override
	boolean isClosed() {
		boolean result = false;
		return result;
	}

	@Override
	boolean isReady() {
		boolean result = false;
		return result;
	}

	@Override
	boolean isEmpty() {
		boolean result = false;
		return result;
	}

	Object value;
}
