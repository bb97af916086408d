// Stand-in for the host program's API: a world map element definition.
package net.runelite.rs.api;

public interface RSWorldMapElement {
	RSSprite getMapIcon_2(boolean alternate);
}
