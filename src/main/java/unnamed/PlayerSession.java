/*
 * Keeps the channel the player is in as a user collection whose createEntry and allocEntries make
 * PlayerEntry members. The static kick looks a member up by name in client.playerSession and
 * deletes that entry.
 */
package unnamed;

/**
 * The chat channel the player is in: its owner, its name, the player's own rank in it and the kick
 * rank, and the members present.
 */
public class PlayerSession extends UserCollection {
	/** The owner's name. */
	String ownerName;
	/** The channel's name. */
	String title;
	/** The least rank that may kick members. */
	byte mode;
	/** The player's own rank in the channel (read as rank * 1566602861). */
	int rank;

	PlayerSession() {
		super(100);
	}

	@Override
	NameHolder createEntry(int unused) {
		return new PlayerEntry();
	}

	@Override
	NameHolder[] allocEntries(int size, int unused) {
		return new PlayerEntry[size];
	}

	/**
	 * Removes the member named name from the channel the player is in, if any.
	 */
	static void kick(String name, int unused) {
		PlayerSession session = client.playerSession;
		if (session != null) {
			// The lookup goes through a Username built with InterfaceState.NAME_TYPE. When there
			// is no channel or no such member, nothing happens.
			NameHolder member = session.findUser(new Username(name, InterfaceState.NAME_TYPE), 0);
			if (member != null) {
				session.deleteEntry(member, 0);
			}
		}
	}
}
