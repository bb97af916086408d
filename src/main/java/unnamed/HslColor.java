/*
 * Holds one colour definition read from group 1 of the static loader and turns its packed RGB
 * value into hue, saturation, lightness and chroma fields. A lookup goes through one of the
 * getDefinition methods: it checks the shared NodeCache, or else reads the file, runs decodeLoop
 * (which feeds each opcode to decodeOpcode until a zero opcode), then finish, which calls
 * convertRgb on the decoded rgb, and caches the result. The loader must be set through one of the
 * setters before the first cache miss. setRgbHsl and setRgbHslMasked repeat the same conversion on
 * an RGB value passed in directly.
 */
package unnamed;

public class HslColor extends DualLinkedNode {

	/**
	 * Shared by all the getDefinition variants, so a colour decoded by one of them is returned by
	 * the others.
	 */
	public static NodeCache cache = new NodeCache(64);
	
	static final int RESERVED = 53;
	
	/**
	 * Set by opcode 1 as a read value times a fixed factor; every conversion call in this class
	 * passes rgb * 1690185973 to convertRgb.
	 */
	int rgb;
	/**
	 * In this class hue, saturation, lightness and chroma are set by convertRgb, setRgbHsl and
	 * setRgbHslMasked, whose checks multiply each field by a fixed factor before comparing, so
	 * read them the same way.
	 */
	public int hue;
	public int saturation;
	public int lightness;
	public int chroma;
	
	/**
	 * Re-derives the HSL fields from the stored rgb; refreshHsl, rebuildHsl, resetHsl and finish
	 * do the same and differ only in the second argument, none of which is -1522847743, so none of
	 * them takes the early exits in convertRgb.
	 */
	void updateHsl() {
		convertRgb(rgb * 1690185973, 1546306350);
	}
	
	/**
	 * setLoader, setCacheLoader and setModelLoader all assign the same static loader that the
	 * getDefinition methods read from.
	 */
	public static void setLoader(Archive loader) {
		HslColor.loader = loader;
	}
	
	/**
	 * Only opcode 1 is acted on: it reads a value with readMedium5 and stores it in rgb times a
	 * fixed factor. The decode loops in this class never pass -201731298 as the last argument, so
	 * for them the read always happens.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, int id, int unkn) {
		try {
			if(1 == opcode) {
				if(unkn == -201731298)
					return;
				this.rgb = buffer.readMedium5( -598726421) * -2008482979;
			}
		} catch(RuntimeException e) {
			// Runtime errors are rethrown through SceneUtil.wrapException with a fixed tag string,
			// as in the other wrapped methods here.
			throw SceneUtil.wrapException(e, "ie.u(" + ')');
		}
	}
	
	void refreshHsl() {
		convertRgb(rgb * 1690185973, -191245374);
	}
	
	// Converts a packed 0xRRGGBB colour into hue, saturation and lightness.
	void convertRgb(int rgb, int unkn) {
		try {
			// Each channel is divided by 256, not 255, so components lie in 0 to 255/256 and pure
			// white gives a lightness just under 1.
			double r = (double)((rgb >> 16 & 0xFF)) / 256.0D;
			double g = (double)((rgb >> 8 & 0xFF)) / 256.0D;
			double b = (double)((rgb & 0xFF)) / 256.0D;
			
			// min and max pick the smallest and largest channel; the checks against -1522847743
			// fire only for that argument, which no caller in this class passes.
			double min = r;
			if(g < min) {
				min = g;
				if(unkn == -1522847743)
					return;
			}
			
			if(b < min) {
				min = b;
				if(unkn == -1522847743)
					throw new IllegalStateException();
			}
			
			double max = r;
			if(g > max) {
				max = g;
			}
			
			if(b > max) {
				max = b;
				if(unkn == -1522847743)
					throw new IllegalStateException();	
			}
			
			double hslRaw = 0.0D;
			double satRaw = 0.0D;
			// Lightness is the midpoint of max and min; for 0xFF0000, r = 0.996 and g = b = 0, so
			// lumRaw = 0.498.
			double lumRaw = (max + min) / 2.0D;
			
			// When all channels are equal (a grey), hue and saturation stay 0, which also avoids
			// dividing by max - min = 0.
			if(max != min) {
				if(unkn == -1522847743) 
					throw new IllegalStateException();
				
				// Saturation splits on lightness; for 0xFF0000 with lumRaw 0.498 it is 0.996 /
				// 0.996 = 1.
				if(lumRaw < 0.5D) {
					if(unkn == -1522847743)
						throw new IllegalStateException();
					
					satRaw = (max - min) / (min + max);	
				}
				
				if(lumRaw >= 0.5D) {
					if(unkn == -1522847743)
						throw new IllegalStateException();
					
					satRaw = (max - min) / (2.0D - max - min);
				}
				
				// The hue sector follows the largest channel, testing red first, so ties go to red
				// and then green. In the red sector g < b gives a value down to -1 that is not
				// wrapped, so hue can come out negative.
				if(max == r) {
					if(unkn == -1522847743)
						throw new IllegalStateException();
					
					hslRaw = (g - b) / (max - min);
				} 
				else if(max == g) {
					if(unkn == -1522847743)
						throw new IllegalStateException();
					
					hslRaw = 2.0D + (b - r) / (max - min);	
				} 
				else if(max == b) {
					if(unkn == -1522847743)
						throw new IllegalStateException();
					
					hslRaw = 4.0D + (r - g) / (max - min);
				}
			}
			
			// Dividing by 6 turns the sector offset into a fraction of a turn; red 0xFF0000 stays
			// 0.
			hslRaw /= 6.0D;
			
			// Saturation and lightness are scaled by 256, truncated and stored times a fixed
			// factor; the checks below compare the field times another factor against 0 and 255
			// and replace out-of-range values.
			this.saturation = (int)(256.0D * satRaw) * 1983426263;
			this.lightness = 407449209 * (int)(256.0D * lumRaw);	
			
			if(56370407 * this.saturation < 0) {
				if(unkn == -1522847743)
					throw new IllegalStateException();
				this.saturation = 0;
			} 
			else if(56370407 * this.saturation > 255) {
				if(unkn == -1522847743)
					throw new IllegalStateException();
				this.saturation = -1032443863;
			}
			
			if(-1143874615 * this.lightness < 0) {
				if(unkn == -1522847743)
					throw new IllegalStateException();
				this.lightness = 0;
			} 
			else if(-1143874615 * this.lightness > 255) {
				if(unkn == -1522847743)
					throw new IllegalStateException();
				this.lightness = 820333191;
			}
			
			// Chroma is saturation times the distance of lightness from the nearer end, scaled by
			// 512; for 0xFF0000 that is 1 * 0.498 * 512, truncated to 255.
			if(lumRaw > 0.5D) {
				this.chroma = ((int)(512.0D * (satRaw * (1.0D - lumRaw)))) * 584957269;
			} else {
				this.chroma = 584957269 * (int)(satRaw * lumRaw * 512.0D);
			}
			
			// A chroma under 1, as for any grey, is replaced by a fixed value before hue is
			// computed from it.
			if(chroma * -780904451 < 1) {
				if(unkn == -1522847743)
					return;
				this.chroma = 584957269;
			}
			
			// Hue is the hue fraction multiplied by the chroma read back from the field, so its
			// range follows chroma rather than being fixed.
			this.hue = (911015101 * (int)((double)(-780904451 * this.chroma) * hslRaw));
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "ie.n(" + ')');
		}
	}
	
	void rebuildHsl() {
		convertRgb(rgb * 1690185973, 1551105604);
	}
	
	public static void setCacheLoader(Archive loader) {
		HslColor.loader = loader;
	}
	
	public static void setModelLoader(Archive loader) {
		HslColor.loader = loader;
	}
	
	/**
	 * A cache hit returns the shared instance; a miss reads file id from group 1 of loader,
	 * decodes it if present, converts it with finish and caches it. A missing file still gives an
	 * instance with rgb 0, which is cached like any other.
	 */
	public static HslColor getDefinition(int id) {
		HslColor hsl = (HslColor) cache.getAndTouch(id);
		
		if(null != hsl) {
			return hsl;
		}
		
		byte[] bytes = loader.getFile(1, id, (byte) 124);
		
		hsl = new HslColor();
		if(null != bytes) {
			hsl.decodeLoop(new PacketBuffer(bytes), id, (byte) 34);
		}
		
		// finish must run after decoding, since until then hue, saturation, lightness and chroma
		// stay at 0.
		hsl.finish((byte) 81);
		cache.putNode(hsl, id);
		
		return hsl;
	}
	
	/**
	 * Same steps as getDefinition; only the byte arguments passed on differ.
	 */
	public static HslColor getDefinitionFromCache(int id) {
		HslColor hsl = (HslColor) cache.getAndTouch(id);
		
		if(null != hsl) {
			return hsl;
		}
		
		byte[] bytes = loader.getFile(1, id, (byte) 41);
		
		hsl = new HslColor();
		if(null != bytes) {
			hsl.decodeLoop(new PacketBuffer(bytes), id, (byte) 48);
		}
		hsl.finish((byte) -9);
		cache.putNode(hsl, id);
		
		return hsl;
	}
	
	/**
	 * Identical to getDefinition apart from the byte arguments.
	 */
	public static HslColor getDefinitionCached(int id) {
		HslColor hsl = (HslColor) cache.getAndTouch(id);
		
		if(null != hsl) {
			return hsl;
		}
		
		byte[] bytes = loader.getFile(1, id, (byte) 5);
		
		hsl = new HslColor();
		if(null != bytes) {
			hsl.decodeLoop(new PacketBuffer(bytes), id, (byte) 74);
		}
		
		hsl.finish((byte) 18);
		cache.putNode(hsl, id);
		
		return hsl;
	}
	
	/**
	 * Reads one opcode byte at a time and hands it to decodeOpcode until a 0 ends the record; a
	 * negative unkn makes the terminator throw, and the callers here pass positive values.
	 */
	void decodeLoop(PacketBuffer buffer, int id, byte unkn) {
		try {
			while(true) {
				int opc = buffer.readUByte2(-1352129687);
				
				if(0 == opc) {
					if(unkn <= -1) {
						throw new IllegalStateException();
					}
					
					return;
				}
			
				this.decodeOpcode(buffer, opc, id, 2131813988);
			}
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "ie.k(" + ')');
		}
	}
	
	/**
	 * Another copy of the getDefinition lookup with different byte arguments.
	 */
	public static HslColor getDefinitionSafe(int id) {
		HslColor hsl = (HslColor) cache.getAndTouch(id);
		
		if(null != hsl) {
			return hsl;
		}
		
		byte[] bytes = loader.getFile(1, id, (byte) 90);
		
		hsl = new HslColor();
		if(null != bytes) {
			hsl.decodeLoop(new PacketBuffer(bytes), id, (byte) 102);
		}
		
		hsl.finish((byte) 69);
		cache.putNode(hsl, id);
		
		return hsl;
	}
	
	/**
	 * rgb starts at 0, which is what finish converts when the archive has no file for the id.
	 */
	HslColor() {
		try {
			rgb = 0;
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "ie.<init>(" + ')');
		}
	}
	
	void finish(byte unkn) {
		try {
			convertRgb(rgb * 1690185973, -28210148);
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "ie.i(" + ')');
		}
	}

	static Archive loader;

	void resetHsl() {
		convertRgb(rgb * 1690185973, -974562675);
	}

	/**
	 * decodeAllZ, decodeAllW, decodeAllL and decodeAllH are the same loop as decodeLoop without
	 * the exception wrapping or the terminator check.
	 */
	void decodeAllZ(PacketBuffer buffer, int idx) {
		while(true) {
			int opc = buffer.readUByte2(-1764789249);

			if(0 == opc) {
				return;
			}
		
			 this.decodeOpcode(buffer, opc, idx, -179556211);
		}
	}

	void decodeAllW(PacketBuffer buffer, int idx) {
		while(true) {
			int opc = buffer.readUByte2(-1474592810);

			if(0 == opc) {
				return;
			}
		
			 this.decodeOpcode(buffer, opc, idx, -939663615);
		}
	}

	void decodeAllL(PacketBuffer buffer, int idx) {
		while(true) {
			int opc = buffer.readUByte2(-1790347530);

			if(0 == opc) {
				return;
			}
		
			 this.decodeOpcode(buffer, opc, idx, -69812059);
		}
	}

	void decodeAllH(PacketBuffer buffer, int idx) {
		while(true) {
			int opc = buffer.readUByte2(-1234309900);

			if(0 == opc) {
				return;
			}
		
			 this.decodeOpcode(buffer, opc, idx, -1900918165);
		}
	}

	/**
	 * Same conversion as convertRgb, but it reads the rgb argument instead of the field and has no
	 * extra-argument checks; the rgb field is left unchanged.
	 */
	void setRgbHsl(int rgb) {
		double r = (double)((rgb >> 16 & 0xFF)) / 256.0D;
		double g = (double)((rgb >> 8 & 0xFF)) / 256.0D;
		double b = (double)((rgb & 0xFF)) / 256.0D;

		double min = r;
		if(g < min) {
			min = g;
		}
		
		if(b < min) {
			min = b;
		}
		
		double max = r;
		if(g > max) {
			max = g;
		}

		if(b > max) {
			max = b;
		}

		double hslRaw = 0.0D;
		double satRaw = 0.0D;
		double lumRaw = (max + min) / 2.0D;

		if(max != min) {
			if(lumRaw < 0.5D) {
				satRaw = (max - min) / (min + max);	
			}

			if(lumRaw >= 0.5D) {
				satRaw = (max - min) / (2.0D - max - min);
			}

			if(max == r) {					
				hslRaw = (g - b) / (max - min);
			} 
			else if(max == g) {	
				hslRaw = 2.0D + (b - r) / (max - min);	
			} 
			else if(max == b) {
				hslRaw = 4.0D + (r - g) / (max - min);
			}
		}

		hslRaw /= 6.0D;

		this.saturation = (int)(256.0D * satRaw) * 1983426263;
		this.lightness = 407449209 * (int)(256.0D * lumRaw);	

		if(56370407 * this.saturation < 0) {
			this.saturation = 0;
		} 
		else if(56370407 * this.saturation > 255) {
			this.saturation = -1032443863;
		}

		if(-1143874615 * this.lightness < 0) {
			this.lightness = 0;
		} 
		else if(-1143874615 * this.lightness > 255) {
			this.lightness = 820333191;	
		}

		if(lumRaw > 0.5D) {
			this.chroma = ((int)(512.0D * (satRaw * (1.0D - lumRaw)))) * 584957269;
		} else {
			this.chroma = 584957269 * (int)(satRaw * lumRaw * 512.0D);
		}

		if(chroma * -780904451 < 1) {
			this.chroma = 584957269;
		}

		this.hue = (911015101 * (int)((double)(-780904451 * this.chroma) * hslRaw));
	}

	/**
	 * Identical to setRgbHsl; each channel is taken from the argument by its own shift and 0xFF
	 * mask.
	 */
	void setRgbHslMasked(int rgb) {
		double r = (double)((rgb >> 16 & 0xFF)) / 256.0D;
		double g = (double)((rgb >> 8 & 0xFF)) / 256.0D;
		double b = (double)((rgb & 0xFF)) / 256.0D;

		double min = r;
		if(g < min) {
			min = g;
		}
		
		if(b < min) {
			min = b;
		}
		
		double max = r;
		if(g > max) {
			max = g;
		}

		if(b > max) {
			max = b;
		}

		double hslRaw = 0.0D;
		double satRaw = 0.0D;
		double lumRaw = (max + min) / 2.0D;

		if(max != min) {
			if(lumRaw < 0.5D) {
				satRaw = (max - min) / (min + max);	
			}

			if(lumRaw >= 0.5D) {
				satRaw = (max - min) / (2.0D - max - min);
			}

			if(max == r) {					
				hslRaw = (g - b) / (max - min);
			} 
			else if(max == g) {	
				hslRaw = 2.0D + (b - r) / (max - min);	
			} 
			else if(max == b) {
				hslRaw = 4.0D + (r - g) / (max - min);
			}
		}

		hslRaw /= 6.0D;

		this.saturation = (int)(256.0D * satRaw) * 1983426263;
		this.lightness = 407449209 * (int)(256.0D * lumRaw);	

		if(56370407 * this.saturation < 0) {
			this.saturation = 0;
		} 
		else if(56370407 * this.saturation > 255) {
			this.saturation = -1032443863;
		}

		if(-1143874615 * this.lightness < 0) {
			this.lightness = 0;
		} 
		else if(-1143874615 * this.lightness > 255) {
			this.lightness = 820333191;	
		}

		if(lumRaw > 0.5D) {
			this.chroma = ((int)(512.0D * (satRaw * (1.0D - lumRaw)))) * 584957269;
		} else {
			this.chroma = 584957269 * (int)(satRaw * lumRaw * 512.0D);
		}

		if(chroma * -780904451 < 1) {
			this.chroma = 584957269;
		}

		this.hue = (911015101 * (int)((double)(-780904451 * this.chroma) * hslRaw));
	}
}
