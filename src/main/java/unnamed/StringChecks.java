/*
 * Validates text from script input dialogs before it is parsed as a number.
 */
package unnamed;

/**
 * Checks on text typed into script dialogs.
 */
public class StringChecks {

	/** Whether the text is a decimal int, with an optional sign. */
	static boolean isNumeric(CharSequence text, int guard) {
		return NumberUtils.isParsableInt(text, 10, true, 0);
	}
}
