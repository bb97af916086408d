/*
 * Three data-free instances that are told apart only by reference. activeMode selects the one in
 * force, and resultCount carries the last search total, held multiplied.
 */
package unnamed;

/**
 * How text is ordered for a language: DEFAULT_MODE plain, REVERSED weighs accents from the end of
 * the text, ENYE sorts ñ as its own letter after n.
 */
public class CollationMode {
	static final CollationMode DEFAULT_MODE = new CollationMode();
	static final CollationMode REVERSED = new CollationMode();
	static final CollationMode ENYE = new CollationMode();
	/** The number of matches of the last item-name search (read as resultCount * -16153155). */
	static int resultCount;
	/** The collation of the client's language, DEFAULT_MODE for English. */
	static CollationMode activeMode = DEFAULT_MODE;
}
