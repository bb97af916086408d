/*
 * Turns archive groups into interface components. isLoaded waits until all files of a group have
 * arrived and decodes each one with decode. decode reads the fixed fields, then the optional
 * blocks that the flag bits select, with readHook and readTriggers reading the script hooks and
 * their trigger lists in stream order. ResourceLoader3.visibleFlags records the groups already
 * decoded, so later calls return at once. open makes a group the root interface or a sub-interface
 * under a parent component and runs its open scripts.
 */
package unnamed;

/**
 * Loads interface groups: group g of the interface archive holds one file per component, and
 * component c of it gets the id (g << 16) + c.
 */
public class WidgetCache {

	/**
	 * Whether the group's components are in Component2.components; on the first call the group is
	 * requested and false is returned until all its files are here. Each file is decoded by decode.
	 */
	static boolean isLoaded(int group, int guard) {
		// A group marked here skips every step below, so components that scripts have changed
		// since decoding keep their state.
		if (ResourceLoader3.visibleFlags[group]) {
			return true;
		}
		Archive archive = Component2.archive;
		// Nothing is decoded until every file of the group is ready, so callers poll once per
		// cycle until this returns true.
		if (!archive.isGroupReady(group, (short) 0)) {
			return false;
		}
		int count = archive.getFileCount(group, 0);
		// The row is sized by the archive's file count, and a row made by an earlier call is kept.
		if (Component2.components[group] == null) {
			Component2.components[group] = new Component2[count];
		}
		for (int child = 0; child < count; ++child) {
			// A slot that is already filled is left alone, and a file the archive returns as null
			// leaves its slot null.
			if (Component2.components[group][child] == null && archive.getFile(group, child, (byte) 0) != null) {
				Component2 component = new Component2();
				// The id packs group and child: group 5, child 3 gives (5 << 16) + 3 = 327683,
				// which is then held multiplied like the other fields.
				component.id = ((group << 16) + child) * -713092101;
				decode(component, new PacketBuffer(archive.getFile(group, child, (byte) 0)));
				Component2.components[group][child] = component;
			}
		}
		// The group is marked after every file has been tried, so it counts as loaded even when
		// some files came back null.
		ResourceLoader3.visibleFlags[group] = true;
		return true;
	}

	/**
	 * Reads one component file (big-endian; ushort 65535 and int -1 mean none; strings end with 0):
	 * type byte, button type byte (1 tooltip, 3 close...), content type ushort, parent id int (the
	 * full id, -1 at the top), x short, y short, width ushort, height ushort (0 fills the parent),
	 * flags byte (1 hidden, 2 filled, 4 plain: no scripts, and a scrollbar when its scroll height
	 * passes its height), colour int, sprite ushort, font ushort, model type byte, model id ushort,
	 * text string, name string (the menu target), option count byte and the options, click mask int
	 * (bit n enables option n; bits 17-19 the drag parent depth), then the ids of the scripts run by
	 * an option click and when the interface opens (ushort each), and for a plain component its
	 * scroll height ushort. Flag 8 adds the ids of the scripts run when the chat history and when
	 * the friends list change (ushort each).
	 * <p>
	 * Flag 16 adds the menu texts: the tooltip (button types 1, 4, 5 and 6), the action text (the
	 * option of entry 25 and of key binding 10) and the target verb (strings). Flag 32 adds the key
	 * bindings (hasOptions): a count byte, and for each binding (index 0-9 runs option 1-10, 10
	 * selects the component as a target) a key count byte, per key its key code byte and modifier
	 * flags byte (EntityRenderer), then its repeat delay and first delay in cycles (ushort each); a
	 * binding without keys is none. Flag 64 adds the script hooks (hasListeners): an int mask, then
	 * for each set bit, lowest first, the hook: script id ushort, argument count byte and per
	 * argument a tag byte and an int (tag 0) or a string (tag 1). Bit and field: 0 mouse press
	 * (onEnterA), 1 mouse hold, each cycle while pressed (onEnterB), 2 mouse release (onExitA), 3
	 * mouse repeat, each cycle the button is down over it (onTickA), 4 mouse over (onEnterC), 5 mouse
	 * over repeat, each cycle (onTickB), 6 mouse leave (onExitB), 7 timer, each cycle (onInit), 8 var
	 * change (onMoveA), 9 inventory change (onMoveB), 10 stat change (onMoveC), 11 key, per typed key
	 * (onLoop), 12 scroll (onWheel), 13 channel change (onMoveF), 14 stock change (onMoveG), 15 misc
	 * change (onMoveH), 16 trade change (onMoveI), 17 selected as a target (scriptArgs), 18 target
	 * used (clickHandler), 19 sub-interface change (onHoverArgs), 20 drag (onDrag), 21 drop
	 * (onDragComplete); bit 31 has no hook and makes the component interactive (isInteractive: with
	 * the mouse over it, EntityRenderer drops the queued events of what lies under it and resets the
	 * menu). Hooks 8, 9 and 10 are followed by their triggers (triggerIds, 2, 3): a count
	 * byte and the var, inventory or stat ids (ushort each); with none, any change runs the hook.
	 * Flag 128 makes an inventory (type 2): its width and height count slots (columns and rows of
	 * 32 pixels), followed by the x and y gaps between slots (byte each) and five item action
	 * strings (empty for none, opcodes 39-43); its items come from the inventory packet.
	 * The minimap (content type 1338) ends with its second sprite ushort, the mask its clicks are
	 * tested against (MidiSynth.handleTargetClick). A button of type 4 or 5 (toggle, set) ends with
	 * its condition: comparison byte (varTypes), value ushort and script (a count byte and ushorts).
	 */
	static void decode(Component2 c, PacketBuffer in) {
		// These are defaults: the flags byte read below sets scripted and flagged again from flag
		// 4, while hasActions stays true for every component.
		c.scripted = c.hasActions = c.flagged = true;
		c.type = in.readUByte() * -1692787651;
		c.buttonType = in.readUByte() * 912838729;
		c.contentType = in.readUShort((byte) 15) * -2144735817;
		c.parentId = in.readInt((byte) 3) * 1972801757;
		// The ushort is cast to short, so x and y may be negative: 65535 reads as -1 and 65436 as
		// -100.
		c.rawX = (short) in.readUShort((byte) 15) * 1578954133;
		c.rawY = (short) in.readUShort((byte) 15) * -1820146877;
		c.rawWidth = in.readUShort((byte) 15) * 74124589;
		c.rawHeight = in.readUShort((byte) 15) * 1182586935;
		int flags = in.readUByte();
		c.hidden = (flags & 1) != 0;
		c.customDraw = (flags & 2) != 0;
		// A plain component (flag 4) gets scripted and flagged false, and that later decides
		// whether a scroll height follows in the file.
		c.scripted = c.flagged = (flags & 4) == 0;
		c.drawStyle = FillMode.SOLID;
		c.fillColour = in.readInt((byte) 3) * 1061761305;
		// Through the short cast, 65535 becomes -1, meaning no sprite or font.
		c.spriteId = (short) in.readUShort((byte) 15);
		c.fontId = (short) in.readUShort((byte) 15);
		c.modelType = in.readUByte() * 1360929857;
		c.modelState = in.readUShort((byte) 15) * -1448975765;
		c.text = in.readCStringRaw((short) 7769);
		// Only text comes from the file; overrideText always starts empty.
		c.overrideText = "";
		c.name = in.readCStringRaw((short) 7769);
		// The count byte allows 0 to 255 options, and each option is a 0-terminated string.
		c.opTexts = new String[in.readUByte()];
		for (int i = 0; i < c.opTexts.length; ++i) {
			c.opTexts[i] = in.readCStringRaw((short) 7769);
		}
		c.defaultValue = in.readInt((byte) 3) * -892614087;
		// Script ids go through short, so 65535 gives -1 and leaves the field null; any other id
		// is boxed in an array of one element.
		int script = (short) in.readUShort((byte) 15);
		c.eventTarget = script == -1 ? null : new Object[] {script};
		script = (short) in.readUShort((byte) 15);
		c.onClickArgs = script == -1 ? null : new Object[] {script};
		// !flagged is the plain case (flag 4), so only plain components carry a scroll height in
		// the file.
		if (!c.flagged) {
			c.scrollHeight = in.readUShort((byte) 15) * -163951497;
		}
		if ((flags & 8) != 0) {
			c.hasListeners = true;
			script = (short) in.readUShort((byte) 15);
			c.onMoveD = script == -1 ? null : new Object[] {script};
			script = (short) in.readUShort((byte) 15);
			c.onMoveE = script == -1 ? null : new Object[] {script};
		}
		if ((flags & 16) != 0) {
			c.tooltip = in.readCStringRaw((short) 7769);
			c.actionText = in.readCStringRaw((short) 7769);
			c.targetVerb = in.readCStringRaw((short) 7769);
		}
		if ((flags & 32) != 0) {
			c.hasOptions = true;
			// The four arrays run in parallel, one entry per binding; a binding with no keys gets
			// a null key array but an empty modifier array.
			c.actions = new int[in.readUByte()][];
			c.actionFlags = new byte[c.actions.length][];
			c.actionIds = new int[c.actions.length];
			c.actionBase = new int[c.actions.length];
			for (int i = 0; i < c.actions.length; ++i) {
				int keys = in.readUByte();
				c.actions[i] = keys == 0 ? null : new int[keys];
				c.actionFlags[i] = new byte[keys];
				for (int k = 0; k < keys; ++k) {
					c.actions[i][k] = in.readUByte();
					c.actionFlags[i][k] = (byte) in.readUByte();
				}
				// The two delays of a binding are read even when it has no keys, so the stream
				// stays aligned.
				c.actionIds[i] = in.readUShort((byte) 15);
				c.actionBase[i] = in.readUShort((byte) 15);
			}
		}
		if ((flags & 64) != 0) {
			c.hasListeners = true;
			// Bit 31 only sets isInteractive and has no data; bits 0 to 21 are read in ascending
			// order, because each hook's bytes follow the bytes of the hook before it.
			int hooks = in.readInt((byte) 3);
			c.isInteractive = (hooks >> 31 & 1) != 0;
			c.onEnterA = readHook(in, hooks, 0);
			c.onEnterB = readHook(in, hooks, 1);
			c.onExitA = readHook(in, hooks, 2);
			c.onTickA = readHook(in, hooks, 3);
			c.onEnterC = readHook(in, hooks, 4);
			c.onTickB = readHook(in, hooks, 5);
			c.onExitB = readHook(in, hooks, 6);
			c.onInit = readHook(in, hooks, 7);
			c.onMoveA = readHook(in, hooks, 8);
			// The trigger list of a change hook comes straight after that hook, so readTriggers
			// must run between these readHook calls; it reads nothing when the hook's bit was
			// clear.
			c.triggerIds = readTriggers(in, c.onMoveA);
			c.onMoveB = readHook(in, hooks, 9);
			c.triggerIds2 = readTriggers(in, c.onMoveB);
			c.onMoveC = readHook(in, hooks, 10);
			c.triggerIds3 = readTriggers(in, c.onMoveC);
			c.onLoop = readHook(in, hooks, 11);
			c.onWheel = readHook(in, hooks, 12);
			c.onMoveF = readHook(in, hooks, 13);
			c.onMoveG = readHook(in, hooks, 14);
			c.onMoveH = readHook(in, hooks, 15);
			c.onMoveI = readHook(in, hooks, 16);
			c.scriptArgs = readHook(in, hooks, 17);
			c.clickHandler = readHook(in, hooks, 18);
			c.onHoverArgs = readHook(in, hooks, 19);
			c.onDrag = readHook(in, hooks, 20);
			c.onDragComplete = readHook(in, hooks, 21);
		}
		if ((flags & 128) != 0) {
			// An inventory reuses its raw width and height as column and row counts, and itemIds
			// and counts get one entry per slot: 4 by 7 gives 28 slots.
			c.columns = c.rawWidth * -672675163 * -1366826563;
			c.rows = c.rawHeight * -2007868025 * -352628319;
			c.itemIds = new int[c.rawWidth * -672675163 * (c.rawHeight * -2007868025)];
			c.counts = new int[c.itemIds.length];
			// The 20 per-slot offsets are allocated without anything being read for them.
			c.offsetXs = new int[20];
			c.offsetYs = new int[20];
			c.xStep = in.readUByte() * -973398121;
			c.yStep = in.readUByte() * -382078155;
			c.itemActions = new String[5];
			for (int i = 0; i < 5; ++i) {
				String action = in.readCStringRaw((short) 7769);
				// An empty action string is stored as null.
				c.itemActions[i] = action.isEmpty() ? null : action;
			}
		}
		// Only content type 1338 carries the second sprite, and it comes after every flag block,
		// so this read must stay in this place to match the file order.
		if (c.contentType * 939098119 == 1338) {
			c.spriteId2 = (short) in.readUShort((byte) 15);
		}
		// Only button types 4 and 5 end with a condition, which is stored in arrays of one
		// element.
		if (c.buttonType * -275504647 == 4 || c.buttonType * -275504647 == 5) {
			c.varTypes = new int[] {in.readUByte()};
			c.varValues = new int[] {in.readUShort((byte) 15)};
			// The count byte sets how many script ushorts follow; 0 leaves scripts[0] empty.
			c.scripts = new int[][] {new int[in.readUByte()]};
			for (int i = 0; i < c.scripts[0].length; ++i) {
				c.scripts[0][i] = in.readUShort((byte) 15);
			}
		}
	}

	/** The hook of the given bit of the mask as decode reads it: the script id, then its arguments; null when the bit is clear. */
	static Object[] readHook(PacketBuffer in, int hooks, int bit) {
		// A clear bit reads nothing, so the stream stays at the start of the next hook's bytes.
		if ((hooks >> bit & 1) == 0) {
			return null;
		}
		// The id goes through short, so 65535 gives -1; the array is then widened to 1 + argument
		// count, with the id kept in slot 0.
		Object[] hook = {(int) (short) in.readUShort((byte) 15)};
		hook = java.util.Arrays.copyOf(hook, 1 + in.readUByte());
		for (int i = 1; i < hook.length; ++i) {
			// Tag 1 reads a string, and any other tag reads an int, boxed as an Integer.
			hook[i] = in.readUByte() == 1 ? in.readCStringRaw((short) 7769) : (Object) in.readInt((byte) 3);
		}
		return hook;
	}

	/** The trigger ids that follow a change hook (a count byte, then ushorts): null when the hook is absent or lists none. */
	static int[] readTriggers(PacketBuffer in, Object[] hook) {
		if (hook == null) {
			return null;
		}
		// A count of 0 still consumes its byte and yields null, the same as an absent hook.
		int[] ids = new int[in.readUByte()];
		for (int i = 0; i < ids.length; ++i) {
			ids[i] = in.readUShort((byte) 15);
		}
		return ids.length == 0 ? null : ids;
	}

	/**
	 * Opens interface group: as the root when parent is -1, else inside the component parent with
	 * the given type (0 modal, 1 overlay, 3 closed with the modals), replacing any interface there;
	 * its components' open scripts then run (GameUtil.processInterface, mode 0).
	 */
	static void open(int parent, int group, int type) {
		// parent -1 replaces the root interface; any other value is a component id, and the group
		// is recorded in openInterfaces under that id.
		if (parent == -1) {
			client.rootInterface = group * 1099824817;
		} else {
			// The ScriptHandler here serves as the record of an open sub-interface: uid holds the
			// group and index holds the type.
			ScriptHandler handler = new ScriptHandler();
			handler.uid = group * -958616347;
			handler.index = type * -2123235257;
			client.openInterfaces.put(handler, parent);
		}
		// Runs for the root and for sub-interfaces alike, after the group has been recorded.
		GameUtil.processInterface(group, 0, 0);
	}
}
