package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Background executors created at start-up.
 */
public class Initializer {
	/**
	 * Runs the audio sweeper (PooledBuffer.cache) every 10 ms while output streams are open.
	 */
	static ScheduledExecutorService scheduler;
}
