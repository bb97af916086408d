/*
 * Three fixed Bounded instances, each storing a code and a value multiplied by constants in the
 * constructor. All four Bounded getters return the same product of the stored value, so getLength,
 * getCapacity, lookup and getOffsetX agree for any one instance.
 */
package unnamed;

public class Scaling implements Bounded {
	@Override
	public int getCapacity() {
		return Scaling.this.value * 1581275369;
	}
	@Override
	public int lookup(byte flag) {
		try {
			return Scaling.this.value * 1581275369;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ib.j(" + ')');
		}
	}
	static final Scaling DOWN = new Scaling(2, 0);
	static final Scaling MIDDLE = new Scaling(1, 1);
	public final int code;
	static final Scaling UP = new Scaling(0, 2);
	Scaling(int code, int value) {
		try {
			this.code = code * -1368893815;
			this.value = value * 535428953;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ib.<init>(" + ')');
		}
	}
	final int value;
	@Override
	public int getLength() {
		return Scaling.this.value * 1581275369;
	}

	@Override
	public int getOffsetX() {
		return Scaling.this.value * 1581275369;
	}
}
