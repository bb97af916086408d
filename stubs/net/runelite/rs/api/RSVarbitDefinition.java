// Stand-in for the host program's API: a varbit definition.
package net.runelite.rs.api;

public interface RSVarbitDefinition extends RSDualNode {
	int getIndex();

	int getLeastSignificantBit();

	int getMostSignificantBit();
}
