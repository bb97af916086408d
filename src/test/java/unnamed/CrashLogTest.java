/*
 * Checks that wrapping a failure that is already wrapped returns the same wrapper, adds the new
 * tag to its message after a space, and keeps the first cause as its parent.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** Job 20: a failure gathers the tag of each method it passes through and is logged with its cause. */
class CrashLogTest {

	@Test
	void wrappedExceptionGathersTags() {
		IllegalStateException cause = new IllegalStateException("boom");
		WrappedException inner = SceneUtil.wrapException(cause, "a.b(" + ')');
		WrappedException outer = SceneUtil.wrapException(inner, "c.d(" + ')');
		assertSame(inner, outer);
		assertEquals("a.b() c.d()", outer.getMessage());
		assertSame(cause, outer.getParent());
	}
}
