/*
 * Three fixed instances compared by identity. Each stores its mode multiplied at construction, so
 * the raw mode must be read back through the matching constant.
 */
package unnamed;

/**
 * How a rectangle component is filled: 0 plain colour, 1 vertical gradient, 2 gradient with an
 * alpha at each end. The mode is held multiplied (read as {@code mode * -375665689}).
 */
public class FillMode {
	static final FillMode SOLID = new FillMode(0);
	static final FillMode GRADIENT = new FillMode(1);
	static final FillMode GRADIENT_ALPHA = new FillMode(2);

	int mode;

	FillMode(int mode) {
		this.mode = mode * -273016873;
	}
}
