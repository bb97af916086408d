/*
 * Carries a failure along with a trail of tags: getParent returns the wrapped cause, and
 * getMessage returns the tag string in place of the cause's own text.
 */
package unnamed;

import net.runelite.rs.api.RSRunException;

/**
 * The failure SceneUtil.wrapException builds: the original throwable plus a message that gathers
 * one tag per method the failure passed through.
 */
public class WrappedException extends RuntimeException implements RSRunException {
	/** Space-separated method tags, innermost first; wrapException appends to it. */
	String message;
	WrappedException(Throwable cause, String message) {
		super(cause);
		this.message = message;
	}

	@Override
	public Throwable getParent() {
		return this.getCause();
	}

	@Override
	public String getMessage() {
		return this.message;
	}
}
