// Stand-in for the host program's API: a health bar over an actor.
package net.runelite.rs.api;

public interface RSHealthBar extends RSNode {
	RSHealthBarDefinition getDefinition();

	RSIterableNodeDeque getUpdates();
}
