/*
 * A tile record with one dirty flag, loaded from archive group 19 and cached by id in a node
 * cache. getInstance returns a cached tile or decodes a new one, and unlike the Definition2
 * loaders it does not call reset. The opcode stream ends at a zero byte, and only opcode 2 has an
 * effect: it sets dirty. Tile.getDefinition repeats the Definition2 cache-then-fetch path against
 * Definition2.cache.
 */
package unnamed;

public class Tile extends DualLinkedNode {

	public static Archive archive;
	public boolean dirty;
	static final int tagIndex = 34;
	static NodeCache cache = new NodeCache(64);

	Tile() {
		try {
			this.dirty = false;
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ip.<init>(" + ')');
		}
	}

	public static Tile getInstance(int id) {
		Tile tile = (Tile) cache.getAndTouch(id);
		if (tile != null)
			return tile;

		// A missing file leaves dirty false, and that tile is still cached.
		byte[] data = archive.getFile(19, id, (byte) 60);
		tile = new Tile();
		if (null != data)
			tile.decode(new PacketBuffer(data), -740183215);
		cache.putNode(tile, id);
		return tile;
	}

	/**
	 * The seed check runs after the loop and returns in both cases, so it never changes the
	 * result.
	 */
	void decode(PacketBuffer buffer, int seed) {
		try {
			for (;;) {
				int b = buffer.readUByte2(-2030046236);
				if (b == 0)
					break;
				decodeOpcode(buffer, b, -1760139411);
			}
			if (seed != -90134672)
				return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ip.j(" + ')');
		}
	}

	/**
	 * decode, decodeAll and decodeSequence all pass seeds below 770764999, so opcode 2 never
	 * throws for them.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, int seed) {
		try {
			if (2 == opcode) {
				if (seed >= 770764999)
					throw new IllegalStateException();
				this.dirty = true;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ip.i(" + ')');
		}
	}

	void decodeAll(PacketBuffer buffer) {
		for (;;) {
			int b = buffer.readUByte2(-1706792689);
			if (b == 0)
				break;
			decodeOpcode(buffer, b, 722994148);
		}
	}

	void decodeSequence(PacketBuffer buffer) {
		for (;;) {
			int b = buffer.readUByte2(-1305893397);
			if (b == 0)
				break;
			decodeOpcode(buffer, b, -982507101);
		}
	}

	void readFlag(PacketBuffer buffer, int opcode) {
		if (2 == opcode)
			this.dirty = true;
	}

	void applyFlag(PacketBuffer buffer, int opcode) {
		if (2 == opcode)
			this.dirty = true;
	}

	/**
	 * A whoCares of -1153792057 throws on a cache hit, or on a miss that found data. Any other
	 * value follows the normal Definition2 path.
	 */
	public static Definition2 getDefinition(int id, int whoCares) {
		try {
			Definition2 definition2 = (Definition2) Definition2.cache
					.getAndTouch(id);
			if (definition2 != null) {
				if (whoCares == -1153792057)
					throw new IllegalStateException();
			} else {
				byte[] data = UrlEncoder.cacheStore.getFile(11, id, (byte) 77);
				definition2 = new Definition2();
				if (null != data) {
					if (whoCares == -1153792057)
						throw new IllegalStateException();
					definition2.decode(new PacketBuffer(data), 207270503);
				}

				definition2.reset(-549748029);
				Definition2.cache.putNode(definition2, id);
			}
			return definition2;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ip.s(" + ')');
		}
	}
}
