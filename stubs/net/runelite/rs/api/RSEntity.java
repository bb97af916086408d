// Stand-in for the host program's API: a drawable scene entity.
package net.runelite.rs.api;

public interface RSEntity {
	void setModelHeight(int height);

	void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag);

	int getModelHeight();

	RSModel getModel_2();
}
