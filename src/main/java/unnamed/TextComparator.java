/*
 * Compares two character sequences letter by letter under a CollationMode. It expands Æ, æ, ß, Œ
 * and œ into two letters, folds accents through StringCollator.stripAccent, ignores case, and
 * ranks differing letters by StringCollator.foldedWeight. Only when the folded texts match does a
 * tie-break look at the raw characters, then at length, then at exact case. The three ORDER_
 * instances are separate objects, and the class has no instance state.
 */
package unnamed;

// Case-insensitive text comparison with ligature expansion
public class TextComparator {

	public static final TextComparator ORDER_DEFAULT = new TextComparator();
	static final int SORT_SEVEN = 7;
	static final int SORT_THREE = 3;
	public static final TextComparator ORDER_NORMAL = new TextComparator();
	public static final TextComparator ORDER_REVERSE;

	static {
		ORDER_REVERSE = new TextComparator();
	}

	/**
	 * A negative result puts first before second, a positive one after, and zero means equal.
	 * check only decides whether IllegalStateException is thrown, which happens at 299182194 or
	 * above.
	 */
	public static int compareLocaleText(CharSequence first, CharSequence second, CollationMode mode, int check) {
		try {
			int firstLength = first.length();
			int secondLength = second.length();
			int firstIndex = 0;
			int secondIndex = 0;
			int pendingChar1 = 0;
			int pendingChar2 = 0;
			for (; ; ) {
				// A pending second letter is a positive char code, so subtracting it keeps this
				// end test false until that letter has been used, even at the last index.
				if (firstIndex - pendingChar1 >= firstLength) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					if (secondIndex - pendingChar2 >= secondLength) {
						if (check >= 299182194) {
							throw new IllegalStateException();
						}
						// Tie-break on the raw characters, ignoring case; REVERSED mode compares
						// from the end of both strings. Because the folded texts ended together,
						// the raw lengths can differ here only through ligatures.
						int min = Math.min(firstLength, secondLength);
						for (int offset = 0; offset < min; offset++) {
							if (check >= 299182194) {
								throw new IllegalStateException();
							}
							int secondPos;
							int firstPos;
							if (mode == CollationMode.REVERSED) {
								if (check >= 299182194) {
									throw new IllegalStateException();
								}
								firstPos = firstLength - 1 - offset;
								secondPos = secondLength - 1 - offset;
							} else {
								secondPos = offset;
								firstPos = offset;
							}
							char firstChar = first.charAt(firstPos);
							char secondChar = second.charAt(secondPos);
							if (secondChar != firstChar && Character.toUpperCase(firstChar) != Character.toUpperCase(secondChar)) {
								if (check >= 299182194) {
									throw new IllegalStateException();
								}
								char lower1 = Character.toLowerCase(firstChar);
								char lower2 = Character.toLowerCase(secondChar);
								if (lower1 != lower2) {
									if (check >= 299182194) {
										throw new IllegalStateException();
									}
									return StringCollator.foldedWeight(lower1, mode) - StringCollator.foldedWeight(lower2, mode);
								}
							}
						}
						// Next, the longer raw text sorts after the shorter: a one-character text
						// against a two-character one gives -1.
						int lengthDiff = firstLength - secondLength;
						if (lengthDiff != 0) {
							if (check >= 299182194) {
								throw new IllegalStateException();
							}
							return lengthDiff;
						}
						// Last, the first exact difference counted from the start decides,
						// whatever the mode. If the earlier passes tie, "abc" against "Abc"
						// returns foldedWeight('a') minus foldedWeight('A').
						for (int offset = 0; offset < min; offset++) {
							if (check >= 299182194) {
								throw new IllegalStateException();
							}
							char firstChar = first.charAt(offset);
							char secondChar = second.charAt(offset);
							if (secondChar != firstChar) {
								if (check >= 299182194) {
									throw new IllegalStateException();
								}
								return StringCollator.foldedWeight(firstChar, mode) - StringCollator.foldedWeight(secondChar, mode);
							}
						}
						return 0;
					}
				}
				if (firstIndex - pendingChar1 >= firstLength) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					// Only first has run out, so after folding it is a prefix of second and sorts
					// before it: "ab" against "abc" gives -1.
					return -1;
				}
				if (secondIndex - pendingChar2 >= secondLength) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					return 1;
				}
				char firstChar;
				if (pendingChar1 != 0) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					firstChar = (char) pendingChar1;
					pendingChar1 = 0;
				} else {
					firstChar = first.charAt(firstIndex++);
				}
				char secondChar;
				if (pendingChar2 != 0) {
					secondChar = (char) pendingChar2;
					pendingChar2 = 0;
				} else {
					secondChar = second.charAt(secondIndex++);
				}
				// Ligatures expand to two letters; the second one is kept pending
				if (firstChar == 198) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar1 = 69;
				} else if (230 == firstChar) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar1 = 101;
				} else if (firstChar == 223) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar1 = 115;
				} else if (firstChar == 338) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar1 = 69;
				} else if (firstChar == 339) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar1 = 101;
				}
				if (198 == secondChar) {
					pendingChar2 = 69;
				} else if (230 == secondChar) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar2 = 101;
				} else if (223 == secondChar) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar2 = 115;
				} else if (secondChar == 338) {
					pendingChar2 = 69;
				} else if (secondChar == 339) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					pendingChar2 = 101;
				}
				// Accents are folded according to the mode before comparing; letters that differ
				// only by case fall through to the next pair.
				char folded1 = StringCollator.stripAccent(firstChar, mode);
				char folded2 = StringCollator.stripAccent(secondChar, mode);
				if (folded2 != folded1) {
					if (check >= 299182194) {
						throw new IllegalStateException();
					}
					// Both the upper-case and lower-case forms are checked, since some letters
					// match in one case but not in the other; foldedWeight is given the lower-case
					// forms.
					if (Character.toUpperCase(folded1) != Character.toUpperCase(folded2)) {
						char lower1 = Character.toLowerCase(folded1);
						char lower2 = Character.toLowerCase(folded2);
						if (lower1 != lower2) {
							if (check >= 299182194) {
								throw new IllegalStateException();
							}
							return StringCollator.foldedWeight(lower1, mode) - StringCollator.foldedWeight(lower2, mode);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jj.s(").append(')').toString());
		}
	}


	TextComparator() {
		try {
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jj.<init>(").append(')').toString());
		}
	}

}
