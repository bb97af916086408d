/*
 * Bundles helpers with no link between them. One is the sprites archive. Another is a Long field
 * codec whose every encode and decode method writes or reads the same eight-byte value. The last
 * two are per-cycle helpers: one draws an interface group once it has loaded, the other checks
 * this cycle's typed keys.
 */
package unnamed;

/** The archive the title screen and interfaces take their sprites from. */
public class ObjectTypes implements FieldCodec {
	static Archive spritesArchive;

	// Also the Long codec of ValueType.LONG: every encode writes the 8-byte big-endian value,
	// every decode reads it back with readLong.

	public void encodeValue(Object value, PacketBuffer buffer) {
		buffer.writeLong2((Long) value);
	}

	public Object decodeSized(PacketBuffer buffer, int check) {
		return buffer.readLong(check);
	}

	public void encodeSized(Object value, PacketBuffer buffer, int check) {
		buffer.writeLong2((Long) value);
	}

	public void encodeAlternate(Object value, PacketBuffer buffer) {
		buffer.writeLong2((Long) value);
	}

	public void encodeKeyed(Object value, PacketBuffer buffer) {
		buffer.writeLong2((Long) value);
	}

	public void encodeTagged(Object value, PacketBuffer buffer) {
		buffer.writeLong2((Long) value);
	}

	public Object decodeValue(PacketBuffer buffer) {
		return buffer.readLong(0);
	}

	public Object decodeTagged(PacketBuffer buffer) {
		return buffer.readLong(0);
	}

	/**
	 * Draws interface group (an interface opened inside a component) at x, y within the clip, once
	 * its group has loaded; until then nothing is drawn.
	 */
	static void drawInterface(int group, int left, int top, int right, int bottom, int x, int y, int slot, int guard) {
		// While the group is unloaded the call draws nothing and leaves nothing pending; a later
		// call draws the group once it has loaded.
		if (WidgetCache.isLoaded(group, guard)) {
			ComponentType.drawWidgetTree(Component2.components[group], -1, left, top, right, bottom, x, y, slot, guard);
		}
	}

	/** Whether the key was pressed during the current cycle. */
	static boolean isKeyPressed(int keyCode, int guard) {
		// Scans the keys typed this cycle in order and stops at the first match, so a key typed
		// twice still gives true.
		for (int i = 0; i < client.typedKeyCount * 1836754959; ++i) {
			if (client.typedKeyCodes[i] == keyCode) {
				return true;
			}
		}
		return false;
	}
}
