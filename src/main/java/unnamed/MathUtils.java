/*
 * Adds no members to MenuUtil and declares only an empty constructor.
 */
package unnamed;

/**
 * The name several files use for MenuUtil's static helpers and state (workerThread, shutdown,
 * resetCamera); everything is MenuUtil's.
 */
public class MathUtils extends MenuUtil {
	MathUtils() throws Throwable {
	}
}
