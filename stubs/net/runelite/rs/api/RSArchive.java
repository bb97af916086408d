// Stand-in for the host program's API: an archive of the client's cache.
package net.runelite.rs.api;

public interface RSArchive {
	int getIndex();
}
