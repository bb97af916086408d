// Stand-in for the host program's API: the mouse recorder, whose samples the host can read.
package net.runelite.rs.api;

public interface RSMouseRecorder {
	int getIndex();

	int[] getXs();

	int[] getYs();

	long[] getMillis();
}
