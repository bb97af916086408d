// Stand-in for the host program's API: the friend list.
package net.runelite.rs.api;

public interface RSFriendsList {
}
