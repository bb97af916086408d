package unnamed;

/**
 * The config archive: the definitions of the game's kinds of things, one group per kind.
 */
public class ConfigStore {

	/** The config archive, set when the cache is opened. */
	static Archive archive;
}
