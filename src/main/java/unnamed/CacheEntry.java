/*
 * Linked-list node holding a byte payload, its size, and two related references.
 */
package unnamed;

public class CacheEntry extends LinkedNode {
	int size;
	byte[] data;
	BlockStore link;
	CacheArchive key;
	static final int MAX_ENTRIES = 100;

	CacheEntry() {
		try {
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hn.<init>(" + ')');
		}
	}
}
