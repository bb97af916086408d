// Stand-in for the host program's API: a node linked in two lists.
package net.runelite.rs.api;

public interface RSDualNode extends RSNode {
	void unlinkDual();
}
