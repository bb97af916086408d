// Stand-in for the host program's API: the renderer's lit 3D model.
package unnamed;

import net.runelite.rs.api.RSModel;

public class Model extends SceneEntity implements RSModel {
	public int height;

	public int getHeight() {
		return height;
	}

	public Model applyLight(int[][] heights, int x, int y, int z, boolean copy, int clip) {
		// Returns this same model; heights, light position and clip are ignored here.
		return this;
	}

	/** Readies the model for drawing outside the scene (item icons). */
	public void prepare() {
	}

	/** Poses the model at frame (a file id) of the frame set, turned by orientation. */
	public Model animate(FrameSet frames, int frame, int orientation) {
		// Returns this same model, not posed; the frame set, frame and orientation are ignored
		// here.
		return this;
	}

	public Model duplicate(boolean shareAlpha) {
		return this;
	}

	@Override
	void renderInternal(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
	}

	public void translate(int x, int y, int z) {
	}

	public void rotateQuarter() {
	}

	/** Works out the bounds (height and radii) of the model. */
	public void computeBounds() {
	}

	/** Draws the model on an interface with the projection centred on the component. */
	public void render(int pitch, int yaw, int roll, int angle, int x, int y, int z) {
	}

	/** Same as render, with an orthographic projection at the given zoom. */
	public void renderOrtho(int pitch, int yaw, int roll, int angle, int x, int y, int z, int zoom) {
	}
}
