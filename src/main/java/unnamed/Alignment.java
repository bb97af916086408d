/*
 * Three fixed Bounded instances, each built from a code and a value that the constructor stores
 * after multiplying by constants. All four Bounded getters return the same product of the stored
 * value, so they agree for a given instance. The three array helpers return the instances in the
 * order RIGHT, LEFT, CENTER.
 */
package unnamed;

public class Alignment implements Bounded {
	Alignment(int code, int value) {
		try {
			this.code = code * 55566227;
			this.value = value * -1401037581;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ia.<init>(" + ')');
		}
	}
	@Override
	public int getLength() {

		 
			return this.value * 817798203;
		
	}
	@Override
	public int getCapacity() {
		return this.value * 817798203;
	}
	@Override
	public int lookup(byte flag) {
		try {
			return this.value * 817798203;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ia.j(" + ')');
		}
	}
	@Override
	public int getOffsetX() {
		return this.value * 817798203;
	}
	static final int SPACING = 10;
	static final Alignment LEFT = new Alignment(1, 0);
	static final Alignment RIGHT = new Alignment(0, 1);
	static final Alignment CENTER = new Alignment(2, 2);
	public final int code;
	final int value;
	static final int PADDING = 70;

	static Alignment[] values() {
		// A new array is built on every call, so changing its slots does not affect later calls or
		// the static fields.
		return new Alignment[] {RIGHT, LEFT, CENTER};
	}

	static Alignment[] copyValues() {
		return new Alignment[] {RIGHT, LEFT, CENTER};
	}

	static Alignment[] allValues() {
		return new Alignment[] {RIGHT, LEFT, CENTER};
	}
}
