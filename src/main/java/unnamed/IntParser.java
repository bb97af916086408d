/*
 * Decimal parsing handed to Ignored.parseIntRadix with radix 10 and a sign allowed.
 */
package unnamed;

/**
 * Parses numbers typed into script dialogs.
 */
public class IntParser {

	/** The decimal int the text holds, with an optional sign; check it with StringChecks.isNumeric first. */
	static int parse(CharSequence text, byte guard) {
		return Ignored.parseIntRadix(text, 10, true, -117498158);
	}
}
