package unnamed;

/**
 * Audio start-up settings shared by the output streams.
 */
public class Mixer {
	/**
	 * Positive when output streams are pumped by a background thread every 10 ms.
	 */
	static int threadCount;
}
