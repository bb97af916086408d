/*
 * Represents a map chunk keyed by plane, extraCount, tileX2 and tileY, and fills it from a
 * PacketBuffer in two steps. First a header reader (readFull or one of the readState methods)
 * checks a marker byte and sets the key, sizes, loadFlag and two ids. Then a decode method checks
 * a second marker and the same four key values in the data, and reads an 8x8 block of tiles
 * through readTile. equals, equalsKey, hashCode and packedKey use only the four key fields. Two
 * static helpers handle scrollbar input for a component and place the option menu on screen.
 */
package unnamed;

import java.awt.Font;

/**
 * Every field is kept as a product and read back by multiplying by a fixed factor; equals, hashing
 * and the getters apply the same factor per key field, so their results agree with each other.
 */
public class SceneTile extends MapRegion {

	/**
	 * All fields keep their defaults until a header reader runs.
	 */
	SceneTile() {
	}

	@Override
	public boolean equals(Object object) {
		try {
			if(!(object instanceof SceneTile)) {
				return false;
			} else {
				SceneTile worldTile = (SceneTile) object;
				// Checks plane, extraCount, tileX2 and tileY in that order, each after applying
				// its factor; fields outside the key, such as type or rotation, play no part.
				return -756440995 * worldTile.plane == plane * -756440995 && worldTile.extraCount * 2087702297 == 2087702297 * extraCount && -1552157643 * tileX2 == -1552157643 * worldTile.tileX2 && tileY * 730581483 == worldTile.tileY * 730581483;
			}
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown through SceneUtil.wrapException with a label for
			// the method; the other wrapped methods below do the same.
			throw SceneUtil.wrapException(e, "au.equals(" + ')');
		}
	}

	@Override
	public int hashCode() {
		try {
			// Packs one key value per byte, since multiplication binds before the shift: plane 1,
			// extraCount 2, x 3, y 4 gives 0x04030201. A value above 255 spills into the next
			// byte, so such keys can share a hash, while equals still tells them apart.
			return plane * -756440995 | 2087702297 * extraCount << 8 | -1552157643 * tileX2 << 16 | 730581483 * tileY << 24;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.hashCode(" + ')');
		}
	}

	/**
	 * getRotationRaw, getRotationBase and getRotation(byte) return the same product; the byte
	 * argument has no effect.
	 */
	int getRotationRaw() {
		return rotation * 481404885;
	}

	/**
	 * getTileXRaw, getTileXBase, getTileX(int) and getTileXOffset all return the tileX2 value that
	 * equals and hashCode compare.
	 */
	int getTileXRaw() {
		return -1552157643 * tileX2;
	}

	int getTileXBase() {
		return -1552157643 * tileX2;
	}

	int getTypeRaw() {
		return 1912285693 * type;
	}

	int getRotationBase() {
		return rotation * 481404885;
	}

	int getRotation(byte dummy) {
		try {
			return rotation * 481404885;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.i(" + ')');
		}
	}

	/**
	 * Uses a different factor from the other rotation getters, so it does not return the same
	 * number.
	 */
	int getRotationScaled() {
		return rotation * -1671332187;
	}

	/**
	 * Same value as getTypeRaw; the int argument is not read.
	 */
	int getType(int dummy) {
		try {
			return 1912285693 * type;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.au(" + ')');
		}
	}

	int getTileX(int dummy) {
		try {
			return -1552157643 * tileX2;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.ax(" + ')');
		}
	}

	int getTileXOffset() {
		return -1552157643 * tileX2;
	}

	/**
	 * Uses a different factor from the other tileX2 getters, so it does not return the key value.
	 */
	int getTileXScaled() {
		return 258519774 * tileX2;
	}

	/**
	 * Returns the tileY value used in the key; the argument is not read.
	 */
	int getTileY(int dummy) {
		try {
			return tileY * 730581483;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.ag(" + ')');
		}
	}

	int type;

	int rotation;

	/**
	 * Key X coordinate; with a separate factor applied, it also gives the base X passed to
	 * readTile.
	 */
	int tileX2;

	/**
	 * Key Y coordinate; with a separate factor applied, it also gives the base Y passed to
	 * readTile.
	 */
	int tileY;

	static LoadState overlays[];

	/**
	 * Gives the same answer as equals, but tests plane, x and y together before extraCount.
	 */
	public boolean equalsKey(Object other) {
		if(!(other instanceof SceneTile)) {
			return false;
		}
		SceneTile other2 = (SceneTile) other;
		if(other2.plane * -756440995 != -756440995 * plane || -1552157643 * tileX2 != other2.tileX2 * -1552157643 || tileY * 730581483 != 730581483 * other2.tileY) {
			return false;
		}
		if(other2.extraCount * 2087702297 != extraCount * 2087702297) {
			return false;
		}
		return true;
	}

	public int packedKey() {
		// Same expression as hashCode, so packedKey() and hashCode() are equal for every instance.
		return plane * -756440995 | extraCount * 2087702297 << 8 | tileX2 * -1552157643 << 16 | tileY * 730581483 << 24;
	}

	/**
	 * Handles one frame of input for a vertical scrollbar 16 pixels wide at (barX, barY) with the
	 * given pixel height, over content of the given size. x and y are the mouse position. A click
	 * is resolved inside the labelled block as the top arrow, the bottom arrow or the thumb track.
	 * The wheel is checked afterwards in every case.
	 */
	static final void processScrollbar(Component2 component, int barX, int barY, int height, int size, int x, int y, int check) {
		try {
			// The drag strip widens only when a drag was active in the last call.
			// scrollbarDragging is cleared next and set again only by a thumb hit below, so a drag
			// ends once the pointer leaves the strip or the button state stops matching.
			if(client.scrollbarDragging) {
				if(check == -1507568947) {
					throw new IllegalStateException();
				}
				client.scrollbarDragWidth = -292170336;
			} else {
				client.scrollbarDragWidth = 0;
			}
			client.scrollbarDragging = false;
			handled: {
				// Clicks count when the button state is 1, or 4 while the middle button is
				// enabled; any other state skips click handling but still allows the wheel.
				if(RegionTextures.mouseButton * -1297098921 != 1) {
					if(check == -1507568947) {
						throw new IllegalStateException();
					}
					if(Canvas.middleButtonDisabled) {
						break handled;
					}
					if(check == -1507568947) {
						throw new IllegalStateException();
					}
					if(RegionTextures.mouseButton * -1297098921 != 4) {
						break handled;
					}
					if(check == -1507568947) {
						return;
					}
				}
				// Top 16x16 arrow: moves scrollY by a fixed step and marks the component for
				// redraw.
				if(x >= barX) {
					if(check == -1507568947) {
						throw new IllegalStateException();
					}
					if(x < 16 + barX) {
						if(check == -1507568947) {
							throw new IllegalStateException();
						}
						if(y >= barY && y < barY + 16) {
							component.scrollY -= -197938492;
							Renderer.markDirty(component, -1019792182);
							break handled;
						}
					}
				}
				// Bottom arrow, the last 16 pixels above barY + height: moves scrollY by the same
				// step the other way.
				if(x >= barX) {
					if(check == -1507568947) {
						return;
					}
					if(x < barX + 16) {
						if(check == -1507568947) {
							throw new IllegalStateException();
						}
						if(y >= barY + height - 16) {
							if(check == -1507568947) {
								throw new IllegalStateException();
							}
							if(y < barY + height) {
								if(check == -1507568947) {
									return;
								}
								component.scrollY -= 197938492;
								Renderer.markDirty(component, -1019792182);
								break handled;
							}
						}
					}
				}
				// Dragging the thumb; the hit area is wider while a drag is in progress
				if(x >= barX - -240458459 * client.scrollbarDragWidth && x < 16 + barX + client.scrollbarDragWidth * -240458459) {
					if(check == -1507568947) {
						throw new IllegalStateException();
					}
					if(y >= barY + 16) {
						if(check == -1507568947) {
							throw new IllegalStateException();
						}
						if(y < barY + height - 16) {
							if(check == -1507568947) {
								throw new IllegalStateException();
							}
							// The thumb is sized by the share of content shown, with a floor of 8:
							// height 100 and size 400 give 68 * 100 / 400 = 17.
							int thumbHeight = ((height - 32) * height) / size;
							if(thumbHeight < 8) {
								if(check == -1507568947) {
									return;
								}
								thumbHeight = 8;
							}
							// Centres the thumb on the pointer by subtracting half its height; in
							// the example, y = barY + 58 gives offset 58 - 16 - 8 = 34.
							int offset = y - barY - 16 - thumbHeight / 2;
							int track = height - 32 - thumbHeight;
							// Maps the offset along the free track onto the scroll range: track
							// 100 - 32 - 17 = 51, so 34 * 300 / 51 = 200. The result is scaled by
							// the field's factor before it is stored.
							component.scrollY = offset * (size - height) / track * 1024257201;
							Renderer.markDirty(component, -1019792182);
							client.scrollbarDragging = true;
						}
					}
				}
			}
			// Runs even after a click was handled, so a click and a wheel turn in the same call
			// both change scrollY.
			if(client.mouseWheelRotation * 963636473 != 0) {
				if(check == -1507568947) {
					throw new IllegalStateException();
				}
				// The wheel area reaches left of the bar by the component width, so turning the
				// wheel over the content also scrolls. The y test uses <=, so it also takes the
				// row just below the bar.
				if(x >= barX - -330046731 * component.width) {
					if(check == -1507568947) {
						throw new IllegalStateException();
					}
					if(y >= barY && x < 16 + barX) {
						if(check == -1507568947) {
							throw new IllegalStateException();
						}
						if(y <= barY + height) {
							// Moves scrollY in proportion to the wheel rotation.
							component.scrollY += 138779445 * client.mouseWheelRotation;
							Renderer.markDirty(component, -1019792182);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.ij(" + ')');
		}
	}

	/**
	 * Sizes the option menu and places it at (x, y), keeping it on screen. It stores the left
	 * edge, top edge, width and a value from the option count in static fields of other classes.
	 */
	static void layoutTooltip(int x, int y, int check) {
		try {
			// The width starts at the header's width, and each option widens it when its text is
			// longer.
			int width = CacheUtil.fontPool.stringWidth(MessageType.menuHeader);
			for(int index = 0; 670271749 * client.menuOptionCount > index; index++) {
				if(check == -452591126) {
					throw new IllegalStateException();
				}
				FontRenderer font = CacheUtil.fontPool;
				String string;
				if(index < 0) {
					if(check == -452591126) {
						throw new IllegalStateException();
					}
					string = "";
				} else if(client.menuTargets[index].length() > 0) {
					if(check == -452591126) {
						throw new IllegalStateException();
					}
					string = client.menuActions[index] + MessageType.menuSeparator + client.menuTargets[index];
				} else {
					string = client.menuActions[index];
				}
				int optionWidth = font.stringWidth(string);
				if(optionWidth > width)
					width = optionWidth;
			}
			// Adds 8 pixels of padding to the widest text.
			width += 8;
			int height = 22 + 1464141643 * client.menuOptionCount;
			// Centres the menu on x: x 100 and width 120 give 40, and with a canvas width of 130
			// the right-edge check moves it to 130 - 120 = 10.
			int x2 = x - width / 2;
			if(x2 + width > -1059023965 * ItemDefinition.canvasWidth) {
				if(check == -452591126) {
					throw new IllegalStateException();
				}
				x2 = -1059023965 * ItemDefinition.canvasWidth - width;
			}
			// The left clamp runs after the right one, so a menu wider than the canvas starts at 0
			// and runs past the right edge.
			if(x2 < 0) {
				if(check == -452591126) {
					throw new IllegalStateException();
				}
				x2 = 0;
			}
			int y2 = y;
			// The bottom limit comes from ClientHelper.counter, and the top clamp to 0 comes after
			// it, in the same order as for x.
			if(height + y2 > -2137893013 * ClientHelper.counter)
				y2 = -2137893013 * ClientHelper.counter - height;
			if(y2 < 0) {
				if(check == -452591126) {
					throw new IllegalStateException();
				}
				y2 = 0;
			}
			ScreenLayout.originX = x2 * -430005137;
			ReflectiveLinker.tickCount = y2 * 337920335;
			IntStack.menuWidth = 85566933 * width;
			PacketHandler.state = 1245622527 * client.menuOptionCount - 2142339714;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.ha(" + ')');
		}
	}

	static Font labelFont;

	static final int MAX_LEVELS = 30;

	static final int MAX_TILE_STATE = 512;

	static final int MODE_FLAG = 1;

	static final int LAYER_COUNT = 7;

	/**
	 * Reads the chunk header after a marker byte derived from ClientHelper.ZERO_INSTANCE. The
	 * order is version, loadFlag, two 16-bit sizes, rotation, type, plane, extraCount, tileX2,
	 * tileY and two smart-encoded ids, and it must match the stream. A wrong marker throws before
	 * any field changes; code only picks the exception message.
	 */
	void readFull(PacketBuffer buf, int code) {
		try {
			int expectedMarker = -2063866403 * ClientHelper.ZERO_INSTANCE.seed;
			int actualMarker = buf.readUByte2(-1618889568);
			if(actualMarker != expectedMarker) {
				if(code == -1265892747) {
					throw new IllegalStateException("");
				}
				throw new IllegalStateException();
			} else {
				// Each field is set as soon as it is read, so a failing read partway through
				// leaves the earlier fields already changed.
				this.version = buf.readUByte2(-1353113207) * 1098795003;
				this.loadFlag = buf.readUByte2(-1989535658) * -612633365;
				this.sizeX = buf.readUShort((byte) 15) * 1339668229;
				this.sizeY = buf.readUShort((byte) 15) * -700878083;
				this.rotation = buf.readUByte2(-1606896472) * -297248387;
				this.type = buf.readUByte2(-1915887436) * -30344363;
				this.plane = buf.readUShort((byte) 15) * 2112041973;
				this.extraCount = buf.readUShort((byte) 15) * -219013847;
				this.tileX2 = buf.readUByte2(-1251506305) * 396279325;
				this.tileY = buf.readUByte2(-1659524500) * 96540355;
				this.archiveId = buf.readSmartChecked2(-551220605) * -617877587;
				this.fileId = buf.readSmartChecked2(-551220605) * 1870257259;
				return;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.s(" + ')');
		}
	}

	/**
	 * Same reads and factors as readFull, without the wrapper, so exceptions pass through
	 * unwrapped.
	 */
	void readStateE(PacketBuffer buf) {
		int expectedMarker = -2063866403 * ClientHelper.ZERO_INSTANCE.seed;
		int actualMarker = buf.readUByte2(-1287322060);
		if(actualMarker != expectedMarker) {
			throw new IllegalStateException("");
		}
		this.version = buf.readUByte2(-1415982121) * 1098795003;
		this.loadFlag = buf.readUByte2(-1386662969) * -612633365;
		this.sizeX = buf.readUShort((byte) 15) * 1339668229;
		this.sizeY = buf.readUShort((byte) 15) * -700878083;
		this.rotation = buf.readUByte2(-1460162508) * -297248387;
		this.type = buf.readUByte2(-1936877970) * -30344363;
		this.plane = buf.readUShort((byte) 15) * 2112041973;
		this.extraCount = buf.readUShort((byte) 15) * -219013847;
		this.tileX2 = buf.readUByte2(-1981607118) * 396279325;
		this.tileY = buf.readUByte2(-2009174757) * 96540355;
		this.archiveId = buf.readSmartChecked2(-551220605) * -617877587;
		this.fileId = buf.readSmartChecked2(-551220605) * 1870257259;
	}

	/**
	 * Reads the same layout as readFull, but the factors for sizeX, sizeY, rotation, type,
	 * extraCount, tileY and both ids differ from readFull's.
	 */
	void readStateD(PacketBuffer buf) {
		int expectedMarker = -2063866403 * ClientHelper.ZERO_INSTANCE.seed;
		int actualMarker = buf.readUByte2(-1677629645);
		if(actualMarker != expectedMarker) {
			throw new IllegalStateException("");
		}
		this.version = buf.readUByte2(-1778591611) * 1098795003;
		this.loadFlag = buf.readUByte2(-2143572805) * -612633365;
		this.sizeX = buf.readUShort((byte) 15) * 1204271831;
		this.sizeY = buf.readUShort((byte) 15) * -1247095934;
		this.rotation = buf.readUByte2(-1382380690) * 1381710732;
		this.type = buf.readUByte2(-2027147896) * 2051818908;
		this.plane = buf.readUShort((byte) 15) * 2112041973;
		this.extraCount = buf.readUShort((byte) 15) * -526451705;
		this.tileX2 = buf.readUByte2(-1617665565) * 396279325;
		this.tileY = buf.readUByte2(-1836015424) * 2028928151;
		this.archiveId = buf.readSmartChecked2(-551220605) * 750931547;
		this.fileId = buf.readSmartChecked2(-551220605) * 1289207439;
	}

	/**
	 * Same reads and factors as readFull, without the exception wrapper.
	 */
	void readStateC(PacketBuffer buf) {
		int expectedMarker = -2063866403 * ClientHelper.ZERO_INSTANCE.seed;
		int actualMarker = buf.readUByte2(-1439164210);
		if(actualMarker != expectedMarker) {
			throw new IllegalStateException("");
		}
		this.version = buf.readUByte2(-1338424209) * 1098795003;
		this.loadFlag = buf.readUByte2(-1754644845) * -612633365;
		this.sizeX = buf.readUShort((byte) 15) * 1339668229;
		this.sizeY = buf.readUShort((byte) 15) * -700878083;
		this.rotation = buf.readUByte2(-1821561682) * -297248387;
		this.type = buf.readUByte2(-1670749397) * -30344363;
		this.plane = buf.readUShort((byte) 15) * 2112041973;
		this.extraCount = buf.readUShort((byte) 15) * -219013847;
		this.tileX2 = buf.readUByte2(-1302966886) * 396279325;
		this.tileY = buf.readUByte2(-1248315104) * 96540355;
		this.archiveId = buf.readSmartChecked2(-551220605) * -617877587;
		this.fileId = buf.readSmartChecked2(-551220605) * 1870257259;
	}

	/**
	 * Reads the same layout as readFull, but the factors for version, sizeX, sizeY, extraCount and
	 * tileY differ.
	 */
	void readStateB(PacketBuffer buf) {
		int expectedMarker = -2063866403 * ClientHelper.ZERO_INSTANCE.seed;
		int actualMarker = buf.readUByte2(-1921754005);
		if(actualMarker != expectedMarker) {
			throw new IllegalStateException("");
		}
		this.version = buf.readUByte2(-1274126245) * -1846520568;
		this.loadFlag = buf.readUByte2(-1949321546) * -612633365;
		this.sizeX = buf.readUShort((byte) 15) * -27725826;
		this.sizeY = buf.readUShort((byte) 15) * 387902628;
		this.rotation = buf.readUByte2(-1305927586) * -297248387;
		this.type = buf.readUByte2(-1748503476) * -30344363;
		this.plane = buf.readUShort((byte) 15) * 2112041973;
		this.extraCount = buf.readUShort((byte) 15) * 1644294335;
		this.tileX2 = buf.readUByte2(-2014252501) * 396279325;
		this.tileY = buf.readUByte2(-1283590255) * 1541683974;
		this.archiveId = buf.readSmartChecked2(-551220605) * -617877587;
		this.fileId = buf.readSmartChecked2(-551220605) * 1870257259;
	}

	/**
	 * Reads the same layout as readFull, but the marker factor and most field factors differ; only
	 * version, loadFlag, type and plane match readFull.
	 */
	void readStateA(PacketBuffer buf) {
		int expectedMarker = -629708165 * ClientHelper.ZERO_INSTANCE.seed;
		int actualMarker = buf.readUByte2(-1523100740);
		if(actualMarker != expectedMarker) {
			throw new IllegalStateException("");
		}
		this.version = buf.readUByte2(-1472681063) * 1098795003;
		this.loadFlag = buf.readUByte2(-1604129064) * -612633365;
		this.sizeX = buf.readUShort((byte) 15) * 929263959;
		this.sizeY = buf.readUShort((byte) 15) * 1432158053;
		this.rotation = buf.readUByte2(-1512591066) * 773505700;
		this.type = buf.readUByte2(-1994323846) * -30344363;
		this.plane = buf.readUShort((byte) 15) * 2112041973;
		this.extraCount = buf.readUShort((byte) 15) * -410589399;
		this.tileX2 = buf.readUByte2(-1399985782) * 914754059;
		this.tileY = buf.readUByte2(-1890013633) * 688981385;
		this.archiveId = buf.readSmartChecked2(-551220605) * 1930761554;
		this.fileId = buf.readSmartChecked2(-551220605) * -90799880;

	}

	/**
	 * Caps loadFlag at 4 levels and writes it back: 6 becomes 4, 2 stays 2. It then allocates one
	 * underlay level and loadFlag levels of 64x64 overlay, attribute, shape and location arrays.
	 * The arrays are replaced before any check, so a rejected header still leaves new empty
	 * arrays. A header reader must run first, because the level count and the expected key come
	 * from its fields.
	 */
	@Override
	void decodeSection(PacketBuffer buf) {
		this.loadFlag = Math.min((-1972038717 * this.loadFlag), 4) * -612633365;
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[(this.loadFlag * -1972038717)][64][64];
		this.attributes = new byte[(this.loadFlag * -1972038717)][64][64];
		this.shapes = new byte[(this.loadFlag * -1972038717)][64][64];
		this.locations = new ResourceLoader3[(this.loadFlag * -1972038717)][64][64][];
		// This marker is tied to ClientHelper.ONE_INSTANCE, not to the ZERO_INSTANCE marker the
		// header readers check.
		int magic = buf.readUByte2(-1273273273);
		int expectedMagic = -1891025063 * ClientHelper.ONE_INSTANCE.seed;
		if(magic != expectedMagic) {
			throw new IllegalStateException("");
		}
		int planeCount = buf.readUByte2(-1492602339);
		int plane = buf.readUByte2(-1916025182);
		int regionX = buf.readUByte2(-2093216133);
		int regionY = buf.readUByte2(-1662319911);
		// The four bytes must equal plane, extraCount, tileX2 and tileY in that order, so data for
		// another chunk is rejected before any tile is read.
		if(-756440995 * this.plane == planeCount && 2087702297 * extraCount == plane && tileX2 * -1552157643 == regionX && tileY * 730581483 == regionY) {
			for(int dx = 0; dx < 8; dx++) {
				for(int dy = 0; dy < 8; dy++) {
					// Calls readTile 64 times on the same buffer, with dx outer and dy inner, so
					// this order sets the order in which tile data is read.
					readTile(dx + 467640744 * this.tileX2, 1549684568 * this.tileY + dy, buf, 1292887455);
				}
			}
		} else {
			throw new IllegalStateException("");
		}
	}

	/**
	 * Same steps as decodeSection; only the tile coordinates are held in locals before readTile.
	 */
	@Override
	void decodeEntries(PacketBuffer buf) {
		this.loadFlag = Math.min((-1972038717 * this.loadFlag), 4) * -612633365;
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[(this.loadFlag * -1972038717)][64][64];
		this.attributes = new byte[(this.loadFlag * -1972038717)][64][64];
		this.shapes = new byte[(this.loadFlag * -1972038717)][64][64];
		this.locations = new ResourceLoader3[(this.loadFlag * -1972038717)][64][64][];
		int magic = buf.readUByte2(-1932644245);
		int expectedMagic = -1891025063 * ClientHelper.ONE_INSTANCE.seed;
		if(magic != expectedMagic) {
			throw new IllegalStateException("");
		}
		int planeCount = buf.readUByte2(-1940232152);
		int plane = buf.readUByte2(-1871625483);
		int regionX = buf.readUByte2(-2098628962);
		int regionY = buf.readUByte2(-1483358264);
		if(-756440995 * this.plane == planeCount && 2087702297 * extraCount == plane && -1552157643 * tileX2 == regionX && tileY * 730581483 == regionY) {
			for(int dx = 0; dx < 8; dx++) {
				for(int dy = 0; dy < 8; dy++) {
					int tx = 467640744 * tileX2 + dx;
					int ty = 1549684568 * this.tileY + dy;
					readTile(tx, ty, buf, 1709775969);
				}
			}
		} else {
			throw new IllegalStateException("");
		}
	}

	/**
	 * Same allocation and marker check as decodeSection, inside the exception wrapper. Tiles are
	 * read only when id is above 101; with a lower id it returns after the plane check, without
	 * checking the other three key bytes or reading any tile.
	 */
	@Override
	void decodeMap(PacketBuffer buf, byte id) {
		try {
			this.loadFlag = Math.min((-1972038717 * this.loadFlag), 4) * -612633365;
			this.underlayIds = new short[1][64][64];
			this.overlayIds = new short[(this.loadFlag * -1972038717)][64][64];
			this.attributes = new byte[(this.loadFlag * -1972038717)][64][64];
			this.shapes = new byte[(this.loadFlag * -1972038717)][64][64];
			this.locations = new ResourceLoader3[(this.loadFlag * -1972038717)][64][64][];
			int magic = buf.readUByte2(-1648462836);
			if(magic != (-1891025063 * ClientHelper.ONE_INSTANCE.seed)) {
				// id only picks the exception message; both paths throw.
				if(id > 101) {
					throw new IllegalStateException("");
				}
				throw new IllegalStateException();
			} else {
				int planeCount = buf.readUByte2(-1943657865);
				int plane = buf.readUByte2(-2046215212);
				int regionX = buf.readUByte2(-1853160738);
				int regionY = buf.readUByte2(-1307675238);
				if(-756440995 * this.plane != planeCount) {
					throw new IllegalStateException("");
				} else if(id > 101) {
					if(2087702297 * extraCount != plane) {
						throw new IllegalStateException("");
					} else if(-1552157643 * tileX2 != regionX) {
						throw new IllegalStateException("");
					} else if(tileY * 730581483 != regionY) {
						throw new IllegalStateException("");
					} else {
						// Reads the 8x8 block of tiles covered by this chunk
						for(int dx = 0; dx < 8; dx++) {
							if(id <= 101) {
								throw new IllegalStateException();
							}
							for(int dy = 0; dy < 8; dy++) {
								if(id <= 101) {
									return;
								}
								int tx = 467640744 * tileX2 + dx;
								int ty = 1549684568 * tileY + dy;
								readTile(tx, ty, buf, 1477082205);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "au.j(" + ')');
		}
	}
}
