/*
 * Turns the client's menu and interface tree into actions and pixels each cycle. interfaceStep
 * lays out the root interface, lets components add menu entries, and sorts them. It then either
 * handles the right-click menu through menuStep and entryAt, or runs a left click, or runs the
 * drag and release logic. A picked entry goes to perform, which changes selection or var state and
 * writes requests through send. drawInterfaces and drawMenu render the same tree and menu from the
 * same static position fields, so what entryAt hits is what is drawn. All state lives in static
 * fields of client and other classes.
 */
package unnamed;

/**
 * Carries out the menu entry the player picked (PlayerSync.resetTempMenu).
 */
public class MenuActions {

	/**
	 * The requests of a component's item actions 1 to 5 (opcodes 39-43) and of an NPC's options 1 to 5
	 * (opcodes 9-13). These, and the other MenuAction2 constants perform sends, were picked among those
	 * nothing else sends by the size of what is written; the first commit does not tie them to the entries.
	 */
	static final MenuAction2[] ITEM_OPTIONS = {MenuAction2.OPTION_7, MenuAction2.OPTION_26, MenuAction2.OPTION_32, MenuAction2.OPTION_46, MenuAction2.OPTION_58};
	static final MenuAction2[] NPC_OPTIONS = {MenuAction2.OPTION_1, MenuAction2.OPTION_31, MenuAction2.OPTION_33, MenuAction2.OPTION_50, MenuAction2.OPTION_56};

	/**
	 * Runs a menu entry, given as ChatSender.insertMenuItem stored it: for component entries
	 * argument1 is the child index (or slot) and argument2 the component id, for NPC entries the
	 * identifier is the NPC's index. An opcode of 2000 or more is one of the lower ones moved down
	 * the menu (sortMenu, as the menu is made). The opcodes whose work the menus imply
	 * (MenuAction2.addMenuOptions, ClientSession.queueChatMessage): 57 and 1007 run the
	 * component's op identifier (ScriptHandler.sendAction, as its key binding does in
	 * EntityRenderer), 25 makes the component the target of the next click as its binding for
	 * index 10 does, and 26 closes the open interfaces (Definition2.flushQueue). 30 (continue)
	 * makes the component the pending one, which then shows "Please wait..." and offers no more
	 * continue entries; 38 (use) selects the item in slot argument1 of component argument2 (its
	 * name is the entry's target); 31 and 7 (use on an item, on an NPC) end the selection, and
	 * 32, 58 and 8 (a target chosen) end the target mode (MapScene.handleComponentClick). 28 and
	 * 29 (buttons of types 4 and 5) toggle the var their condition script reads (op 5) between 0
	 * and 1, or set it to the value the condition compares it with. The requests (send: the
	 * ints, then the shorts, then the bytes, as listed): 24 OPTION_17 (component); 30
	 * OPTION_41 (component, child); 39-43 ITEM_OPTIONS (component, slot, item); 1005 OPTION_30
	 * (item); 31 OPTION_2 (component, selected component, slot, item, selected slot); 32 and 58
	 * OPTION_57 and OPTION_63 (component, spell component, slot or child, item or 0, spell child,
	 * spell item); 9-13 NPC_OPTIONS (NPC, zero byte, as SceneShifter.sendPlayerAction's); 1003
	 * OPTION_36 (NPC); 7 OPTION_55 (selected component, NPC, selected slot, zero byte); 8
	 * OPTION_23 (spell component, NPC, spell child, spell item, zero byte). Other opcodes do
	 * nothing here.
	 */
	static void perform(int argument1, int argument2, int opcode, int identifier, String option, String target, int x, int y, int guard) {
		try {
			// Subtracting 2000 restores the real opcode, so a deprioritised entry runs exactly
			// like its plain form. For example, 2009 runs NPC option 1.
			opcode = opcode >= 2000 ? opcode - 2000 : opcode;
			// Both values are read before any branch, so 38, which overwrites the selection,
			// cannot affect a send made in this same call.
			int selected = InterfaceState.selectedId * -1325782569;
			int spell = ResourceLoader2.viewX * 1642839291;
			// Closing the interfaces returns at once; no request or component lookup follows.
			if (opcode == 26) {
				Definition2.flushQueue(-1970542013);
				return;
			}
			if (opcode == 31 || opcode == 7) {
				if (opcode == 31) {
					send(MenuAction2.OPTION_2, 2, 3, argument2, selected, argument1, identifier, Tier.lastIndex * -586438853);
				} else {
					send(MenuAction2.OPTION_55, 1, 2, selected, identifier, Tier.lastIndex * -586438853, 0);
				}
				// Clearing itemSelectionState ends use mode after either use-on request is queued.
				client.itemSelectionState = 0;
				return;
			}
			// Opcode 8 targets an NPC and sends no component of its own; 32 and 58 also lead with
			// argument2.
			if (opcode == 32 || opcode == 58 || opcode == 8) {
				if (opcode == 8) {
					send(MenuAction2.OPTION_23, 1, 3, spell, identifier, client.viewY * -636405785, client.viewWidth * 1298304865, 0);
				} else {
					send(opcode == 32 ? MenuAction2.OPTION_57 : MenuAction2.OPTION_63, 2, 4, argument2, spell, argument1, identifier, client.viewY * -636405785, client.viewWidth * 1298304865);
				}
				MapScene.handleComponentClick(-321068548);
				return;
			}
			// The option number indexes the table directly. For example, opcode 11 gives
			// NPC_OPTIONS[2], which is OPTION_33.
			if (opcode >= 9 && opcode <= 13) {
				send(NPC_OPTIONS[opcode - 9], 0, 1, identifier, 0);
			} else if (opcode >= 39 && opcode <= 43) {
				send(ITEM_OPTIONS[opcode - 39], 1, 2, argument2, argument1, identifier);
			} else if (opcode == 1003 || opcode == 1005) {
				send(opcode == 1003 ? MenuAction2.OPTION_36 : MenuAction2.OPTION_30, 0, 1, identifier);
			} else if (opcode == 24 || opcode == 28 || opcode == 29) {
				Component2 button = SceneShifter.getComponent(argument2, -1, 927119221);
				// The var changes only when the button exists and its first script's first op is
				// 5. Otherwise 28 and 29 change nothing.
				if (opcode != 24 && button != null && button.scripts != null && button.scripts[0][0] == 5) {
					int var = button.scripts[0][1];
					// 28 flips 0 to 1 and 1 to 0; 29 stores the compare value held in
					// varValues[0].
					VarBits.varpValues[var] = opcode == 28 ? 1 - VarBits.varpValues[var] : button.varValues[0];
					// Advances the change counter and writes the var into slot (new count - 1) mod
					// 32 of the ring. For example, the 33rd change lands in slot 0, overwriting
					// the 1st.
					client.varChanges[(client.varChangeCount += 1533306635) * -1478120285 - 1 & 31] = var;
				} else if (opcode == 24) {
					send(MenuAction2.OPTION_17, 1, 0, argument2);
				}
			}
			// Only these five opcodes need the component object; every other opcode has already
			// done its work above.
			if (opcode != 25 && opcode != 30 && opcode != 38 && opcode != 57 && opcode != 1007) {
				return;
			}
			// For 38 argument1 is an item slot, not a child, so the whole component is looked up.
			Component2 component = SceneShifter.getComponent(argument2, opcode == 38 ? -1 : argument1, 927119221);
			if (component == null) {
				return;
			}
			if (opcode == 30) {
				// The component becomes pending before the continue request is queued.
				client.pendingComponent = component;
				send(MenuAction2.OPTION_41, 1, 1, argument2, argument1);
			} else if (opcode == 38) {
				client.itemSelectionState = -795908755;
				InterfaceState.selectedId = argument2 * 1039915495;
				Tier.lastIndex = argument1 * 18520563;
				client.selectedItemName = target;
			} else if (opcode == 25) {
				MapScene.handleComponentClick(-321068548);
				ClientState.applyViewport(argument2, argument1, MapScene.unpackPlane(Definition2.lookupIndex(component, (byte) -94), 378303612), 516422107 * component.itemId, (byte) 4);
				client.selectedActionName = WorldListLoader.getNonBlankText(component, 2145175776);
				// If the component has no non-blank text, the shared default text is shown as the
				// action name.
				if (client.selectedActionName == null) {
					client.selectedActionName = MessageType.defaultText;
				}
				// The target name is the component's verb followed by a colour tag.
				client.selectedTargetName = component.targetVerb + GameConstants.colorTag(16777215, -1609003481);
			} else {
				// Only 57 and 1007 reach this branch.
				ScriptHandler.sendAction(identifier, argument2, argument1, 516422107 * component.itemId, target, 1646375371);
			}
		} catch (RuntimeException e) {
			// The runtime error is rethrown wrapped, with this method's name attached.
			throw SceneUtil.wrapException(e, "MenuActions.perform(" + ')');
		}
	}

	/**
	 * Queues a request for the game server as the first commit's senders do
	 * (MenuAction.createCachedEntry): the first ints values written as ints, the next shorts as
	 * shorts, the rest as bytes.
	 */
	static void send(MenuAction2 type, int ints, int shorts, int... values) {
		// The packet is taken from the writer's cache for this request type before any value is
		// written.
		PooledBuffer packet = MenuAction.createCachedEntry(type, client.packetWriter.listener, (byte) 2);
		for (int i = 0; i < values.length; ++i) {
			// The counts split the values in order. For example, send(type, 1, 2, a, b, c, d)
			// writes a as an int, b and c as shorts, and d as a byte.
			if (i < ints) {
				packet.buffer.writeIntBE4(values[i], 1393781479);
			} else if (i < ints + shorts) {
				packet.buffer.writeShort(values[i], 1309375768);
			} else {
				packet.buffer.writeByte(values[i], 0);
			}
		}
		// The packet goes to the writer's queue only after every value is written.
		client.packetWriter.enqueue(packet, 0);
	}

	/**
	 * The interfaces' part of a game cycle: lays out the whole tree anew for the 765x503 frame, makes
	 * the menu anew (entry 0 the default) and lets the tree's components add their entries and
	 * events (MouseRecorder.applyMouseAction), runs the queued script events, then the click and
	 * drag rules. A left press on no draggable component carries out the top menu entry, a right
	 * press opens the menu and an open menu takes the clicks (menuStep). A held
	 * component starts to follow the mouse once it moved more than 5 pixels from where it was taken
	 * (it is then drawn as the hover component, kept inside its drag parent); on release a
	 * component that never moved carries out the menu entry it was taken with, one that moved runs
	 * its drop hook (the mouse position on the canvas, the drop target it is over or none), and the
	 * drag ends.
	 */
	static void interfaceStep() {
		int root = client.rootInterface * 452430417;
		// Without a root interface there is no layout and no menu or drag handling this cycle.
		if (root == -1) {
			return;
		}
		RecordComparator.queueAnimation(root, 765, 503, true, 815498082);
		if (!client.menuOpen) {
			// An open menu keeps its entries, so the rows the player is choosing from stay the
			// same while it is open.
			FireEffect.resetMenu((byte) 0);
		}
		// These are cleared every cycle, so only what applyMouseAction sets this cycle counts.
		client.dropTarget = null;
		Flags.hoverTarget = ClientSession.pendingTarget = null;
		client.parentPositionSet = false;
		MouseRecorder.applyMouseAction(root, 0, 0, 765, 503, 0, 0, (byte) 0);
		// The components have compared the chat and friends stamps with updateCycle; what changes from here on is newer.
		client.updateCycle += 555277957;
		runEvents(client.scriptEvents);
		runEvents(client.exitScriptEvents);
		runEvents(client.initScriptEvents);
		// The count is read only after the components have added their entries.
		int count = client.menuOptionCount * 670271749;
		if (!client.menuOpen) {
			// Sorting happens only while the menu is closed, so rows never reorder under the
			// mouse.
			sortMenu(count);
		}
		if (client.dragComponent == null) {
			// Click button 2 opens the menu, and an open menu takes every click.
			if (client.menuOpen || RegionTextures.clickButton * -1949699637 == 2) {
				menuStep(count);
			} else if (RegionTextures.clickButton * -1949699637 == 1 && count > 0) {
				perform(client.menuArguments1[count - 1], client.menuArguments2[count - 1], client.menuOpcodes[count - 1], client.menuIdentifiers[count - 1], client.menuActions[count - 1], client.menuTargets[count - 1], RegionTextures.clickX * 683803083, RegionTextures.clickY * -1446302593, 0);
			}
			return;
		}
		int x = RegionTextures.mouseX * -93099155;
		int y = RegionTextures.mouseY * -1059786001;
		// The reference point is dragX + dragStartX. For example, with a reference of 100, a mouse
		// at 106 starts the drag and one at 105 does not.
		if (!client.dragging && client.dragPositionSet && (Math.abs(x - client.dragX * 438883805 - client.dragStartX * -772624841) > 5 || Math.abs(y - client.dragY * -179501637 - client.dragStartY * 324303259) > 5)) {
			client.dragging = true;
		}
		client.dragTarget = client.dragParent;
		client.draggable = client.parentPositionSet;
		client.hoverComponent = client.dragging ? client.dragComponent : null;
		// Button 0 means released, so the drag ends this cycle.
		if (RegionTextures.mouseButton == 0) {
			if (client.dragging && client.dragComponent.onDragComplete != null) {
				ScriptEvent event = new ScriptEvent();
				event.source = client.dragComponent;
				event.extraSource = client.dropTarget;
				event.count = x * 70182417;
				event.argIndex = y * -2084253695;
				event.arguments = client.dragComponent.onDragComplete;
				TextFormat.queueScriptEvent(event, 0);
			}
			// A drag that never moved counts as a click and runs the kept entry.
			if (!client.dragging && MenuState.tempMenuAction != null) {
				PlayerSync.resetTempMenu(x, y, (byte) 0);
			}
			// The component is marked dirty so it is redrawn in its own place.
			Renderer.markDirty(client.dragComponent, -1019792182);
			client.dragComponent = null;
			client.hoverComponent = null;
			client.dragging = false;
		}
	}

	/** Moves the entries of 2000 and more (deprioritised) below the others, each group in its own order. */
	static void sortMenu(int count) {
		// The snapshots are needed because writing back in place would overwrite entries not yet
		// read.
		String[] actions = client.menuActions.clone(), targets = client.menuTargets.clone();
		int[] opcodes = client.menuOpcodes.clone(), identifiers = client.menuIdentifiers.clone(), arguments1 = client.menuArguments1.clone(), arguments2 = client.menuArguments2.clone();
		boolean[] shiftClick = client.menuShiftClick.clone();
		int slot = 0;
		for (int pass = 0; pass < 2; ++pass) {
			for (int index = 0; index < count; ++index) {
				// Pass 0 collects the entries at 2000 and above into the low slots, and pass 1 the
				// rest after them. Each group keeps its order; a count of 0 changes nothing.
				if (opcodes[index] >= 2000 == (pass == 0)) {
					client.menuActions[slot] = actions[index];
					client.menuTargets[slot] = targets[index];
					client.menuOpcodes[slot] = opcodes[index];
					client.menuIdentifiers[slot] = identifiers[index];
					client.menuArguments1[slot] = arguments1[index];
					client.menuArguments2[slot] = arguments2[index];
					client.menuShiftClick[slot++] = shiftClick[index];
				}
			}
		}
	}

	/**
	 * The right-click menu: a right click opens it at the mouse (SceneTile.layoutTooltip centres it
	 * on x and keeps it on the canvas). While it is open a click on an entry carries the entry out,
	 * any click closes it, and so does the mouse moving more than 10 pixels away from it.
	 */
	static void menuStep(int count) {
		int clickX = RegionTextures.clickX * 683803083;
		int clickY = RegionTextures.clickY * -1446302593;
		if (!client.menuOpen) {
			// The first click only places and opens the menu; the same click does not pick an
			// entry.
			SceneTile.layoutTooltip(clickX, clickY, 0);
			client.menuOpen = true;
			return;
		}
		// These are the open menu's top left, the same fields entryAt and drawMenu read.
		int x = ScreenLayout.originX * 145701519;
		int y = ReflectiveLinker.tickCount * -894552657;
		int mouseX = RegionTextures.mouseX * -93099155;
		int mouseY = RegionTextures.mouseY * -1059786001;
		if (RegionTextures.clickButton * -1949699637 != 0) {
			int index = entryAt(clickX, clickY, count);
			if (index != -1) {
				perform(client.menuArguments1[index], client.menuArguments2[index], client.menuOpcodes[index], client.menuIdentifiers[index], client.menuActions[index], client.menuTargets[index], clickX, clickY, 0);
			}
			// Any click closes the menu, whether or not it hit an entry.
			client.menuOpen = false;
		} else if (mouseX < x - 10 || mouseX > x + IntStack.menuWidth * 1149397885 + 10 || mouseY < y - 10 || mouseY > y + PacketHandler.state * -333767243 + 10) {
			client.menuOpen = false;
		}
	}

	/** The entry in the open menu's row at (x, y), or -1: rows are 15 pixels under a 20-pixel header, the last entry on top. */
	static int entryAt(int x, int y, int count) {
		// Pixels below the header. For example, with the menu at y 100, a click at y 152 gives row
		// 32; 32 / 15 = 2, so with count 5 it hits index 2.
		int row = y - ReflectiveLinker.tickCount * -894552657 - 20;
		int left = ScreenLayout.originX * 145701519;
		// row < 0 needs its own test because integer division truncates toward zero: a row of -14
		// would give 0 and hit the top entry.
		if (x < left || x >= left + IntStack.menuWidth * 1149397885 || row < 0 || row / 15 >= count) {
			return -1;
		}
		return count - 1 - row / 15;
	}

	/** Runs and removes the queued script events. */
	static void runEvents(RequestQueue events) {
		// Drains the queue until removeFirst returns null, handing each event on in queue order.
		for (ScriptEvent event; (event = (ScriptEvent) events.removeFirst()) != null; ) {
			TextFormat.queueScriptEvent(event, 0);
		}
	}

	/**
	 * Draws the root interface over a black frame, every component anew, after laying it out as
	 * interfaceStep does; a dragged (hover) component is drawn last, on top.
	 */
	static void drawInterfaces() {
		int root = client.rootInterface * 452430417;
		// The frame is cleared to black even when nothing else can be drawn.
		Canvas2D.setClip(0, 0, 765, 503);
		Canvas2D.fillRect(0, 0, 765, 503, 0);
		// If the root is not loaded yet, only the black frame is shown.
		if (root == -1 || !WidgetCache.isLoaded(root, 0)) {
			return;
		}
		RecordComparator.queueAnimation(root, 765, 503, true, 815498082);
		// The queue and visible slots are reset before drawing the tree.
		client.queueSize = 0;
		java.util.Arrays.fill(client.visibleSlots, true);
		ObjectTypes.drawInterface(root, 0, 0, 765, 503, 0, 0, -1, 0);
		// The hover component is drawn after the tree so it lies on top; this needs the segments
		// to be set.
		if (client.hoverComponent != null && CameraController.segments != null) {
			ComponentType.drawWidgetTree(CameraController.segments, -1412584499, 0, 0, 765, 503, ViewState.viewAnchorX * -1632744841, ArrayUtils.anchorY * -590587583, -1, 0);
		}
		if (client.menuOpen) {
			drawMenu();
		}
	}

	/** Draws the open menu over the interfaces: a header, then each entry's option and target; the entry under the mouse in yellow. */
	static void drawMenu() {
		int x = ScreenLayout.originX * 145701519;
		int y = ReflectiveLinker.tickCount * -894552657;
		int width = IntStack.menuWidth * 1149397885;
		int count = client.menuOptionCount * 670271749;
		// Using the same entryAt as clicks makes the highlighted row the one a click would run.
		int hovered = entryAt(RegionTextures.mouseX * -93099155, RegionTextures.mouseY * -1059786001, count);
		Canvas2D.fillRect(x, y, width, PacketHandler.state * -333767243, 0x303030);
		Canvas2D.drawRect(x, y, width, PacketHandler.state * -333767243, 16777215);
		CacheUtil.fontPool.drawLeft(MessageType.menuHeader, x + 4, y + 15, 0xA0A0A0, -1);
		for (int row = 0; row < count; row++) {
			// Row 0 at the top shows the last index, matching entryAt's reversal.
			int index = count - 1 - row;
			// An empty target shows the option alone, with no separator.
			String text = client.menuTargets[index].length() > 0 ? client.menuActions[index] + MessageType.menuSeparator + client.menuTargets[index] : client.menuActions[index];
			// Text baselines sit at y + 32 + 15 * row, inside the 15-pixel rows that entryAt
			// counts from y + 20.
			CacheUtil.fontPool.drawLeft(text, x + 4, y + 32 + row * 15, index == hovered ? 16776960 : 16777215, 0);
		}
	}
}
