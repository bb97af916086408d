/*
 * Holds the fields of one trade-history offer, each set through plain setters as it is read. Two
 * unrelated statics sit beside them: the client settings and the selected item-search entry.
 */
package unnamed;

/**
 * The state of one offer of the trade-history list: its mode, flags, two values read with it
 * (sizeX, and sortKey, the value the list is sorted by) and its slot. Also holds the client's
 * settings.
 */
public class Network {
	static ClientPrefs settings;
	int mode;
	int flags;
	int sizeX;
	int sortKey;
	int offsetX;
	int offsetY;
	int index;

	void setMode(int mode, int guard) {
		this.mode = mode;
	}

	void setFlags(int flags, int guard) {
		this.flags = flags;
	}

	/** The selected entry of the last item-name search; SearchMode.filterItemsByName resets it. */
	static int status;
}
