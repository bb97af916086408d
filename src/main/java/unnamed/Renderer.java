/*
 * Wraps the friend list and the ignore list, both made in the constructor, and routes name queries
 * and edits to them. Every edit builds a Username from the plain string with the shared Context.
 * The private helpers add and delete give friend and ignore edits the same rules. spriteCount
 * tracks whether the lists have arrived, and the static markDirty flags a component's redraw slot.
 */
package unnamed;

/**
 * The player's friend and ignore lists and whether they have arrived from the server.
 */
public class Renderer {
	/** 0 before the lists arrive, 1 while they load, 2 once loaded (read as spriteCount * 1694848325). */
	int spriteCount;
	/** The friend list. */
	final FriendList spriteList;
	/** The ignore list. */
	final IgnoreList spriteTable;
	/**
	 * Passed to FriendList and to every Username built from a string here.
	 */
	final Context context;

	Renderer(Context context) {
		this.context = context;
		this.spriteList = new FriendList(context);
		this.spriteTable = new IgnoreList();
	}

	/**
	 * Whether both lists have arrived.
	 */
	boolean isLoaded(short unused) {
		return this.spriteCount * 1694848325 == 2;
	}

	/**
	 * Whether name is a friend; with requireWorld the friend must also be on a world.
	 */
	boolean containsName(Username name, boolean requireWorld, int unused) {
		// With requireWorld false this is the same test as contains.
		return this.spriteList.containsKey(name, requireWorld);
	}

	/**
	 * Whether name is a friend.
	 */
	boolean contains(Username name, int unused) {
		return this.spriteList.containsKey(name, false);
	}

	/**
	 * Whether name is on the ignore list.
	 */
	boolean hasName(Username name, int unused) {
		return this.spriteTable.findUser(name, 0) != null;
	}

	/**
	 * Adds name to the friend list unless it is there already or the list is full.
	 */
	void select(String name, byte unused) {
		this.add(this.spriteList, name);
	}

	/**
	 * Removes name from the friend list.
	 */
	void load(String name, byte unused) {
		this.delete(this.spriteList, name);
	}

	/**
	 * Adds name to the ignore list unless it is there already or the list is full.
	 */
	void remove(String name, int unused) {
		this.add(this.spriteTable, name);
	}

	/**
	 * Removes name from the ignore list.
	 */
	void rename(String name, byte unused) {
		this.delete(this.spriteTable, name);
	}

	/**
	 * Gives the friend named name the rank; does nothing for a name not on the friend list.
	 */
	void setRank(String name, int rank, byte unused) {
		// An unknown name finds no entry and is ignored. The rank is written in its multiplied
		// form through the LightSums cast.
		NameHolder entry = this.spriteList.findUser(new Username(name, this.context), 0);
		if (entry != null) {
			((LightSums) entry).rank = rank * 1860772603;
		}
	}

	private void add(UserCollection list, String name) {
		Username username = new Username(name, this.context);
		// Three checks run in order: the name must encode, must not already be in the list, and
		// the list must have room. For example, a list with size equal to capacity rejects any new
		// name. After an insert the list is sorted again, so its order holds for later lookups.
		if (username.hasEncodedName((byte) 0) && list.findUser(username, 0) == null && list.size < list.capacity) {
			list.insertNew(username, null, 0);
			list.sortEntries(0);
		}
	}

	private void delete(UserCollection list, String name) {
		// Names not in the list are ignored.
		NameHolder entry = list.findUser(new Username(name, this.context), 0);
		if (entry != null) {
			list.deleteEntry(entry, 0);
		}
	}

	/** Marks the screen rectangle the component was drawn in this frame for drawing again. */
	static void markDirty(Component2 component, int guard) {
		// Only a component whose hoverTime, in multiplied form, equals client.cycle is flagged,
		// and its hoverSlot picks the queueRedraw entry.
		if (component != null && component.hoverTime * 438962169 == client.cycle) {
			client.queueRedraw[component.hoverSlot * 1549084931] = true;
		}
	}
}
