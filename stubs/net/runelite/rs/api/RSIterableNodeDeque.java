// Stand-in for the host program's API: a node deque that can be iterated.
package net.runelite.rs.api;

public interface RSIterableNodeDeque {
}
