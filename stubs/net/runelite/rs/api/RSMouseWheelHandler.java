// Stand-in for the host program's API: the mouse wheel listener, whose rotation the host can take.
package net.runelite.rs.api;

public interface RSMouseWheelHandler {
	int takeRotation();

	int resetRotation();
}
