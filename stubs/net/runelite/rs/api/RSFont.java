// Stand-in for the host program's API: a font the host can measure and draw text with.
package net.runelite.rs.api;

public interface RSFont {
}
