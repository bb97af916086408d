/*
 * Forwards a rendered world-map square, with its region coordinates and size, to
 * MapScene.cacheSprite, keeping nothing itself.
 */
package unnamed;

/**
 * Where the world map's rendered squares are kept.
 */
public class SceneSprites {

	/** Caches a rendered square's sprite under its square and size. */
	static void store(LoadState sprite, int regionX, int regionY, int size, int guard) {
		MapScene.cacheSprite(sprite, regionX, regionY, size);
	}
}
