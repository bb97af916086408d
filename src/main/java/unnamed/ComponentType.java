/*
 * Holds four fixed ComponentType constants whose Bounded accessors report their code byte, plus
 * static helpers that work on widget state and script stacks. One helper clears the animation and
 * scroll of every widget in a loaded group, and one pumps two stores when they exist. One answers
 * three script opcodes about a widget, taking its id from the int stack. The largest one draws a
 * widget array recursively: it picks entries whose parent matches the layer and computes each
 * one's position and clip from the parent. It then draws the entry by its type, and for a
 * container it recurses into the same array, its children and any open interface with a narrowed
 * clip and shifted origin.
 */
package unnamed;

/**
 * Each instance is immutable after construction; the four getters shown return the same code byte,
 * so a caller cannot tell them apart through Bounded.
 */
public class ComponentType implements Bounded {
	static int pendingCount;
	/**
	 * Static initialisation runs in text order: KIND_C, then KIND_B, then the static block with
	 * KIND_A and KIND_D, so hash seeds 3, 1, 0, 2 pair with codes 0, 1, 2, 3.
	 */
	static final ComponentType KIND_C = new ComponentType(3, (byte) 0);
	static final ComponentType KIND_A;
	static final ComponentType KIND_D;
	/**
	 * Seed multiplied by a fixed constant; KIND_A, built with seed 0, has hash 0.
	 */
	final int hash;
	static int pendingPaint;
	/**
	 * The one value every Bounded accessor here returns; KIND_D answers 3 from each of them.
	 */
	final byte code;
	static final ComponentType KIND_B = new ComponentType(1, (byte) 1);

	static {
		KIND_A = new ComponentType(0, (byte) 2);
		KIND_D = new ComponentType(2, (byte) 3);
	}

	@Override
	public int getCapacity() {
		return code;
	}
	/**
	 * Int multiplication wraps on overflow instead of throwing, so any seed yields a hash.
	 */
	ComponentType(int hashSeed, byte code) {
		try {
			this.hash = hashSeed * -1277858357;
			this.code = code;
		} catch (RuntimeException e) {
			// Throws whatever SceneUtil.wrapException returns for the failure, with the tag
			// "w.<init>()" attached; the other methods follow the same pattern with their own
			// tags.
			throw SceneUtil.wrapException(e, "w.<init>(" + ')');
		}
	}
	/**
	 * The guard byte is never read; the result is code for any argument.
	 */
	@Override
	public int lookup(byte guard) {
		try {
			return code;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "w.j(" + ')');
		}
	}
	@Override
	public int getLength() {
		return code;
	}
	@Override
	public int getOffsetX() {
		return code;
	}
	/**
	 * Does nothing unless WidgetCache reports the group loaded, so Component2.components[widgetId]
	 * is only indexed for loaded groups.
	 */
	final static void resetWidgetSlots(int widgetId, int guard) {
		try {
			if (!WidgetCache.isLoaded(widgetId, -846745832)) {
				return;
			}
			final Component2[] widgets = Component2.components[widgetId];
			for (int index = 0; index < widgets.length; index++) {
				// Only reached for a non-empty array; a guard of 745927185 or less fails on the
				// first entry before any widget is changed.
				if (guard <= 745927185) {
					throw new IllegalStateException();
				}
				final Component2 widget = widgets[index];
				// Null entries are skipped; zero is stored directly, so the reset value is 0
				// whatever scaling the fields use elsewhere.
				if (null != widget) {
					widget.animId = 0;
					widget.scrollY = 0;
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "w.jt(" + ')');
		}
	}
	/**
	 * Pumps ModelLoader.dataStore and then MouseRecorder.mouseSlot, each only when it is non-null;
	 * with both null the call does nothing.
	 */
	final static void stopAllAudio(byte priority) {
		try {
			if (null != ModelLoader.dataStore) {
				// A priority of 1 or less throws before the first pump, but only when a store
				// exists to pump.
				if (priority <= 1) {
					throw new IllegalStateException();
				}
				ModelLoader.dataStore.pump(-734251772);
			}
			if (null != MouseRecorder.mouseSlot) {
				if (priority <= 1) {
					throw new IllegalStateException();
				}
				MouseRecorder.mouseSlot.pump(-665567361);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "w.fv(" + ')');
		}
	}
	/**
	 * Returns 1 when the opcode is 2800, 2801 or 2802 and its result has been written to a script
	 * stack, and 2 for any other opcode.
	 */
	static int handleWidgetScript(int opcode, Script script, boolean frozen, int guard) {
		try {
			// The widget id is taken from the int stack before the opcode is checked, so the stack
			// has already shrunk even when 2 is returned.
			final Component2 widget = WorldMapElementDef.getMapObject(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], (byte) -8);
			if (opcode == 2800) {
				// Opcode 2800 writes back one int: the lookupIndex of the widget passed through
				// MapScene.unpackPlane.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = MapScene.unpackPlane(Definition2.lookupIndex(widget, (byte) -75), 1233345303);
				return 1;
			}
			if (opcode == 2801) {
				// Opcode 2801 reads a second int, the operation number, which counts from 1; the
				// decrement turns 1 into array index 0.
				int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				index--;
				// An operation past the end of opTexts, a null opTexts array or a null entry all
				// fall through and yield the empty string.
				if (widget.opTexts != null) {
					if (guard <= -209649255) {
						throw new IllegalStateException();
					}
					// An operation number of 0 becomes index -1, which passes this test and makes
					// the array access throw, so the failure is wrapped by the catch.
					if (index < widget.opTexts.length) {
						if (guard <= -209649255) {
							throw new IllegalStateException();
						}
						if (null != widget.opTexts[index]) {
							ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = widget.opTexts[index];
							return 1;
						}
						if (guard <= -209649255) {
							throw new IllegalStateException();
						}
					}
				}
				ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
				return 1;
			}
			if (2802 == opcode) {
				if (guard <= -209649255) {
					throw new IllegalStateException();
				}
				// Opcode 2802 writes the widget's dataText, using the empty string when it is
				// null, so scripts always get a string.
				if (widget.dataText == null) {
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
				} else {
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = widget.dataText;
				}
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "w.h(" + ')');
		}
	}
	/**
	 * Draws each widget in widgets whose parent is layerId inside the clip left, top, right,
	 * bottom, offset by originX and originY. overrideSlot -1 makes each widget claim a new queue
	 * slot, and any other value is shared by all of them. Every guard test compares with
	 * 1519101600; the recursive calls pass other values, so nested draws never take those exits.
	 */
	static final void drawWidgetTree(Component2[] widgets, int layerId, int left, int top, int right, int bottom, int originX, int originY, int overrideSlot, int guard) {
		// Runs before the try, so a failure inside renderWidgetLayer reaches the caller without
		// the "w.it()" tag.
		client.renderWidgetLayer(widgets, layerId, left, top, right, bottom, originX, originY, overrideSlot);
		try {
			// The parent clip is applied once here and restored after any step that narrows it, so
			// each sibling starts from the same clip.
			Canvas2D.setClip(left, top, right, bottom);
			ColorPalette.resetClip();
			for (int index = 0; index < widgets.length; index++) {
				if (guard == 1519101600) {
					throw new IllegalStateException();
				}
				final Component2 widget = widgets[index];
				if (widget == null) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					continue;
				}
				// A widget whose parent differs is skipped, except that for the layer id
				// -1412584499 the hover component is still drawn.
				if (widget.parentId * 1923401589 != layerId) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					if (layerId != -1412584499) {
						continue;
					}
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					if (widget != client.hoverComponent) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				int slot;
				// A top-level call appends the widget's rectangle to the client queue arrays and
				// uses the new index as its slot; recursive calls pass that slot down, so a whole
				// subtree shares one slot.
				if (overrideSlot == -1) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					client.queueX[1199265875 * client.queueSize] = widget.xPos * 1019695869 + originX;
					client.queueY[client.queueSize * 1199265875] = -1173334909 * widget.yPos + originY;
					client.queueWidth[1199265875 * client.queueSize] = -330046731 * widget.width;
					client.queueHeight[1199265875 * client.queueSize] = -1817487801 * widget.height;
					slot = (client.queueSize += 1427418075) * 1199265875 - 1;
				} else {
					slot = overrideSlot;
				}
				// Stored before the hidden and clip checks, so even widgets that end up not drawn
				// record their slot and the current cycle.
				widget.hoverSlot = slot * 1605994923;
				widget.hoverTime = client.cycle * -2007758263;
				// Hidden flagged widgets are skipped here; non-flagged containers get their own
				// visibility check further down.
				if (widget.flagged && WidgetVisibility.isHidden(widget, (byte) 1)) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					continue;
				}
				// Any positive contentType gets its effect applied first, including the special
				// values handled below.
				if (widget.contentType * 939098119 > 0) {
					WidgetEffects.applyEffect(widget, (byte) 10);
				}
				// Screen position is the parent origin plus the widget offset; dragging below may
				// replace it.
				int x = originX + widget.xPos * 1019695869;
				int y = -1173334909 * widget.yPos + originY;
				int alpha = -1495392275 * widget.alpha;
				if (widget == client.hoverComponent) {
					if (guard == 1519101600) {
						return;
					}
					// Outside layer -1412584499 an unpinned hover component is not drawn here; the
					// list and origin are stored in CameraController.segments and the two anchor
					// fields, and the loop moves on.
					if (-1412584499 != layerId && !widget.isPinned) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						CameraController.segments = widgets;
						ViewState.viewAnchorX = -1144082617 * originX;
						ArrayUtils.anchorY = -488819007 * originY;
						continue;
					}
					// While dragging, the widget follows the mouse relative to the drag start and
					// is kept inside dragTarget. With clampMinX 100, a dragTarget width of 200 and
					// a widget width of 50, dragX is held in 100..250, so a raw value of 380
					// becomes 250.
					if (client.draggable && client.dragging) {
						int baseX = RegionTextures.mouseX * -93099155;
						int baseY = -1059786001 * RegionTextures.mouseY;
						int dragX = baseX - -772624841 * client.dragStartX;
						int dragY = baseY - client.dragStartY * 324303259;
						if (dragX < 1015270749 * client.clampMinX) {
							if (guard == 1519101600) {
								return;
							}
							dragX = 1015270749 * client.clampMinX;
						}
						if (dragX + -330046731 * widget.width > client.clampMinX * 1015270749 + client.dragTarget.width * -330046731) {
							if (guard == 1519101600) {
								return;
							}
							dragX = -330046731 * client.dragTarget.width + client.clampMinX * 1015270749 - widget.width * -330046731;
						}
						if (dragY < client.clampMinY * -958579239) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							dragY = -958579239 * client.clampMinY;
						}
						if (dragY + widget.height * -1817487801 > client.dragTarget.height * -1817487801 + client.clampMinY * -958579239) {
							if (guard == 1519101600) {
								return;
							}
							dragY = client.clampMinY * -958579239 + -1817487801 * client.dragTarget.height - widget.height * -1817487801;
						}
						x = dragX;
						y = dragY;
					}
					// An unpinned hover component is drawn at alpha 128, so the opacity given to
					// the draw calls below is 256 - 128 = 128.
					if (!widget.isPinned) {
						if (guard == 1519101600) {
							return;
						}
						alpha = 128;
					}
				}
				final int clipLeft;
				final int clipTop;
				final int clipRight;
				final int clipBottom;
				// Item grids keep the parent clip unchanged, so a slot may draw past the widget
				// box; each slot's own bounds are tested later.
				if (-1925555435 * widget.type == 2) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					clipLeft = left;
					clipTop = top;
					clipRight = right;
					clipBottom = bottom;
				} else if (9 == -1925555435 * widget.type) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					// Lines may have negative width or height, so the endpoints are swapped into
					// order and widened by one pixel before being intersected with the parent
					// clip.
					int x1 = x;
					int y1 = y;
					int x2 = x + widget.width * -330046731;
					int y2 = widget.height * -1817487801 + y;
					if (x2 < x1) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						int tmp = x1;
						x1 = x2;
						x2 = tmp;
					}
					if (y2 < y1) {
						if (guard == 1519101600) {
							return;
						}
						int tmp = y1;
						y1 = y2;
						y2 = tmp;
					}
					x2++;
					y2++;
					if (x1 > left) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						clipLeft = x1;
					} else {
						clipLeft = left;
					}
					if (y1 > top) {
						if (guard == 1519101600) {
							return;
						}
						clipTop = y1;
					} else {
						clipTop = top;
					}
					if (x2 < right) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						clipRight = x2;
					} else {
						clipRight = right;
					}
					if (y2 < bottom) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						clipBottom = y2;
					} else {
						clipBottom = bottom;
					}
				} else {
					// Other types clip to the widget box intersected with the parent. A box at x
					// 50 and 100 wide inside a parent spanning 0..120 clips to 50..120.
					int x1 = -330046731 * widget.width + x;
					int y1 = widget.height * -1817487801 + y;
					int clipLeftA;
					if (x > left) {
						if (guard == 1519101600) {
							return;
						}
						clipLeftA = x;
					} else {
						clipLeftA = left;
					}
					int clipTopA;
					if (y > top) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						clipTopA = y;
					} else {
						clipTopA = top;
					}
					int clipRightA = x1 < right ? x1 : right;
					int clipBottomA;
					if (y1 < bottom) {
						if (guard == 1519101600) {
							return;
						}
						clipBottomA = y1;
					} else {
						clipBottomA = bottom;
					}
					clipLeft = clipLeftA;
					clipTop = clipTopA;
					clipRight = clipRightA;
					clipBottom = clipBottomA;
				}
				// Only flagged widgets with an empty clip are dropped here; non-flagged ones carry
				// on even when nothing of them is visible.
				if (widget.flagged) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					if (clipLeft >= clipRight) {
						continue;
					}
					if (guard == 1519101600) {
						return;
					}
					if (clipTop >= clipBottom) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				if (0 != 939098119 * widget.contentType) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					// Content type 1336 draws the frame rate and used heap right-aligned to the
					// widget's right edge, 15 pixels apart, and then skips all type drawing.
					if (widget.contentType * 939098119 == 1336) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						if (client.showFps) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							y += 15;
							MenuAction2.cache.drawRight("Fps:" + client.fps * 1118839049, widget.width * -330046731 + x, y, 16776960, -1);
							y += 15;
							Runtime runtime = Runtime.getRuntime();
							// Used heap in kilobytes; above 327680 KB (320 MB) the colour changes
							// from 16776960 to 16711680, but only while client.memoryWarned is
							// false.
							int usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
							int colour = 16776960;
							if (usedKb > 327680) {
								if (guard == 1519101600) {
									return;
								}
								if (!client.memoryWarned) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									colour = 16711680;
								}
							}
							MenuAction2.cache.drawRight("Mem:" + usedKb + "k", -330046731 * widget.width + x, y, colour, -1);
							y += 15;
						}
						continue;
					}
					// Content type 1337 records the map origin, draws the map only when
					// CameraController.sharedBuffer exists, and flags this widget's slot in
					// client.queueRedraw on every pass.
					if (1337 == widget.contentType * 939098119) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						client.mapOriginX = 2042669009 * x;
						client.mapOriginY = y * 852266025;
						// The viewport and the minimap draw around the local player: none until the player info adds it (a login clears it).
						if (CameraController.sharedBuffer != null)
						WorldMapElementDef.renderMap(x, y, -330046731 * widget.width, widget.height * -1817487801, -1612596971);
						client.queueRedraw[widget.hoverSlot * 1549084931] = true;
						// Content types 1337, 1338 and 1339 restore the parent clip themselves
						// before skipping to the next widget, since their type drawing never runs.
						Canvas2D.setClip(left, top, right, bottom);
						continue;
					}
					if (widget.contentType * 939098119 == 1338) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						StateChangeHandler.drawMinimap(widget, x, y, slot, 912146837);
						Canvas2D.setClip(left, top, right, bottom);
						continue;
					}
					if (1339 == widget.contentType * 939098119) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						ModelLoader.drawMarker(widget, x, y, slot, -1061413321);
						Canvas2D.setClip(left, top, right, bottom);
						continue;
					}
					// Content types 1400, 1401 and 1402 do not skip; after their drawing the
					// widget is still drawn by its type.
					if (1400 == widget.contentType * 939098119) {
						SceneGraph.sceneGraph.drawMap(x, y, -330046731 * widget.width, widget.height * -1817487801, -462561221 * client.cycle, -2106180683);
					}
					if (widget.contentType * 939098119 == 1401) {
						SceneGraph.sceneGraph.drawOverview(x, y, widget.width * -330046731, widget.height * -1817487801, (byte) 81);
					}
					if (1402 == widget.contentType * 939098119) {
						HexCell.pool.render(x, client.cycle * -462561221, (byte) 68);
					}
				}
				if (0 == -1925555435 * widget.type) {
					if (guard == 1519101600) {
						return;
					}
					// A non-flagged container that is hidden is skipped with its whole subtree,
					// unless it is ClientSession.pendingTarget.
					if (!widget.flagged) {
						if (guard == 1519101600) {
							return;
						}
						if (WidgetVisibility.isHidden(widget, (byte) 1) && ClientSession.pendingTarget != widget) {
							if (guard == 1519101600) {
								return;
							}
							continue;
						}
					}
					if (!widget.flagged) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						// Scroll is held between 0 and scrollHeight minus height; the upper limit
						// is applied first, so content shorter than the box ends at 0.
						if (-2016289711 * widget.scrollY > widget.scrollHeight * -2146218681 - -1817487801 * widget.height) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							widget.scrollY = widget.scrollHeight * -487988713 - widget.height * 55843607;
						}
						if (-2016289711 * widget.scrollY < 0) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							widget.scrollY = 0;
						}
					}
					// The nested call passes this widget's id as the layer, the narrowed clip and
					// an origin shifted back by the scroll offset, so children appear scrolled and
					// clipped to this box.
					drawWidgetTree(widgets, widget.id * 1708719923, clipLeft, clipTop, clipRight, clipBottom, x - 1482452977 * widget.scrollX, y - -2016289711 * widget.scrollY, slot, 861340406);
					if (widget.children != null) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						// The widget's own children array is drawn next with the same layer, clip,
						// origin and slot.
						drawWidgetTree(widget.children, 1708719923 * widget.id, clipLeft, clipTop, clipRight, clipBottom, x - 1482452977 * widget.scrollX, y - -2016289711 * widget.scrollY, slot, -463013078);
					}
					// An interface open on this widget's id is drawn last, in the unscrolled
					// origin x and y with the same clip.
					ScriptHandler handler = (ScriptHandler) client.openInterfaces.get(1708719923 * widget.id);
					if (handler != null) {
						if (guard == 1519101600) {
							return;
						}
						ObjectTypes.drawInterface(handler.uid * 345321709, clipLeft, clipTop, clipRight, clipBottom, x, y, slot, 497191035);
					}
					// Restores the parent clip the nested draws narrowed, so later siblings are
					// not cut to this container.
					Canvas2D.setClip(left, top, right, bottom);
					ColorPalette.resetClip();
				}
				// When hideAll is false, a widget whose slot is not marked visible is skipped
				// while visibleCount is at most 1.
				if (!client.hideAll) {
					if (guard == 1519101600) {
						throw new IllegalStateException();
					}
					if (!client.visibleSlots[slot]) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						if (client.visibleCount * 1767414743 <= 1) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							continue;
						}
					}
				}
				if (0 == -1925555435 * widget.type) {
					if (guard == 1519101600) {
						return;
					}
					// The scrollbar sits just past the widget's right edge and only appears for
					// non-flagged containers whose content is taller than the box.
					if (!widget.flagged && -2146218681 * widget.scrollHeight > -1817487801 * widget.height) {
						ObjectDefinition2.drawScrollbar(widget.width * -330046731 + x, y, widget.scrollY * -2016289711, -1817487801 * widget.height, widget.scrollHeight * -2146218681, -380288285);
					}
				}
				if (1 != widget.type * -1925555435) {
					// Type 2 is a grid of rows by columns cells, each 32 pixels plus the xStep or
					// yStep gap; with xStep 10, column 2 starts at x + 84.
					if (-1925555435 * widget.type == 2) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						int spriteIndex = 0;
						for (int row = 0; row < widget.rows * -1680813471; row++) {
							if (guard == 1519101600) {
								return;
							}
							for (int col = 0; col < 2138399125 * widget.columns; col++) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								int drawX = x + col * (widget.xStep * -705081305 + 32);
								int drawY = y + row * (32 + widget.yStep * 1539639069);
								// Only the first 20 slots have their own pixel offsets; later
								// slots use the plain grid position.
								if (spriteIndex < 20) {
									drawX += widget.offsetXs[spriteIndex];
									drawY += widget.offsetYs[spriteIndex];
								}
								drawSlot: do {
									// itemIds hold the object index plus one, so 0 or less means
									// an empty slot, which falls back to the overlay sprites.
									if (widget.itemIds[spriteIndex] > 0) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										int shiftX = 0;
										int shiftY = 0;
										int objectIndex = widget.itemIds[spriteIndex] - 1;
										// slots outside the clip are only drawn while being dragged
										do {
											if (32 + drawX > left) {
												if (guard == 1519101600) {
													throw new IllegalStateException();
												}
												if (drawX < right) {
													if (guard == 1519101600) {
														throw new IllegalStateException();
													}
													if (drawY + 32 > top) {
														if (guard == 1519101600) {
															return;
														}
														if (drawY < bottom) {
															break;
														}
													}
												}
											}
											if (MathUtil.cachedNode != widget) {
												break drawSlot;
											}
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											if (2086457457 * client.activeSlot != spriteIndex) {
												break drawSlot;
											}
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
										} while (false);
										final LoadState sprite;
										// The selected slot of the selected widget gets a
										// different icon style while itemSelectionState is 1;
										// every other slot uses the default style.
										if (1 == 474967141 * client.itemSelectionState) {
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											if (-586438853 * Tier.lastIndex == spriteIndex) {
												if (guard == 1519101600) {
													return;
												}
												if (InterfaceState.selectedId * -1325782569 == widget.id * 1708719923) {
													if (guard == 1519101600) {
														return;
													}
													sprite = SceneRenderer.createItemIcon(objectIndex, widget.counts[spriteIndex], 2, 0, 2, false, -1325184912);
												} else {
													sprite = SceneRenderer.createItemIcon(objectIndex, widget.counts[spriteIndex], 1, 3153952, 2, false, 92039087);
												}
											} else {
												sprite = SceneRenderer.createItemIcon(objectIndex, widget.counts[spriteIndex], 1, 3153952, 2, false, 92039087);
											}
										} else {
											sprite = SceneRenderer.createItemIcon(objectIndex, widget.counts[spriteIndex], 1, 3153952, 2, false, 92039087);
										}
										do {
											if (sprite != null) {
												if (guard == 1519101600) {
													return;
												}
												if (widget == MathUtil.cachedNode) {
													if (guard == 1519101600) {
														throw new IllegalStateException();
													}
													// The slot being dragged follows the mouse. Movement
													// under 5 pixels on an axis counts as none, and
													// while jitterDist is under 5 the icon stays in
													// place on both axes.
													if (spriteIndex == 2086457457 * client.activeSlot) {
														if (guard == 1519101600) {
															return;
														}
														int dx = -93099155 * RegionTextures.mouseX - client.dragOffsetX * 1027711881;
														int dy = RegionTextures.mouseY * -1059786001 - client.scrollAccum * 879520429;
														if (dx < 5) {
															if (guard == 1519101600) {
																throw new IllegalStateException();
															}
															if (dx > -5) {
																if (guard == 1519101600) {
																	throw new IllegalStateException();
																}
																dx = 0;
															}
														}
														if (dy < 5 && dy > -5) {
															if (guard == 1519101600) {
																throw new IllegalStateException();
															}
															dy = 0;
														}
														if (client.jitterDist * 952757877 < 5) {
															if (guard == 1519101600) {
																throw new IllegalStateException();
															}
															dx = 0;
															dy = 0;
														}
														// The dragged icon is drawn at half opacity, then
														// the loop leaves the slot so it is not drawn a
														// second time.
														sprite.drawAlpha(drawX + dx, drawY + dy, 128);
														// scroll the parent when the dragged item nears its edges
														if (-1 != layerId) {
															if (guard == 1519101600) {
																throw new IllegalStateException();
															}
															// The low 16 bits of layerId index the parent
															// container in the same array.
															Component2 parent = widgets[layerId & 65535];
															if (drawY + dy < Canvas2D.clipTop) {
																if (guard == 1519101600) {
																	throw new IllegalStateException();
																}
																if (-2016289711 * parent.scrollY > 0) {
																	if (guard == 1519101600) {
																		throw new IllegalStateException();
																	}
																	// When the dragged icon crosses the parent's top
																	// clip, the parent scrolls up by the overshoot times
																	// the cycle delta over 3. The step is capped by
																	// another cycle-based limit and by the scroll left,
																	// so scrollY never goes below 0.
																	int scrollStep = (Canvas2D.clipTop - drawY - dy) * (-1005084219 * client.cycleDelta) / 3;
																	if (scrollStep > -1460907598 * client.cycleDelta) {
																		if (guard == 1519101600) {
																			throw new IllegalStateException();
																		}
																		scrollStep = -1460907598 * client.cycleDelta;
																	}
																	if (scrollStep > parent.scrollY * -2016289711) {
																		if (guard == 1519101600) {
																			throw new IllegalStateException();
																		}
																		scrollStep = parent.scrollY * -2016289711;
																	}
																	parent.scrollY -= 1024257201 * scrollStep;
																	// scrollAccum, the base dy is measured from, moves
																	// by the same step, so the icon stays under the
																	// cursor while the list moves.
																	client.scrollAccum += 435587365 * scrollStep;
																	Renderer.markDirty(parent, -1019792182);
																}
															}
															// The same rule applies at the bottom edge, bounded
															// so scrollY never passes scrollHeight minus height.
															if (32 + (drawY + dy) > Canvas2D.clipBottom && parent.scrollY * -2016289711 < -2146218681 * parent.scrollHeight - -1817487801 * parent.height) {
																if (guard == 1519101600) {
																	return;
																}
																int scrollStep = (32 + (drawY + dy) - Canvas2D.clipBottom) * (client.cycleDelta * -1005084219) / 3;
																if (scrollStep > client.cycleDelta * -1460907598) {
																	if (guard == 1519101600) {
																		throw new IllegalStateException();
																	}
																	scrollStep = -1460907598 * client.cycleDelta;
																}
																if (scrollStep > parent.scrollHeight * -2146218681 - parent.height * -1817487801 - parent.scrollY * -2016289711) {
																	scrollStep = -2146218681 * parent.scrollHeight - -1817487801 * parent.height - parent.scrollY * -2016289711;
																}
																parent.scrollY += scrollStep * 1024257201;
																client.scrollAccum -= scrollStep * 435587365;
																Renderer.markDirty(parent, -1019792182);
															}
														}
														break;
													}
												}
												// In the selected widget the locked slot draws at
												// half opacity and the others draw normally.
												if (ItemSelection.selectedWidget == widget) {
													if (guard == 1519101600) {
														return;
													}
													if (-236430235 * client.lockedSlot == spriteIndex) {
														if (guard == 1519101600) {
															throw new IllegalStateException();
														}
														sprite.drawAlpha(drawX, drawY, 128);
													} else {
														sprite.draw(drawX, drawY);
													}
												} else {
													sprite.draw(drawX, drawY);
												}
											} else {
												// An icon that cannot be built yet marks the widget
												// dirty instead of being drawn.
												Renderer.markDirty(widget, -1019792182);
											}
										} while (false);
									} else if (null != widget.overlays) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										if (spriteIndex < 20) {
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											// Overlay sprites exist only for the first 20 slots; a
											// missing one marks the widget dirty only when debug
											// is enabled.
											LoadState sprite = widget.getSlotSprite(spriteIndex, 1971687026);
											if (null != sprite) {
												sprite.draw(drawX, drawY);
											} else if (Component2.debugEnabled) {
												Renderer.markDirty(widget, -1019792182);
											}
										}
									}
								} while (false);
								// The index advances for every cell, including empty and
								// off-screen ones, so it stays row-major over rows times columns.
								spriteIndex++;
							}
						}
					} else if (3 == widget.type * -1925555435) {
						int colourVal;
						// Rectangles use textColour when the var conditions hold and fillColour
						// otherwise; as the pending target, a non-zero altColour or hoverColour
						// replaces them.
						if (SceneRenderer.meetsVarConditions(widget, -1407113193)) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							colourVal = widget.textColour * 69172767;
							if (ClientSession.pendingTarget == widget) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								if (0 != widget.altColour * -1672372405) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									colourVal = -1672372405 * widget.altColour;
								}
							}
						} else {
							colourVal = -510289111 * widget.fillColour;
							if (widget == ClientSession.pendingTarget) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								if (-1460620473 * widget.hoverColour != 0) {
									colourVal = widget.hoverColour * -1460620473;
								}
							}
						}
						if (widget.customDraw) {
							if (guard == 1519101600) {
								return;
							}
							// Mode 1 fills a gradient from fillColour to textColour, and mode 2
							// adds start and end opacities of 255 minus each alpha byte. Other
							// modes fill a flat rectangle, translucent when alpha is non-zero.
							switch (widget.drawStyle.mode * -375665689) {
							case 1:
								Canvas2D.fillGradient(x, y, -330046731 * widget.width, -1817487801 * widget.height, -510289111 * widget.fillColour, 69172767 * widget.textColour);
								break;
							case 2:
								Canvas2D.fillGradientAlpha(x, y, -330046731 * widget.width, widget.height * -1817487801, widget.fillColour * -510289111, 69172767 * widget.textColour, 255 - (widget.alpha * -1495392275 & 255), 255 - (-1571027933 * widget.outlineAlpha & 255));
								break;
							default:
								if (alpha == 0) {
									Canvas2D.fillRect(x, y, -330046731 * widget.width, widget.height * -1817487801, colourVal);
								} else {
									Canvas2D.fillRectAlpha(x, y, -330046731 * widget.width, -1817487801 * widget.height, colourVal, 256 - (alpha & 255));
								}
							}
						} else if (alpha == 0) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							Canvas2D.drawRect(x, y, -330046731 * widget.width, widget.height * -1817487801, colourVal);
						} else {
							Canvas2D.drawRectAlpha(x, y, widget.width * -330046731, widget.height * -1817487801, colourVal, 256 - (alpha & 255));
						}
					} else if (4 == widget.type * -1925555435) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						// Text widgets without a loaded font draw nothing, and mark the widget
						// dirty only in debug mode.
						FontRenderer font = widget.getFont((byte) 114);
						if (null == font) {
							if (guard == 1519101600) {
								return;
							}
							if (Component2.debugEnabled) {
								if (guard == 1519101600) {
									return;
								}
								Renderer.markDirty(widget, -1019792182);
							}
						} else {
							String text = widget.text;
							int colour;
							if (SceneRenderer.meetsVarConditions(widget, -450216972)) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								colour = widget.textColour * 69172767;
								if (ClientSession.pendingTarget == widget && 0 != widget.altColour * -1672372405) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									colour = widget.altColour * -1672372405;
								}
								// overrideText replaces the text only when the var conditions hold
								// and it is non-empty.
								if (widget.overrideText.length() > 0) {
									if (guard == 1519101600) {
										return;
									}
									text = widget.overrideText;
								}
							} else {
								colour = -510289111 * widget.fillColour;
								if (ClientSession.pendingTarget == widget) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									if (0 != widget.hoverColour * -1460620473) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										colour = widget.hoverColour * -1460620473;
									}
								}
							}
							do {
								// Flagged text widgets with an item id show the definition's name,
								// falling back to MessageType.unnamedText. When kind is not 1 a
								// quantity of 1 shows the name alone; otherwise " x" and the
								// formatted quantity are added unless the quantity is -1.
								if (widget.flagged && -1 != widget.itemId * 516422107) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									NpcDefinition npcDef = ChatSender.getDefinition(widget.itemId * 516422107, -2059280048);
									text = npcDef.name;
									if (null == text) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										text = MessageType.unnamedText;
									}
									if (1 != -1354276567 * npcDef.kind) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										if (1 == widget.quantity * -46773205) {
											break;
										}
										if (guard == 1519101600) {
											return;
										}
									}
									if (widget.quantity * -46773205 != -1) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										text = GameConstants.colorTag(16748608, -1478809110) + text + TextFormat.colCloseTag + " " + 'x' + FrameSet.formatQuantity(widget.quantity * -46773205, -737033535);
									}
								}
							} while (false);
							// The pending component shows MessageType.selfNameText in fillColour,
							// overriding every earlier choice.
							if (client.pendingComponent == widget) {
								text = MessageType.selfNameText;
								colour = -510289111 * widget.fillColour;
							}
							// Placeholders are substituted only for non-flagged widgets, after all
							// text choices are made.
							if (!widget.flagged) {
								text = GameUtil.substitutePlaceholders(text, widget, (byte) 0);
							}
							String label = text;
							int labelX = x;
							int labelY = y;
							int labelW = widget.width * -330046731;
							int labelH = widget.height * -1817487801;
							int labelColour = colour;
							int shadowMode;
							// A shadow argument of 0 draws a shadow and -1 draws none; the same
							// convention is used for the item lists below.
							if (widget.hasShadow) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								shadowMode = 0;
							} else {
								shadowMode = -1;
							}
							font.drawLines(label, labelX, labelY, labelW, labelH, labelColour, shadowMode, widget.textAlign * -1557971945, -1274290249 * widget.shadowFlag, 1510391685 * widget.shadowAlpha);
						}
					} else if (5 == -1925555435 * widget.type) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						// Non-flagged sprite widgets pick between two sprites by the var
						// conditions; flagged ones show an item icon when itemId is set, or the
						// first sprite otherwise.
						if (!widget.flagged) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							LoadState sprite = widget.getSprite(SceneRenderer.meetsVarConditions(widget, -1669445825), 1931893864);
							if (null != sprite) {
								sprite.draw(x, y);
							} else if (Component2.debugEnabled) {
								if (guard == 1519101600) {
									return;
								}
								Renderer.markDirty(widget, -1019792182);
							}
						} else {
							LoadState sprite;
							if (516422107 * widget.itemId != -1) {
								if (guard == 1519101600) {
									return;
								}
								sprite = SceneRenderer.createItemIcon(widget.itemId * 516422107, widget.quantity * -46773205, 1938856491 * widget.scaleX, widget.scaleY * 854730489, 1215332137 * widget.depth, false, -745176393);
							} else {
								sprite = widget.getSprite(false, 2144689045);
							}
							if (sprite != null) {
								int tileW = sprite.tileWidth;
								int tileH = sprite.tileHeight;
								// Tiled sprites narrow the clip to the widget box and cover it
								// with whole tiles rounded up; a width of 100 with 32-pixel tiles
								// needs (31 + 100) / 32 = 4 columns.
								if (widget.isTiled) {
									if (guard == 1519101600) {
										return;
									}
									Canvas2D.narrowClip(x, y, x + widget.width * -330046731, y + widget.height * -1817487801);
									int tilesX = (tileW - 1 + -330046731 * widget.width) / tileW;
									int tilesY = (-1817487801 * widget.height + (tileH - 1)) / tileH;
									for (int tx = 0; tx < tilesX; tx++) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										for (int ty = 0; ty < tilesY; ty++) {
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											// A non-zero rotation draws each tile about its centre
											// with scale 4096; otherwise tiles are drawn
											// translucent when alpha is non-zero.
											if (widget.rotation * -332735913 != 0) {
												sprite.drawRotated(tileW * tx + x + tileW / 2, y + ty * tileH + tileH / 2, -332735913 * widget.rotation, 4096);
											} else if (0 != alpha) {
												if (guard == 1519101600) {
													return;
												}
												sprite.drawAlpha(tileW * tx + x, ty * tileH + y, 256 - (alpha & 255));
											} else {
												sprite.draw(tileW * tx + x, y + tileH * ty);
											}
										}
									}
									// The tiled branch narrowed the clip, so the parent clip is
									// restored for the next widget.
									Canvas2D.setClip(left, top, right, bottom);
								} else {
									int scaledWidth = widget.width * 1043288064 / tileW;
									if (0 != -332735913 * widget.rotation) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										sprite.drawRotated(x + widget.width * -330046731 / 2, widget.height * -1817487801 / 2 + y, -332735913 * widget.rotation, scaledWidth);
									} else if (alpha != 0) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										sprite.drawScaledAlpha(x, y, -330046731 * widget.width, -1817487801 * widget.height, 256 - (alpha & 255));
									} else {
										// A sprite exactly the widget's size is drawn unscaled and
										// the loop moves on; any other size is stretched to the
										// box.
										if (widget.width * -330046731 == tileW) {
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											if (tileH == widget.height * -1817487801) {
												sprite.draw(x, y);
												continue;
											}
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
										}
										sprite.drawScaled(x, y, -330046731 * widget.width, widget.height * -1817487801);
									}
								}
							} else if (Component2.debugEnabled) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								Renderer.markDirty(widget, -1019792182);
							}
						}
					} else if (6 == -1925555435 * widget.type) {
						if (guard == 1519101600) {
							throw new IllegalStateException();
						}
						// Models use animFrameA when the var conditions hold and animFrameB
						// otherwise; -1 means a static model.
						boolean varMatch = SceneRenderer.meetsVarConditions(widget, -726356589);
						int modelId;
						if (varMatch) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							modelId = widget.animFrameA * 102645467;
						} else {
							modelId = widget.animFrameB * -1464893801;
						}
						Model model = null;
						int offsetY = 0;
						// An item id takes priority: the definition's model for the quantity is
						// used and raised by half its height through offsetY.
						if (widget.itemId * 516422107 != -1) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							NpcDefinition npcDef = ChatSender.getDefinition(widget.itemId * 516422107, -2130990093);
							if (null != npcDef) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								model = npcDef.forQuantity(-46773205 * widget.quantity, -16777216).getModel(1, (byte) 108);
								if (null != model) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									model.computeBounds();
									offsetY = 747190067 * model.height / 2;
								} else {
									Renderer.markDirty(widget, -1019792182);
								}
							}
						} else if (5 == 20966337 * widget.modelType) {
							if (guard == 1519101600) {
								return;
							}
							if (widget.modelState * 1167866435 == 0) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								model = client.playerAppearance.buildModel(null, -1, null, -1, 1074848537);
							} else {
								model = CameraController.sharedBuffer.getModel(-419920513);
							}
						} else if (-1 == modelId) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							model = widget.getModel(null, -1, varMatch, CameraController.sharedBuffer.appearance, 1039139865);
							if (model == null) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								if (Component2.debugEnabled) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									Renderer.markDirty(widget, -1019792182);
								}
							}
						} else {
							// Animated models take the frame at animId from the found animation; a
							// null model marks the widget dirty only in debug mode.
							model = widget.getModel(Component2.findAnimation(modelId, 2048534227), 311105125 * widget.animId, varMatch, CameraController.sharedBuffer.appearance, 98268521);
							if (model == null) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								if (Component2.debugEnabled) {
									if (guard == 1519101600) {
										return;
									}
									Renderer.markDirty(widget, -1019792182);
								}
							}
						}
						// The projection centre moves to the widget's middle for the render and is
						// reset afterwards, so later draws use the default centre.
						ColorPalette.setCenter(-330046731 * widget.width / 2 + x, y + widget.height * -1817487801 / 2);
						// Camera offsets are zoom times the sine and cosine table entries for
						// rotationSlot, shifted right 16 bits.
						int sinX = widget.zoom * 1984472705 * ColorPalette.sinTable[787059755 * widget.rotationSlot] >> 16;
						int cosY = 1984472705 * widget.zoom * ColorPalette.cosTable[787059755 * widget.rotationSlot] >> 16;
						if (model != null) {
							if (guard == 1519101600) {
								return;
							}
							// Non-flagged models render with rotation and the first light value
							// only; flagged ones also use lightB, lightC and the shift, and with
							// lightFlag set they use the orthographic path and the zoom.
							if (!widget.flagged) {
								model.render(0, -1741571787 * widget.lightA, 0, widget.rotationSlot * 787059755, 0, sinX, cosY);
							} else {
								model.computeBounds();
								if (widget.lightFlag) {
									if (guard == 1519101600) {
										return;
									}
									model.renderOrtho(0, -1741571787 * widget.lightA, 1967716375 * widget.lightB, widget.rotationSlot * 787059755, widget.lightC * 1360150457, widget.shift * -453431795 + (sinX + offsetY), cosY + -453431795 * widget.shift, 1984472705 * widget.zoom);
								} else {
									model.render(0, -1741571787 * widget.lightA, 1967716375 * widget.lightB, 787059755 * widget.rotationSlot, 1360150457 * widget.lightC, -453431795 * widget.shift + (sinX + offsetY), -453431795 * widget.shift + cosY);
								}
							}
						}
						ColorPalette.resetCenter();
					} else {
						// Type 7 lists item names in a grid of cells 115 pixels wide and 12 high
						// plus the step gaps; types 7, 8 and 9 are separate tests, so only the one
						// matching the type draws.
						if (7 == -1925555435 * widget.type) {
							if (guard == 1519101600) {
								return;
							}
							FontRenderer font = widget.getFont((byte) 62);
							if (null == font) {
								if (guard == 1519101600) {
									return;
								}
								if (Component2.debugEnabled) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									Renderer.markDirty(widget, -1019792182);
								}
								continue;
							}
							int itemIndex = 0;
							for (int row = 0; row < -1680813471 * widget.rows; row++) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								for (int col = 0; col < 2138399125 * widget.columns; col++) {
									if (guard == 1519101600) {
										return;
									}
									if (widget.itemIds[itemIndex] > 0) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										NpcDefinition npcDef = ChatSender.getDefinition(widget.itemIds[itemIndex] - 1, -1861668828);
										String itemText;
										do {
											// When kind is not 1, a count of 1 shows only the
											// coloured name; any other case adds " x" and the
											// formatted count.
											if (-1354276567 * npcDef.kind != 1) {
												if (guard == 1519101600) {
													throw new IllegalStateException();
												}
												if (widget.counts[itemIndex] == 1) {
													itemText = GameConstants.colorTag(16748608, -1326020117) + npcDef.name + TextFormat.colCloseTag;
													break;
												}
											}
											itemText = GameConstants.colorTag(16748608, -1616674839) + npcDef.name + TextFormat.colCloseTag + " " + 'x' + FrameSet.formatQuantity(widget.counts[itemIndex], -916455276);
										} while (false);
										int drawX = col * (115 + -705081305 * widget.xStep) + x;
										int drawY = row * (12 + widget.yStep * 1539639069) + y;
										// Alignment 0 draws left, 1 centres on half the widget
										// width, and any other value right-aligns to one pixel
										// inside the widget's right edge.
										if (-1557971945 * widget.textAlign == 0) {
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											String line = itemText;
											int fillC = widget.fillColour * -510289111;
											int shadowModeA;
											if (widget.hasShadow) {
												if (guard == 1519101600) {
													throw new IllegalStateException();
												}
												shadowModeA = 0;
											} else {
												shadowModeA = -1;
											}
											font.drawLeft(line, drawX, drawY, fillC, shadowModeA);
										} else if (-1557971945 * widget.textAlign == 1) {
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											font.drawCentered(itemText, drawX + -330046731 * widget.width / 2, drawY, -510289111 * widget.fillColour, widget.hasShadow ? 0 : -1);
										} else {
											String line = itemText;
											int tx = drawX + widget.width * -330046731 - 1;
											int fillC = widget.fillColour * -510289111;
											int shadowModeB;
											if (widget.hasShadow) {
												if (guard == 1519101600) {
													throw new IllegalStateException();
												}
												shadowModeB = 0;
											} else {
												shadowModeB = -1;
											}
											font.drawRight(line, tx, drawY, fillC, shadowModeB);
										}
									}
									itemIndex++;
								}
							}
						}
						if (widget.type * -1925555435 == 8) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							if (widget == Flags.hoverTarget) {
								if (guard == 1519101600) {
									throw new IllegalStateException();
								}
								// Drawn only for the hover target, and only while lastSlot equals
								// currentSlot.
								if (client.lastSlot * -296280915 == client.currentSlot * 904105341) {
									if (guard == 1519101600) {
										throw new IllegalStateException();
									}
									// The first pass only measures: the widest line and the total
									// height at lineHeight plus 1 per line.
									int maxWidth = 0;
									int totalHeight = 0;
									FontRenderer font = MenuAction2.cache;
									String remaining = GameUtil.substitutePlaceholders(widget.text, widget, (byte) 0);
									while (remaining.length() > 0) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										int lineEnd = remaining.indexOf(TextFormat.lineBreak);
										String line;
										if (-1 != lineEnd) {
											if (guard == 1519101600) {
												throw new IllegalStateException();
											}
											line = remaining.substring(0, lineEnd);
											// Each split resumes four characters past the start of
											// the break found.
											remaining = remaining.substring(lineEnd + 4);
										} else {
											line = remaining;
											remaining = "";
										}
										int lineWidth = font.stringWidth(line);
										if (lineWidth > maxWidth) {
											maxWidth = lineWidth;
										}
										totalHeight += font.lineHeight + 1;
									}
									// Padding adds 6 to the width and 7 to the height of the box.
									maxWidth += 6;
									totalHeight += 7;
									// The box sits 5 pixels below the widget with its right side 5
									// pixels in from the widget's right edge. It is pushed right
									// to at least x + 5 and then back inside the clip's right and
									// bottom edges; the last shift wins.
									int boxX = x + widget.width * -330046731 - 5 - maxWidth;
									int boxY = 5 + (-1817487801 * widget.height + y);
									if (boxX < x + 5) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										boxX = x + 5;
									}
									if (maxWidth + boxX > right) {
										boxX = right - maxWidth;
									}
									if (totalHeight + boxY > bottom) {
										if (guard == 1519101600) {
											throw new IllegalStateException();
										}
										boxY = bottom - totalHeight;
									}
									// Fills the box in 16777120 and outlines it in 0.
									Canvas2D.fillRect(boxX, boxY, maxWidth, totalHeight, 16777120);
									Canvas2D.drawRect(boxX, boxY, maxWidth, totalHeight, 0);
									String text = widget.text;
									int lineY = 2 + (boxY + font.lineHeight);
									String rest = GameUtil.substitutePlaceholders(text, widget, (byte) 0);
									while (rest.length() > 0) {
										int lineEnd = rest.indexOf(TextFormat.lineBreak);
										String segment;
										if (-1 != lineEnd) {
											segment = rest.substring(0, lineEnd);
											rest = rest.substring(4 + lineEnd);
										} else {
											segment = rest;
											rest = "";
										}
										font.drawLeft(segment, boxX + 3, lineY, 0, -1);
										lineY += font.lineHeight + 1;
									}
								}
							}
						}
						if (-1925555435 * widget.type == 9) {
							if (guard == 1519101600) {
								throw new IllegalStateException();
							}
							int x2;
							int y2;
							int x1;
							int y1;
							// flipVertical picks which diagonal of the widget box the line
							// follows.
							if (widget.flipVertical) {
								x1 = x;
								y2 = y + widget.height * -1817487801;
								x2 = x + widget.width * -330046731;
								y1 = y;
							} else {
								x1 = x;
								y2 = y;
								x2 = x + widget.width * -330046731;
								y1 = -1817487801 * widget.height + y;
							}
							// A border size of 1 draws a plain line; any other size goes through
							// SceneUtil.drawThickLine with that width.
							if (1 == -1813251577 * widget.borderSize) {
								Canvas2D.drawLine(x1, y2, x2, y1, -510289111 * widget.fillColour);
							} else {
								SceneUtil.drawThickLine(x1, y2, x2, y1, widget.fillColour * -510289111, widget.borderSize * -1813251577, -963502803);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "w.it(" + ')');
		}
	}
	/** The camera easing step: a fixed part (cameraSpeedBase * 1927510419) per tick. */
	static int cameraSpeedBase;
}
