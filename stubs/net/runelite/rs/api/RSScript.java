// Stand-in for the host program's API: a decoded client script.
package net.runelite.rs.api;

public interface RSScript {
	int[] getInstructions();

	int[] getIntOperands();
}
