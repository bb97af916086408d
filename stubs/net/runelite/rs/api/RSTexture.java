// Stand-in for the host program's API: an animated texture.
package net.runelite.rs.api;

public interface RSTexture {
	float getU();

	void setU(float u);

	float getV();

	void setV(float v);

	int getAnimationDirection();

	int getAnimationSpeed();

	int[] getPixels();

	boolean isLoaded();
}
