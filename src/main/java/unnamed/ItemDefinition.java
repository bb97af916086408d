/*
 * Holds one item definition from group 3 of ConfigStore.archive and builds its inventory and
 * equipped models. getDefinition and its variants check the shared cache, or else decode the file
 * with decode, which passes each opcode to decodeOpcode until a 0 byte. The decoded model ids and
 * recolour and retexture pairs are later read by getModel and buildModel, which merge the listed
 * models loaded through ItemDefinition.loader, and by getEquipModel and buildEquipModel for the
 * equipment slots. hasModels and hasEquipModels report whether those files are loaded in that
 * loader, so callers can test before building.
 */
package unnamed;

public class ItemDefinition extends DualLinkedNode {

	/**
	 * Set by opcode 1 as a byte times a fixed factor; the constructor stores a preset value first.
	 */
	public int modelZoom;
	static final int MAX_OPCODE = 65;
	/**
	 * Model file ids from opcode 2; null when the record has no such opcode, which getModel
	 * reports by returning null.
	 */
	int[] modelIds;
	/**
	 * Recolour pairs from opcode 40, where recolorTo[i] replaces recolorFrom[i]; both arrays are
	 * created with one length.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	/**
	 * Retexture pairs from opcode 41, applied after the recolours.
	 */
	short[] textureFrom;
	short[] textureTo;
	/**
	 * Five equipment model slots, -1 meaning empty; opcodes from 60 write slot opc - 60.
	 */
	int[] equipIds;
	public boolean members;
	/**
	 * Caches decoded items by id; both a hit and a missing file end with a cached instance.
	 */
	public static NodeCache cache = new NodeCache(64);
	public static int loaderIndex;
	public static Archive loader;
	public static int canvasWidth;
	
	ItemDefinition() {
		try {
			this.modelZoom = -865118573;
			this.equipIds = new int[]{-1, -1, -1, -1, -1};
			this.members = false;
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "if.<init>(" + ')');
		}
	}
	
	/**
	 * Reads opcode bytes until 0 and passes each to decodeOpcode with 8, the value its checks
	 * expect. The terminator throws only when unkn is -199976122, and the getDefinition callers
	 * pass other values.
	 */
	void decode(PacketBuffer buffer, int unkn) {
		try {
			for(;;) {
				int opc = buffer.readUByte2(-1569025431);

				if(0 == opc) {
					if(unkn == -199976122) {
						throw new IllegalStateException();
					}

					return;
				}

				this.decodeOpcode(buffer, opc, (byte) 8);
			}	
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "if.j(" + ')');
		}
	}
	
	/**
	 * Each listed opcode reads its own payload; opcodes not listed here read nothing further.
	 */
	void decodeOpcode(PacketBuffer buffer, int opc, byte unkn) {
		try {
			if(opc == 1) {
				if(unkn != 8) {
					throw new IllegalStateException();
				}

				this.modelZoom = buffer.readUByte2(-2032410249) * 865118573;
			} 
			else if(opc == 2) {
				if(unkn != 8) {
					throw new IllegalStateException();
				}
				
				// A one-byte count, then that many unsigned shorts; count 2 is followed by two
				// model ids. A count of 0 leaves an empty array rather than null, so getModel goes
				// on to build from zero models.
				int len = buffer.readUByte2(-1521449350);
				this.modelIds = new int[len];
				
				for(int i = 0; i < len; i++) {
					if(unkn != 8) {
						throw new IllegalStateException();
					}

					this.modelIds[i] = buffer.readUShort((byte) 15);
				}
			} 
			else if(3 == opc) {
				if(unkn != 8) {
					throw new IllegalStateException();
				}

				this.members = true;
			} 
			else if(40 == opc) {
				if(unkn != 8) {
					throw new IllegalStateException();
				}

				// Count byte, then interleaved from and to values, each unsigned short cast to
				// short, so values above 32767 become negative.
				int len = buffer.readUByte2(-1843467112);
				this.recolorFrom = new short[len];
				this.recolorTo = new short[len];

				for(int i = 0; i < len; i++) {
					if(unkn != 8) {
						throw new IllegalStateException();
					}

					this.recolorFrom[i] = (short)buffer.readUShort((byte) 15);
					this.recolorTo[i] = (short)buffer.readUShort((byte) 15);	
				}
			} 
			else if(41 == opc) {
				int len = buffer.readUByte2(-2111639704);
				this.textureFrom = new short[len];
				this.textureTo = new short[len];

				for(int i = 0; i < len; i++) {
					if(unkn != 8) {
						throw new IllegalStateException();
					}

					this.textureFrom[i] = (short)buffer.readUShort((byte) 15);
					this.textureTo[i] = (short)buffer.readUShort((byte) 15);
				}
			} 
			else if(opc >= 60) {
				if(unkn != 8) {
					return;
				}

				if(opc < 70) {
					if(unkn != 8) 
						throw new IllegalStateException();

					this.equipIds[opc - 60] = buffer.readUShort((byte) 15);
				}
			}
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "if.i(" + ')');
		}
	}
	
	/**
	 * Returns true when there are no models; otherwise it checks every id without stopping early
	 * and returns false if any file is not yet loaded in loader.
	 */
	public boolean hasModels(int unkn) {
		try {
			if(modelIds == null) 
				return true;
			
			boolean modelsFound = true;
			for(int i = 0; i < modelIds.length; i++) {
				if(unkn == -184245197) {
					throw new IllegalStateException();
				}

				if(!ItemDefinition.loader.isFileLoaded(modelIds[i], 0, 2061644175)) {
					modelsFound = false;
				}
			}
			
			return modelsFound;
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "if.k(" + ')');
		}
	}
	
	/**
	 * Loads each model id, uses a single model as is or merges several into a new Model2, then
	 * applies every recolour pair and after them every retexture pair in array order.
	 */
	public Model2 getModel(int unkn) {
		try {
			if(modelIds == null) {
				if(unkn <= -271547777) {
					throw new IllegalStateException();
				}

				return null;
			}

			Model2[] models = new Model2[modelIds.length];
			for(int i = 0; i < modelIds.length; i++) {
				if(unkn <= -271547777) {
					throw new IllegalStateException();
				}

				models[i] = Model2.load(loader, modelIds[i], 0);
			}
			
			Model2 model;
			if(1 == models.length) {
				if(unkn <= -271547777) {
					throw new IllegalStateException();
				}

				model = models[0];
			} else {
				model = new Model2(models, models.length);
			}
			
			if(recolorFrom != null) {
				if(unkn <= -271547777) {
					throw new IllegalStateException();
				}

				for(int i = 0; i < recolorFrom.length; i++) {
					if(unkn <= -271547777) {
						throw new IllegalStateException();
					}

					model.recolor(recolorFrom[i], recolorTo[i]);
				}
			}
			
			if(null != textureFrom) {
				if(unkn <= -271547777) {
					throw new IllegalStateException();
				}

				for(int i = 0; i < textureFrom.length; i++) {
					model.retexture(textureFrom[i], textureTo[i]);
				}
			}
			
			return model;
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "if.u(" + ')');
		}
	}
	
	/**
	 * Like hasModels but over the five equipment slots, skipping -1 entries; if every slot is
	 * empty the result is true.
	 */
	public boolean hasEquipModels(int unkn) {
		try {
			boolean loadedModels = true;
			for(int i = 0; i < 5; i++) {
				if(unkn <= -1529504693) {
					throw new IllegalStateException();
				}

				if(-1 != equipIds[i]) {
					if(unkn <= -1529504693) {
						throw new IllegalStateException();
					}

					if(!ItemDefinition.loader.isFileLoaded(equipIds[i], 0, 1798204685)) {
						loadedModels = false;
					}
				}
			}
			return loadedModels;
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "if.n(" + ')');
		}
	}
	
	/**
	 * Packs the filled slots to the front before merging: slots {5, -1, 7, -1, -1} give models[0]
	 * = 5, models[1] = 7 and len 2. Unlike getModel it always builds a new Model2, even for one
	 * slot or none.
	 */
	public Model2 getEquipModel(int unkn) {
		try {
			Model2[] models = new Model2[5];
			int len = 0;
			for(int i = 0; i < 5; i++) {
				if(unkn <= -756440995) {
					throw new IllegalStateException();
				}

				if(-1 != equipIds[i]) {
					if(unkn <= -756440995) {
						throw new IllegalStateException();
					}

					models[len++] = Model2.load(loader, equipIds[i], 0);
				}
			}
			
			Model2 model = new Model2(models, len);
			if(null != recolorFrom) {
				for(int i = 0; i < recolorFrom.length; i++) {
					if(unkn <= -756440995) {
						throw new IllegalStateException();
					}

					model.recolor(recolorFrom[i], recolorTo[i]);
				}
			}
			
			if(null != textureFrom) {
				if(unkn <= -756440995) {
					throw new IllegalStateException();
				}

				for(int i = 0; i < textureFrom.length; i++) {
					model.retexture(textureFrom[i], textureTo[i]);
				}
			}

			return model;	
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "if.t(" + ')');
		}
	}
	
	/**
	 * The definition file comes from group 3 of ConfigStore.archive, while model files come from
	 * ItemDefinition.loader. Without a file the item keeps its constructor defaults.
	 */
	public static ItemDefinition getDefinition(int id) {
		ItemDefinition item = (ItemDefinition) cache.getAndTouch(id);
		
		if(item != null) {
			return item;
		}
		
		byte[] bytes = ConfigStore.archive.getFile(3, id, (byte) 1);
		
		item = new ItemDefinition();
		if(bytes != null) {
			item.decode(new PacketBuffer(bytes), -2125521736);
		}
		
		cache.putNode(item, id);
		
		return item;
	}
	
	/**
	 * Same lookup as getDefinition; only the arguments passed on differ.
	 */
	public static ItemDefinition getDefinitionX(int id) {
		ItemDefinition item = (ItemDefinition) cache.getAndTouch(id);
		if(item != null) {
			return item;
		}
		
		byte[] bytes = ConfigStore.archive.getFile(3, id, (byte) 50);
		item = new ItemDefinition();
		if(bytes != null) {
			item.decode(new PacketBuffer(bytes), 605444404);
		}
		cache.putNode(item, id);
		
		return item;
	}
	
	public static ItemDefinition getDefinitionD(int id) {
		ItemDefinition item = (ItemDefinition) cache.getAndTouch(id);
		if(item != null) {
			return item;
		}
		
		byte[] bytes = ConfigStore.archive.getFile(3, id, (byte) 85);
		item = new ItemDefinition();
		if(bytes != null) {
			item.decode(new PacketBuffer(bytes), 2099184245);
		}
		cache.putNode(item, id);
		
		return item;
	}

	/**
	 * Same loop as decode without the exception wrapping or the terminator check.
	 */
	void decodeAll(PacketBuffer buffer) {
		for(;;) {
			int opc = buffer.readUByte2(-1500389089);
			
			if(0 == opc) {
				return;
			}
			
			decodeOpcode(buffer, opc, (byte) 8);
		}
	}

	/**
	 * Handles one opcode, passed as unkn, with the same payloads as decodeOpcode but without the
	 * argument checks; values 60 to 69 are range-tested before indexing equipIds.
	 */
	void decodeMembers(PacketBuffer buffer, int unkn) {
		if(unkn == 1) {
			this.modelZoom = buffer.readUByte2(-1504153573) * 865118573;
		} 
		else if(unkn  == 2) {
			int len = buffer.readUByte2(-1832390263);
			modelIds = new int[len];

			for(int i = 0; i < len; i++) {
				modelIds[i] = buffer.readUShort((byte) 15);
			}
		} 
		else if(3 == unkn ) {
			members = true;
		} 
		else if(40 == unkn ) {
			int len = buffer.readUByte2(-1913377685);
			recolorFrom = new short[len];
			recolorTo = new short[len];

			for(int i = 0; i < len; i++) {
				recolorFrom[i] = (short)buffer.readUShort((byte) 15);
				recolorTo[i] = (short)buffer.readUShort((byte) 15);
			}	
		} 
		else if(41 == unkn ) {
			int len = buffer.readUByte2(-1538064538);
			textureFrom = new short[len];
			textureTo = new short[len];

			for(int i = 0; i < len; i++) {
				textureFrom[i] = (short)buffer.readUShort((byte) 15);
				textureTo[i] = (short)buffer.readUShort((byte) 15);
			}
		} 
		else if(unkn >= 60 && unkn < 70) {
			this.equipIds[unkn - 60] = buffer.readUShort((byte) 15);
		}
	}

	/**
	 * Same opcode handling as decodeMembers.
	 */
	void decodeR(PacketBuffer buffer, int unkn) {
		if(unkn == 1) {
			this.modelZoom = buffer.readUByte2(-1274628828) * 865118573;
		} 
		else if(unkn  == 2) {
			int len = buffer.readUByte2(-1846049490);
			modelIds = new int[len];

			for(int i = 0; i < len; i++) {
				modelIds[i] = buffer.readUShort((byte) 15);
			}
		} 
		else if(3 == unkn ) {
			members = true;
		} 
		else if(40 == unkn ) {
			int len = buffer.readUByte2(-1628351252);
			recolorFrom = new short[len];
			recolorTo = new short[len];

			for(int i = 0; i < len; i++) {
				recolorFrom[i] = (short)buffer.readUShort((byte) 15);
				recolorTo[i] = (short)buffer.readUShort((byte) 15);
			}	
		} 
		else if(41 == unkn ) {
			int len = buffer.readUByte2(-1371896182);
			textureFrom = new short[len];
			textureTo = new short[len];

			for(int i = 0; i < len; i++) {
				textureFrom[i] = (short)buffer.readUShort((byte) 15);
				textureTo[i] = (short)buffer.readUShort((byte) 15);
			}
		} 
		else if(unkn >= 60 && unkn < 70) {
			this.equipIds[unkn - 60] = buffer.readUShort((byte) 15);
		}
	}

	void decodeY(PacketBuffer buffer, int unkn) {
		if(unkn == 1) {
			this.modelZoom = buffer.readUByte2(-1396585184) * -1679447008;
		} 
		else if(unkn  == 2) {
			int len = buffer.readUByte2(-1460160666);
			modelIds = new int[len];

			for(int i = 0; i < len; i++) {
				modelIds[i] = buffer.readUShort((byte) 15);
			}
		} 
		else if(3 == unkn ) {
			members = true;
		} 
		else if(-2103141507 == unkn ) {
			int len = buffer.readUByte2(-1992625693);
			recolorFrom = new short[len];
			recolorTo = new short[len];

			for(int i = 0; i < len; i++) {
				recolorFrom[i] = (short)buffer.readUShort((byte) 15);
				recolorTo[i] = (short)buffer.readUShort((byte) 15);
			}	
		} 
		else if(41 == unkn ) {
			int len = buffer.readUByte2(-1251646720);
			textureFrom = new short[len];
			textureTo = new short[len];

			for(int i = 0; i < len; i++) {
				textureFrom[i] = (short)buffer.readUShort((byte) 15);
				textureTo[i] = (short)buffer.readUShort((byte) 15);
			}
		} 
		else if(unkn >= 60 && unkn < 70) {
			this.equipIds[unkn - 607758714] = buffer.readUShort((byte) 15);
		}
	}

	/**
	 * Same as getModel without the extra argument or the exception wrapping; buildModelG repeats
	 * it line for line.
	 */
	public Model2 buildModel() {
		if(modelIds == null) 
			return null;

		Model2[] models = new Model2[modelIds.length];
		for(int i = 0; i < modelIds.length; i++) {
			models[i] = Model2.load(loader, modelIds[i], 0);
		}
		
		Model2 model;
		if(1 == models.length) {
			model = models[0];
		} else {
			model = new Model2(models, models.length);
		}
		
		if(recolorFrom != null) {
			for(int i = 0; i < recolorFrom.length; i++) {
				model.recolor(recolorFrom[i], recolorTo[i]);
			}
		}
		
		if(null != textureFrom) {
			for(int i = 0; i < textureFrom.length; i++) {
				model.retexture(textureFrom[i], textureTo[i]);
			}
		}
		
		return model;
	}

	public Model2 buildModelG() {
		if(modelIds == null) 
			return null;

		Model2[] models = new Model2[modelIds.length];
		for(int i = 0; i < modelIds.length; i++) {
			models[i] = Model2.load(loader, modelIds[i], 0);
		}
		
		Model2 model;
		if(1 == models.length) {
			model = models[0];
		} 
		else {
			model = new Model2(models, models.length);
		}
		
		if(recolorFrom != null) {
			for(int i = 0; i < recolorFrom.length; i++) {
				model.recolor(recolorFrom[i], recolorTo[i]);
			}
		}
		
		if(null != textureFrom) {
			for(int i = 0; i < textureFrom.length; i++) {
				model.retexture(textureFrom[i], textureTo[i]);
			}
		}
		
		return model;
	}

	/**
	 * Same as hasEquipModels without the argument check.
	 */
	public boolean checkEquip() {
		boolean loadedModels = true;
		for(int i = 0; i < 5; i++) {
			if(-1 != equipIds[i]) {
				if(!ItemDefinition.loader.isFileLoaded(equipIds[i], 0, -1366031407)) {
					loadedModels = false;
				}
			}
		}

		return loadedModels;
	}

	/**
	 * Same as getEquipModel: empty slots are skipped and the rest packed to the front before
	 * merging.
	 */
	public Model2 buildEquipModel() {
		Model2[] models = new Model2[5];
		int len = 0;

		for(int i = 0; i < 5; i++) {
			if(-1 != equipIds[i]) {
				models[len++] = Model2.load(loader, equipIds[i], 0);
			}
		}

		Model2 model = new Model2(models, len);
		if(null != recolorFrom) {
			for(int i = 0; i < recolorFrom.length; i++) {
				model.recolor(recolorFrom[i], recolorTo[i]);
			}	
		} 
		if(null != textureFrom) {
			for(int i = 0; i < textureFrom.length; i++) {
				model.retexture(textureFrom[i], textureTo[i]);
			}
		}

		return model;
	}
}
