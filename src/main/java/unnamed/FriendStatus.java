/*
 * Three constants without fields, so they differ only by identity.
 */
package unnamed;

/** How the attack option is offered: hidden, always below the other options, or by combat level. */
public class FriendStatus {
	static final FriendStatus hidden = new FriendStatus();
	static final FriendStatus alwaysLow = new FriendStatus();
	static final FriendStatus levelBased = new FriendStatus();
}
