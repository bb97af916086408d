/*
 * A queued node that describes one server reflection check. Parallel arrays indexed by entry hold
 * each entry's kind, its resolved field or method or error code, the value to set and the
 * serialized arguments. reset removes the node from its queue once the answer is sent.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One reflection check from the server: per entry, the kind of test, the field or method it names
 * (or an error code when it could not be resolved), the value to set and the method arguments.
 */
public class BindingTable extends BaseNode {
	/** The number of entries (read as count * 563211099). */
	int count;
	/** The server's id for this check, sent back with the answer (read as tag * 1136310453). */
	int tag;
	/** The kind of each entry: 0-2 field tests, 3-4 method tests. */
	int[] kinds;
	/** The error code of each entry, 0 when it resolved. */
	int[] errors;
	Field[] fields;
	/** The value a kind 1 entry sets into its field. */
	int[] offsets;
	Method[] methods;
	/** The serialized arguments of each kind 3 entry. */
	byte[][][] arrays;

	/**
	 * Drops this check from the queue once it has been answered.
	 */
	void reset() {
		// Unlinking is the whole reset; the entry arrays are left as they are.
		this.unlink();
	}

	/** Key code of the key event taken last by InterfaceState.hasPendingInput; read as lastKey * -391486769. */
	static int lastKey;
}
