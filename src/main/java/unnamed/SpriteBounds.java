/*
 * Holds a sprite's offsets and size, can copy them from another instance, and loads a sprite from
 * an archive by group and file name. Runtime errors are rethrown through SceneUtil.wrapException.
 */
package unnamed;

public class SpriteBounds {
	int offsetX;
	int offsetY;
	int width;
	int height;
	static final int LARGE_SPAN = 50;
	static final int SMALL_SPAN = 16;
	static final int MEDIUM_SPAN = 21;

	SpriteBounds() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "dl.<init>(" + ')');
		}
	}

	/**
	 * A null source throws a NullPointerException, which the catch wraps.
	 */
	SpriteBounds(SpriteBounds boundsSource) {
		try {
			this.offsetX = boundsSource.offsetX * 1;
			this.offsetY = 1 * boundsSource.offsetY;
			this.width = 1 * boundsSource.width;
			this.height = 1 * boundsSource.height;
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "dl.<init>(" + ')');
		}
	}

	/**
	 * Looks up the group id from name, then the file id from file within that group, and passes
	 * both ids to SpriteData.loadSprite.
	 */
	public static MapRegion2 loadPixelData(Archive archive, String name, String file, short padding) {
		try {
			int group = archive.getGroupId(name, (byte) 1);
			int fileId = archive.getFileId(group, file, -1415297113);
			return SpriteData.loadSprite(archive, group, fileId, (byte) -2);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "dl.u(" + ')');
		}
	}
}
