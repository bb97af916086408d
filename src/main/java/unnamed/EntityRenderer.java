/*
 * Walks one level of a user-interface component tree, works out each visible component's screen
 * rectangle clipped to its parent's, and reacts to mouse, key and state changes for it. It reads
 * shared input state (RegionTextures mouse and click fields, Listeners.pressedKeys) and shared
 * client state (drag, menu, target mode, change counters). It writes results back into client
 * fields and queues ScriptEvent objects on client.scriptEvents, client.exitScriptEvents and
 * client.initScriptEvents. Containers recurse into the same method with their own rectangle as the
 * new clip, so a whole tree is handled depth first from one call.
 */
package unnamed;

public final class EntityRenderer {

	static final int LAYER_COUNT = 11;
	static long seedTime;
	static final int SLOT_COUNT = 19;
	int kind;
	int spanX;
	int phase;
	int count;
	int depth;
	int flag;
	int offsetY;
	int stepCount;
	int timer;
	int retries;
	int pivotX;
	int cursor;
	int pageIndex;
	int bitMask;
	int enabled;
	int spanY;
	int lastIndex;
	int yValue;

	/**
	 * The try block is empty; any RuntimeException would be rethrown through
	 * SceneUtil.wrapException with a tag naming the constructor.
	 */
	EntityRenderer() {
		try {
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "eq.<init>(" + ')');
		}
	}

	// renderEntities
	static final void renderEntities(Component2[] components, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int baseX, int baseY, int guard) {
		try {
			for(int index = 0; index < components.length; ++index) {
				// a guard value at or above this threshold makes the call do nothing
				if(guard >= 1869806754) {
					return;
				}

				Component2 component = components[index];
				// Null slots are allowed and skipped; only components whose parent id expression
				// equals parentId go further.
				if(component != null && component.parentId * 1923401589 == parentId) {
					// Scripted components with a non-zero type are skipped unless they have
					// listeners, a non-zero lookupIndex, are the current drag parent or have
					// content type 1338. Non-scripted components and scripted type-0 components
					// always pass this test.
					if(!(component.scripted && 0 != -1925555435 * component.type) || component.hasListeners || Definition2.lookupIndex(component, (byte) -66) != 0 || client.dragParent == component || 939098119 * component.contentType == 1338) {
						// Scripted components are skipped whenever hidden. Non-scripted type-0
						// components are skipped when hidden unless they are
						// ClientSession.pendingTarget. Other non-scripted types are not checked
						// for visibility here.
						if(component.scripted) {
							if(WidgetVisibility.isHidden(component, (byte) 1)) {
								continue;
							}
						} else if(0 == component.type * -1925555435 && ClientSession.pendingTarget != component && WidgetVisibility.isHidden(component, (byte) 1)) {
							continue;
						}

						// Absolute position is the parent origin plus the component's offset. The
						// parent origin already has the parent's scroll subtracted by the caller.
						int x = baseX + component.xPos * 1019695869;
						int y = baseY + -1173334909 * component.yPos;
						int left;
						int top;
						int right;
						int bottom;
						// Type 2 takes the parent clip unchanged as its rectangle.
						if(2 == -1925555435 * component.type) {
							left = clipLeft;
							top = clipTop;
							right = clipRight;
							bottom = clipBottom;
						} else if(9 == -1925555435 * component.type) {
							int x1 = x;
							int y1 = y;
							int x2 = x + -330046731 * component.width;
							int y2 = y + component.height * -1817487801;
							if(x2 < x) {
								int swap = x1;
								x1 = x2;
								x2 = swap;
							}

							if(y2 < y1) {
								int swap = y1;
								y1 = y2;
								y2 = swap;
							}

							++x2;
							++y2;
							if(x1 > clipLeft) {
								left = x1;
							} else {
								left = clipLeft;
							}

							if(y1 > clipTop) {
								top = y1;
							} else {
								top = clipTop;
							}

							if(x2 < clipRight) {
								right = x2;
							} else {
								right = clipRight;
							}

							if(y2 < clipBottom) {
								bottom = y2;
							} else {
								bottom = clipBottom;
							}
						} else {
							// Intersects the component box with the parent clip. Example: x=10,
							// y=20, size 30x10, clip (0,0,35,25) gives left=10, top=20, right=35
							// (40 clipped) and bottom=25 (30 clipped). The result can be empty,
							// with left >= right, when the component lies outside the clip.
							left = x;
							top = y;
							right = x + -330046731 * component.width;
							bottom = y + -1817487801 * component.height;
							if(x > clipLeft) {
								left = x;
							} else {
								left = clipLeft;
							}

							if(y > clipTop) {
								top = y;
							} else {
								top = clipTop;
							}

							if(right < clipRight) {
								right = right;
							} else {
								right = clipRight;
							}

							if(bottom < clipBottom) {
								bottom = bottom;
							} else {
								bottom = clipBottom;
							}
						}

						// The component being dragged records its absolute origin for this frame,
						// so the drag code can place it.
						if(client.dragComponent == component) {
							client.dragPositionSet = true;
							client.dragX = -717215115 * x;
							client.dragY = -1272055949 * y;
						}

						// Decides whether this component's key actions may fire. Target mode 0
						// allows all. Mode 2 compares the top 16 bits of the component id, so id
						// 0x00050003 matches targetId 5. Mode 3 needs the full id to match. Mode 1
						// and unknown modes allow none.
						byte actionsEnabled = 0;
						if(component.hasOptions) {
							switch(-764637271 * client.targetMode) {
								case 0:
									actionsEnabled = 1;
									break;
								case 1:
								default:
									break;
								case 2:
									if(component.id * 1708719923 >>> 16 == client.targetId * 471173501) {
										actionsEnabled = 1;
									}
									break;
								case 3:
									if(component.id * 1708719923 == client.targetId * 471173501) {
										actionsEnabled = 1;
									}
							}
						}

						// A scripted component with an empty clipped rectangle is skipped here
						// unless its actions are enabled. Non-scripted components always continue.
						if(actionsEnabled != 0 || !component.scripted || left < right && top < bottom) {
							if(component.scripted) {
								// When the mouse is over an interactive scripted component,
								// flagged queued events are dropped and their sources marked not
								// hovered. The drag is cleared if the drag state is 0, and the
								// menu is reset if it is not open.
								if(component.isInteractive) {
									if(RegionTextures.mouseX * -93099155 >= left && RegionTextures.mouseY * -1059786001 >= top && -93099155 * RegionTextures.mouseX < right && -1059786001 * RegionTextures.mouseY < bottom) {
										for(ScriptEvent event = (ScriptEvent) client.scriptEvents.first(); null != event; event = (ScriptEvent) client.scriptEvents.next()) {
											if(event.flag) {
												event.unlink();
												event.source.hovered = false;
											}
										}

										if(0 == -2116581745 * SessionState.dragState) {
											client.dragComponent = null;
											client.dragParent = null;
										}

										if(!client.menuOpen) {
											FireEffect.resetMenu((byte) 115);
										}
									}
								} else if(component.isSelectable && RegionTextures.mouseX * -93099155 >= left && RegionTextures.mouseY * -1059786001 >= top && RegionTextures.mouseX * -93099155 < right && RegionTextures.mouseY * -1059786001 < bottom) {
									for(ScriptEvent event = (ScriptEvent) client.scriptEvents.first(); event != null; event = (ScriptEvent) client.scriptEvents.next()) {
										if(event.flag && event.source.onWheel == event.arguments) {
											event.unlink();
										}
									}
								}
							}

							// While a click button is reported, the click position stands in for
							// the live mouse position in the inside test and the handlers below.
							int mouseX = -93099155 * RegionTextures.mouseX;
							int mouseY = -1059786001 * RegionTextures.mouseY;
							if(-1949699637 * RegionTextures.clickButton != 0) {
								mouseX = 683803083 * RegionTextures.clickX;
								mouseY = RegionTextures.clickY * -1446302593;
							}

							boolean mouseInside = mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom;
							// Content type 1337 passes hover to the viewport only when it is
							// unlocked, no menu is open and the pointer is inside. Type 1338 calls
							// handleTargetClick on every pass whatever the mouse does.
							if(1337 == 939098119 * component.contentType) {
								if(!client.viewportLocked && !client.menuOpen && mouseInside) {
									ClipRenderer.handleViewportHover(mouseX, mouseY, left, top, 516952450);
								}
							} else if(component.contentType * 939098119 == 1338) {
								MidiSynth.handleTargetClick(component, x, y, -799494099);
							} else {
								// Content type 1400 updates scene hover from the live mouse on
								// every pass. The click or menu step below then runs only while
								// the pointer is inside and no menu is open.
								if(1400 == component.contentType * 939098119) {
									SceneGraph.sceneGraph.updateHover(RegionTextures.mouseX * -93099155, RegionTextures.mouseY * -1059786001, mouseInside, x, y, component.width * -330046731, -1817487801 * component.height, (byte) 21);
								}

								if(!client.menuOpen && mouseInside) {
									if(939098119 * component.contentType == 1400) {
										SceneGraph.sceneGraph.handleClick(x, y, -330046731 * component.width, -1817487801 * component.height, mouseX, mouseY, 2038457926);
									} else {
										// Menu options get the pointer offset relative to the
										// component's origin, not to the clipped rectangle.
										MenuAction2.addMenuOptions(component, mouseX - x, mouseY - y, -1618436422);
									}
								}

								if(actionsEnabled != 0) {
									// Each action index has a list of key codes. The action fires
									// on the first listed key that is down, is not cooling down,
									// and whose modifier flags are satisfied.
									for(int actionIndex = 0; actionIndex < component.actions.length; ++actionIndex) {
										boolean keyMatched = false;
										boolean triggered = false;
										if(!keyMatched && null != component.actions[actionIndex]) {
											for(int keyIndex = 0; keyIndex < component.actions[actionIndex].length; ++keyIndex) {
												boolean keyDown = false;
												// Held-key state from pressedKeys is only consulted
												// once actionTimes exists, that is after the
												// component has fired at least once. Before that,
												// only isKeyPressed counts.
												if(null != component.actionTimes) {
													keyDown = Listeners.pressedKeys[component.actions[actionIndex][keyIndex]];
												}

												if(ObjectTypes.isKeyPressed(component.actions[actionIndex][keyIndex], 361090625) || keyDown) {
													keyMatched = true;
													if(null != component.actionTimes) {
														// A pending time later than the current cycle means
														// the action is cooling down. The search stops but
														// keyMatched stays true, so the timer is kept rather
														// than reset.
														if(component.actionTimes[actionIndex] > -462561221 * client.cycle) {
															break;
														}
													}

													// Flag bits filter on keys 86, 82 and 81. Bit 8
													// rejects the key if any of the three is held. Bits
													// 2, 1 and 4 demand that 86, 82 and 81 respectively
													// are held. Example: flags 3 need both 86 and 82
													// down. A rejected key moves on to the next key in
													// the list.
													byte flags = component.actionFlags[actionIndex][keyIndex];
													if(0 != flags) {
														boolean anyModifierHeld;
														if((flags & 8) == 0 || !Listeners.pressedKeys[86] && !Listeners.pressedKeys[82] && !Listeners.pressedKeys[81]) {
															anyModifierHeld = false;
														} else {
															anyModifierHeld = true;
														}

														boolean missingKey86;
														if((flags & 2) == 0 || Listeners.pressedKeys[86]) {
															missingKey86 = false;
														} else {
															missingKey86 = true;
														}

														boolean missingKey82;
														if(0 != (flags & 1) && !Listeners.pressedKeys[82]) {
															missingKey82 = true;
														} else {
															missingKey82 = false;
														}

														boolean missingKey81;
														if(0 != (flags & 4) && !Listeners.pressedKeys[81]) {
															missingKey81 = true;
														} else {
															missingKey81 = false;
														}

														if(anyModifierHeld || missingKey86 || missingKey82 || missingKey81) {
															continue;
														}
													}

													triggered = true;
													break;
												}
											}
										}

										if(triggered) {
											// Indexes 0 to 9 send action numbers 1 to 10. Index 10
											// instead starts a selection: it applies the viewport,
											// stores the action name (falling back to
											// MessageType.defaultText when none is found), and
											// builds the target name from the verb plus a colour
											// tag.
											if(actionIndex < 10) {
												ScriptHandler.sendAction(1 + actionIndex, component.id * 1708719923, 467661249 * component.childIndex, 516422107 * component.itemId, "", 1646375371);
											} else if(actionIndex == 10) {
												MapScene.handleComponentClick(-321068548);
												ClientState.applyViewport(component.id * 1708719923, 467661249 * component.childIndex, MapScene.unpackPlane(Definition2.lookupIndex(component, (byte) -94), 378303612), 516422107 * component.itemId, (byte) 4);
												client.selectedActionName = WorldListLoader.getNonBlankText(component, 2145175776);
												if(null == client.selectedActionName) {
													client.selectedActionName = MessageType.defaultText;
												}

												client.selectedTargetName = component.targetVerb + GameConstants.colorTag(16777215, -1609003481);
											}

											// Repeat timing uses the current cycle. The first fire
											// (time 0) adds actionBase as an extra initial delay.
											// Example: cycle 100, delay 5, base 20 sets 125; at
											// cycle 125 it fires again and sets 130. A delay of 0
											// stores Integer.MAX_VALUE so the action cannot repeat
											// while held.
											int delay = component.actionIds[actionIndex];
											if(null == component.actionTimes) {
												component.actionTimes = new int[component.actions.length];
											}

											if(null == component.actionBase) {
												component.actionBase = new int[component.actions.length];
											}

											if(0 != delay) {
												if(0 == component.actionTimes[actionIndex]) {
													component.actionTimes[actionIndex] = component.actionBase[actionIndex] + (delay + -462561221 * client.cycle);
												} else {
													component.actionTimes[actionIndex] = delay + -462561221 * client.cycle;
												}
											} else {
												component.actionTimes[actionIndex] = Integer.MAX_VALUE;
											}
										}

										// Releasing every key of an action clears its time to 0,
										// so the next press fires at once and again uses the
										// initial delay.
										if(!keyMatched && component.actionTimes != null) {
											component.actionTimes[actionIndex] = 0;
										}
									}
								}

								if(component.scripted) {
									// Hovering always uses the live mouse position, unlike
									// mouseInside above. Button 1, or button 4 when middle button
									// use is not disabled, counts as a press.
									boolean hovering = -93099155 * RegionTextures.mouseX >= left && -1059786001 * RegionTextures.mouseY >= top && -93099155 * RegionTextures.mouseX < right && RegionTextures.mouseY * -1059786001 < bottom;
									boolean pressInside = false;
									if(-1297098921 * RegionTextures.mouseButton == 1 || !Canvas.middleButtonDisabled && -1297098921 * RegionTextures.mouseButton == 4) {
										if(hovering) {
											pressInside = true;
										}
									}

									boolean targetInside = false;
									if(RegionTextures.clickButton * -1949699637 == 1 || !Canvas.middleButtonDisabled && 4 == -1949699637 * RegionTextures.clickButton) {
										if(RegionTextures.clickX * 683803083 >= left && RegionTextures.clickY * -1446302593 >= top && RegionTextures.clickX * 683803083 < right && RegionTextures.clickY * -1446302593 < bottom) {
											targetInside = true;
										}
									}

									// A click that lands inside the component starts a drag, with
									// the grab point given relative to the component's origin.
									if(targetInside) {
										MapScene.startDrag(component, RegionTextures.clickX * 683803083 - x, RegionTextures.clickY * -1446302593 - y, 404592030);
									}

									if(component.contentType * 939098119 == 1400) {
										SceneGraph.sceneGraph.updatePress(mouseX, mouseY, hovering & pressInside, hovering & targetInside, 929867253);
									}

									// While something else is dragged, this hovered component
									// becomes the drop target when its lookupIndex passes
									// Listener.isDropTarget. Later components in the same pass
									// overwrite earlier ones.
									if(null != client.dragComponent && client.dragComponent != component && hovering && Listener.isDropTarget(Definition2.lookupIndex(component, (byte) -122), (byte) -10)) {
										client.dropTarget = component;
									}

									// The drag parent publishes its origin as the minimum bounds
									// that the dragged child is clamped to.
									if(component == client.dragParent) {
										client.parentPositionSet = true;
										client.clampMinX = 28372725 * x;
										client.clampMinY = 1510961769 * y;
									}

									if(component.hasListeners) {
										if(hovering) {
											// A wheel event is queued before the suppression step
											// below, so it is still sent while a drag, modal or
											// menu is active.
											if(963636473 * client.mouseWheelRotation != 0 && component.onWheel != null) {
												ScriptEvent event = new ScriptEvent();
												event.flag = true;
												event.source = component;
												event.argIndex = client.mouseWheelRotation * 60701945;
												event.arguments = component.onWheel;
												client.scriptEvents.add(event);
											}
										}

										// While a drag, modal component or menu is active, all
										// three states are forced false. Enter and tick handlers
										// therefore cannot fire, and only the exit handlers below
										// can still run.
										if(client.dragComponent != null || MathUtil.modalComponent != null || client.menuOpen) {
											targetInside = false;
											pressInside = false;
											hovering = false;
										}

										// The pressed flag is a small state machine. A click
										// inside sets it and fires onEnterA with click offsets.
										// While pressed and held, onEnterB fires each pass.
										// Releasing clears it and queues onExitA on the separate
										// exit queue.
										if(!component.pressed && targetInside) {
											component.pressed = true;
											if(null != component.onEnterA) {
												ScriptEvent event = new ScriptEvent();
												event.flag = true;
												event.source = component;
												event.count = 70182417 * (683803083 * RegionTextures.clickX - x);
												event.argIndex = -2084253695 * (RegionTextures.clickY * -1446302593 - y);
												event.arguments = component.onEnterA;
												client.scriptEvents.add(event);
											}
										}

										if(component.pressed && pressInside) {
											if(null != component.onEnterB) {
												ScriptEvent event = new ScriptEvent();
												event.flag = true;
												event.source = component;
												event.count = 70182417 * (RegionTextures.mouseX * -93099155 - x);
												event.argIndex = (-1059786001 * RegionTextures.mouseY - y) * -2084253695;
												event.arguments = component.onEnterB;
												client.scriptEvents.add(event);
											}
										}

										if(component.pressed && !pressInside) {
											component.pressed = false;
											if(null != component.onExitA) {
												ScriptEvent event = new ScriptEvent();
												event.flag = true;
												event.source = component;
												event.count = 70182417 * (-93099155 * RegionTextures.mouseX - x);
												event.argIndex = -2084253695 * (RegionTextures.mouseY * -1059786001 - y);
												event.arguments = component.onExitA;
												client.exitScriptEvents.add(event);
											}
										}

										if(pressInside && component.onTickA != null) {
											ScriptEvent event = new ScriptEvent();
											event.flag = true;
											event.source = component;
											event.count = 70182417 * (-93099155 * RegionTextures.mouseX - x);
											event.argIndex = (RegionTextures.mouseY * -1059786001 - y) * -2084253695;
											event.arguments = component.onTickA;
											client.scriptEvents.add(event);
										}

										// Hover follows the same pattern: onEnterC on entry,
										// onTickB each hovered pass, and onExitB on leaving,
										// queued on the exit queue.
										if(!component.hovered && hovering) {
											component.hovered = true;
											if(component.onEnterC != null) {
												ScriptEvent event = new ScriptEvent();
												event.flag = true;
												event.source = component;
												event.count = (RegionTextures.mouseX * -93099155 - x) * 70182417;
												event.argIndex = (RegionTextures.mouseY * -1059786001 - y) * -2084253695;
												event.arguments = component.onEnterC;
												client.scriptEvents.add(event);
											}
										}

										if(component.hovered && hovering && component.onTickB != null) {
											ScriptEvent event = new ScriptEvent();
											event.flag = true;
											event.source = component;
											event.count = (-93099155 * RegionTextures.mouseX - x) * 70182417;
											event.argIndex = -2084253695 * (-1059786001 * RegionTextures.mouseY - y);
											event.arguments = component.onTickB;
											client.scriptEvents.add(event);
										}

										if(component.hovered && !hovering) {
											component.hovered = false;
											if(null != component.onExitB) {
												ScriptEvent event = new ScriptEvent();
												event.flag = true;
												event.source = component;
												event.count = (RegionTextures.mouseX * -93099155 - x) * 70182417;
												event.argIndex = (RegionTextures.mouseY * -1059786001 - y) * -2084253695;
												event.arguments = component.onExitB;
												client.exitScriptEvents.add(event);
											}
										}

										// onInit is queued on the init queue on every pass for as
										// long as the handler is set.
										if(component.onInit != null) {
											ScriptEvent event = new ScriptEvent();
											event.source = component;
											event.arguments = component.onInit;
											client.initScriptEvents.add(event);
										}

										// Variable changes sit in a 32-slot ring indexed by count
										// & 31. With a trigger list and a gap of at most 32,
										// entries from moveTick up to the current count are
										// scanned, and one event fires on the first match.
										// Example: moveTick 40 and count 45 scan slots 8 to 12.
										// Without a trigger list, or with a larger gap, the event
										// fires unconditionally. moveTick is then advanced so
										// changes are not seen twice.
										if(component.onMoveA != null) {
											if(client.varChangeCount * -1478120285 > component.moveTick * -1086259501) {
												if(null != component.triggerIds && client.varChangeCount * -1478120285 - component.moveTick * -1086259501 <= 32) {
													for(int changeIndex = component.moveTick * -1086259501; changeIndex < -1478120285 * client.varChangeCount; ++changeIndex) {
														int changedId = client.varChanges[changeIndex & 31];
														boolean matched = false;

														for(int triggerIndex = 0; triggerIndex < component.triggerIds.length; ++triggerIndex) {
															if(component.triggerIds[triggerIndex] == changedId) {
																matched = true;
																break;
															}
														}

														if(matched) {
															ScriptEvent event = new ScriptEvent();
															event.source = component;
															event.arguments = component.onMoveA;
															client.scriptEvents.add(event);
															break;
														}
													}
												} else {
													ScriptEvent event = new ScriptEvent();
													event.source = component;
													event.arguments = component.onMoveA;
													client.scriptEvents.add(event);
												}

												component.moveTick = 1034295537 * client.varChangeCount;
											}
										}

										// Same ring-buffer scan as above for item changes, using
										// triggerIds2 and moveTick2.
										if(null != component.onMoveB) {
											if(client.itemChangeCount * 1453639439 > -1915688435 * component.moveTick2) {
												if(null != component.triggerIds2 && client.itemChangeCount * 1453639439 - component.moveTick2 * -1915688435 <= 32) {
													for(int changeIndex = -1915688435 * component.moveTick2; changeIndex < 1453639439 * client.itemChangeCount; ++changeIndex) {
														int changedId = client.itemChanges[changeIndex & 31];
														boolean matched = false;

														for(int triggerIndex = 0; triggerIndex < component.triggerIds2.length; ++triggerIndex) {
															if(component.triggerIds2[triggerIndex] == changedId) {
																matched = true;
																break;
															}
														}

														if(matched) {
															ScriptEvent event = new ScriptEvent();
															event.source = component;
															event.arguments = component.onMoveB;
															client.scriptEvents.add(event);
															break;
														}
													}
												} else {
													ScriptEvent event = new ScriptEvent();
													event.source = component;
													event.arguments = component.onMoveB;
													client.scriptEvents.add(event);
												}

												component.moveTick2 = client.itemChangeCount * -1745225077;
											}
										}

										// Same scan again for stat changes, with triggerIds3 and
										// moveTick3.
										if(component.onMoveC != null) {
											if(-1859324819 * client.statChangeCount > component.moveTick3 * -1456076353) {
												if(null != component.triggerIds3 && client.statChangeCount * -1859324819 - component.moveTick3 * -1456076353 <= 32) {
													for(int changeIndex = -1456076353 * component.moveTick3; changeIndex < client.statChangeCount * -1859324819; ++changeIndex) {
														int changedId = client.statChanges[changeIndex & 31];
														boolean matched = false;

														for(int triggerIndex = 0; triggerIndex < component.triggerIds3.length; ++triggerIndex) {
															if(changedId == component.triggerIds3[triggerIndex]) {
																matched = true;
																break;
															}
														}

														if(matched) {
															ScriptEvent event = new ScriptEvent();
															event.source = component;
															event.arguments = component.onMoveC;
															client.scriptEvents.add(event);
															break;
														}
													}
												} else {
													ScriptEvent event = new ScriptEvent();
													event.source = component;
													event.arguments = component.onMoveC;
													client.scriptEvents.add(event);
												}

												component.moveTick3 = -1759505197 * client.statChangeCount;
											}
										}

										// The six update-cycle handlers all compare against one
										// shared marker, moveTick4. It must only be advanced after
										// all six checks, or later checks would miss the update.
										if(887611573 * client.chatUpdateCycle > -1141206537 * component.moveTick4 && component.onMoveD != null) {
											ScriptEvent event = new ScriptEvent();
											event.source = component;
											event.arguments = component.onMoveD;
											client.scriptEvents.add(event);
										}

										if(client.friendsUpdateCycle * 686779073 > -1141206537 * component.moveTick4 && null != component.onMoveE) {
											ScriptEvent event = new ScriptEvent();
											event.source = component;
											event.arguments = component.onMoveE;
											client.scriptEvents.add(event);
										}

										if(client.clanUpdateCycle * -884673245 > component.moveTick4 * -1141206537 && null != component.onMoveF) {
											ScriptEvent event = new ScriptEvent();
											event.source = component;
											event.arguments = component.onMoveF;
											client.scriptEvents.add(event);
										}

										if(client.stockUpdateCycle * -1845844437 > -1141206537 * component.moveTick4 && null != component.onMoveG) {
											ScriptEvent event = new ScriptEvent();
											event.source = component;
											event.arguments = component.onMoveG;
											client.scriptEvents.add(event);
										}

										if(109681511 * client.miscUpdateCycle > -1141206537 * component.moveTick4 && component.onMoveH != null) {
											ScriptEvent event = new ScriptEvent();
											event.source = component;
											event.arguments = component.onMoveH;
											client.scriptEvents.add(event);
										}

										if(-28645539 * client.tradeUpdateCycle > -1141206537 * component.moveTick4 && component.onMoveI != null) {
											ScriptEvent event = new ScriptEvent();
											event.source = component;
											event.arguments = component.onMoveI;
											client.scriptEvents.add(event);
										}

										component.moveTick4 = 1039783131 * client.updateCycle;
										// One onLoop event is queued per key typed this frame,
										// each carrying that key's code and character.
										if(null != component.onLoop) {
											for(int typedIndex = 0; typedIndex < client.typedKeyCount * 1836754959; ++typedIndex) {
												ScriptEvent event = new ScriptEvent();
												event.source = component;
												event.extraIndex = client.typedKeyCodes[typedIndex] * -497596717;
												event.extraCount = client.typedKeyChars[typedIndex] * -586645237;
												event.arguments = component.onLoop;
												client.scriptEvents.add(event);
											}
										}
									}
								}

								if(!component.scripted) {
									// For non-scripted components, an active drag, modal or menu
									// skips the rest of this component, including the child
									// recursion below.
									if(client.dragComponent != null || MathUtil.modalComponent != null || client.menuOpen) {
										continue;
									}

									// Hovering sets the pending target either to the component at
									// dragTargetIndex in the same array or to this component. That
									// pending target is what keeps a hidden container from being
									// skipped on later passes.
									if(43324545 * component.dragTargetIndex >= 0 || 0 != -1460620473 * component.hoverColour) {
										if(RegionTextures.mouseX * -93099155 >= left && RegionTextures.mouseY * -1059786001 >= top && RegionTextures.mouseX * -93099155 < right && -1059786001 * RegionTextures.mouseY < bottom) {
											if(43324545 * component.dragTargetIndex >= 0) {
												ClientSession.pendingTarget = components[component.dragTargetIndex * 43324545];
											} else {
												ClientSession.pendingTarget = component;
											}
										}
									}

									if(8 == -1925555435 * component.type && RegionTextures.mouseX * -93099155 >= left && RegionTextures.mouseY * -1059786001 >= top && -93099155 * RegionTextures.mouseX < right && -1059786001 * RegionTextures.mouseY < bottom) {
										Flags.hoverTarget = component;
									}

									// A scrollbar is handled only when the content is taller than
									// the component, and it sits at the component's right edge (x
									// + width).
									if(-2146218681 * component.scrollHeight > component.height * -1817487801) {
										SceneTile.processScrollbar(component, component.width * -330046731 + x, y, component.height * -1817487801, -2146218681 * component.scrollHeight, RegionTextures.mouseX * -93099155, RegionTextures.mouseY * -1059786001, -599054515);
									}
								}

								// A type-0 container recurses twice: once over the same array for
								// components naming it as parent, and once over its own children
								// array. Both use its clipped rectangle and an origin moved back
								// by its scroll offsets. Both guard values passed are below the
								// threshold, so recursion is not cut off.
								if(0 == component.type * -1925555435) {
									renderEntities(components, 1708719923 * component.id, left, top, right, bottom, x - 1482452977 * component.scrollX, y - component.scrollY * -2016289711, -918083917);
									if(component.children != null) {
										renderEntities(component.children, component.id * 1708719923, left, top, right, bottom, x - component.scrollX * 1482452977, y - -2016289711 * component.scrollY, 1489320848);
									}

									// An open interface attached to this container is handled
									// after its children. If the handler index is 0 and the
									// pointer is inside with no menu open, queued flagged events
									// are dropped as above. The mouse action is then applied with
									// both the clip rectangle and the origin.
									ScriptHandler handler = (ScriptHandler) client.openInterfaces.get(component.id * 1708719923);
									if(handler != null) {
										if(0 == handler.index * 336963959 && RegionTextures.mouseX * -93099155 >= left && RegionTextures.mouseY * -1059786001 >= top && RegionTextures.mouseX * -93099155 < right && RegionTextures.mouseY * -1059786001 < bottom && !client.menuOpen) {
											for(ScriptEvent event = (ScriptEvent) client.scriptEvents.first(); event != null; event = (ScriptEvent) client.scriptEvents.next()) {
												if(event.flag) {
													event.unlink();
													event.source.hovered = false;
												}
											}

											if(0 == -2116581745 * SessionState.dragState) {
												client.dragComponent = null;
												client.dragParent = null;
											}

											if(!client.menuOpen) {
												FireEffect.resetMenu((byte) 101);
											}
										}

										MouseRecorder.applyMouseAction(345321709 * handler.uid, left, top, right, bottom, x, y, (byte) -67);
									}
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException exception) {
			// Any RuntimeException from this level or from recursion is rethrown wrapped with this
			// method's tag.
			throw SceneUtil.wrapException(exception, "eq.jy(" + ')');
		}
	}

}
