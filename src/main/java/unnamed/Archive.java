/*
 * Reads a cache archive. The index parsed by writeFileBuffer sizes every table by group id and
 * file id, and the subclass fetches each group's packed data into entities. unpackGroup then
 * decompresses a group and splits it into its files, which getFile and the name lookups hand out.
 * releaseGroups and shallowFiles decide whether packed and unpacked copies are kept after use, and
 * release, reset and clear throw them away so they are rebuilt or fetched again when asked for.
 */
package unnamed;

/**
 * A numbered set of groups, each holding one or more files. The index (see writeFileBuffer) gives
 * every group its CRC, version, file ids and optional name hashes. A group's packed data arrives
 * through the subclass into entities; getFile unpacks it into files on first use.
 */
public abstract class Archive {
	static final GzipDecompressor gzip = new GzipDecompressor();
	/** Packed group data by group id, a byte[] or a ByteBlock; null while not loaded. */
	Object[] entities;
	/** Unpacked files by group id and file id. */
	byte[][][] files;
	int[] crcs;
	int[] versions;
	/** Number of files in each group; 0 for an id no group uses. */
	int[] fileSizes;
	int[][] fileIds;
	/** Name hashes by group id, or null when the index carries no names. */
	int[] groupNameHashes;
	int[][] fileNameHashes;
	/** Drops a group's packed data once it has been unpacked. */
	boolean releaseGroups;
	/** Hands each unpacked file out once and keeps no copy. */
	boolean shallowFiles;

	Archive(boolean releaseGroups, boolean shallowFiles) {
		this.releaseGroups = releaseGroups;
		this.shallowFiles = shallowFiles;
	}

	abstract void requestFile(int group, int mode);

	abstract void prefetchFile(int group);

	abstract void fetchFile(int group);

	abstract void removeFromCache(int group, int mode);

	abstract void discardCached(int group);

	abstract void evictCached(int group);

	abstract void dropCached(int group);

	abstract void clearCachedFile(int group);

	abstract int getFileProgress(int group, int mode);

	abstract int getFileProgressEstimate(int group);

	abstract int getFileProgressLoaded(int group);

	public abstract int getIndex();

	/**
	 * Unpacks a container: a type byte (0 stored, 1 bzip2, 2 gzip), the packed length, for packed
	 * types the unpacked length, then the data. Bytes after the data (a version trailer) are ignored.
	 */
	static byte[] decompress(byte[] data, byte guard) {
		PacketBuffer buffer = new PacketBuffer(data);
		int type = buffer.readUByte2(-1414338667);
		// For type 0 this is the stored length; for packed types it is the packed length, and the
		// unpacked length follows.
		int length = buffer.readInt((byte)3);
		if(type == 0) {
			byte[] out = new byte[length];
			buffer.readBytesInto(out, 0, length, 0);
			return out;
		}

		byte[] out = new byte[buffer.readInt((byte)3)];
		if(type == 1) {
			// bzip2 data is read straight from the raw bytes, using the packed length.
			Bzip2State.decompress(out, out.length, data, length, 9);
		} else {
			// Any type other than 0 and 1 takes the gzip path.
			gzip.inflateWithFlag(buffer, out, 0);
		}

		return out;
	}

	/**
	 * Parses the index: format byte, a version int from format 6 on, a flags byte (1: names), the
	 * group count, then per group the id deltas, name hashes, CRCs, versions, file counts, and per
	 * group the file id deltas and file name hashes. All counts and deltas are unsigned shorts.
	 */
	void writeFileBuffer(byte[] data, byte guard) {
		PacketBuffer buffer = new PacketBuffer(decompress(data, guard));
		// Formats 6 and above carry a version int, which is skipped.
		if(buffer.readUByte2(-1414338667) >= 6) {
			buffer.readInt((byte)3);
		}

		boolean named = (buffer.readUByte2(-1414338667) & 1) != 0;
		int count = buffer.readUShort((byte)15);
		int[] ids = new int[count];
		int id = 0;
		int size = 0;
		for(int i = 0; i < count; ++i) {
			// Group ids come as deltas: 0, 2, 3 give ids 0, 2, 5, and every table is sized to the
			// highest id plus one (6 here). Ids in between stay empty, and a count of 0 gives
			// tables of length 0.
			ids[i] = id += buffer.readUShort((byte)15);
			size = id + 1;
		}

		this.entities = new Object[size];
		this.files = new byte[size][][];
		this.crcs = new int[size];
		this.versions = new int[size];
		this.fileSizes = new int[size];
		this.fileIds = new int[size][];
		this.groupNameHashes = named ? new int[size] : null;
		this.fileNameHashes = new int[size][];
		if(named) {
			// Group ids with no entry keep a hash of -1.
			java.util.Arrays.fill(this.groupNameHashes, -1);
			for(int i = 0; i < count; ++i) {
				this.groupNameHashes[ids[i]] = buffer.readInt((byte)3);
			}
		}

		for(int i = 0; i < count; ++i) {
			this.crcs[ids[i]] = buffer.readInt((byte)3);
		}

		for(int i = 0; i < count; ++i) {
			this.versions[ids[i]] = buffer.readInt((byte)3);
		}

		for(int i = 0; i < count; ++i) {
			this.fileSizes[ids[i]] = buffer.readUShort((byte)15);
		}

		for(int i = 0; i < count; ++i) {
			int group = ids[i];
			// File ids are delta coded within each group, like group ids.
			int[] fileIds = this.fileIds[group] = new int[this.fileSizes[group]];
			id = 0;
			for(int j = 0; j < fileIds.length; ++j) {
				fileIds[j] = id += buffer.readUShort((byte)15);
			}

			// files is indexed by file id, so it is sized to the highest id plus one; a group with
			// no files gets an empty array.
			this.files[group] = new byte[fileIds.length == 0 ? 0 : id + 1][];
		}

		if(named) {
			for(int i = 0; i < count; ++i) {
				int[] hashes = this.fileNameHashes[ids[i]] = new int[this.files[ids[i]].length];
				java.util.Arrays.fill(hashes, -1);
				for(int j = 0; j < this.fileSizes[ids[i]]; ++j) {
					hashes[this.fileIds[ids[i]][j]] = buffer.readInt((byte)3);
				}
			}
		}
	}

	/** Whether the group's packed data is here; when not, it is requested. */
	boolean isGroupReady(int group, short guard) {
		if(this.entities[group] == null) {
			this.requestFile(group, 0);
		}

		return this.entities[group] != null;
	}

	/**
	 * Splits the group's packed data into its files. Several files are stored in chunks: the last
	 * byte gives the chunk count, and before it each chunk lists one int size delta per file.
	 */
	boolean unpackGroup(int group) {
		if(!this.isGroupReady(group, (short)0)) {
			return false;
		}

		byte[] data = decompress(ByteBlock.asByteArray(this.entities[group], false), (byte)0);
		// Once the packed copy is dropped, the group has to be fetched again if its files are
		// released later.
		if(this.releaseGroups) {
			this.entities[group] = null;
		}

		int[] ids = this.fileIds[group];
		// A lone file is the whole unpacked data, with no chunk table.
		if(ids.length == 1) {
			this.files[group][ids[0]] = data;
			return true;
		}

		int chunks = data[data.length - 1] & 255;
		// The table sits just before the final count byte and holds one int per file per chunk.
		// With 2 files and 3 chunks it takes 24 bytes, so it starts 25 bytes from the end.
		int start = data.length - 1 - chunks * ids.length * 4;
		PacketBuffer buffer = new PacketBuffer(data);
		buffer.position = start * 1325675955;
		int[] sizes = new int[ids.length];
		for(int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;
			for(int j = 0; j < ids.length; ++j) {
				// Within a chunk the ints are running deltas, so 10 then -4 give chunk sizes of 10
				// and 6; each file's size is its chunks summed.
				sizes[j] += size += buffer.readInt((byte)3);
			}
		}

		for(int j = 0; j < ids.length; ++j) {
			this.files[group][ids[j]] = new byte[sizes[j]];
			sizes[j] = 0;
		}

		// A second pass over the same table copies the bytes. The data is laid out chunk by chunk,
		// each holding one piece of every file in file order.
		buffer.position = start * 1325675955;
		int offset = 0;
		for(int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;
			for(int j = 0; j < ids.length; ++j) {
				size += buffer.readInt((byte)3);
				System.arraycopy(data, offset, this.files[group][ids[j]], sizes[j], size);
				sizes[j] += size;
				offset += size;
			}
		}

		return true;
	}

	/** The file's bytes, or null while its group is still missing or when there is no such file. */
	byte[] getFile(int group, int file, byte guard) {
		if(group < 0 || group >= this.files.length || this.files[group] == null || file < 0 || file >= this.files[group].length) {
			return null;
		}

		if(this.files[group][file] == null && !this.unpackGroup(group)) {
			return null;
		}

		byte[] data = this.files[group][file];
		// Clearing the slot means a second getFile for this file unpacks the group again.
		if(this.shallowFiles) {
			this.files[group][file] = null;
		}

		return data;
	}

	/** Whether getFile would return the file now; a missing group is requested. */
	boolean isFileLoaded(int group, int file, int guard) {
		if(group < 0 || group >= this.files.length || this.files[group] == null || file < 0 || file >= this.files[group].length) {
			return false;
		}

		// True when the file is already unpacked, or when the packed group is present and can be
		// unpacked.
		return this.files[group][file] != null || this.isGroupReady(group, (short)0);
	}

	/** A file named by one id: file id of the only group, or the only file of group id. */
	byte[] getFlatFile(int id, int guard) {
		// In an archive with a single group, the id names a file in group 0.
		if(this.files.length == 1) {
			return this.getFile(0, id, (byte)0);
		}

		return id >= 0 && id < this.files.length && this.files[id] != null && this.files[id].length == 1 ? this.getFile(id, 0, (byte)0) : null;
	}

	int getGroupCount(byte guard) {
		return this.files.length;
	}

	/** One more than the highest file id of the group. */
	int getFileCount(int group, int guard) {
		return this.files[group].length;
	}

	int[] getFileIds(int group, int guard) {
		return this.fileIds[group];
	}

	/** Lower-case name hash lookup; -1 when no entry has that name. */
	static int findName(int[] hashes, String name) {
		// Names are lower-cased before hashing and compared by hash alone; the first index with
		// the same hash wins.
		int hash = StringUtils.hashString(name.toLowerCase());
		for(int i = 0; hashes != null && i < hashes.length; ++i) {
			if(hashes[i] == hash) {
				return i;
			}
		}

		return -1;
	}

	int getGroupId(String name, byte guard) {
		return findName(this.groupNameHashes, name);
	}

	int getFileId(int group, String name, int guard) {
		return group >= 0 && group < this.files.length ? findName(this.fileNameHashes[group], name) : -1;
	}

	byte[] getFile(String group, String file, byte guard) {
		int id = this.getGroupId(group, guard);
		// An unknown group name gives -1, which fails the bounds check in getFile, so the result
		// is null.
		return this.getFile(id, this.getFileId(id, file, 0), guard);
	}

	boolean hasFile(String group, String file, int guard) {
		return this.getFileId(this.getGroupId(group, (byte)0), file, guard) >= 0;
	}

	boolean isFileReady(String group, String file, int guard) {
		int id = this.getGroupId(group, (byte)0);
		return this.isFileLoaded(id, this.getFileId(id, file, guard), guard);
	}

	/** Drops every unpacked file. */
	void release(short guard) {
		for(int i = 0; i < this.files.length; ++i) {
			if(this.files[i] != null) {
				// Keeps each group's file table at its size, so the files can be unpacked again
				// from the packed data or a fresh fetch.
				this.files[i] = new byte[this.files[i].length][];
			}
		}
	}

	/** Drops every group's packed data; it is requested again when next needed. */
	void reset(int guard) {
		java.util.Arrays.fill(this.entities, null);
	}

	/** Drops the unpacked files of one group. */
	void clear(int group, byte guard) {
		if(this.files[group] != null) {
			this.files[group] = new byte[this.files[group].length][];
		}
	}
}
