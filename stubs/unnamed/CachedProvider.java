// Stand-in for the host program's API: the renderer's texture store, which keeps the loaded textures.
package unnamed;

public class CachedProvider implements ColorPalette.TextureProvider, Scroller {
	@Override
	public int getAverageColour(int textureId, byte guard) {
		// Always 0 here, whatever the texture id.
		return 0;
	}

	/** Drops the loaded textures. */
	public void reset(int guard) {
	}

	@Override
	public void scrollTo(int cycles, int guard) {
	}
}
