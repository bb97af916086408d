// Stand-in for the host program's API: the frames of one animation group.
package net.runelite.rs.api;

public interface RSFrames extends RSDualNode {
	RSAnimation[] getFrames();
}
