/*
 * Holds one friend's world change as a list node: the friend's name and the new world, where 0
 * means the friend logged out.
 */
package unnamed;

/**
 * A queued world change of a friend: the name and the world it moved to (0 when it logged out).
 */
public class UserEntry extends BaseNode {
	/** The friend's name. */
	Username username;
	/** The new world; 0 means the friend went offline. */
	int ordinal;

	UserEntry(Username username, int world) {
		this.username = username;
		this.ordinal = world;
	}
}
