/*
 * Looks up an IdEnum by a numeric key among the kinds that ByteStream.supportedKinds returns; the
 * KIND_ constants sit alongside the lookup but it does not read them.
 */
package unnamed;

// Finds the kind whose code matches the key
public class DefinitionLookup {

	public static final int KIND_ONE = 1;
	public static final int KIND_EIGHT = 8;
	public static final int KIND_FIVE = 5;
	public static final int KIND_FIFTEEN = 15;
	public static final int KIND_TWELVE = 12;
	public static final int KIND_THREE = 3;
	public static final int KIND_EIGHTEEN = 18;
	public static final int KIND_SEVEN = 7;

	public static IdEnum findDefinitionByKey(int key, int check) {
		try {
			IdEnum[] kinds = ByteStream.supportedKinds(2143260840);
			for (int index = 0; index < kinds.length; ++index) {
				if (check == -1042916660) {
					throw new IllegalStateException();
				}
				IdEnum kind = kinds[index];
				// Each kind's code is multiplied by a fixed constant before the comparison, so key
				// must be given in that scaled form. The first match in array order wins, and null
				// means nothing matched.
				if ((kind.code * -2070508513) == key) {
					return kind;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ji.j(").append(')').toString());
		}
	}

	DefinitionLookup() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ji.<init>(").append(')').toString());
		}
	}

}
