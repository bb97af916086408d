/*
 * Decodes one animation frame from cache bytes against its skeleton. Two buffers walk the same
 * array in step: flags reads the group count and then one flag byte per group, while values starts
 * past those flags and advances only for the axes a flag announces. A group with flag 0 yields no
 * transform, so transformCount ends at most the group count and the arrays can keep an unused
 * tail. loaded is set only after every group has been read.
 */
package unnamed;

import net.runelite.rs.api.RSAnimation;

/**
 * One frame of an animation: for each skeleton group it moves, the group and the x, y and z of its
 * transform (an offset, a rotation or a scale, as the skeleton's type for the group says).
 */
public class Frame implements RSAnimation {

	/** The skeleton whose groups the transforms apply to. */
	SkeletonDefinition skeleton;
	/** How many transforms this frame holds, and for each its group and x, y and z. */
	int transformCount;
	int[] transformGroups;
	int[] transformX;
	int[] transformY;
	int[] transformZ;
	/** Whether the frame's data has been read. */
	boolean loaded;

	/**
	 * Reads a frame: the skeleton id (two bytes), a group count, a flag byte per group (1 x, 2 y,
	 * 4 z), then the flagged values as signed smarts in group order. A missing value of a scale
	 * group (type 3) is 128, of any other group 0.
	 */
	Frame(byte[] data, SkeletonDefinition skeleton) {
		try {
			this.skeleton = skeleton;
			PacketBuffer flags = new PacketBuffer(data);
			flags.position = 2 * 1325675955;
			int count = flags.readUByte2(0);
			PacketBuffer values = new PacketBuffer(data);
			// Values begin after the two id bytes, the count byte and the count flag bytes: for
			// count 4 the flags sit at offsets 3 to 6 and the first value at 7.
			values.position = (3 + count) * 1325675955;
			transformGroups = new int[count];
			transformX = new int[count];
			transformY = new int[count];
			transformZ = new int[count];
			for (int group = 0; group < count; ++group) {
				int flag = flags.readUByte2(0);
				if (flag == 0) {
					continue;
				}
				// The skeleton's types are indexed by group, so the skeleton needs at least count
				// types; e.g. flag 5 on a type 3 group reads x and z and leaves y at 128.
				int none = skeleton.types[group] == 3 ? 128 : 0;
				transformGroups[transformCount] = group;
				transformX[transformCount] = (flag & 1) != 0 ? readSignedSmart(values) : none;
				transformY[transformCount] = (flag & 2) != 0 ? readSignedSmart(values) : none;
				transformZ[transformCount] = (flag & 4) != 0 ? readSignedSmart(values) : none;
				++transformCount;
			}
			loaded = true;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "frame.<init>(" + ')');
		}
	}

	/** Reads -64..63 from one byte or -16384..16383 from two. */
	static int readSignedSmart(PacketBuffer buffer) {
		// Peeks at the first byte without moving position to learn the smart's width; e.g. a first
		// byte of 70 is read as one byte and gives 70 - 64 = 6.
		boolean small = (buffer.data[buffer.position * -823557765] & 255) < 128;
		return buffer.readUShortSmart(-1325782569) - (small ? 64 : 16384);
	}
}
