/*
 * Draws minimap marks for one tile, renders item icons into cached sprites, runs interface script
 * opcodes, checks component var conditions, and orders LightSums entries. drawTileObjects writes
 * 4x4 pixel blocks or map scene sprites into a buffer whose rows sit 512 apart. createItemIcon
 * calls itself to build backing sprites and renders into its own canvas buffer, restoring the old
 * one afterwards. Instances order two entries by index when both pass the current-world test, in
 * the direction set by ascending, and defer to compareDelegated otherwise. setupCaches stores
 * archives in shared statics and allocates Component2.components and ResourceLoader3.visibleFlags
 * from the archive's group count.
 */
package unnamed;

public class SceneRenderer extends DelegatingComparator {

	/**
	 * Sets the direction for pairs that both pass the world test: true returns first.index minus
	 * second.index (scaled), and false returns the reverse.
	 */
	final boolean ascending;

	/**
	 * Marks tile (x, y) on level z in order: wall, then game object, then floor decoration, so
	 * later parts draw over earlier pixels. A part with a map scene id draws its sprite instead of
	 * lines. color1 is the wall colour, and color2 replaces it when Definition.isValidKey accepts
	 * the tag. Drawing only happens when z2 is below -1002481055; otherwise the method returns or
	 * throws before any pixel is written.
	 */
	static final void drawTileObjects(int z, int x, int y, int color1, int color2, int z2) {
		try {
			// A zero tag means the tile has no wall, so the whole wall block is skipped.
			long bits = SceneHolder.scene.getWallTag(z, x, y);
			if (0L != bits) {
				if (z2 >= -1002481055) {
					return;
				}

				// The config holds the shape type in its low five bits and the rotation in bits 6
				// and 7. For example, a config of 66 gives type 66 & 31 = 2 and rotation 66 >> 6 &
				// 3 = 1.
				int t = SceneHolder.scene.getObjectConfig(z, x, y, bits);
				int r = t >> 6 & 3;
				int type = t & 31;
				int clr = color1;
				if (Definition.isValidKey(bits)) {
					if (z2 >= -1002481055) {
						throw new IllegalStateException();
					}

					clr = color2;
				}

				int[] pixels = Definition2.loader.pixels;
				// Each tile is a 4x4 block and rows sit 512 apart, so one tile row spans 2048.
				// Since 24624 = 48 * 512 + 48, tile (0, 103) lands at pixel (48, 48). The term 103
				// - y puts higher y nearer the top; for example, x = 1, y = 102 gives 24624 + 4 +
				// 2048 = 26676.
				int pos = 24624 + x * 4 + (103 - y) * 2048;
				ObjectDefinition def = ObjectDefinition.loadObjectDef(EventQueue.getValue(bits));

				if (-1917085051 * def.mapSceneId != -1) {
					if (z2 >= -1002481055) {
						throw new IllegalStateException();
					}

					// If the pool has no sprite at that id, nothing is drawn, and the line drawing
					// in the else branch is not used either.
					MapRegion2 sprite = EntityComparator.pool[def.mapSceneId * -1917085051];
					if (sprite != null) {
						if (z2 >= -1002481055) {
							return;
						}

						// Starts at the tile's left pixel 4 * x + 48 and adds half the gap between
						// the footprint-derived span and the sprite width, which centres the
						// sprite. The vertical position is worked out the same way from the
						// flipped row.
						int x2 = (4 * x + 48) + (-494717036 * def.sizeY - sprite.width) / 2;
						int y2 = (104 - y - def.footprintRadius * 1522492745) * 4 + 48 + (1795003684 * def.footprintRadius - sprite.height) / 2;
						sprite.drawTransparent(x2, y2);
					}
				} else {
					// types 0 and 2 draw a full edge of the tile, chosen by the rotation
					wall: {
						if (0 != type) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							if (type != 2) {
								break wall;
							}

							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}
						}

						// Offsets 0, 512, 1024 and 1536 walk down the block's left column, and +1
						// to +3 walk along its top row. Adding 3 moves to the right column and
						// adding 1536 to the bottom row. Rotations 0 to 3 therefore pick the left,
						// top, right and bottom edge.
						if (0 == r) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos] = clr;
							pixels[pos + 512] = clr;
							pixels[pos + 1024] = clr;
							pixels[pos + 1536] = clr;
						} else if (r == 1) {
							if (z2 >= -1002481055) {
								return;
							}

							pixels[pos] = clr;
							pixels[pos + 1] = clr;
							pixels[pos + 2] = clr;
							pixels[pos + 3] = clr;
						} else if (r == 2) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos + 3] = clr;
							pixels[pos + 3 + 512] = clr;
							pixels[pos + 3 + 1024] = clr;
							pixels[pos + 3 + 1536] = clr;
						} else if (3 == r) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos + 1536] = clr;
							pixels[pos + 1536 + 1] = clr;
							pixels[pos + 1536 + 2] = clr;
							pixels[pos + 1536 + 3] = clr;
						}
					}

					// Type 3 marks a single corner pixel: rotation 0 top-left, 1 top-right, 2
					// bottom-right, 3 bottom-left.
					if (3 == type) {
						if (z2 >= -1002481055) {
							throw new IllegalStateException();
						}

						if (r == 0) {
							if (z2 >= -1002481055) {
								return;
							}

							pixels[pos] = clr;
						} else if (r == 1) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos + 3] = clr;
						} else if (2 == r) {
							pixels[pos + 3 + 1536] = clr;
						} else if (r == 3) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos + 1536] = clr;
						}
					}

					// Type 2 already drew one edge above; this adds the next edge in the left,
					// top, right, bottom cycle to form an L. For example, rotation 0 gives the
					// left column plus the top row, and rotation 3 gives the bottom row plus the
					// left column.
					if (type == 2) {
						if (z2 >= -1002481055) {
							throw new IllegalStateException();
						}

						if (r == 3) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos] = clr;
							pixels[pos + 512] = clr;
							pixels[pos + 1024] = clr;
							pixels[pos + 1536] = clr;
						} else if (r == 0) {
							pixels[pos] = clr;
							pixels[pos + 1] = clr;
							pixels[pos + 2] = clr;
							pixels[pos + 3] = clr;
						} else if (r == 1) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos + 3] = clr;
							pixels[pos + 3 + 512] = clr;
							pixels[pos + 3 + 1024] = clr;
							pixels[pos + 3 + 1536] = clr;
						} else if (2 == r) {
							if (z2 >= -1002481055) {
								throw new IllegalStateException();
							}

							pixels[pos + 1536] = clr;
							pixels[pos + 1536 + 1] = clr;
							pixels[pos + 1536 + 2] = clr;
							pixels[pos + 1536 + 3] = clr;
						}
					}
				}
			}

			// Game objects draw only when they have a map scene sprite or are type 9; any other
			// type leaves the tile's pixels unchanged.
			bits = SceneHolder.scene.getGameObjectTag(z, x, y);
			secondary: if (0L != bits) {
				if (z2 >= -1002481055) {
					return;
				}

				int t = SceneHolder.scene.getObjectConfig(z, x, y, bits);
				int r = t >> 6 & 3;
				int type = t & 31;
				ObjectDefinition def = ObjectDefinition.loadObjectDef(EventQueue.getValue(bits));
				if (-1 != -1917085051 * def.mapSceneId) {
					MapRegion2 sprite = EntityComparator.pool[def.mapSceneId * -1917085051];
					if (null != sprite) {
						int x2 = (4 * x + 48) + (-494717036 * def.sizeY - sprite.width) / 2;
						int y2 = (104 - y - def.footprintRadius * 1522492745) * 4 + 48 + (1795003684 * def.footprintRadius - sprite.height) / 2;
						sprite.drawTransparent(x2, y2);
					}
				} else if (type == 9) {
					// type 9 draws a diagonal line across the tile
					if (z2 >= -1002481055) {
						throw new IllegalStateException();
					}

					// Fixed colours are used here instead of color1 and color2, switching to
					// 0xee0000 when Definition.isValidKey accepts the tag.
					int clr = 0xeeeeee;
					if (Definition.isValidKey(bits)) {
						clr = 0xee0000;
					}

					int[] pixels = Definition2.loader.pixels;
					int pos = 24624 + x * 4 + (103 - y) * 2048;
					// Rotations 1 and 3 draw the top-left to bottom-right diagonal and leave
					// through break secondary. Rotations 0 and 2 fall through to the bottom-left
					// to top-right diagonal.
					if (0 != r) {
						if (z2 >= -1002481055) {
							throw new IllegalStateException();
						}

						if (2 != r) {
							pixels[pos] = clr;
							pixels[pos + 512 + 1] = clr;
							pixels[pos + 1024 + 2] = clr;
							pixels[pos + 1536 + 3] = clr;
							break secondary;
						}

						if (z2 >= -1002481055) {
							throw new IllegalStateException();
						}
					}

					pixels[pos + 1536] = clr;
					pixels[pos + 1024 + 1] = clr;
					pixels[pos + 512 + 2] = clr;
					pixels[pos + 3] = clr;
				}
			}

			// Floor decorations have no line drawing, so without a map scene sprite they add
			// nothing.
			bits = SceneHolder.scene.getFloorDecorationTag(z, x, y);
			if (0L != bits) {
				if (z2 >= -1002481055) {
					throw new IllegalStateException();
				}

				ObjectDefinition def = ObjectDefinition.loadObjectDef(EventQueue.getValue(bits));
				if (-1 != def.mapSceneId * -1917085051) {
					if (z2 >= -1002481055) {
						throw new IllegalStateException();
					}

					MapRegion2 sprite = EntityComparator.pool[-1917085051 * def.mapSceneId];
					if (null != sprite) {
						if (z2 >= -1002481055) {
							throw new IllegalStateException();
						}

						int x2 = (4 * x + 48) + (-494717036 * def.sizeY - sprite.width) / 2;
						int y2 = (104 - y - def.footprintRadius * 1522492745) * 4 + 48 + (1795003684 * def.footprintRadius - sprite.height) / 2;
						sprite.drawTransparent(x2, y2);
					}
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through SceneUtil.wrapException with a fixed tag
			// string.
			throw SceneUtil.wrapException(e, "ew.gz(" + ')');
		}
	}

	/**
	 * Only when first and second both pass the world test against client.currentWorld are they
	 * ordered by index; if either fails, the pair goes to compareDelegated. A flag of -1 throws
	 * once the first test passes, so the callers here pass 12 and -47.
	 */
	int compareOrdered(LightSums first, LightSums second, byte __) {
		try {
			if (client.currentWorld * -99475413 == 453016847 * first.world) {
				if (__ == -1) {
					throw new IllegalStateException();
				}

				if (second.world * 453016847 == -99475413 * client.currentWorld) {
					if (__ == -1) {
						throw new IllegalStateException();
					}

					if (ascending) {
						if (__ == -1) {
							throw new IllegalStateException();
						}

						return 1487463363 * first.index - second.index * 1487463363;
					} else {
						return 1487463363 * second.index - 1487463363 * first.index;
					}
				}
			}

			return this.compareDelegated(first, second, -284902817);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.s(" + ')');
		}
	}

	/**
	 * Applies opcodes 1000, 1001, 1003, 1005 and 1006 to a component, returning 1 when handled and
	 * 2 otherwise. Opcodes of 2000 and up are lowered by 1000 and take their target from an id
	 * read off the int stack. Below 2000, the target is activeComponent when run is true, else
	 * activeComponent2. The short must be 180, or a handled path throws.
	 */
	static int runInterfaceCommand(int i, Script script, boolean run, short __) {
		try {
			Component2 c;
			int id = -1;
			if (i >= 2000) {
				if (__ != 180) {
					throw new IllegalStateException();
				}

				i = i - 1000;
				// The id is read from the top before any operands, so it must sit above them. For
				// example, 2000 becomes 1000 with the id read first.
				id = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				c = WorldMapElementDef.getMapObject(id, (byte) -23);
			} else {
				if (run) {
					if (__ != 180) {
						throw new IllegalStateException();
					}

					c = ScriptRuntime.activeComponent;
				} else {
					c = ScriptRuntime.activeComponent2;
				}
			}

			if (i == 1000) {
				if (__ != 180) {
					throw new IllegalStateException();
				}

				// Reads four consecutive entries starting at the reduced stack size, lowest slot
				// first, into x, y, width and height.
				ScriptRuntime.intStackSize -= -646379948;
				c.rawX = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541] * 1578954133;
				c.rawY = -1820146877 * ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 1];
				c.rawWidth = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 2] * 74124589;
				c.rawHeight = 1182586935 * ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 3];
				// A bounds change marks the component dirty and notifies the tracker. A type 0
				// component addressed by id is also passed to SpawnLoader.spawnObject with its
				// group components[id >> 16]; for example, id 13107205 gives group 200.
				Renderer.markDirty(c, -1019792182);
				client.widgetTracker.notifyChanged(c, (byte) 30);
				if (-1 != id && -1925555435 * c.type == 0) {
					if (__ != 180) {
						throw new IllegalStateException();
					}

					SpawnLoader.spawnObject(Component2.components[id >> 16], c, false, (byte) 110);
				}

				return 1;
			} else if (i == 1001) {
				if (__ != 180) {
					throw new IllegalStateException();
				}

				ScriptRuntime.intStackSize -= -646379948;
				// Works like 1000, but sets columns, rows and the width and height offsets from
				// four entries.
				c.columns = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541] * -1366826563;
				c.rows = -352628319 * ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
				c.widthOffset = -1948771513 * ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 2];
				c.heightOffset = 348307459 * ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 3];
				Renderer.markDirty(c, -1019792182);
				client.widgetTracker.notifyChanged(c, (byte) 54);
				if (id != -1) {
					if (__ != 180) {
						throw new IllegalStateException();
					}

					if (0 == -1925555435 * c.type) {
						if (__ != 180) {
							throw new IllegalStateException();
						}

						SpawnLoader.spawnObject(Component2.components[id >> 16], c, false, (byte) 6);
					}
				}

				return 1;
			} else if (i == 1003) {
				if (__ != 180) {
					throw new IllegalStateException();
				}

				// The flag is true only for a value of exactly 1. The callback and dirty mark run
				// only when the flag actually changes, so repeating the current value does
				// nothing.
				boolean hidden = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1;
				if (hidden != c.hidden) {
					c.hidden = hidden;
					c.onHiddenChanged(-1);
					Renderer.markDirty(c, -1019792182);
				}

				return 1;
			} else if (1005 == i) {
				if (__ != 180) {
					throw new IllegalStateException();
				}

				// Opcodes 1005 and 1006 each set a flag from one stack value, true only for 1,
				// with no dirty mark or notification.
				c.clickable = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1;
				return 1;
			} else if (i == 1006) {
				if (__ != 180) {
					throw new IllegalStateException();
				}

				c.scrollable = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1;
				return 1;
			} else {
				// For opcodes of 2000 and up, the id has already been taken off the stack even
				// when 2 is returned.
				return 2;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.u(" + ')');
		}
	}

	/**
	 * Both casts fail with ClassCastException for non-LightSums arguments, and this method does
	 * not wrap that exception.
	 */
	public int compareObjects(Object a, Object b) {
		return this.compareOrdered((LightSums) a, (LightSums) b, (byte) 12);
	}

	/**
	 * Follows the same world-then-index pattern with its own scaling, and defers to
	 * compareDelegated unless both entries pass.
	 */
	int compareByIndex(LightSums x, LightSums y) {
		if (client.currentWorld * 169164117 == 453016847 * x.world && y.world * 453016847 == -99475413 * client.currentWorld) {
			return ascending ? 1487463363 * x.index - y.index * -234507344 : -146669873 * y.index - 1487463363 * x.index;
		} else {
			return this.compareDelegated(x, y, -1820341709);
		}
	}

	/**
	 * Component2.archive must be assigned before the two group-count reads that size the arrays.
	 * The inner component arrays start out null.
	 */
	public static void setupCaches(Archive gameframes, Archive gameframeMetaInfo, Archive loginScreenFonts, Archive parameters, int __) {
		try {
			Component2.archive = gameframes;
			Huffman.sharedTable = gameframeMetaInfo;
			RegionData.fileStore = loginScreenFonts;
			Component2.componentStore = parameters;
			Component2.components = new Component2[Component2.archive.getGroupCount((byte) -2)][];
			ResourceLoader3.visibleFlags = new boolean[Component2.archive.getGroupCount((byte) -69)];
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.s(" + ')');
		}
	}

	public SceneRenderer(boolean ascending) {
		super();
		try {
			this.ascending = ascending;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.<init>(" + ')');
		}
	}

	/**
	 * Another world-then-index ordering with different scaling; pairs that fail either test go to
	 * compareDelegated.
	 */
	int compareByPriority(LightSums x, LightSums y) {
		if (client.currentWorld * -99475413 == 488425615 * x.world && y.world * 453016847 == 987191214 * client.currentWorld) {
			return ascending ? 1487463363 * x.index - y.index * -515372230 : -906853808 * y.index - 2068983850 * x.index;
		} else {
			return this.compareDelegated(x, y, 1037384220);
		}
	}

	/**
	 * Renders item id into a 36x32 sprite, cached under a packed key unless stackable is true.
	 * Quantity -1 forces mode 0, and mode 2 becomes mode 1 for any quantity other than 1 or -1. A
	 * missing model or a missing backing sprite returns null before the canvas is touched.
	 */
	public static final LoadState createItemIcon(int id, int quantity, int outline, int shadowColour, int quantityMode, boolean stackable, int __) {
		try {
			if (-1 == quantity) {
				quantityMode = 0;
			} else if (2 == quantityMode && 1 != quantity) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				quantityMode = 1;
			}

			// Packs id from bit 0, quantity from bit 16, outline from bit 38, mode from bit 40 and
			// shadow colour from bit 42. Keys stay distinct only while id fits in 16 bits,
			// quantity in 22, and outline and mode in 2 each. For example, id 4151, quantity 1 and
			// the rest 0 give 4151 + 65536 = 69687.
			long key = id + ((long) quantity << 16) + ((long) outline << 38) + ((long) quantityMode << 40) + ((long) shadowColour << 42);
			if (!stackable) {
				LoadState loadedSprite = (LoadState) NpcDefinition.cache.get(key);
				if (null != loadedSprite) {
					return loadedSprite;
				}
			}

			NpcDefinition definition = ChatSender.getDefinition(id, -2112551493);

			// For stacks above 1, the last nonzero threshold not above quantity picks the variant.
			// For example, thresholds 10, 100, then zeros with quantity 150 choose variantIds[1].
			// thresholds must hold at least ten entries.
			if (quantity > 1 && definition.variantIds != null) {
				int variantId = -1;
				for (int i = 0; i < 10; ++i) {
					if (__ == -823557765) {
						throw new IllegalStateException();
					}

					if (quantity >= definition.thresholds[i]) {
						if (__ == -823557765) {
							throw new IllegalStateException();
						}

						if (definition.thresholds[i] != 0) {
							if (__ == -823557765) {
								throw new IllegalStateException();
							}

							variantId = definition.variantIds[i];
						}
					}
				}

				if (-1 != variantId) {
					if (__ == -823557765) {
						throw new IllegalStateException();
					}

					definition = ChatSender.getDefinition(variantId, -2067436419);
				}
			}

			Model model = definition.getModel(1, (byte) 114);
			if (null == model) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				return null;
			}

			// At most one backing sprite is built: shadowId wins over secondaryIconId, which wins
			// over overlayId, and each recursive call passes its own id, quantity and mode.
			LoadState backingSprite = null;
			if (-1 != definition.shadowId * -563104197) {
				backingSprite = createItemIcon(1728909215 * definition.baseIconId, 10, 1, 0, 0, true, 582428297);
				if (null == backingSprite) {
					if (__ == -823557765) {
						throw new IllegalStateException();
					}

					return null;
				}
			} else if (definition.secondaryIconId * -759297675 != -1) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				backingSprite = createItemIcon(611554827 * definition.linkedId, quantity, outline, shadowColour, 0, false, 287049012);
				if (backingSprite == null) {
					if (__ == -823557765) {
						throw new IllegalStateException();
					}

					return null;
				}
			} else if (-1 != 1472577679 * definition.overlayId) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				backingSprite = createItemIcon(definition.overlayLinkId * 1761724879, quantity, 0, 0, 0, false, 897527350);
				if (null == backingSprite) {
					if (__ == -823557765) {
						throw new IllegalStateException();
					}

					return null;
				}
			}

			// The current buffer and clip are saved so the icon can be drawn into its own buffer
			// and everything restored at the end. Every null return happens before this point.
			int[] oldPixels = Canvas2D.palette;
			int oldBound = Canvas2D.stride;
			int oldHeight = Canvas2D.height;
			int[] clipping = new int[4];
			Canvas2D.saveClip(clipping);
			LoadState itemSprite = new LoadState(36, 32);
			Canvas2D.setBuffer(itemSprite.pixels, 36, 32);
			Canvas2D.reset();
			ColorPalette.beginFrame();
			ColorPalette.setSize(16, 16);
			ColorPalette.enabled = false;
			// An overlay backing is drawn before the model so the model covers it. Secondary icons
			// are drawn after the model, and shadow backings after the tint and outline passes.
			if (-1 != definition.overlayId * 1472577679) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				backingSprite.draw(0, 0);
			}

			// Zoom is scaled by 1.5 for stackable icons and by 1.04 for outline 2, so 2000 becomes
			// 3000 or 2080. Sine and cosine entries multiplied by zoom, then shifted right 16
			// bits, give the offsets passed to render.
			int zoom = definition.zoom * 1471819061;
			if (stackable) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				zoom = (int) (zoom * 1.5D);
			} else if (outline == 2) {
				zoom = (int) (1.04D * zoom);
			}

			int x = zoom * ColorPalette.sinTable[definition.paletteIndex * 2046385989] >> 16;
			int y = zoom * ColorPalette.cosTable[definition.paletteIndex * 2046385989] >> 16;
			model.prepare();
			model.render(0, definition.offsetX * -903640025, definition.offsetY * -2140416829, definition.paletteIndex * 2046385989, definition.rotation * 1948155361, x + 747190067 * model.height / 2 + definition.padding * -1478685099, definition.padding * -1478685099 + y);
			if (-1 != definition.secondaryIconId * -759297675) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				backingSprite.draw(0, 0);
			}

			// Outline 1 tints with 1; outline 2 tints with 1 and then 16777215. A nonzero shadow
			// colour then adds an outline in that colour.
			if (outline >= 1) {
				itemSprite.tint(1);
			}

			if (outline >= 2) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				itemSprite.tint(16777215);
			}

			if (0 != shadowColour) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				itemSprite.outline(shadowColour);
			}

			Canvas2D.setBuffer(itemSprite.pixels, 36, 32);
			if (-1 != -563104197 * definition.shadowId) {
				backingSprite.draw(0, 0);
			}

			// Mode 1 always prints the formatted quantity at (0, 9). Mode 2, reachable only with
			// quantity 1, prints it only when the definition's kind test equals 1. Mode 0 prints
			// nothing.
			if (1 != quantityMode) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				if (quantityMode == 2) {
					if (__ == -823557765) {
						throw new IllegalStateException();
					}

					if (-1354276567 * definition.kind == 1) {
						if (__ == -823557765) {
							throw new IllegalStateException();
						}

						SpeedSample.font.drawLeft(FrameSet.formatQuantity(quantity, -1331218775), 0, 9, 16776960, 1);
					}
				}
			} else {
				SpeedSample.font.drawLeft(FrameSet.formatQuantity(quantity, -1331218775), 0, 9, 16776960, 1);
			}

			if (!stackable) {
				if (__ == -823557765) {
					throw new IllegalStateException();
				}

				// Only non-stackable results enter the cache, matching the lookup above, so
				// stackable icons are rebuilt on every call.
				NpcDefinition.cache.put(itemSprite, key);
			}

			// Restores the saved buffer and clip and re-enables ColorPalette, undoing the setup
			// done before rendering.
			Canvas2D.setBuffer(oldPixels, oldBound, oldHeight);
			Canvas2D.restoreClip(clipping);
			ColorPalette.beginFrame();
			ColorPalette.enabled = true;
			return itemSprite;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.c(" + ')');
		}
	}

	/**
	 * Gives the CacheArchive a BlockStore over WeightTable.table and RegionMap.models[crc] only
	 * when the table exists; otherwise the store is null. With the table present, the int must be
	 * below -1241873116 or the method throws.
	 */
	static CacheArchive createLoader(int crc, boolean fileStore, boolean midiHead, boolean midiJingle, int __) {
		try {
			BlockStore store = null;
			if (WeightTable.table != null) {
				if (__ >= -1241873116) {
					throw new IllegalStateException();
				}

				store = new BlockStore(crc, WeightTable.table, RegionMap.models[crc], 1000000);
			}

			return new CacheArchive(store, StatusCodes.handler, crc, fileStore, midiHead, midiJingle);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.eu(" + ')');
		}
	}

	/**
	 * Unlike compareObjects, this wraps a ClassCastException from the casts.
	 */
	@Override
	public int compare(Object a, Object b) {
		try {
			return this.compareOrdered((LightSums) a, (LightSums) b, (byte) -47);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.compare(" + ')');
		}
	}

	/**
	 * Returns false when varTypes is null. Otherwise each slot gets a value from
	 * ByteBlock.runScript and compares it with varValues[i]: type 2 needs the value below it, 3
	 * above it, 4 different from it, and any other type equal to it. The first failing slot
	 * returns false, and an empty array returns true. For example, type 2 with predicate 5 fails
	 * for value 7.
	 */
	static final boolean meetsVarConditions(Component2 component, int __) {
		try {
			if (component.varTypes == null) {
				if (__ >= 36100876) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				for (int i = 0; i < component.varTypes.length; ++i) {
					if (__ >= 36100876) {
						throw new IllegalStateException();
					}

					int value = ByteBlock.runScript(component, i, -706781687);
					int predicate = component.varValues[i];
					if (2 == component.varTypes[i]) {
						if (__ >= 36100876) {
							throw new IllegalStateException();
						}

						if (value >= predicate) {
							if (__ >= 36100876) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (component.varTypes[i] == 3) {
						if (__ >= 36100876) {
							throw new IllegalStateException();
						}

						if (value <= predicate) {
							if (__ >= 36100876) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (4 == component.varTypes[i]) {
						if (__ >= 36100876) {
							throw new IllegalStateException();
						}

						if (value == predicate) {
							if (__ >= 36100876) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (value != predicate) {
						return false;
					}
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ew.jc(" + ')');
		}
	}
}
