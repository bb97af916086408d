/*
 * Lays out and draws tagged text. charAt and next step through the string one character or tag at
 * a time, stringWidth sums advances, and drawLeft draws glyphs through the subclass's drawRgb
 * while tracking colour tags. splitLines wraps text for the measuring and box-drawing methods. A
 * metrics-only font has null glyph arrays: it still measures text but draws nothing.
 */
package unnamed;

/**
 * A bitmap font: lays out text with its tags (&lt;col=rrggbb&gt;, &lt;/col&gt;, &lt;br&gt;,
 * &lt;lt&gt;, &lt;gt&gt;; other tags draw nothing) and hands each glyph to the subclass's blit.
 * The metrics hold one advance byte for each of the 256 characters and then the line height.
 */
public abstract class FontBase extends Canvas2D {
	/** Pixels the pen moves after each character. */
	int[] advances = new int[256];
	/** Height from the top of a line to its baseline; also the default line spacing. */
	int lineHeight;
	int[] widths;
	int[] heights;
	int[] xOffsets;
	int[] yOffsets;
	byte[][] glyphs;

	FontBase(byte[] metrics) {
		for (int c = 0; c < 256; c++) {
			// Bytes are masked to 0-255 so that advances above 127 are not read as negative.
			advances[c] = metrics[c] & 255;
		}
		lineHeight = metrics[256] & 255;
	}

	/** A font with glyph bitmaps; advances, when given, replace those of the metrics. */
	FontBase(byte[] metrics, int[] widths, int[] heights, int[] xOffsets, int[] yOffsets, int[] advances, byte[][] glyphs) {
		this(metrics);
		this.widths = widths;
		this.heights = heights;
		this.xOffsets = xOffsets;
		this.yOffsets = yOffsets;
		this.glyphs = glyphs;
		if (advances != null) {
			// The given array replaces the one from the metrics by reference.
			this.advances = advances;
		}
	}

	abstract void drawRgb(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawClippedRgb(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	abstract void drawAlpha(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawClippedAlpha(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	abstract void drawShadow(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawClippedShadow(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	abstract void drawOutline(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawClippedOutline(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	/** Sets colour on every destination pixel whose glyph byte is nonzero. */
	static void copyRows(int[] dst, byte[] glyph, int colour, int srcPos, int dstPos, int width, int height, int dstStep, int srcStep) {
		// srcStep and dstStep are added at the end of each row, beyond the width already stepped;
		// a 5-wide glyph on a 640-wide target uses a dstStep of 635.
		for (int row = 0; row < height; row++, srcPos += srcStep, dstPos += dstStep) {
			for (int col = 0; col < width; col++, srcPos++, dstPos++) {
				if (glyph[srcPos] != 0) {
					dst[dstPos] = colour;
				}
			}
		}
	}

	/** Like copyRows, mixing colour in with alpha (0 to 256). */
	static void blendRows(int[] dst, byte[] glyph, int colour, int srcPos, int dstPos, int width, int height, int dstStep, int srcStep, int alpha) {
		for (int row = 0; row < height; row++, srcPos += srcStep, dstPos += dstStep) {
			for (int col = 0; col < width; col++, srcPos++, dstPos++) {
				if (glyph[srcPos] != 0) {
					Canvas2D.blend(dstPos, colour, alpha);
				}
			}
		}
	}

	/** Replaces &lt; and &gt; by their tags, so the text shows them instead of starting a tag. */
	static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only the two angle brackets change; "a<b" becomes "a<lt>b".
			out.append(c == '<' ? "<lt>" : c == '>' ? "<gt>" : String.valueOf(c));
		}
		return out.toString();
	}

	/** The character index of text[i], or of the tag starting there (-1 for tags that draw nothing). */
	static int charAt(String text, int i) {
		char c = text.charAt(i);
		// A '<' starts a tag only when a '>' follows later; a lone '<' is drawn as itself.
		if (c == '<' && text.indexOf('>', i) > i) {
			String tag = text.substring(i + 1, text.indexOf('>', i));
			// Unknown tags, including col and br, give -1, so they take no width.
			return tag.equals("lt") ? '<' : tag.equals("gt") ? '>' : -1;
		}
		// Characters beyond the 256 metric slots are measured and drawn as '?'.
		return c < 256 ? c : '?';
	}

	/** Index after the character or tag starting at i. */
	static int next(String text, int i) {
		// This must agree with charAt on what counts as a tag, or measuring and drawing would step
		// through the text differently.
		return text.charAt(i) == '<' && text.indexOf('>', i) > i ? text.indexOf('>', i) + 1 : i + 1;
	}

	/** Width in pixels of one line of text. */
	int stringWidth(String text) {
		int width = 0;
		// Null text measures 0.
		for (int i = 0; text != null && i < text.length(); i = next(text, i)) {
			int c = charAt(text, i);
			if (c >= 0) {
				width += advances[c];
			}
		}
		return width;
	}

	/** Draws one line with its baseline at y; shadow is the colour drawn one pixel down-right, -1 for none. */
	void drawLeft(String text, int x, int y, int colour, int shadow) {
		int current = colour;
		for (int i = 0; text != null && i < text.length(); i = next(text, i)) {
			int c = charAt(text, i);
			if (c < 0) {
				String tag = text.substring(i + 1, text.indexOf('>', i));
				// col= takes hex RGB, so <col=ff0000> gives red; </col> returns to the colour
				// passed in, and other tags leave the current colour. A value that is not hex
				// makes parseInt throw.
				current = tag.startsWith("col=") ? Integer.parseInt(tag.substring(4), 16) : tag.equals("/col") ? colour : current;
				continue;
			}
			// A glyph missing from the font still advances the pen, so spacing stays the same.
			if (glyphs != null && glyphs[c] != null) {
				int left = x + xOffsets[c];
				// yOffsets are measured from the top of the line, which lies lineHeight above the
				// baseline.
				int top = y - lineHeight + yOffsets[c];
				if (shadow != -1) {
					// The shadow is drawn first so the main glyph covers it.
					drawRgb(glyphs[c], left + 1, top + 1, widths[c], heights[c], shadow);
				}
				drawRgb(glyphs[c], left, top, widths[c], heights[c], current);
			}
			x += advances[c];
		}
	}

	void drawCentered(String text, int x, int y, int colour, int shadow) {
		// Integer halving rounds down; width 15 at x 100 starts at 93.
		drawLeft(text, x - stringWidth(text) / 2, y, colour, shadow);
	}

	void drawRight(String text, int x, int y, int colour, int shadow) {
		drawLeft(text, x - stringWidth(text), y, colour, shadow);
	}

	/**
	 * Breaks the text at &lt;br&gt; and wraps it at spaces so that line n fits widths[n] (the last
	 * width serves the lines after it; null: no wrapping). Stores the lines when lines is not null
	 * and returns their number.
	 */
	int splitLines(String text, int[] widths, String[] lines) {
		int count = 0;
		// The -1 limit keeps empty pieces, so a trailing <br> or a double space still yields an
		// empty line or word.
		for (String paragraph : text.split("<br>", -1)) {
			String line = null;
			for (String word : paragraph.split(" ", -1)) {
				String longer = line == null ? word : line + " " + word;
				// A word breaks the line only when a line already exists, so a word wider than the
				// limit stays whole on a line of its own. With width 50, two 30-pixel words and a
				// 4-pixel space, the second word starts a new line.
				if (line != null && widths != null && stringWidth(longer) > widths[Math.min(count, widths.length - 1)]) {
					if (lines != null) {
						lines[count] = line;
					}
					count++;
					longer = word;
				}
				line = longer;
			}
			if (lines != null) {
				lines[count] = line;
			}
			// Every paragraph yields at least one line, even when it is empty.
			count++;
		}
		return count;
	}

	int lineCount(String text, int maxWidth) {
		// Passing null lines counts without storing. measureWidth and drawLines call this first to
		// size their array, then split again to fill it.
		return splitLines(text, new int[] {maxWidth}, null);
	}

	/** Width of the widest line of the text wrapped at maxWidth. */
	int measureWidth(String text, int maxWidth) {
		String[] lines = new String[lineCount(text, maxWidth)];
		splitLines(text, new int[] {maxWidth}, lines);
		int widest = 0;
		for (String line : lines) {
			widest = Math.max(widest, stringWidth(line));
		}
		return widest;
	}

	/**
	 * Draws the text wrapped into the box: xAlign 0 left, 1 centre, 2 right; yAlign 0 top, 1 middle,
	 * 2 bottom; spacing between baselines (0: the font's line height). Returns the line count.
	 */
	int drawLines(String text, int x, int y, int width, int height, int colour, int shadow, int xAlign, int yAlign, int spacing) {
		if (text == null) {
			return 0;
		}
		if (spacing == 0) {
			spacing = lineHeight;
		}
		String[] lines = new String[lineCount(text, width)];
		splitLines(text, new int[] {width}, lines);
		// yAlign scales half the free height: 1 centres the block and 2 puts it at the bottom.
		// With height 100, three lines at spacing 12 and yAlign 1, the first baseline is y +
		// lineHeight + 32.
		int baseline = y + lineHeight + yAlign * (height - lines.length * spacing) / 2;
		for (String line : lines) {
			// xAlign uses the same rule for each line, so every line is aligned on its own.
			drawLeft(line, x + xAlign * (width - stringWidth(line)) / 2, baseline, colour, shadow);
			baseline += spacing;
		}
		return lines.length;
	}
}
