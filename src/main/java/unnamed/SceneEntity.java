/*
 * Abstract scene node whose rendering depends entirely on getChild. Each render path asks getChild
 * for a Model and, if there is one, copies its height and forwards the call to it. Since the base
 * getChild returns null, nothing is drawn unless a subclass overrides it. The class also has
 * unrelated static helpers: byte-array wrapping, a script opcode flag, a Gaussian kernel builder
 * and a projection update.
 */
package unnamed;

import net.runelite.rs.api.RSEntity;
import net.runelite.rs.api.RSModel;

public abstract class SceneEntity extends DualLinkedNode implements RSEntity {
	protected SceneEntity() {
		modelHeight = -1014412168;
	}

	/**
	 * modelHeight is stored scaled: this setter and getModelHeight apply different constants. Use
	 * them rather than the raw field; the render paths copy the raw field directly, so the stored
	 * form carries over as it is.
	 */
	@Override
	public void setModelHeight(int height) {
		this.modelHeight = height * 1858706427;
	}

	protected Model getDefaultChild() {
		return null;
	}

	protected Model getAltChild() {
		return null;
	}

	protected Model getChild(int check) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "en.x(" + ')');
		}
	}

	/**
	 * renderBackground, renderOverlay and renderInternal do the same work; draw routes to
	 * renderInternal.
	 */
	void renderBackground(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		Model child = this.getChild(-391169526);
		if(child != null) {
			this.modelHeight = child.modelHeight * 1;
			child.renderInternal(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
		}
	}

	void renderOverlay(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		Model child = this.getChild(-1684401804);
		if(child != null) {
			this.modelHeight = child.modelHeight * 1;
			child.renderInternal(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
		}
	}

	void renderInternal(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		try {
			Model child = this.getChild(-1153536627);
			if(child != null) {
				this.modelHeight = child.modelHeight * 1;
				child.renderInternal(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
			}

		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "en.cm(" + ')');
		}
	}

	static final void dispatchUpdate(Actor lookup, int level, int check) {
		try {
			SpawnLoader.updateProjection(lookup.sceneX * 1884598383, lookup.sceneY * -1632465489, level, (byte) -102);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "en.gd(" + ')');
		}
	}

	/**
	 * A null array gives null. Arrays longer than 136 bytes are wrapped in a DirectBuffer, for
	 * example 200 bytes. Shorter ones are copied when direct is true, and otherwise the same array
	 * is returned.
	 */
	public static Object wrapBytes(byte[] data, boolean direct, byte attempts) {
		try {
			if(null == data) {
				if(attempts <= 1) {
					throw new IllegalStateException();
				}
				return null;
			} else if(data.length > 136) {
				ByteBlock DirectBuffer = new DirectBuffer();
				DirectBuffer.setData(data, 38240743);
				return DirectBuffer;
			} else if(direct) {
				if(attempts <= 1) {
					throw new IllegalStateException();
				}
				int copy = data.length;
				byte[] b = new byte[copy];
				System.arraycopy(data, 0, b, 0, copy);
				return b;
			} else {
				return data;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "en.s(" + ')');
		}
	}

	/**
	 * Only opcode 5630 sets client.flagValue, returning 1; every other opcode returns 2 and
	 * changes nothing.
	 */
	static int setFlag(int opcode, Script script, boolean flag, int check) {
		try {
			if(opcode == 5630) {
				client.flagValue = 519210;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "en.ak(" + ')');
		}
	}

	/**
	 * Builds an array of 2 * radius + 1 entries, one for each offset from -radius to radius.
	 * Radius 2 gives offsets -2 to 2 in five slots. A negative radius makes the length negative,
	 * and the resulting exception is wrapped.
	 */
	public static double[] buildKernel(double center, double sigma, int radius, int attempts) {
		try {
			double[] kernel = new double[radius * 2 + 1];
			int index = -radius;
			int value = 0;

			while (index <= radius) {
				kernel[value] = SceneUtil.gaussian(index, center, sigma);
				++index;
				++value;
			}

			return kernel;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "en.j(" + ')');
		}
	}

	@Override
	public void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		this.renderInternal(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
	}

	@Override
	public int getModelHeight() {
		return this.modelHeight * 747190067;
	}

	@Override
	public RSModel getModel_2() {
		return this.getChild(-419920513);
	}

	public int modelHeight;
}
