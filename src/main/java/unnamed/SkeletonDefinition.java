/*
 * Parses a skeleton's groups from a byte array into parallel types and lists arrays and exposes
 * them through the RSSkeleton getters. The count is stored scaled, and each use multiplies it back
 * first.
 */
package unnamed;

import net.runelite.rs.api.RSSkeleton;

public class SkeletonDefinition extends LinkedNode implements RSSkeleton {

	int[] types;

	int groupId;

	int[][] lists;

	int count;

	static final int SIZE_LIMIT = 8;

	public static int getCycle(int __) {
		try {
			return Listeners.cycle * 1884223821;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ex.i(" + ')');
		}
	}

	/**
	 * Reads the count, then one type per group, then one length per group, then each list's
	 * entries. For example, reads of 2, 0, 1, 1, 2, 5, 7, 9 give types [0, 1] and lists [[5], [7,
	 * 9]].
	 */
	SkeletonDefinition(int groupId, byte[] data) {
		super();
		try {
			this.groupId = groupId * 1984661917;
			PacketBuffer buffer = new PacketBuffer(data);
			this.count = buffer.readUByte2(-1454790531) * 1676898353;
			this.types = new int[-911873839 * this.count];
			this.lists = new int[-911873839 * this.count][];
			for (int i = 0; i < this.count * -911873839; ++i) {
				this.types[i] = buffer.readUByte2(-1918473537);
			}
			for (int i = 0; i < -911873839 * this.count; ++i) {
				this.lists[i] = new int[buffer.readUByte2(-1570988280)];
			}
			for (int i = 0; i < this.count * -911873839; ++i) {
				for (int j = 0; j < this.lists[i].length; ++j) {
					this.lists[i][j] = buffer.readUByte2(-1494146782);
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ex." + "<init>(" + ')');
		}
	}

	@Override
	public int getCount() {
		return count * -911873839;
	}

	@Override
	public int[] getTypes() {
		return types;
	}

	@Override
	public int[][] getList() {
		return lists;
	}
}
