package unnamed;

/**
 * Holds the archive that client scripts are read from.
 */
public class FileChecker {
	/** The scripts archive: one group per script, found by id or by the name hash of its key. */
	static Archive dataStore;
}
