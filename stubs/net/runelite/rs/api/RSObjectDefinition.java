// Stand-in for the host program's API: an object (location) definition.
package net.runelite.rs.api;

public interface RSObjectDefinition {
	int getId();

	String getName();

	String[] getActions();

	int getMapIconId();

	int getMapSceneId();

	int[] getImpostorIds();

	RSObjectDefinition getImpostor_2();
}
