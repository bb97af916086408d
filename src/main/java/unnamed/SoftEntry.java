/*
 * Wraps one value in a soft reference. getValue, getData and getOwner all return the same
 * referent, and it becomes null once the collector clears it. Every status check answers true
 * whatever the value's state.
 */
package unnamed;

import java.lang.ref.SoftReference;

/**
 * Holds its value through a SoftReference, so the collector may drop it under memory pressure.
 * The flags are all true, so a cache that hits it wraps the value strongly again.
 */
public class SoftEntry extends FrameKey {
	SoftReference<Object> reference;

	SoftEntry(Object value, int cost) {
		super(cost);
		this.reference = new SoftReference<>(value);
	}

	@Override
	Object getValue() {
		// A null result means the collector has dropped the value; nothing here rebuilds it.
		return this.reference.get();
	}

	@Override
	Object getData() {
		return this.reference.get();
	}

	@Override
	Object getOwner() {
		return this.reference.get();
	}

	@Override
	boolean isEmpty() {
		return true;
	}

	@Override
	boolean isReady() {
		return true;
	}

	@Override
	boolean isValid() {
		return true;
	}

	@Override
	boolean isClosed() {
		return true;
	}
}
