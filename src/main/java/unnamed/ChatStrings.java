/*
 * Constants only: twelve colour prefixes and five effect prefixes, each ending in a colon. The B
 * and D names are bound to the very same strings as A and C, so a match against either set gives
 * the same result.
 */
package unnamed;

/**
 * Chat texts. The prefixes a player types before a public message pick its colour (A, subtypes 0 to
 * 11) and its effect (C, subtypes 1 to 5). The B and D sets are the same choices in the client's
 * other language; only the English words are known here, so they repeat them.
 */
public class ChatStrings {
	/**
	 * The index suffix is the subtype number, so code that maps a typed prefix to its subtype
	 * depends on this numbering staying as it is.
	 */
	static final String PREFIX_A_0 = "yellow:";
	static final String PREFIX_A_1 = "red:";
	static final String PREFIX_A_2 = "green:";
	static final String PREFIX_A_3 = "cyan:";
	static final String PREFIX_A_4 = "purple:";
	static final String PREFIX_A_5 = "white:";
	static final String PREFIX_A_6 = "flash1:";
	static final String PREFIX_A_7 = "flash2:";
	static final String PREFIX_A_8 = "flash3:";
	static final String PREFIX_A_9 = "glow1:";
	static final String PREFIX_A_10 = "glow2:";
	static final String PREFIX_A_11 = "glow3:";
	/**
	 * Each B constant refers to the A constant of the same index, so the two sets cannot drift
	 * apart; changing an A word also changes its B twin.
	 */
	static final String PREFIX_B_0 = PREFIX_A_0;
	static final String PREFIX_B_1 = PREFIX_A_1;
	static final String PREFIX_B_2 = PREFIX_A_2;
	static final String PREFIX_B_3 = PREFIX_A_3;
	static final String PREFIX_B_4 = PREFIX_A_4;
	static final String PREFIX_B_5 = PREFIX_A_5;
	static final String PREFIX_B_6 = PREFIX_A_6;
	static final String PREFIX_B_7 = PREFIX_A_7;
	static final String PREFIX_B_8 = PREFIX_A_8;
	static final String PREFIX_B_9 = PREFIX_A_9;
	static final String PREFIX_B_10 = PREFIX_A_10;
	static final String PREFIX_B_11 = PREFIX_A_11;
	/**
	 * Effect subtypes start at 1, not 0; there is no PREFIX_C_0 or PREFIX_D_0.
	 */
	static final String PREFIX_C_1 = "wave:";
	static final String PREFIX_C_2 = "wave2:";
	static final String PREFIX_C_3 = "shake:";
	static final String PREFIX_C_4 = "scroll:";
	static final String PREFIX_C_5 = "slide:";
	static final String PREFIX_D_1 = PREFIX_C_1;
	static final String PREFIX_D_2 = PREFIX_C_2;
	static final String PREFIX_D_3 = PREFIX_C_3;
	static final String PREFIX_D_4 = PREFIX_C_4;
	static final String PREFIX_D_5 = PREFIX_C_5;
	/** Pushed for a string lookup that has no value. */
	static final String defaultString = "null";
}
