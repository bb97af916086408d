// Stand-in for the host program's API: a health-bar definition.
package net.runelite.rs.api;

public interface RSHealthBarDefinition extends RSDualNode {
	int getHealthBarFrontSpriteId();

	int getHealthScale();

	void setPadding(int padding);

	RSSprite getHealthBarFrontSprite_2();

	RSSprite getHealthBarBackSprite_2();
}
