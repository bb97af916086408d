/*
 * Wraps one type id, which is stored multiplied on construction and so must be read back through
 * its matching constant.
 */
package unnamed;

/**
 * The kind of names a Username is built for; the type decides the longest name allowed.
 */
public class Context {
	/** The type id, held multiplied (read as typeId * -327526177). */
	int typeId;

	Context(int typeId) {
		this.typeId = typeId * 1615815455;
	}
}
