/*
 * Static string helpers: the constructor always throws, close empties MapScene.spriteCache, and
 * getString returns the default when the table or the entry is missing.
 */
package unnamed;

public class Strings {
	static final int stage = 1;
	static Resampler context;

	Strings() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "it.<init>(" + ')');
		}
	}

	static void close(int whoCares) {
		try {
			MapScene.spriteCache.clear();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "it.i(" + ')');
		}
	}

	static String getString(LinkedHashTable strings, int index,
			String defaultValue) {
		if (null == strings)
			return defaultValue;

		ObjectNode node = (ObjectNode) strings.get(index);
		if (node == null)
			return defaultValue;
		return (String) node.value;
	}
}
