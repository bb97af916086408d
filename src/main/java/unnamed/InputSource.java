package unnamed;

/**
 * An input device the main loop polls once per cycle.
 */
public interface InputSource {
	/**
	 * Returns the input gathered since the last call and clears it.
	 */
	int consumeRotation(int unused);
}
