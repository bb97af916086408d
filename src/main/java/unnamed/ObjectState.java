/*
 * A DualLinkedNode entry that records a frame, a mode byte and the CacheArchive owning it; the
 * constructor sets nothing.
 */
package unnamed;

public class ObjectState extends DualLinkedNode {
	static MapRegion2[] models;
	int frame;
	byte mode;
	static final int MAX_CHILDREN = 52;
	CacheArchive owner;
	static final int MAX_SLOTS = 16;
	static String label;
	static final int MAX_ITEMS = 3;

	ObjectState() {
		try {
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hl.<init>(" + ')');
		}
	}
}
