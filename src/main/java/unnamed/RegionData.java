/*
 * Holds a 64 by 64 grid of per-tile flag words stored row by row, plus static helpers for scene
 * loading. The helpers return the six OverlayDefs shapes, check whether an object has models for a
 * placement type, load animation frame sets with caching, and pack tile coordinates and an id into
 * one long key. The frame-set loader builds and caches a FrameSet only when every file it needs is
 * present in both archives. Otherwise it returns null without caching, so a later call tries
 * again.
 */
package unnamed;

public final class RegionData {

	final int[] tileFlags;
	public static final int hashPrimeA = 1009;
	static final int regionSizeHalf = 2048;
	static final int regionArea = 4096;
	static final int mapVersion = 105;
	public static int counter;
	static Archive fileStore;
	public static final int planeCount = 6;
	static CacheArchive indexLoader;

	RegionData() {
		try {
			// 4096 is 64 * 64, matching the y * 64 + x indexing.
			tileFlags = new int[regionArea];
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "am.<init>()");
		}
	}

	RegionData(final int[] flags) {
		try {
			// Keeps the given array itself, so changes through either reference are shared. It
			// needs at least 4096 entries to cover every x and y from 0 to 63.
			tileFlags = flags;
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "am.<init>()");
		}
	}

	public static OverlayDefs[] getShapeTypes(final int unused) {
		try {
			return new OverlayDefs[] { OverlayDefs.firstShape, OverlayDefs.secondShape, OverlayDefs.thirdShape, OverlayDefs.fourthShape, OverlayDefs.fifthShape, OverlayDefs.sixthShape };
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "am.s()");
		}
	}

	final int getTileFlags(final int x, final int y, final int unused) {
		try {
			// For example, x 3 and y 2 give index 131. Coordinates are not range-checked, so an x
			// beyond 63 reads into the next row.
			return tileFlags[y * 64 + x];
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "am.s()");
		}
	}

	/**
	 * Maps type 11 to 10, and types 5 through 8 to 4, before asking the definition whether it has
	 * models for that type. Other types pass unchanged. A guard of -618638042 throws
	 * IllegalStateException whenever the type is 11 or at least 5.
	 */
	static final boolean checkLayer(final int objectId, int type, final int guard) {
		try {
			final ObjectDefinition definition = ObjectDefinition.loadObjectDef(objectId);

			if (type == 11) {
				if (guard == -618638042) {
					throw new IllegalStateException();
				}
				type = 10;
			}

			if (type >= 5) {
				if (guard == -618638042) {
					throw new IllegalStateException();
				}
				if (type <= 8) {
					if (guard == -618638042) {
						throw new IllegalStateException();
					}
					type = 4;
				}
			}

			return definition.checkModelsForType(type);
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "am.e()");
		}
	}

	final int getTileFlag(final int x, final int y) {
		return tileFlags[y * 64 + x];
	}

	/**
	 * Returns the cached FrameSet for id. Otherwise it checks each file of group id in
	 * spriteArchive, then checks file 0 of the entry named by that file's first two bytes, read
	 * big-endian, in indexArchive. For example, leading bytes 01 2C name entry 300.
	 */
	static FrameSet loadSprite(final int id, final int guard) {
		try {
			FrameSet frames = (FrameSet) Animator.frameCache.get(id);

			if (frames != null) {
				if (guard <= 777390526) {
					throw new IllegalStateException();
				}
				return frames;
			} else {
				final Archive archive = Animator.spriteArchive;
				final Archive index = Animator.indexArchive;
				boolean complete = true;
				final int[] fileIds = archive.getFileIds(id, 1698808756);

				for (int fileIndex = 0; fileIndex < fileIds.length; ++fileIndex) {
					if (guard <= 777390526) {
						throw new IllegalStateException();
					}
					final byte[] file = archive.getFile(id, fileIds[fileIndex], (byte) 99);

					if (file == null) {
						if (guard <= 777390526) {
							throw new IllegalStateException();
						}
						complete = false;
					} else {
						final int entryId = (file[0] & 255) << 8 | file[1] & 255;
						final byte[] entry = index.getFile(entryId, 0, (byte) 53);

						if (null == entry) {
							if (guard <= 777390526) {
								throw new IllegalStateException();
							}
							complete = false;
						}
					}
				}

				// Any missing piece leaves frames null and uncached. A failing FrameSet
				// constructor is likewise turned into null.
				if (!complete) {
					if (guard <= 777390526) {
						throw new IllegalStateException();
					}
					frames = null;
				} else {
					try {
						frames = new FrameSet(archive, index, id, false);
					} catch (final Exception ex) {
						frames = null;
					}
				}

				if (frames != null) {
					if (guard <= 777390526) {
						throw new IllegalStateException();
					}
					Animator.frameCache.put(frames, id);
				}

				return frames;
			}
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "am.f()");
		}
	}

	// bits 0-6: x, 7-13: y, 14-15: kind, 16: flag, 17 and up: id
	public static long packKey(final int x, final int y, final int kind, final boolean flag, final int id, final int guard) {
		try {
			// For example, x 5, y 3, kind 2, flag set and id 1 give 5 + 384 + 32768 + 65536 +
			// 131072 = 229765. The id is masked to 32 bits so a negative id does not sign-extend
			// into the top bits. A guard of 989314484 throws only when flag is set.
			long key = (x & 127) << 0 | (y & 127) << 7 | (kind & 3) << 14 | ((long) id & 0xFFFFFFFFL) << 17;
			if (flag) {
				if (guard == 989314484) {
					throw new IllegalStateException();
				}
				key |= 65536L;
			}

			return key;
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "am.q()");
		}
	}
}
