/*
 * Loads health bar definitions by id, caching each decoded one, and fetches the front and back
 * sprites they reference into a second shared cache on demand. On a cache miss, getDefinition or
 * loadDefinition fetches the bytes from archive and decodes them through decode and readOpcode. It
 * then posts a PostHealthBar event and caches the instance. Numeric fields are held multiplied by
 * fixed constants, and each read multiplies by another constant, so new writes must use the scaled
 * form that existing writes of that field use. Both caches are static and shared by every
 * instance, and archive and spriteArchive must be assigned before any cache miss.
 */
package unnamed;

import net.runelite.api.events.PostHealthBar;
import net.runelite.rs.api.RSBuffer;
import net.runelite.rs.api.RSHealthBarDefinition;
import net.runelite.rs.api.RSSprite;

public class HealthBarDefinition extends DualLinkedNode implements RSHealthBarDefinition
{
	static NodeCache definitionCache;
	static NodeCache spriteCache;
	public static Archive archive;
	public static Archive spriteArchive;
	public int offsetX;
	public int widthValue;
	public int flags;
	public int unusedFlags;
	public int borderColor;
	int frontSpriteId;
	int backSpriteId;
	public int healthScale;
	public int padding;

	static final int VALUE_THIRTY = 30;

	static final int MODE_ONE = 1;

	public int heightValue;

	/**
	 * These defaults remain for every field the decoded data does not set, and for the whole
	 * definition when getDefinition finds no file.
	 */
	HealthBarDefinition() {
		try {
			// Field values are stored pre-multiplied by their encoding keys
			this.offsetX = 959353947;
			this.widthValue = -2020979911;
			this.flags = 377757997;
			this.unusedFlags = -2091110069;
			this.borderColor = -607837542;
			this.frontSpriteId = -1598455381;
			this.backSpriteId = 1313527477;
			this.healthScale = 1559501282;
			// Zero needs no scaling, since 0 times any multiplier is still 0.
			this.padding = 0;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ig.<init>(" + ')');
		}
	}

	/**
	 * decode calls this once it reaches the terminating zero opcode, so listeners of the
	 * PostHealthBar event see a fully decoded definition, and they see it before getDefinition
	 * caches it.
	 */
	public void onRead(RSBuffer _buffer){
		PostHealthBar postHealthBar = new PostHealthBar();
		postHealthBar.setHealthBar(this);
		client.instance.getCallbacks().post(PostHealthBar.class, postHealthBar);
	}







	public LoadState getBackSpriteCached() {
		// A negative decoded id means there is no back sprite, so null is returned without
		// touching either cache.
		if(this.backSpriteId * -1208608669 < 0) {
			return null;
		} else {
			LoadState sprite = (LoadState)spriteCache.getAndTouch(-1208608669 * this.backSpriteId);
			if(null != sprite) {
				return sprite;
			} else {
				sprite = ModelLoader2.load(spriteArchive, this.backSpriteId * -1208608669, 0,-386196977);
				// Only a non-null load is cached, so a sprite that fails to load is fetched again
				// on every call.
				if(null != sprite) {
					spriteCache.putNode(sprite, backSpriteId * -1208608669);
				}

				return sprite;
			}
		}
	}

	/**
	 * This reads frontSpriteId rather than backSpriteId, so it returns the same sprite as
	 * getFrontSpriteCached.
	 */
	public LoadState getBackSpriteAlt()  {
		if(this.frontSpriteId * -1506111747 < 0) {
			return null;
		} else {
			LoadState sprite = (LoadState)spriteCache.getAndTouch(frontSpriteId * -1506111747);
			if(null != sprite) {
				return sprite;
			} else {
				sprite = ModelLoader2.load(spriteArchive, this.frontSpriteId * -1506111747, 0, -724769022);
				if(null != sprite) {
					spriteCache.putNode(sprite, frontSpriteId * -1506111747);
				}

				return sprite;
			}
		}
	}

	/**
	 * The lookup is the same as getBackSpriteCached; only the last argument passed to
	 * ModelLoader2.load differs.
	 */
	public LoadState getBackSpriteAlt2()  {
		if(this.backSpriteId * -1208608669 < 0) {
			return null;
		} else {
			LoadState sprite = (LoadState)spriteCache.getAndTouch(this.backSpriteId * -1208608669);
			if(null != sprite) {
				return sprite;
			} else {
				sprite = ModelLoader2.load(spriteArchive, this.backSpriteId * -1208608669, 0, 669603679);
				if(null != sprite) {
					spriteCache.putNode(sprite, backSpriteId * -1208608669);
				}

				return sprite;
			}
		}
	}

	// Reads opcodes until the terminating zero, then notifies listeners
	void decode(PacketBuffer _buffer, int _rsOverride) {
		// Callers pass -1919209090 or -1809232780, both below -1574780951, so the check at the
		// terminator passes and onRead runs. A value at or above it throws only after the whole
		// stream has been consumed. Any RuntimeException is rethrown through
		// SceneUtil.wrapException.
		try {
			int opcode;
			while(true) {
				opcode = _buffer.readUByte2(-1306379735);
				if(opcode == 0) {
					if(_rsOverride >= -1574780951) {
						throw new IllegalStateException();
					}
					this.onRead(_buffer);
					break;
				}

				this.readOpcode(_buffer, opcode, 1232956083);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ig.j(" + ')');
		}
	}

	/**
	 * Emptying both caches makes later lookups decode definitions and load sprites from the
	 * archives again; clearCachesAlt and clearCachesB do exactly the same.
	 */
	public static void clearCaches()  {
		definitionCache.clearTable();
		spriteCache.clearTable();
	}

	public static void clearCachesAlt() {
		definitionCache.clearTable();
		spriteCache.clearTable();
	}

	public static void clearCachesB() {
		definitionCache.clearTable();
		spriteCache.clearTable();
	}

	public static HealthBarDefinition getDefinition(int _id)  {
		HealthBarDefinition definition = (HealthBarDefinition)definitionCache.getAndTouch(_id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = archive.getFile(33, _id, (byte)55);
			definition = new HealthBarDefinition();
			// A missing file still yields a definition holding the constructor defaults, and that
			// default is cached too, so the archive is not asked again for that id while it stays
			// cached.
			if(data != null) {
				definition.decode(new PacketBuffer(data), -1919209090);
			}

			definitionCache.putNode(definition, _id);
			return definition;
		}
	}

	/**
	 * This matches getDefinition except for the byte passed to getFile and the argument passed to
	 * decode, which is also below decode's limit.
	 */
	public static HealthBarDefinition loadDefinition(int id){
		HealthBarDefinition definition = (HealthBarDefinition)definitionCache.getAndTouch(id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = archive.getFile(33, id, (byte)75);
			definition = new HealthBarDefinition();
			if(data != null) {
				definition.decode(new PacketBuffer(data), -1809232780);
			}

			definitionCache.putNode(definition, id);
			return definition;
		}
	}

	/**
	 * This uses the same opcode loop as decode but returns at the zero opcode without posting
	 * PostHealthBar; readFieldsB, readFieldsC and readFieldsAlt are identical loops.
	 */
	void readFields(PacketBuffer _buffer)  {
		while(true) {
			int opcode = _buffer.readUByte2(-1443545388);
			if(opcode == 0) {
				return;
			}

			this.readOpcode(_buffer, opcode, 1232956083);
		}
	}

	void readFieldsB(PacketBuffer _buffer) {
		while(true) {
			int opcode = _buffer.readUByte2(-2138162863);
			if(opcode == 0) {
				return;
			}

			this.readOpcode(_buffer, opcode, 1232956083);
		}
	}

	void readFieldsC(PacketBuffer _buffer) {
		while(true) {
			int opcode = _buffer.readUByte2(-1901059606);
			if(opcode == 0) {
				return;
			}

			this.readOpcode(_buffer, opcode, 1232956083);
		}
	}

	/**
	 * i must be 32246110, which is the value getHealthBarFrontSprite_2 passes. Any other value
	 * throws at whichever return point is reached, except after a null load, where no check runs.
	 */
	public LoadState getFrontSprite(int i)  {
		try {
			if(-1506111747 * this.frontSpriteId < 0) {
				if(i != 32246110) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				LoadState sprite = (LoadState)spriteCache.getAndTouch(frontSpriteId * -1506111747);
				if(null != sprite) {
					if(i != 32246110) {
						throw new IllegalStateException();
					}

					return sprite;
				} else {
					sprite = ModelLoader2.load(spriteArchive, this.frontSpriteId * -1506111747, 0, -175513528);
					if(null != sprite) {
						if(i != 32246110) {
							throw new IllegalStateException();
						}

						spriteCache.putNode(sprite, frontSpriteId * -1506111747);
					}

					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ig.k(" + ')');
		}
	}

	public LoadState getFrontSpriteCached()  {
		if(this.frontSpriteId * -1506111747 < 0) {
			return null;
		} else {
			LoadState sprite = (LoadState)spriteCache.getAndTouch(frontSpriteId * -1506111747);
			if(null != sprite) {
				return sprite;
			} else {
				sprite = ModelLoader2.load(spriteArchive, this.frontSpriteId * -1506111747, 0, -2120470873);
				if(null != sprite) {
					spriteCache.putNode(sprite, frontSpriteId * -1506111747);
				}

				return sprite;
			}
		}
	}

	public LoadState getFrontSpriteAlt()  {
		if(this.frontSpriteId * -1506111747 < 0) {
			return null;
		} else {
			LoadState sprite = (LoadState)spriteCache.getAndTouch(this.frontSpriteId * -1506111747);
			if(null != sprite) {
				return sprite;
			} else {
				sprite = ModelLoader2.load(spriteArchive, this.frontSpriteId * -1506111747, 0, 2018862399);
				if(null != sprite) {
					spriteCache.putNode(sprite, frontSpriteId * -1506111747);
				}

				return sprite;
			}
		}
	}



	/**
	 * Each recognised opcode consumes its payload and stores it scaled. An unlisted opcode reads
	 * nothing, so the byte after it is then taken as the next opcode. Every shown caller passes
	 * marker 1232956083, so the marker checks pass.
	 */
	void readOpcode(PacketBuffer _buffer, int _opcode, int marker) {
		try {
			if(_opcode == 1) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				// The payload is read and discarded only to keep the stream aligned for the next
				// opcode.
				_buffer.readUShort((byte) 15);
			} else if(_opcode == 2) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				this.offsetX = _buffer.readUByte2(-1921145040) * -1461579611;
			} else if(3 == _opcode) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				this.widthValue = _buffer.readUByte2(-1403249945) * 1777433543;
			} else if(4 == _opcode) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				// Opcode 4 carries no payload and resets flags, which opcode 11 otherwise sets.
				this.flags = 0;
			} else if(_opcode == 5) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				this.borderColor = _buffer.readUShort((byte) 15) * -806320177;
			} else if(_opcode == 6) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				// This single byte is also consumed and discarded.
				_buffer.readUByte2(-1576700178);
			} else if(7 == _opcode) {
				// Opcodes 7 and 14 skip the marker check entirely.
				this.frontSpriteId = _buffer.readSmartChecked2(-551220605) * 1598455381;
			} else if(_opcode == 8) {
				// Unlike the other opcodes, a wrong marker here returns without reading the
				// payload instead of throwing.
				if(marker != 1232956083) {
					return;
				}

				this.backSpriteId = _buffer.readSmartChecked2(-551220605) * -1313527477;
			} else if(_opcode == 11) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				this.flags = _buffer.readUShort((byte) 15) * -377757997;
			} else if(14 == _opcode) {
				this.healthScale = _buffer.readUByte2(-1959632203) * 1913135871;
			} else if(15 == _opcode) {
				if(marker != 1232956083) {
					throw new IllegalStateException();
				}

				this.padding = _buffer.readUByte2(-1240592432) * 782896363;
			}

		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ig.i(" + ')');
		}
	}

	void readFieldsAlt(PacketBuffer _buffer) {
		while(true) {
			int opcode = _buffer.readUByte2(-2031585475);
			if(opcode == 0) {
				return;
			}

			this.readOpcode(_buffer, opcode, 1232956083);
		}
	}

	/**
	 * The multiplier here matches the one every sprite lookup applies to frontSpriteId, so this id
	 * is the key used in spriteCache.
	 */
	@Override
	public int getHealthBarFrontSpriteId() {
		return frontSpriteId * -1506111747;
	}

	@Override
	public int getHealthScale() {
		return this.healthScale * -567354113;
	}

	/**
	 * This uses the same multiplier as opcode 15, so padding set here and decoded padding are
	 * stored in one form.
	 */
	@Override
	public void setPadding(int i) {
		this.padding = i * 782896363;
	}

	/**
	 * 32246110 is the only argument getFrontSprite accepts without throwing.
	 */
	@Override
	public RSSprite getHealthBarFrontSprite_2() {
		return getFrontSprite(32246110);
	}

	/**
	 * 2113280722 exceeds 1287215825, so every check in getBackSprite passes.
	 */
	@Override
	public RSSprite getHealthBarBackSprite_2() {
		return getBackSprite(2113280722);
	}

	static {
		// The caches are created when the class loads, so they exist before the first definition
		// or sprite lookup and are shared by all instances.
		definitionCache = new NodeCache(64);
		spriteCache = new NodeCache(64);
	}

	/**
	 * i has to exceed 1287215825, or it throws at whichever return point is reached, except after
	 * a null load. Only a non-null sprite is stored, keyed by the decoded back sprite id.
	 */
	public LoadState getBackSprite(int i) {
		try {
			if(backSpriteId * -1208608669 < 0) {
				if(i <= 1287215825) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				LoadState sprite = (LoadState)spriteCache.getAndTouch(-1208608669 * backSpriteId);
				if(null != sprite) {
					if(i <= 1287215825) {
						throw new IllegalStateException();
					}

					return sprite;
				} else {
					sprite = ModelLoader2.load(spriteArchive, backSpriteId * -1208608669, 0, 231202246);
					if(null != sprite) {
						if(i <= 1287215825) {
							throw new IllegalStateException();
						}

						spriteCache.putNode(sprite, backSpriteId * -1208608669);
					}

					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ig.u(" + ')');
		}
	}
}
