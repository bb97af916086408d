/*
 * Lists the name characters beside letters and digits, and folds any character to its stored form:
 * 'A' becomes 'a', and '-', a space or a no-break space becomes '_'.
 */
package unnamed;

/** The characters besides letters and digits that a player name may hold, and how each is stored. */
public class NameSymbols {
	static char[] symbols = {'_', '-', ' '};
	static char[] altSymbols = {'\u00a0'};

	/** Separators become '_', letters lower case; other characters stay. */
	static char normalize(char c, int guard) {
		if (c == ' ' || c == '-' || c == '\u00a0') {
			return '_';
		}
		return Character.toLowerCase(c);
	}
}
