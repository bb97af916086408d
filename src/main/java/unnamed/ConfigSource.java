package unnamed;

/**
 * Shared audio objects set up at start-up.
 */
public class ConfigSource {
	/**
	 * The mixer that area sounds and sound effects are added to; it feeds the output stream.
	 */
	static PcmStreamMixer mixer;
}
