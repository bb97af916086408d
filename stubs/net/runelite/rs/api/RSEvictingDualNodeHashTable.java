// Stand-in for the host program's API: a bounded cache of dual nodes.
package net.runelite.rs.api;

public interface RSEvictingDualNodeHashTable {
	void setCapacity(int capacity);

	void setRemainingCapacity(int remainingCapacity);

	RSDualNode get(long key);

	void reset();
}
