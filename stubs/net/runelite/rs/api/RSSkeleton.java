// Stand-in for the host program's API: an animation skeleton.
package net.runelite.rs.api;

public interface RSSkeleton extends RSNode {
	int getCount();

	int[] getTypes();

	int[][] getList();
}
