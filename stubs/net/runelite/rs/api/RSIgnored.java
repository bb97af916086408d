// Stand-in for the host program's API: an ignore list entry.
package net.runelite.rs.api;

public interface RSIgnored {
	String getName();

	String getPrevName();
}
