/*
 * Chat message node whose friend and ignore flags are computed on first use from
 * SceneTiles.sceneSprites and kept in Boolean fields, with null meaning not yet computed. update
 * resets both, so it must be called whenever those lists change, or the flags stay stale. A
 * message with no sender always reports false for both.
 */
package unnamed;

/**
 * A stored chat message: its id, chat type, the cycle it arrived in, the sender, a prefix (such as
 * a channel name) and the text. Whether the sender is a friend or ignored is worked out on first
 * use and kept until update clears it.
 */
public class CacheNode extends DualLinkedNode {
	/** The message id (read as index * -2140169479). */
	int index;
	/** The chat type (read as value * 1304431151). */
	int value;
	/** The cycle the message arrived in (read as count * -515858111). */
	int count;
	/** The sender. */
	String nameA;
	/** The prefix shown before the sender. */
	String nameB;
	/** The text. */
	String nameC;
	/** The sender's name, or null when there is none. */
	Username sender;
	/** Whether the sender is a friend or ignored; null until asked. */
	Boolean friend;
	Boolean ignored;

	CacheNode(int type, String name, String prefix, String text) {
		// Each message takes the next value of the shared Caches.counter, so ids rise in arrival
		// order.
		this.index = (Caches.counter++) * 913311561;
		this.value = type * -1568178993;
		this.count = client.cycle * -462561221 * -446894399;
		this.nameA = name;
		this.nameB = prefix;
		this.nameC = text;
		this.sender = name == null ? null : new Username(name, InterfaceState.NAME_TYPE);
	}

	/**
	 * Forgets the friend and ignore status, so the next ask reads the lists again.
	 */
	void update(int unused) {
		this.friend = null;
		this.ignored = null;
	}

	/**
	 * Whether the sender is on the friend list.
	 */
	boolean hasFlag(int unused) {
		if (this.friend == null) {
			// The && stops before contains when sender is null, so a null sender never reaches the
			// list lookup.
			this.friend = this.sender != null && SceneTiles.sceneSprites.contains(this.sender, 0);
		}
		return this.friend;
	}

	/**
	 * Whether the sender is on the ignore list.
	 */
	boolean isFlagged(byte unused) {
		if (this.ignored == null) {
			this.ignored = this.sender != null && SceneTiles.sceneSprites.hasName(this.sender, 0);
		}
		return this.ignored;
	}
}
