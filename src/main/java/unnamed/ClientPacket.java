package unnamed;

/**
 * Keys of the world map's cached square sprites.
 */
public class ClientPacket {

	/** The key of a square's sprite: size in bits 16 up, square x in bits 8 to 15, square y below. */
	static long packKey(int regionX, int regionY, int size, byte guard) {
		return MapScene.packKeyA(regionX, regionY, size);
	}
}
