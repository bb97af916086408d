/*
 * Keeps the var store as an int array of 4000 entries and reads or writes bit fields inside it
 * described by varbit definitions. Each accessor first looks the definition up in varbitCache. On
 * a miss it loads file 14 for that id from varbitArchive, decodes it when data exists and caches
 * the result. The definition gives the var index and the least and most significant bits, and the
 * field width picks a mask from masks. setVarbit also logs the var index into client.varChanges.
 */
package unnamed;

public class VarBits {
	public static int[] varpValues;
	static final int VARP_COUNT = 360;
	static final int VARBIT_BITS = 43;
	static int[] masks = new int[32];
    public static int[] varpBuffer;
    static int pendingCount;

    static {
        // masks[n] has the lowest n + 1 bits set
        int mask = 2;
        // At i = 31 the doubling overflows to 0, so masks[31] is -1, with every bit set.
        for (int i = 0; i < 32; i++) {
            masks[i] = mask - 1;
            mask += mask;
        }
        varpBuffer = new int[4000];
        varpValues = new int[4000];
    }

	VarBits() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hi.<init>(" + ')');
		}
	}

	public static void setVarpBits(int varbitId, int value) {
		VarbitDefinition definition = ((VarbitDefinition) VarbitDefinition.varbitCache
				.get(varbitId));
		if (definition == null) {
			byte[] data = VarbitDefinition.varbitArchive.getFile(14, varbitId, (byte) 39);
			definition = new VarbitDefinition();
			// A missing file still yields a cached definition with default fields, so later
			// lookups do not fetch it again.
			if (data != null)
				definition.decodeFully(new PacketBuffer(data), 577707607);
			VarbitDefinition.varbitCache.put(definition, varbitId);
		}
		int varpIndex = 343295379 * definition.index;
		int shift = definition.leastSignificantBit * -213865641;
		int shift2 = definition.mostSignificantBit * 1172808511;
		// The field includes both end bits, so the mask index is the width minus one: bits 4
		// through 7 use masks[3] = 15.
		int mask = masks[shift2 - shift];
		// Out-of-range values are written as 0 rather than truncated; for a 4-bit field, 16 and -1
		// both store 0.
		if (value < 0 || value > mask)
			value = 0;
		mask = mask << shift;
		// Clears the field and then ORs in the new value, leaving other bits alone. With bits 4 to
		// 7 and value 9, the mask is 0xF0 and bits 4 to 7 become 1001.
		VarBits.varpValues[varpIndex] = (VarBits.varpValues[varpIndex]
				& ~mask | value << shift & mask);
	}

	public static int getVarpBits(int varbitId) {
		VarbitDefinition definition = (VarbitDefinition) VarbitDefinition.varbitCache
				.get(varbitId);
		if (null == definition) {
			byte[] data = VarbitDefinition.varbitArchive.getFile(14, varbitId, (byte) 57);
			definition = new VarbitDefinition();
			if (null != data)
				definition.decodeFully(new PacketBuffer(data), 334920196);
			VarbitDefinition.varbitCache.put(definition, varbitId);
		}
		int varpIndex = 343295379 * definition.index;
		int shift = definition.leastSignificantBit * -213865641;
		int shift2 = definition.mostSignificantBit * 1172808511;
		int mask = VarBits.masks[shift2 - shift];
		// Shifts the var right by the low bit and masks to the field width, so the value set above
		// reads back as 9.
		return mask & VarBits.varpValues[varpIndex] >> shift;
	}

	/**
	 * Same behaviour as setVarpBits, and records the change of the var for the components' var
	 * hooks (client.varChanges, a 32-entry ring; packet 44).
	 */
	public static void setVarbit(int varbitId, int value) {
		VarbitDefinition definition = (VarbitDefinition) VarbitDefinition.varbitCache
				.get(varbitId);
		if (definition != null)
			;
		else {
			byte[] data = VarbitDefinition.varbitArchive.getFile(14, varbitId, (byte) 82);
			definition = new VarbitDefinition();
			if (data != null)
				definition.decodeFully(new PacketBuffer(data), -1989677108);
			VarbitDefinition.varbitCache.put(definition, varbitId);
		}
		int varpIndex = 343295379 * definition.index;
		int shift = definition.leastSignificantBit * -213865641;
		int shift2 = definition.mostSignificantBit * 1172808511;
		int mask = masks[shift2 - shift];
		if (value < 0 || value > mask)
			value = 0;
		mask = mask << shift;
		VarBits.varpValues[varpIndex] = (VarBits.varpValues[varpIndex]
				& ~mask | value << shift & mask);
		// The slot index is masked with 31, so it always lands within the 32 entries and wraps
		// around.
		client.varChanges[(client.varChangeCount += 1533306635) * -1478120285 - 1 & 31] = varpIndex;
	}

	public static int getVarbit(int varbitId) {
		VarbitDefinition definition = (VarbitDefinition) VarbitDefinition.varbitCache
				.get(varbitId);
		if (null == definition) {
			byte[] data = VarbitDefinition.varbitArchive.getFile(14, varbitId, (byte) 38);
			definition = new VarbitDefinition();
			if (null != data)
				definition.decodeFully(new PacketBuffer(data), 269826062);
			VarbitDefinition.varbitCache.put(definition, varbitId);
		}
		int varpIndex = 343295379 * definition.index;
		int shift = definition.leastSignificantBit * -213865641;
		int shift2 = definition.mostSignificantBit * 1172808511;
		int mask = VarBits.masks[shift2 - shift];
		// Takes the same read steps as getVarpBits.
		return mask & VarBits.varpValues[varpIndex] >> shift;
	}
}
