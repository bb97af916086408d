/*
 * A single static int with no methods, starting at 0 and read and written directly.
 */
package unnamed;

/**
 * A value of the session that client-script opcode 3153 reads (read as value * 1487498995).
 */
public class SessionInfo {
	static int value;
}
