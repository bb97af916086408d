// Stand-in for the host program's API: a friend list entry.
package net.runelite.rs.api;

public interface RSFriend {
	String getName();

	String getPrevName();
}
