/*
 * Decodes every frame file of one archive group, pairing each frame with the skeleton whose id its
 * leading bytes give; each distinct skeleton is decoded once from a second archive. Frames sit in
 * an array indexed by file id, which backs the loaded-state checks and the RSFrames view, and a
 * static helper formats quantities as coloured text.
 */
package unnamed;

import net.runelite.rs.api.RSAnimation;
import net.runelite.rs.api.RSFrames;

public class FrameSet extends DualLinkedNode implements RSFrames {

	static Archive archive;

	static final int TWO_POW_16 = 65536;

	public static final int ZERO = 0;

	/**
	 * Slots are indexed by file id, not by load order.
	 */
	Frame[] frames;
	public static final int COUNT_LIMIT = 10;

	public FrameSet(Archive archive, Archive archive2, int groupId, boolean singleGroup) {
		try {
			// Skeleton cache local to one construction, so reuse happens only among frames of this
			// group.
			RequestQueue skeletons = new RequestQueue();
			this.frames = new Frame[archive.getFileCount(groupId, -1967727419)];
			int[] fileIds = archive.getFileIds(groupId, 1094330268);

			for (int i = 0; i < fileIds.length; ++i) {
				byte[] frameData = archive.getFile(groupId, fileIds[i],
						(byte) 13);
				SkeletonDefinition skeleton = null;
				SkeletonDefinition candidate;
				// the first two bytes of a frame hold its skeleton id
				int id = (frameData[0] & 255) << 8 | frameData[1] & 255;

				// groupId is stored scaled; the multiplier recovers the real value
				for (candidate = (SkeletonDefinition) skeletons.first(); candidate != null; candidate = (SkeletonDefinition) skeletons
						.next()) {
					if (candidate.groupId * 1796359349 == id) {
						skeleton = candidate;
						break;
					}
				}

				if (skeleton == null) {
					byte[] skeletonData;
					// A single-group layout keeps every skeleton as a file of group 0; otherwise
					// each skeleton is file 0 of its own group.
					if (singleGroup) {
						skeletonData = archive2.getFile(0, id, (byte) 24);
					} else {
						skeletonData = archive2.getFile(id, 0, (byte) 33);
					}
					skeleton = new SkeletonDefinition(id, skeletonData);
					skeletons.add(skeleton);
				}

				this.frames[fileIds[i]] = new Frame(frameData, skeleton);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ee.<init>(").append(')').toString());
		}
	}

	public boolean isFrameLoaded(int frame) {
		return this.frames[frame].loaded;
	}

	public boolean checkFrameLoaded(int i, byte b) {
		try {
			return frames[i].loaded;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ee.s(").append(')').toString());
		}
	}

	public boolean isFrameReady(int i) {
		return frames[i].loaded;
	}

	// Formats a quantity with separators, shortening large values with a suffix
	static final String formatQuantity(int quantity, int idk) {
		try {
			String string = Integer.toString(quantity);
			// Separators go in every three digits from the right; with a one-character separator
			// 1234567 becomes 1,234,567.
			for (int i = string.length() - 3; i > 0; i -= 3) {
				// Every tier throws when the guard argument is at or below this constant.
				if (idk <= -1612572863) {
					throw new IllegalStateException();
				}
				string = string.substring(0, i)
						+ TextFormat.comma + string.substring(i);
			}
			// Over nine characters means eight or more digits: 12,345,678 keeps 12 plus the
			// millions suffix, with the full figure in parentheses.
			if (string.length() > 9) {
				if (idk <= -1612572863) {
					throw new IllegalStateException();
				}
				return " " + GameConstants.colorTag(65408, -1951691173) + string.substring(0, string.length() - 8)
						+ MessageType.millionsSuffix + " " + TextFormat.openParen
						+ string + TextFormat.closeParen
						+ TextFormat.colCloseTag;
			}
			// Seven to nine characters covers 100,000 up to 9,999,999; 1,234,567 keeps 1,234 plus
			// the thousands suffix.
			if (string.length() > 6) {
				if (idk <= -1612572863) {
					throw new IllegalStateException();
				}
				return " " + GameConstants.colorTag(16777215, -1693286966) + string.substring(0, string.length() - 4)
						+ MessageType.thousandsSuffix + " "
						+ TextFormat.openParen + string
						+ TextFormat.closeParen + TextFormat.colCloseTag;
			} else {
				return " " + GameConstants.colorTag(16776960, -2118001351) + string + TextFormat.colCloseTag;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ee.ix(").append(')').toString());
		}
	}
	/**
	 * Returns the field itself, so callers share the live array.
	 */
	@Override
	public RSAnimation[] getFrames() {
		return this.frames;
	}
}
