// Stand-in for the host program's API: the renderer's lit 3D model.
package unnamed;

import net.runelite.rs.api.RSModel;

public class Model extends SceneEntity implements RSModel {
	public int height;

	public int getHeight() {
		return height;
	}

	public Model applyLight(int[][] heights, int x, int y, int z, boolean copy, int clip) {
		return this;
	}

	public Model duplicate(boolean shareAlpha) {
		return this;
	}

	@Override
	void renderInternal(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
	}
}
