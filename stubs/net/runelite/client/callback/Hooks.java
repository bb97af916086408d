// Stand-in for the host program's API: the static hooks the client calls into the host.
package net.runelite.client.callback;

public class Hooks {
	/** Clears the host's colour buffer in a rectangle; without a host renderer there is no buffer to clear. */
	public static void clearColorBuffer(int x, int y, int width, int height, int rgb) {
	}
}
