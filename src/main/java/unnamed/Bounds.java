/*
 * Immutable label record; the constructor stores width and height multiplied by fixed constants,
 * which readers must undo.
 */
package unnamed;

/**
 * A map label: its text, the size of the text block in pixels and the label-size type whose font
 * draws it.
 */
public class Bounds {
	final String text;
	final int width;
	final int height;
	final MovementType fontType;

	Bounds(String text, int width, int height, MovementType fontType) {
		this.text = text;
		this.width = width * -1572244579;
		this.height = height * 315981167;
		this.fontType = fontType;
	}
}
