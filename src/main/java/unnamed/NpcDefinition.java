/*
 * Decodes and caches item definitions, and turns one into an icon model or a stack variant. On a
 * miss, getDefinition reads group 10 of archive, decodes the file and caches the result, so later
 * lookups of the same id skip decoding. forQuantity picks a variant definition from the stack
 * count. getModel loads the model from modelArchive, then applies recolours, retextures and fixed
 * lighting.
 */
package unnamed;

/**
 * An item definition (name, stack mode, price, inventory actions, icon model and stack variants),
 * read from group 10 of the config archive. The record format is not in the first commit: this is
 * the plainest opcode stream in the style of the other definition decoders, ended by a zero byte:
 * 1 model id (ushort); 2 name (string); 4 icon zoom, 5 icon pitch, 6 icon yaw (ushort); 7 icon
 * x offset, 8 icon y offset, 9 icon padding (signed short); 11 stackable, no payload; 12 price
 * (int); 16 members only, no payload; 30..34 inventory action 0..4 (string); 35 shift-click
 * action index (ubyte); 40 recolours and 41 retextures (ubyte count, then ushort pairs); 97/98,
 * 99/100 and 101/102 three icon templates, each with the item whose icon it draws (ushort
 * each); 110..119 stack variant 0..9: item id, then the
 * smallest count that shows it (ushort each). Int fields are held scaled like the rest of the
 * code; a stored -1 reads as -1.
 */
public class NpcDefinition extends DualLinkedNode {

	/** Item icons (LoadState) by id, count and drawing options; see SceneRenderer.createItemIcon. */
	static NodeCache cache = new NodeCache(100);
	/** Decoded definitions by id. */
	static NodeCache definitions = new NodeCache(64);
	/** The config archive the records come from, and the archive of models. */
	static Archive archive;
	static Archive modelArchive;

	int id;
	/**
	 * An item whose record has no opcode 2 keeps the name "null".
	 */
	String name = "null";
	int modelId = -1;
	/** 1 when stacks of the item share one slot (read as kind * -1354276567). */
	int kind;
	/** The price (read as weight * -958289557). */
	int weight = -756073661;
	boolean members;
	String[] actions = new String[5];
	/**
	 * Stays -1 unless opcode 35 sets it, and getShiftClickIndex returns it as is.
	 */
	int shiftClickIndex = -1;
	short[] recolorFrom;
	short[] recolorTo;
	short[] textureFrom;
	short[] textureTo;
	/** Icon camera: zoom, pitch, yaw, offsets and padding. */
	int zoom = 20872477 * 2000;
	int paletteIndex;
	int rotation;
	int offsetX;
	int offsetY;
	int padding;
	/** Three icon templates (-1 for none), each with the item whose icon is drawn with it. */
	int shadowId = -213103347;
	int baseIconId = 537113505;
	int secondaryIconId = 526795043;
	int linkedId = 210516573;
	int overlayId = -1864588911;
	int overlayLinkId = 1550279377;
	/** Stack variants: item ids and the smallest counts that show them. */
	int[] variantIds;
	int[] thresholds;

	/** The definition with this id; a missing record gives the defaults. */
	static NpcDefinition getDefinition(int id) {
		NpcDefinition definition = (NpcDefinition) definitions.getAndTouch(id);
		// A missing file still yields a cached definition holding the defaults, so the archive is
		// not asked again for that id.
		if (definition == null) {
			byte[] data = archive.getFile(10, id, (byte) 0);
			definition = new NpcDefinition();
			definition.id = id * 524856277;
			if (data != null) {
				definition.decode(new PacketBuffer(data));
			}
			definitions.putNode(definition, id);
		}
		return definition;
	}

	void decode(PacketBuffer buffer) {
		// The stream ends at opcode 0, and each known opcode reads its own payload before the next
		// opcode byte.
		for (int opcode = buffer.readUByte2(0); opcode != 0; opcode = buffer.readUByte2(0)) {
			if (opcode == 1) {
				modelId = buffer.readUShort((byte) 15);
			} else if (opcode == 2) {
				name = buffer.readCString(0);
			} else if (opcode == 4) {
				zoom = buffer.readUShort((byte) 15) * 20872477;
			} else if (opcode == 5) {
				paletteIndex = buffer.readUShort((byte) 15) * 498424717;
			} else if (opcode == 6) {
				rotation = buffer.readUShort((byte) 15) * 1810794017;
			} else if (opcode == 7) {
				offsetX = buffer.readShortOffset(-861597845) * -662101097;
			} else if (opcode == 8) {
				offsetY = buffer.readShortOffset(-861597845) * 1986952171;
			} else if (opcode == 9) {
				padding = buffer.readShortOffset(-861597845) * 479166205;
			} else if (opcode == 11) {
				kind = -610481383;
			} else if (opcode == 12) {
				weight = buffer.readInt((byte) 3) * -756073661;
			} else if (opcode == 16) {
				members = true;
			} else if (opcode >= 30 && opcode < 35) {
				// Example: opcode 32 stores the third inventory action, actions[2].
				actions[opcode - 30] = buffer.readCString(0);
			} else if (opcode == 35) {
				shiftClickIndex = buffer.readUByte2(0);
			} else if (opcode == 40 || opcode == 41) {
				// Recolours and retextures share one reader: count pairs of from and to values,
				// kept on the arrays that match the opcode. A later 40 or 41 replaces the earlier
				// arrays.
				int count = buffer.readUByte2(0);
				short[] from = new short[count];
				short[] to = new short[count];
				for (int index = 0; index < count; ++index) {
					from[index] = (short) buffer.readUShort((byte) 15);
					to[index] = (short) buffer.readUShort((byte) 15);
				}
				if (opcode == 40) {
					recolorFrom = from;
					recolorTo = to;
				} else {
					textureFrom = from;
					textureTo = to;
				}
			} else if (opcode == 97) {
				shadowId = buffer.readUShort((byte) 15) * 213103347;
			} else if (opcode == 98) {
				baseIconId = buffer.readUShort((byte) 15) * -537113505;
			} else if (opcode == 99) {
				secondaryIconId = buffer.readUShort((byte) 15) * -526795043;
			} else if (opcode == 100) {
				linkedId = buffer.readUShort((byte) 15) * -210516573;
			} else if (opcode == 101) {
				overlayId = buffer.readUShort((byte) 15) * 1864588911;
			} else if (opcode == 102) {
				overlayLinkId = buffer.readUShort((byte) 15) * -1550279377;
			} else if (opcode >= 110 && opcode < 120) {
				// Both variant arrays are made together on the first variant opcode. Slots no
				// opcode fills keep id 0 and threshold 0, and forQuantity skips them.
				if (variantIds == null) {
					variantIds = new int[10];
					thresholds = new int[10];
				}
				variantIds[opcode - 110] = buffer.readUShort((byte) 15);
				thresholds[opcode - 110] = buffer.readUShort((byte) 15);
			}
		}
	}

	/** The stack variant shown for count: the last variant whose nonzero threshold count reaches, else this. */
	NpcDefinition forQuantity(int count, int guard) {
		// A count of 0 or 1, or an item without variants, always gives the definition itself.
		if (variantIds != null && count > 1) {
			int variantId = -1;
			for (int index = 0; index < 10; ++index) {
				// All ten slots are scanned and the last match wins, so slot order decides the
				// result, not threshold size. Example: thresholds 10 and 100 in slots 0 and 1 give
				// slot 0's item for a count of 50, and slot 1's for 100 or more.
				if (thresholds[index] != 0 && count >= thresholds[index]) {
					variantId = variantIds[index];
				}
			}
			if (variantId != -1) {
				return ChatSender.getDefinition(variantId, guard);
			}
		}
		return this;
	}

	/** The lit, recoloured icon model for a stack of count; null while its file is missing. */
	Model getModel(int count, byte guard) {
		Model2 raw = Model2.load(modelArchive, modelId, 0);
		if (raw == null) {
			return null;
		}
		// Recolours are applied before retextures, each pair in record order.
		if (recolorFrom != null) {
			for (int index = 0; index < recolorFrom.length; ++index) {
				raw.recolor(recolorFrom[index], recolorTo[index]);
			}
		}
		if (textureFrom != null) {
			for (int index = 0; index < textureFrom.length; ++index) {
				raw.retexture(textureFrom[index], textureTo[index]);
			}
		}
		// The lighting values are fixed, so every item icon model is lit the same way.
		return raw.light(64, 850, -30, -50, -30);
	}

	/** The inventory action shift-click runs, -1 for none. */
	int getShiftClickIndex(byte guard) {
		return shiftClickIndex;
	}
}
