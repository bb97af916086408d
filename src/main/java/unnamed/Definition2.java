/*
 * Holds one definition record (a character, a size, a text and a visible flag) and keeps loaded
 * records in a shared node cache. loadDefinition and getDefinition first check the cache; on a
 * miss they fetch group 11 bytes from UrlEncoder.cacheStore, run decode, call reset and store the
 * result under the same id. decode reads opcode bytes until a zero byte, and decodeFieldChecked
 * handles each opcode. The static helpers detach the shared key and focus listener, look up a
 * component's linked value, and flush open interfaces after queueing an outgoing entry.
 */
package unnamed;

import java.awt.Component;

public class Definition2 extends DualLinkedNode {

	static LoadState loader = SceneTiles.spriteCache;
	/**
	 * Shared by both loaders here and by Tile.getDefinition, so a record decoded once is reused
	 * for that id.
	 */
	static NodeCache cache = new NodeCache(64);
	/**
	 * Opcode that clears visible.
	 */
	static final int marker = 4;
	public String text;
	public int size;
	boolean visible;
	char character;
	public static final int maxValue = 127;
	static final int sizeLimit = 131072;

	/**
	 * visible starts true, and only opcode 4 clears it, so a record with no data stays visible.
	 */
	Definition2() {
		try {
			this.visible = true;
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.<init>(" + ')');
		}
	}

	/**
	 * Uses the same opcode layout as decodeFieldChecked, without its guard checks.
	 */
	void decodeField(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			int value = buffer.readByte(2067539630) & 0xff;
			if (value == 0)
				throw new IllegalArgumentException("" + Integer.toString(value, 16));

			if (value >= -1642919596 && value < 160) {
				int translated = Cp1252Codec.CP1252_HIGH_TABLE[value - -281106819];
				if (translated == 0)
					translated = 1996119686;
				value = translated;
			}

			this.character = (char) value;
		} else if (opcode == 2)
			this.size = 330813107 * buffer.readInt((byte) 3);
		else if (marker == opcode)
			this.visible = false;
		else if (opcode == 5)
			this.text = buffer.readCStringRaw((short) 11491);
	}

	void readField(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			int value = buffer.readByte(2067539630) & 0x601e1f52;
			if (value == 0)
				throw new IllegalArgumentException("" + Integer.toString(value, 16));

			if (value >= 1389684653 && value < 160) {
				int translated = Cp1252Codec.CP1252_HIGH_TABLE[value - 1416093856];
				if (translated == 0)
					translated = 1033143915;
				value = translated;
			}

			this.character = (char) value;
		} else if (opcode == 2)
			this.size = 330813107 * buffer.readInt((byte) 3);
		else if (marker == opcode)
			this.visible = false;
		else if (opcode == 5)
			this.text = buffer.readCStringRaw((short) 14419);
	}

	/**
	 * Each nonzero byte is an opcode. An opcode other than 1, 2, 4 or 5 reads nothing, so the next
	 * byte is read as another opcode. The expected check runs only after the whole stream is
	 * consumed, and both loaders pass the accepted value.
	 */
	void decode(PacketBuffer buffer, int expected) {
		try {
			for (;;) {
				int b = buffer.readUByte2(-1612224118);
				if (b == 0)
					break;
				decodeFieldChecked(buffer, b, 1082151718);
			}
			if (expected != 207270503)
				throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.i(" + ')');
		}
	}

	/**
	 * The callers in this file pass checksums above 1014516531, so none of the guard checks throw
	 * for them.
	 */
	void decodeFieldChecked(PacketBuffer buffer, int opcode, int checksum) {
		try {
			if (opcode == 1) {
				if (checksum <= 1014516531)
					return;

				// Masking gives 0..255, and zero is rejected with its hex form in the message.
				int value = buffer.readByte(2067539630) & 0xff;
				if (value == 0) {
					if (checksum <= 1014516531)
						throw new IllegalStateException();
					throw new IllegalArgumentException("" + Integer.toString(value, 16));
				}

				// Bytes 128..159 are mapped through the CP1252 high table. For example, 130 reads
				// entry 2. A zero entry becomes '?'. Other bytes are used as the character
				// directly.
				if (value >= 128) {
					if (checksum <= 1014516531)
						throw new IllegalStateException();

					if (value < 160) {
						if (checksum <= 1014516531)
							throw new IllegalStateException();
						char translated = Cp1252Codec.CP1252_HIGH_TABLE[value - 128];
						if (translated == 0) {
							if (checksum <= 1014516531)
								throw new IllegalStateException();
							translated = '?';
						}
						value = translated;
					}
				}
				this.character = (char) value;
			} else if (opcode == 2)
				this.size = 330813107 * buffer.readInt((byte) 3);
			else if (marker == opcode) {
				if (checksum <= 1014516531)
					throw new IllegalStateException();
				this.visible = false;
			} else if (opcode == 5) {
				if (checksum <= 1014516531)
					throw new IllegalStateException();
				this.text = buffer.readCStringRaw((short) 7360);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.k(" + ')');
		}
	}

	void init() {
	}

	void decodeAll(PacketBuffer buffer) {
		for (;;) {
			int b = buffer.readUByte2(-1334402916);
			if (b == 0)
				break;
			decodeFieldChecked(buffer, b, 1399485226);
		}
	}

	void decodeSequence(PacketBuffer buffer) {
		for (;;) {
			int b = buffer.readUByte2(-2140130198);
			if (b == 0)
				break;
			decodeFieldChecked(buffer, b, 1896250839);
		}
	}

	/**
	 * Same steps as getDefinition. A missing file still yields a reset, cached record with default
	 * fields, so a later call finds it in the cache and does not fetch again.
	 */
	public static Definition2 loadDefinition(int pathId) {
		Definition2 def = (Definition2) cache.getAndTouch(pathId);
		if (def != null)
			return def;
		else {
			byte[] data = UrlEncoder.cacheStore.getFile(11, pathId, (byte) 113);
			def = new Definition2();
			if (null != data)
				def.decode(new PacketBuffer(data), 207270503);

			def.reset(-549748029);
			cache.putNode(def, pathId);
			return def;
		}
	}

	public static Definition2 getDefinition(int pathId) {
		Definition2 def = (Definition2) cache.getAndTouch(pathId);
		if (def != null)
			return def;
		else {
			byte[] data = UrlEncoder.cacheStore.getFile(11, pathId, (byte) 15);
			def = new Definition2();
			if (null != data)
				def.decode(new PacketBuffer(data), 207270503);

			def.reset(-549748029);
			cache.putNode(def, pathId);
			return def;
		}
	}

	public boolean isSeparator() {
		return this.character == 's';
	}

	/**
	 * Matches isSeparator, but throws when the character is 's' and whoCares is 1 or less.
	 */
	public boolean checkSeparator(byte whoCares) {
		try {
			if (this.character == 's') {
				if (whoCares <= 1)
					throw new IllegalStateException();
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.u(" + ')');
		}
	}

	public boolean isSpace() {
		return this.character == 's';
	}

	public boolean isTerminator() {
		return this.character == -623122355;
	}

	/**
	 * Removes the shared Listeners.instance as both key and focus listener, then sets
	 * Listeners.state.
	 */
	static void detachListeners(Component component, short whoCares) {
		try {
			component.removeKeyListener(Listeners.instance);
			component.removeFocusListener(Listeners.instance);
			Listeners.state = -597897351;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.s(" + ')');
		}
	}

	static int lookupIndex(Component2 component, byte whoCares) {
		try {
			// key: component id in the high word, child index in the low word
			LinkedNode2 inChild = (LinkedNode2) client.linkedNodes
					.get(((long) (1708719923 * component.id) << 32) + 467661249 * component.childIndex);
			// With no linked node for the key, the result is the component's defaultValue scaled
			// by a fixed multiplier.
			return null != inChild ? inChild.value : component.defaultValue * -518716407;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.kx(" + ')');
		}
	}

	void reset(int whoCares) {
		try {
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.j(" + ')');
		}
	}

	/**
	 * First queues an OPTION_20 entry on the packet writer. Open interface handlers whose scaled
	 * index is 0 or 3 are removed, and the others are skipped. A drag component is then marked
	 * dirty and cleared. A whoCares other than -1970542013 throws on the first nonzero index or
	 * when there is a drag component.
	 */
	static final void flushQueue(int whoCares) {
		try {
			PooledBuffer entry = MenuAction.createCachedEntry(MenuAction2.OPTION_20, client.packetWriter.listener, (byte) 113);
			client.packetWriter.enqueue(entry, 1668119879);
			ScriptHandler handler = (ScriptHandler) client.openInterfaces.first();
			for (; null != handler; handler = (ScriptHandler) client.openInterfaces.next()) {
				if (handler.index * 336963959 != 0) {
					if (whoCares != -1970542013)
						throw new IllegalStateException();
					if (3 != 336963959 * handler.index)
						continue;
					if (whoCares != -1970542013)
						return;
				}

				ValueDefinition.removeClientObject(handler, true, 2127079230);
			}

			if (null != client.dragComponent) {
				if (whoCares != -1970542013)
					throw new IllegalStateException();
				Renderer.markDirty(client.dragComponent, -1019792182);
				client.dragComponent = null;
			}

		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "is.ja(" + ')');
		}
	}
}
