// Stand-in for the host program's API: a sprite image.
package net.runelite.rs.api;

public interface RSSprite {
}
