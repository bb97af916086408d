// Stand-in for the host program's API: one animation frame.
package net.runelite.rs.api;

public interface RSAnimation {
}
