/*
 * Holds the disk cache's static file state: the random.dat store, the chosen cache directory, the
 * data file that every block store shares, and a ready flag with a table of the files already
 * opened by name.
 */
package unnamed;

/**
 * The client's random.dat store: 24 bytes that identify this machine to the server.
 */
public class WeightTable {

	/** The open random.dat file, or null when none could be opened. */
	static BufferedWindowStream randomStore;

	/** The cache directory StringCodec.getCacheDir chose; preferences.dat lives there. */
	static java.io.File cacheDirectory;

	/** The cache's data file, shared by every BlockStore (the index files are RegionMap.models). */
	static BufferedWindowStream table;

	/** Whether cacheDirectory has been chosen, and the files already handed out under it by name. */
	static boolean ready;
	static java.util.Hashtable fileCache = new java.util.Hashtable(16);
}
