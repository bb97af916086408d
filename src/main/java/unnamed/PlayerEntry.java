/*
 * Tells whether one chat-channel member's username is on the ignore list or the friend list held
 * by SceneTiles.sceneSprites, and orders members by username when the channel sorts them.
 */
package unnamed;

/**
 * A member of the chat channel.
 */
public class PlayerEntry extends LightSums {

	/**
	 * Whether the member is on the player's ignore list.
	 */
	boolean isHidden(int unused) {
		return SceneTiles.sceneSprites.hasName(this.username, 0);
	}

	/**
	 * Whether the member is on the player's friend list.
	 */
	boolean isActive(int unused) {
		return SceneTiles.sceneSprites.contains(this.username, 0);
	}

	/** Members sort by name. */
	@Override
	public int compareTo(Object other) {
		return this.username.compareNames(((NameHolder) other).username, 0);
	}
}
