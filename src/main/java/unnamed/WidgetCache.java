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
		if (ResourceLoader3.visibleFlags[group]) {
			return true;
		}
		Archive archive = Component2.archive;
		if (!archive.isGroupReady(group, (short) 0)) {
			return false;
		}
		int count = archive.getFileCount(group, 0);
		if (Component2.components[group] == null) {
			Component2.components[group] = new Component2[count];
		}
		for (int child = 0; child < count; ++child) {
			if (Component2.components[group][child] == null && archive.getFile(group, child, (byte) 0) != null) {
				Component2 component = new Component2();
				component.id = ((group << 16) + child) * -713092101;
				decode(component, new PacketBuffer(archive.getFile(group, child, (byte) 0)));
				Component2.components[group][child] = component;
			}
		}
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
	 * the friends list change (ushort each); flag 16 then the id of the script run when the chat
	 * channel changes (ushort).
	 */
	static void decode(Component2 c, PacketBuffer in) {
		c.scripted = c.hasActions = c.flagged = true;
		c.type = in.readUByte() * -1692787651;
		c.buttonType = in.readUByte() * 912838729;
		c.contentType = in.readUShort((byte) 15) * -2144735817;
		c.parentId = in.readInt((byte) 3) * 1972801757;
		c.rawX = (short) in.readUShort((byte) 15) * 1578954133;
		c.rawY = (short) in.readUShort((byte) 15) * -1820146877;
		c.rawWidth = in.readUShort((byte) 15) * 74124589;
		c.rawHeight = in.readUShort((byte) 15) * 1182586935;
		int flags = in.readUByte();
		c.hidden = (flags & 1) != 0;
		c.customDraw = (flags & 2) != 0;
		c.scripted = c.flagged = (flags & 4) == 0;
		c.drawStyle = FillMode.SOLID;
		c.fillColour = in.readInt((byte) 3) * 1061761305;
		c.spriteId = (short) in.readUShort((byte) 15);
		c.fontId = (short) in.readUShort((byte) 15);
		c.modelType = in.readUByte() * 1360929857;
		c.modelState = in.readUShort((byte) 15) * -1448975765;
		c.text = in.readCStringRaw((short) 7769);
		c.overrideText = "";
		c.name = in.readCStringRaw((short) 7769);
		c.opTexts = new String[in.readUByte()];
		for (int i = 0; i < c.opTexts.length; ++i) {
			c.opTexts[i] = in.readCStringRaw((short) 7769);
		}
		c.defaultValue = in.readInt((byte) 3) * -892614087;
		int script = (short) in.readUShort((byte) 15);
		c.eventTarget = script == -1 ? null : new Object[] {script};
		script = (short) in.readUShort((byte) 15);
		c.onClickArgs = script == -1 ? null : new Object[] {script};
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
			c.hasListeners = true;
			script = (short) in.readUShort((byte) 15);
			c.onMoveF = script == -1 ? null : new Object[] {script};
		}
	}

	/**
	 * Opens interface group: as the root when parent is -1, else inside the component parent with
	 * the given type (0 modal, 1 overlay, 3 closed with the modals), replacing any interface there;
	 * its components' open scripts then run (GameUtil.processInterface, mode 0).
	 */
	static void open(int parent, int group, int type) {
		if (parent == -1) {
			client.rootInterface = group * 1099824817;
		} else {
			ScriptHandler handler = new ScriptHandler();
			handler.uid = group * -958616347;
			handler.index = type * -2123235257;
			client.openInterfaces.put(handler, parent);
		}
		GameUtil.processInterface(group, 0, 0);
	}
}
