/*
 * Names five MenuAction2 options as the packet kinds used by the script input and setting ops, and
 * builds world-map sprite keys by passing the square and size straight to MapScene.packKeyA.
 */
package unnamed;

/**
 * The packets the client scripts send (resume a count, name or text dialog, send a setting, send a
 * text pair), and the keys of the world map's cached square sprites.
 */
public class ClientPacket {
	/**
	 * Each constant is an alias of an existing MenuAction2 value, so comparing by identity against
	 * MenuAction2 still matches.
	 */
	static final MenuAction2 INT_INPUT = MenuAction2.OPTION_9;
	static final MenuAction2 NAME_INPUT = MenuAction2.OPTION_4;
	static final MenuAction2 STRING_INPUT = MenuAction2.OPTION_8;
	static final MenuAction2 INT_SETTING = MenuAction2.OPTION_24;
	static final MenuAction2 TEXT_PAIR = MenuAction2.OPTION_16;

	/** The key of a square's sprite: size in bits 16 up, square x in bits 8 to 15, square y below. */
	static long packKey(int regionX, int regionY, int size, byte guard) {
		return MapScene.packKeyA(regionX, regionY, size);
	}
}
