// Stand-in for the host program's API: a deque of nodes.
package net.runelite.rs.api;

public interface RSNodeDeque {
	RSNode getHead();

	RSNode getCurrent();
}
