/*
 * Static state of the script interpreter with no methods. Handlers move values on and off the two
 * fixed 1000-slot stacks by changing the matching size field. They read the two close flags and
 * the two default components directly, so every handler sees what the last one left.
 */
package unnamed;

/**
 * The client script interpreter's operand stacks, shared by every opcode handler.
 * The stack sizes are held multiplied (read as {@code size * 1267204541} and {@code size * -1592164881}).
 */
public class ScriptRuntime {
	/** The integer operand stack. */
	static int[] intStack = new int[1000];
	/** The integer stack size, scaled. */
	static int intStackSize;
	/** The string operand stack. */
	static String[] stringStack = new String[1000];
	/** The string stack size, scaled. */
	static int stringStackSize;
	/** Set while a script runs that may not close the current modal interface. */
	static boolean closeSuppressed;
	/** Set when a script asked to close the modal interface. */
	static boolean closeRequested;

	/** The component the running script acts on by default: the primary one, and the second one (script flag off). */
	static Component2 activeComponent;
	static Component2 activeComponent2;
}
