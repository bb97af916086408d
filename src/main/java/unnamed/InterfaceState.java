/*
 * Static state shared by interface and chat code: the name context, the cache directory, the
 * selected component and a key queue that the listener thread fills and the main loop drains.
 */
package unnamed;

/**
 * Shared client state and helpers used by the interface and chat code.
 */
public class InterfaceState {
	/** The kind of the names players type in: up to 12 characters. */
	static final Context NAME_TYPE = new Context(0);

	/**
	 * Returns a string of count copies of c.
	 */
	static String repeat(char c, int count, int unused) {
		// Count 0 gives an empty string; a negative count throws NegativeArraySizeException.
		char[] chars = new char[count];
		java.util.Arrays.fill(chars, c);
		return new String(chars);
	}
	/** The user's home directory, where the cache location file and the fallback cache live. */
	static String cacheDir = System.getProperty("user.home");

	/** Key codes typed and not yet handled, as a ring the key listener writes with queueKey. */
	static int[] keyQueue = new int[128];
	static int keyQueueRead;
	static int keyQueueWrite;

	/** Adds a typed key's code; a full queue drops it. */
	static synchronized void queueKey(int keyCode) {
		// One slot stays empty so equal indices mean empty, leaving room for 127 keys; with write
		// 127 and read 0 the next index wraps to 0 and the key is dropped.
		if ((keyQueueWrite + 1 & 127) != keyQueueRead) {
			keyQueue[keyQueueWrite] = keyCode;
			keyQueueWrite = keyQueueWrite + 1 & 127;
		}
	}

	/** Takes the next queued key into BindingTable.lastKey; false when none is left. */
	static synchronized boolean hasPendingInput(byte guard) {
		if (keyQueueRead == keyQueueWrite) {
			return false;
		}
		// lastKey is stored multiplied.
		BindingTable.lastKey = keyQueue[keyQueueRead] * 1202807855;
		keyQueueRead = keyQueueRead + 1 & 127;
		return true;
	}
	/** The name of the font file a state stands for, looked up by ResourceCache.loadAll. */
	String key;
	/** Id of the component whose item is selected (read as selectedId * -1325782569). */
	static int selectedId;
}
