/*
 * Three fixed instances are built from the values 0, 1 and 2, and each stores its value multiplied
 * by -627707937 in code. Each finder gets an IdEnum array from ByteStream.supportedKinds and
 * returns the first entry whose code times -2070508513 equals the argument, or null if none
 * matches.
 */
package unnamed;

public class IdEnum {

	public static final IdEnum ONE;
	public static final int MAX_CODE = 260;
	static final int DEFAULT_TAG = 5;
	static final IdEnum TWO;

	static final IdEnum ZERO = new IdEnum(0);
	static {
		ONE = new IdEnum(1);
		TWO = new IdEnum(2);
	}

	public final int code;

	public static IdEnum findByValue(int value) {
		IdEnum[] values = ByteStream.supportedKinds(924654014);
		for (int i = 0; i < values.length; i++) {
			IdEnum e = values[i];
			if (e.code * -2070508513 == value) {
				return e;
			}
		}
		return null;
	}

	static IdEnum[] values() {
		// The order here is TWO, ONE, ZERO, the reverse of the construction values.
		return new IdEnum[] { TWO, ONE, ZERO };
	}

	public static IdEnum findByCode(int code) {
		IdEnum[] values = ByteStream.supportedKinds(443167493);
		for (int i = 0; i < values.length; i++) {
			IdEnum e = values[i];
			if (e.code * -2070508513 == code) {
				return e;
			}
		}
		return null;
	}

	IdEnum(int value) {
		try {
			code = -627707937 * value;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("kk.<init>(").append(')').toString());
		}
	}

	public static IdEnum findByTag(int value) {
		IdEnum[] values = ByteStream.supportedKinds(695370859);
		for (int i = 0; i < values.length; i++) {
			IdEnum e = values[i];
			if (e.code * -2070508513 == value) {
				return e;
			}
		}
		return null;
	}
}
