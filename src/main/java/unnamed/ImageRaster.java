/*
 * Wraps a BufferedImage whose int array becomes the raster's pixels. Drawing into pixels changes
 * the image directly, and drawAt copies the image to the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/** A back buffer held in an AWT image and drawn onto a component of the window. */
public class ImageRaster extends AbstractRaster {
	Component component;
	BufferedImage image;

	ImageRaster(Component component, int width, int height) {
		this.component = component;
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// pixels is the image's own backing array, so writes reach the image without any copy.
		this.pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		// width is held multiplied, height plain.
		this.width = width * -1564134533;
		this.height = height;
		setRaster();
	}

	@Override
	void drawAt(int x, int y, int guard) {
		// getGraphics gives null while the component cannot be displayed, and then nothing is
		// drawn; dispose releases the context taken here.
		Graphics graphics = component.getGraphics();
		if (graphics != null) {
			graphics.drawImage(image, x, y, null);
			graphics.dispose();
		}
	}
}
