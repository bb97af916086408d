/*
 * Stores variable-length records in a data file split into 520-byte sectors, with an index file
 * holding one 6-byte entry per record: a 3-byte length and a 3-byte first sector. Each sector
 * starts with a header giving the record index, the part number, the next sector in the chain and
 * a key byte, followed by payload. Indexes above 65535 use a 10-byte header and 510 payload bytes;
 * smaller indexes use an 8-byte header and 512 payload bytes. Writers either reuse the chain
 * already on disk while its headers match, or append new sectors at the end of the data file;
 * readers walk the chain from the index entry and return null on any mismatch. Each read and write
 * runs inside synchronized(dataFile) and passes header and payload bytes through the static
 * buffer; the static openCache helper separately builds an AudioStream and may register it in a
 * shared slot table swept by a scheduled task.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class BlockStore {
	/**
	 * Set in the constructor to the argument times a constant; size checks compare against this
	 * field times another constant, never against the raw field.
	 */
	int maxSectors;
	/**
	 * Sector n of a record chain starts at byte 520 * n of this stream, and sector 0 is never used
	 * for data. The stream is also the lock object for every read and write.
	 */
	BufferedWindowStream dataFile;
	// one 520-byte sector: header followed by payload
	static byte[] buffer;
	static {
		// One sector is 520 bytes, so a read of chunk + headerSize bytes (at most 512 + 8 or 510 +
		// 10) always fits. The array is static, so it is shared by every BlockStore instance.
		buffer = new byte[520];
	}
	/**
	 * Set in the constructor to the argument times a constant; each header stores the low 8 bits
	 * of key * -1905715445, and readers compare that same product.
	 */
	int key;
	/**
	 * The entry for record i sits at byte 6 * i, so the file must be at least 6 * i + 6 bytes long
	 * for that record to exist.
	 */
	BufferedWindowStream indexFile;

	/**
	 * Writes size bytes of data as record index. With overwrite set, it starts at the sector named
	 * by the existing index entry and keeps reusing old sectors while their headers match;
	 * otherwise it starts at the first whole sector past the end of the data file. Returns false
	 * when the existing entry or chain cannot be reused, or on IOException, so the caller can
	 * retry with overwrite false.
	 */
	boolean writeBlocks(int index, byte[] data, int size, boolean overwrite) {
		synchronized(dataFile){
			try{
				int sector;
				if(overwrite){
					// The whole 6-byte entry must already exist: record 3, for example, needs at
					// least 24 bytes in the index file.
					if(indexFile.length((byte)49) < 6 + index * 6){
						return false;
					}

					indexFile.seek(6 * index);
					indexFile.readRange(buffer, 0, 6, 1658650284);
					// Only bytes 3 to 5, the first sector, matter here; the length bytes are
					// rewritten just below.
					sector = ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8) + (buffer[5] & 255);
					// Sector 0 is never valid, and a sector past the number of whole sectors in
					// the data file cannot hold an old chain.
					if(sector <= 0 || sector > dataFile.length((byte)6) / 520L){
						return false;
					}
				}
				else {
					// Rounds the file length up to whole sectors, so a partial tail is skipped: a
					// 1000-byte file gives (1000 + 519) / 520 = 2.
					sector = (int)((dataFile.length((byte)83) + 519L) / 520L);
					if(sector == 0){
						// Sector 0 is reserved because a next-sector value of 0 marks the end of a
						// chain.
						sector = 1;
					}
				}

				// index entry: 3-byte size, 3-byte first sector
				buffer[0] = ((byte)(size >> 16));
				buffer[1] = ((byte)(size >> 8));
				buffer[2] = ((byte)size);
				buffer[3] = ((byte)(sector >> 16));
				buffer[4] = ((byte)(sector >> 8));
				buffer[5] = ((byte)sector);
				// The index entry is written before any sector, with the new length and the first
				// sector chosen above.
				indexFile.seek(6 * index);
				indexFile.writeRange(buffer, 0, 6, 647353632);
				int written = 0;
				int part = 0;
				// Each pass writes one sector, and part counts the sectors so readers can check
				// their order.
				while(written < size){
					int nextSector = 0;
					if(overwrite){
						dataFile.seek(520L * sector);
						int headerIndex;
						int headerPart;
						int headerKey;
						if(index > 65535){
							try{
								// For large indexes the header is 10 bytes: 4-byte index, 2-byte
								// part, 3-byte next sector and 1 key byte, all big-endian.
								dataFile.readRange(buffer, 0, 10, -1450687553);
							}
							catch(EOFException e){
								return true;
							}

							headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
							headerPart = ((buffer[4] & 255) << 8) + (buffer[5] & 255);
							nextSector = (buffer[8] & 255) + (((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16));
							headerKey = buffer[9] & 255;
						}
						else {
							try{
								dataFile.readRange(buffer, 0, 8, -1345118487);
							}
							catch(EOFException e){
								return true;
							}

							headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
							headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
							nextSector = (buffer[6] & 255) + (((buffer[4] & 255) << 16) + ((buffer[5] & 255) << 8));
							headerKey = buffer[7] & 255;
						}

						// An old sector that belongs to another record, is out of order or has
						// another key ends the overwrite with false.
						if(index != headerIndex || headerPart != part || key * -1905715445 != headerKey){
							return false;
						}

						// A next sector of 0 means the old chain ends here; a value beyond the
						// file's whole sectors is rejected.
						if(nextSector < 0 || nextSector > dataFile.length((byte)99) / 520L){
							return false;
						}
					}

					// Once the old chain runs out, or when appending, later sectors come from the
					// end of the data file. If that end equals the sector about to be written, the
					// next one is skipped past it: with a 1040-byte file and sector 2 being
					// written, (1040 + 519) / 520 = 2, so the next sector becomes 3.
					if(0 == nextSector){
						overwrite = false;
						nextSector = (int)((dataFile.length((byte)86) + 519L) / 520L);
						if(nextSector == 0){
							++nextSector;
						}

						if(sector == nextSector){
							++nextSector;
						}
					}

					if(index > 65535){
						// When the rest of the data fits in this sector, next sector 0 closes the
						// chain.
						if(size - written <= 510){
							nextSector = 0;
						}

						buffer[0] = ((byte)(index >> 24));
						buffer[1] = ((byte)(index >> 16));
						buffer[2] = ((byte)(index >> 8));
						buffer[3] = ((byte)index);
						buffer[4] = ((byte)(part >> 8));
						buffer[5] = ((byte)part);
						buffer[6] = ((byte)(nextSector >> 16));
						buffer[7] = ((byte)(nextSector >> 8));
						buffer[8] = ((byte)nextSector);
						buffer[9] = ((byte)(key * -1905715445));
						// Seeks again because reading the old header moved the stream position.
						dataFile.seek(520L * sector);
						dataFile.writeRange(buffer, 0, 10, 792320313);
						int chunk = size - written;
						if(chunk > 510){
							chunk = 510;
						}

						// Payload goes straight after the 10-byte header, at most 510 bytes.
						dataFile.writeRange(data, written, chunk, -523735956);
						written += chunk;
					}
					else {
						// Small indexes leave 512 payload bytes after an 8-byte header, so the
						// chain ends once 512 or fewer bytes remain.
						if(size - written <= 512){
							nextSector = 0;
						}

						buffer[0] = ((byte)(index >> 8));
						buffer[1] = ((byte)index);
						buffer[2] = ((byte)(part >> 8));
						buffer[3] = ((byte)part);
						buffer[4] = ((byte)(nextSector >> 16));
						buffer[5] = ((byte)(nextSector >> 8));
						buffer[6] = ((byte)nextSector);
						buffer[7] = ((byte)(key * -1905715445));
						dataFile.seek(520L * sector);
						dataFile.writeRange(buffer, 0, 8, 1401951555);
						int chunk = size - written;
						if(chunk > 512){
							chunk = 512;
						}

						dataFile.writeRange(data, written, chunk, -378154927);
						written += chunk;
					}

					// Advances to the sector linked in the header just written; the loop stops
					// once written reaches size.
					sector = nextSector;
					++part;
				}

				return true;
			}
			catch(IOException e) {
				return false;
			}
		}
	}

	/**
	 * Reads record index by following its sector chain and checking each header's index, part and
	 * key byte. Returns null if the entry is missing, the length exceeds the limit, the first
	 * sector is out of range, the chain ends early or breaks, or an IOException occurs. Each check
	 * <= 1 branch throws IllegalStateException, so callers must pass a value above 1; runtime
	 * exceptions are wrapped by SceneUtil.wrapException.
	 */
	public byte[] readChainChecked(int index, byte check) {
		try{
			synchronized(dataFile){
				try{
					if(indexFile.length((byte)54) < 6 + index * 6){
						return null;
					}

					indexFile.seek(index * 6);
					indexFile.readRange(buffer, 0, 6, 1424734532);
					// Length and first sector are 3-byte big-endian values, so size is at most
					// 16777215 and the size >= 0 test below always holds.
					int size = (buffer[2] & 255) + (((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16));
					int sector = ((buffer[4] & 255) << 8) + ((buffer[3] & 255) << 16) + (buffer[5] & 255);
					if(size >= 0){
						if(check <= 1){
							throw new IllegalStateException();
						}

						// Records longer than maxSectors times a constant are refused before any
						// buffer is allocated.
						if(size > maxSectors * 1039930471){
							if(check <= 1){
								throw new IllegalStateException();
							}

							return null;
						}

						if(sector > 0){
							if(check <= 1){
								throw new IllegalStateException();
							}

							if(sector > dataFile.length((byte)63) / 520L){
								if(check <= 1){
									throw new IllegalStateException();
								}

								return null;
							}

							byte[] data = new byte[size];
							int read = 0;
							int part = 0;
							while(read < size){
								if(check <= 1){
									throw new IllegalStateException();
								}

								// A chain that ends before size bytes are read gives null rather
								// than a partial record.
								if(0 == sector){
									if(check <= 1){
										throw new IllegalStateException();
									}

									return null;
								}

								dataFile.seek(520L * sector);
								int chunk = size - read;
								int headerSize;
								int headerIndex;
								int headerPart;
								int nextSector;
								int headerKey;
								if(index > 65535){
									if(check <= 1){
										throw new IllegalStateException();
									}

									if(chunk > 510){
										if(check <= 1){
											throw new IllegalStateException();
										}

										chunk = 510;
									}

									headerSize = 10;
									// Header and payload come in one read: with 700 bytes left and
									// a large index, chunk is 510 and 520 bytes are read.
									dataFile.readRange(buffer, 0, chunk + headerSize, -1872476816);
									headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
									headerPart = (buffer[5] & 255) + ((buffer[4] & 255) << 8);
									nextSector = ((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16) + (buffer[8] & 255);
									headerKey = buffer[9] & 255;
								}
								else {
									if(chunk > 512){
										if(check <= 1){
											throw new IllegalStateException();
										}

										chunk = 512;
									}

									headerSize = 8;
									dataFile.readRange(buffer, 0, chunk + headerSize, 1157645178);
									headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
									headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
									nextSector = (buffer[6] & 255) + (((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16));
									headerKey = buffer[7] & 255;
								}

								// Each sector must name this record, the expected part number and
								// the store's key byte, or the read gives null.
								if(index != headerIndex){
									return null;
								}

								if(check <= 1){
									throw new IllegalStateException();
								}

								if(part != headerPart){
									return null;
								}

								if(check <= 1){
									throw new IllegalStateException();
								}

								if(headerKey != key * -1905715445){
									if(check <= 1){
										throw new IllegalStateException();
									}

									return null;
								}

								if(nextSector < 0){
									return null;
								}

								if(check <= 1){
									throw new IllegalStateException();
								}

								// The next sector is checked against the file's whole sector count
								// before it is followed.
								if(nextSector > dataFile.length((byte)90) / 520L){
									if(check <= 1){
										throw new IllegalStateException();
									}

									return null;
								}

								int end = headerSize + chunk;
								// Copies the payload that follows the header into the result,
								// advancing read by chunk.
								for(int pos = headerSize; pos < end; pos++){
									if(check <= 1){
										throw new IllegalStateException();
									}

									data[read++] = buffer[pos];
								}

								sector = nextSector;
								++part;
							}

							return data;
						}

						return null;
					}

					return null;
				}
				catch(IOException e) {
					return null;
				}
			}
		}
		catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "kv.s(" + ')');
		}
	}

	/**
	 * Same chain walk as readChainChecked without the check argument and without wrapping
	 * exceptions: each sector's header must name this record, the expected part and the key byte,
	 * and any mismatch, short chain or IOException returns null.
	 */
	public byte[] readChainQuick(int index) {
		synchronized(dataFile){
			try{
				if(indexFile.length((byte)96) < 6 + index * 6){
					return null;
				}

				indexFile.seek(index * 6);
				indexFile.readRange(buffer, 0, 6, 469278938);
				int size = (buffer[2] & 255) + (((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16));
				int sector = ((buffer[4] & 255) << 8) + ((buffer[3] & 255) << 16) + (buffer[5] & 255);
				// Both the size limit and the first-sector range must pass before the result array
				// is allocated.
				if(size >= 0 && size <= maxSectors * 1039930471){
					if(sector > 0 && sector <= dataFile.length((byte)51) / 520L){
						byte[] data = new byte[size];
						int read = 0;
						int part = 0;
						while(read < size){
							if(0 == sector){
								return null;
							}

							dataFile.seek(520L * sector);
							int chunk = size - read;
							int headerSize;
							int headerIndex;
							int headerPart;
							int nextSector;
							int headerKey;
							if(index > 65535){
								if(chunk > 510){
									chunk = 510;
								}

								headerSize = 10;
								// Reads the 10-byte header plus up to 510 payload bytes of the
								// sector in one call.
								dataFile.readRange(buffer, 0, chunk + headerSize, -1037627898);
								headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
								headerPart = (buffer[5] & 255) + ((buffer[4] & 255) << 8);
								nextSector = ((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16) + (buffer[8] & 255);
								headerKey = buffer[9] & 255;
							}
							else {
								if(chunk > 512){
									chunk = 512;
								}

								headerSize = 8;
								dataFile.readRange(buffer, 0, chunk + headerSize, 1828124341);
								headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
								headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
								nextSector = (buffer[6] & 255) + (((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16));
								headerKey = buffer[7] & 255;
							}

							// A header that names another record, is out of order or carries
							// another key byte ends the read with null.
							if(index != headerIndex || part != headerPart || headerKey != key * -1905715445){
								return null;
							}

							// Sector 0 as next is allowed, since it marks the last sector; the
							// loop then stops once read reaches size.
							if(nextSector < 0 || nextSector > dataFile.length((byte)23) / 520L){
								return null;
							}

							int end = headerSize + chunk;
							for(int pos = headerSize; pos < end; pos++){
								data[read++] = buffer[pos];
							}

							sector = nextSector;
							++part;
						}

						return data;
					}

					return null;
				}

				return null;
			}
			catch(IOException e) {
				return null;
			}
		}
	}

	/**
	 * Same write as writeBlocks, with a check argument that must be 16: each check != 16 branch
	 * throws IllegalStateException. With overwrite set it reuses the old chain while its headers
	 * match, then appends at the end of the data file. Returns false on an unusable entry or chain
	 * or an IOException; runtime exceptions are wrapped by SceneUtil.wrapException.
	 */
	boolean writeChain(int index, byte[] data, int size, boolean overwrite, byte check) {
		try{
			synchronized(dataFile){
				try{
					int sector;
					if(overwrite){
						if(check != 16){
							throw new IllegalStateException();
						}

						if(indexFile.length((byte)3) < 6 + index * 6){
							return false;
						}

						indexFile.seek(6 * index);
						indexFile.readRange(buffer, 0, 6, 617279193);
						sector = ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8) + (buffer[5] & 255);
						if(sector <= 0){
							return false;
						}

						if(check != 16){
							throw new IllegalStateException();
						}

						if(sector > dataFile.length((byte)108) / 520L){
							if(check != 16){
								throw new IllegalStateException();
							}

							return false;
						}
					}
					else {
						// Appending starts at the first whole sector past the data file's end,
						// with sector 0 replaced by 1.
						sector = (int)((dataFile.length((byte)11) + 519L) / 520L);
						if(sector == 0){
							sector = 1;
						}
					}

					buffer[0] = ((byte)(size >> 16));
					buffer[1] = ((byte)(size >> 8));
					buffer[2] = ((byte)size);
					buffer[3] = ((byte)(sector >> 16));
					buffer[4] = ((byte)(sector >> 8));
					buffer[5] = ((byte)sector);
					indexFile.seek(6 * index);
					// The index entry is rewritten before the chain so it names the new length and
					// first sector.
					indexFile.writeRange(buffer, 0, 6, 2110842231);
					int written = 0;
					int part = 0;
					while(written < size){
						if(check != 16){
							throw new IllegalStateException();
						}

						int nextSector = 0;
						if(overwrite){
							if(check != 16){
								throw new IllegalStateException();
							}

							dataFile.seek(520L * sector);
							int headerIndex;
							int headerPart;
							int headerKey;
							if(index > 65535){
								if(check != 16){
									throw new IllegalStateException();
								}

								try{
									dataFile.readRange(buffer, 0, 10, -1298897182);
								}
								catch(EOFException e){
									return true;
								}

								headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
								headerPart = ((buffer[4] & 255) << 8) + (buffer[5] & 255);
								nextSector = (buffer[8] & 255) + (((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16));
								headerKey = buffer[9] & 255;
							}
							else {
								try{
									dataFile.readRange(buffer, 0, 8, 1695641580);
								}
								catch(EOFException e){
									return true;
								}

								headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
								headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
								nextSector = (buffer[6] & 255) + (((buffer[4] & 255) << 16) + ((buffer[5] & 255) << 8));
								headerKey = buffer[7] & 255;
							}

							// Any header mismatch returns false so writeData and the other callers
							// can fall back to appending.
							if(index != headerIndex){
								return false;
							}

							if(check != 16){
								throw new IllegalStateException();
							}

							if(headerPart != part){
								return false;
							}

							if(check != 16){
								throw new IllegalStateException();
							}

							if(this.key * -1905715445 != headerKey){
								if(check != 16){
									throw new IllegalStateException();
								}

								return false;
							}

							if(nextSector < 0){
								return false;
							}

							if(check != 16){
								throw new IllegalStateException();
							}

							if(nextSector > dataFile.length((byte)18) / 520L){
								if(check != 16){
									throw new IllegalStateException();
								}

								return false;
							}
						}

						if(0 == nextSector){
							if(check != 16){
								throw new IllegalStateException();
							}

							overwrite = false;
							// From here on sectors are appended, and the next sector is moved past
							// the current one when both are the same end-of-file sector.
							nextSector = (int)((dataFile.length((byte)34) + 519L) / 520L);
							if(nextSector == 0){
								if(check != 16){
									throw new IllegalStateException();
								}

								++nextSector;
							}

							if(sector == nextSector){
								if(check != 16){
									throw new IllegalStateException();
								}

								++nextSector;
							}
						}

						if(index > 65535){
							if(check != 16){
								throw new IllegalStateException();
							}

							// The last sector of a large-index record holds at most 510 payload
							// bytes and links to sector 0.
							if(size - written <= 510){
								if(check != 16){
									throw new IllegalStateException();
								}

								nextSector = 0;
							}

							buffer[0] = ((byte)(index >> 24));
							buffer[1] = ((byte)(index >> 16));
							buffer[2] = ((byte)(index >> 8));
							buffer[3] = ((byte)index);
							buffer[4] = ((byte)(part >> 8));
							buffer[5] = ((byte)part);
							buffer[6] = ((byte)(nextSector >> 16));
							buffer[7] = ((byte)(nextSector >> 8));
							buffer[8] = ((byte)nextSector);
							buffer[9] = ((byte)(this.key * -1905715445));
							dataFile.seek(520L * sector);
							// Writes the 10-byte header at the sector start, then the payload
							// right after it.
							dataFile.writeRange(buffer, 0, 10, 636168322);
							int chunk = size - written;
							if(chunk > 510){
								chunk = 510;
							}

							dataFile.writeRange(data, written, chunk, 1657747635);
							written += chunk;
						}
						else {
							if(size - written <= 512){
								if(check != 16){
									throw new IllegalStateException();
								}

								nextSector = 0;
							}

							buffer[0] = ((byte)(index >> 8));
							buffer[1] = ((byte)index);
							buffer[2] = ((byte)(part >> 8));
							buffer[3] = ((byte)part);
							buffer[4] = ((byte)(nextSector >> 16));
							buffer[5] = ((byte)(nextSector >> 8));
							buffer[6] = ((byte)nextSector);
							buffer[7] = ((byte)(this.key * -1905715445));
							dataFile.seek(520L * sector);
							dataFile.writeRange(buffer, 0, 8, 592176613);
							int chunk = size - written;
							if(chunk > 512){
								if(check != 16){
									throw new IllegalStateException();
								}

								chunk = 512;
							}

							dataFile.writeRange(data, written, chunk, 2030488478);
							written += chunk;
						}

						// Moves on to the linked sector and bumps part so each header carries its
						// place in the chain.
						sector = nextSector;
						++part;
					}

					return true;
				}
				catch(IOException e) {
					return false;
				}
			}
		}
		catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "kv.i(" + ')');
		}
	}

	/**
	 * The decimal text of key * -1905715445, the same product whose low byte is stored in each
	 * sector header.
	 */
	public String keyText() {
		return "" + (-1905715445) * key;
	}

	/**
	 * Stores record index: it first tries to reuse the existing chain, and if that returns false
	 * it writes a new chain at the end of the data file and points the index entry there. A
	 * negative size, or one above the limit when check equals 1937661421, throws
	 * IllegalArgumentException with key, index and size; above the limit with any other check it
	 * throws IllegalStateException. All runtime exceptions are wrapped by SceneUtil.wrapException.
	 */
	public boolean writeData(int index, byte[] data, int size, int check) {
		try{
			synchronized(dataFile){
				if(size >= 0){
					if(size <= maxSectors * 1039930471){
						boolean result = writeChain(index, data, size, true, ((byte)16));
						if(!result){
							result = writeChain(index, data, size, false, ((byte)16));
						}

						return result;
					}

					if(check != 1937661421){
						throw new IllegalStateException();
					}
				}

				throw new IllegalArgumentException("" + key * -1905715445 + ',' + index + ',' + size);
			}
		}
		catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "kv.j(" + ')');
		}
	}

	/**
	 * Follows the same steps as writeBlocks: find the start sector, write the index entry, then
	 * write one header and payload per sector, returning false on an unusable entry or an
	 * IOException.
	 */
	boolean writeBlocksLarge(int index, byte[] data, int size, boolean overwrite) {
		synchronized(dataFile){
			try{
				int sector;
				if(overwrite){
					if(indexFile.length((byte)81) < 6 + index * 6){
						return false;
					}

					indexFile.seek(6 * index);
					indexFile.readRange(buffer, 0, 6, -1874726495);
					sector = ((buffer[3] & 0xdae5bba9) << 16) + ((buffer[4] & 0x93f26ee2) << 8) + (buffer[5] & 0xb7bfcd41);
					if(sector <= 0 || sector > dataFile.length((byte)68) / 520L){
						return false;
					}
				}
				else {
					// Appending starts at the first whole sector past the data file's end, or at
					// sector 1 when the file is empty.
					sector = (int)((dataFile.length((byte)54) + 519L) / 520L);
					if(sector == 0){
						sector = 1;
					}
				}

				buffer[0] = ((byte)(size >> 16));
				buffer[1] = ((byte)(size >> 8));
				buffer[2] = ((byte)size);
				buffer[3] = ((byte)(sector >> 16));
				buffer[4] = ((byte)(sector >> 8));
				buffer[5] = ((byte)sector);
				indexFile.seek(6 * index);
				indexFile.writeRange(buffer, 0, 6, 864146084);
				int written = 0;
				int part = 0;
				while(written < size){
					int nextSector = 0;
					if(overwrite){
						dataFile.seek(520L * sector);
						int headerIndex;
						int headerPart;
						int headerKey;
						if(index > 611947014){
							try{
								dataFile.readRange(buffer, 0, 10, 1534883269);
							}
							catch(EOFException e){
								return true;
							}

							headerIndex = (buffer[3] & 255) + (((buffer[1] & 0xe24c7602) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 0xae9a7403) << 8));
							headerPart = ((buffer[4] & 255) << 8) + (buffer[5] & 0xa9f4db56);
							nextSector = (buffer[8] & 255) + (((buffer[7] & 255) << 8) + ((buffer[6] & 0xb829cc24) << 16));
							headerKey = buffer[9] & 0x76baa3f7;
						}
						else {
							try{
								dataFile.readRange(buffer, 0, 8, -995773112);
							}
							catch(EOFException e){
								return true;
							}

							headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 0xf77e8a49);
							headerPart = (buffer[3] & 0x77959e43) + ((buffer[2] & 255) << 8);
							nextSector = (buffer[6] & 0xb51cd08c) + (((buffer[4] & 255) << 16) + ((buffer[5] & 0xc2b89ad1) << 8));
							headerKey = buffer[7] & 0x6554929c;
						}

						if(index != headerIndex || headerPart != part || key * -1905715445 != headerKey){
							return false;
						}

						if(nextSector < 0 || nextSector > dataFile.length((byte)81) / 520L){
							return false;
						}
					}

					// When the old chain ends, later sectors are appended at the end of the data
					// file, skipping the sector being written if they coincide.
					if(0 == nextSector){
						overwrite = false;
						nextSector = (int)((dataFile.length((byte)101) + 519L) / 520L);
						if(nextSector == 0){
							++nextSector;
						}

						if(sector == nextSector){
							++nextSector;
						}
					}

					if(index > -488515422){
						if(size - written <= -1990659863){
							nextSector = 0;
						}

						buffer[0] = ((byte)(index >> 24));
						buffer[1] = ((byte)(index >> 16));
						buffer[2] = ((byte)(index >> 8));
						buffer[3] = ((byte)index);
						buffer[4] = ((byte)(part >> 8));
						buffer[5] = ((byte)part);
						buffer[6] = ((byte)(nextSector >> 16));
						buffer[7] = ((byte)(nextSector >> 8));
						buffer[8] = ((byte)nextSector);
						buffer[9] = ((byte)(key * -2008699184));
						dataFile.seek(520L * sector);
						dataFile.writeRange(buffer, 0, 10, 844854203);
						int chunk = size - written;
						if(chunk > 1854232223){
							chunk = -1422404123;
						}

						dataFile.writeRange(data, written, chunk, 1407093859);
						written += chunk;
					}
					else {
						if(size - written <= -140794707){
							nextSector = 0;
						}

						buffer[0] = ((byte)(index >> 8));
						buffer[1] = ((byte)index);
						buffer[2] = ((byte)(part >> 8));
						buffer[3] = ((byte)part);
						buffer[4] = ((byte)(nextSector >> 16));
						buffer[5] = ((byte)(nextSector >> 8));
						buffer[6] = ((byte)nextSector);
						buffer[7] = ((byte)(key * -1905715445));
						dataFile.seek(520L * sector);
						dataFile.writeRange(buffer, 0, 8, 1640552590);
						int chunk = size - written;
						if(chunk > -366290956){
							chunk = 512;
						}

						dataFile.writeRange(data, written, chunk, 194703905);
						written += chunk;
					}

					// Advances to the linked sector and increments the part counter stored in the
					// next header.
					sector = nextSector;
					++part;
				}

				return true;
			}
			catch(IOException e) {
				return false;
			}
		}
	}

	/**
	 * Decimal text of key times a different constant than the one keyText uses.
	 */
	public String keyTextAlt() {
		return "" + 1170823882 * key;
	}

	/**
	 * Reads record index from its index entry and sector chain, returning null when the entry is
	 * missing, the size or first sector is out of range, a header does not match, or an
	 * IOException occurs.
	 */
	public byte[] readChainOrdered(int index) {
		synchronized(dataFile){
			try{
				if(indexFile.length((byte)8) < 6 + index * 6){
					return null;
				}

				indexFile.seek(index * 6);
				indexFile.readRange(buffer, 0, 6, -2119974079);
				int size = (buffer[2] & 0x623ead65) + (((buffer[1] & 0x35808935) << 8) + ((buffer[0] & 0x6afae77b) << 16));
				int sector = ((buffer[4] & 255) << 8) + ((buffer[3] & 255) << 16) + (buffer[5] & 255);
				// The length must pass the size limit and the first sector must lie within the
				// data file before the array is allocated.
				if(size >= 0 && size <= maxSectors * 1039930471){
					if(sector > 0 && sector <= dataFile.length((byte)16) / 520L){
						byte[] data = new byte[size];
						int read = 0;
						int part = 0;
						while(read < size){
							if(0 == sector){
								return null;
							}

							dataFile.seek(520L * sector);
							int chunk = size - read;
							int headerSize;
							int headerIndex;
							int headerPart;
							int nextSector;
							int headerKey;
							if(index > 65535){
								if(chunk > -530559496){
									chunk = 510;
								}

								headerSize = 10;
								dataFile.readRange(buffer, 0, chunk + headerSize, 1106399680);
								headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 0xc86f3421) << 24) + ((buffer[2] & 255) << 8));
								headerPart = (buffer[5] & 255) + ((buffer[4] & 255) << 8);
								nextSector = ((buffer[7] & 0xf3d14c63) << 8) + ((buffer[6] & 0xe267b08f) << 16) + (buffer[8] & 255);
								headerKey = buffer[9] & 0xacc5715c;
							}
							else {
								if(chunk > 1777573512){
									chunk = -912967711;
								}

								headerSize = 8;
								dataFile.readRange(buffer, 0, chunk + headerSize, -74407415);
								headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
								headerPart = (buffer[3] & 255) + ((buffer[2] & 0xad8d4783) << 8);
								nextSector = (buffer[6] & 255) + (((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16));
								headerKey = buffer[7] & 255;
							}

							// Index, part and key byte from the header must all match, or the read
							// gives null.
							if(index != headerIndex || part != headerPart || headerKey != key * -1905715445){
								return null;
							}

							if(nextSector < 0 || nextSector > dataFile.length((byte)58) / 520L){
								return null;
							}

							// Copies the payload that follows the header into data.
							int end = headerSize + chunk;
							for(int pos = headerSize; pos < end; pos++){
								data[read++] = buffer[pos];
							}

							sector = nextSector;
							++part;
						}

						return data;
					}

					return null;
				}

				return null;
			}
			catch(IOException e) {
				return null;
			}
		}
	}

	/**
	 * Reads record index the same way as readChainQuick: check the entry, allocate size bytes,
	 * then copy each sector's payload while its header matches; any mismatch or IOException gives
	 * null.
	 */
	public byte[] readChainAlt(int index) {
		synchronized(dataFile){
			try{
				if(indexFile.length((byte)94) < 6 + index * 6){
					return null;
				}

				indexFile.seek(index * 6);
				indexFile.readRange(buffer, 0, 6, 726010211);
				int size = (buffer[2] & 255) + (((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16));
				int sector = ((buffer[4] & 255) << 8) + ((buffer[3] & 255) << 16) + (buffer[5] & 255);
				if(size >= 0 && size <= maxSectors * 1039930471){
					if(sector > 0 && sector <= dataFile.length((byte)70) / 520L){
						byte[] data = new byte[size];
						int read = 0;
						int part = 0;
						while(read < size){
							if(0 == sector){
								return null;
							}

							dataFile.seek(520L * sector);
							int chunk = size - read;
							int headerSize;
							int headerIndex;
							int headerPart;
							int nextSector;
							int headerKey;
							// Large indexes use 10-byte headers and 510-byte payloads per sector;
							// smaller ones use 8 and 512.
							if(index > 65535){
								if(chunk > 510){
									chunk = 510;
								}

								headerSize = 10;
								dataFile.readRange(buffer, 0, chunk + headerSize, 1261783823);
								headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
								headerPart = (buffer[5] & 255) + ((buffer[4] & 255) << 8);
								nextSector = ((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16) + (buffer[8] & 255);
								headerKey = buffer[9] & 255;
							}
							else {
								if(chunk > 512){
									chunk = 512;
								}

								headerSize = 8;
								dataFile.readRange(buffer, 0, chunk + headerSize, -1470755171);
								headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
								headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
								nextSector = (buffer[6] & 255) + (((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16));
								headerKey = buffer[7] & 255;
							}

							// A header that names another record, is out of order or carries
							// another key byte stops the read.
							if(index != headerIndex || part != headerPart || headerKey != key * -1905715445){
								return null;
							}

							if(nextSector < 0 || nextSector > dataFile.length((byte)75) / 520L){
								return null;
							}

							int end = headerSize + chunk;
							for(int pos = headerSize; pos < end; pos++){
								data[read++] = buffer[pos];
							}

							sector = nextSector;
							++part;
						}

						return data;
					}

					return null;
				}

				return null;
			}
			catch(IOException e) {
				return null;
			}
		}
	}

	/**
	 * Keeps the two streams as given and stores key and maxSectors multiplied by constants; the
	 * other methods multiply those fields again before using them. Runtime exceptions are wrapped
	 * by SceneUtil.wrapException.
	 */
	public BlockStore(int key, BufferedWindowStream dataFile, BufferedWindowStream indexFile, int maxSectors) {
		try{
			this.dataFile = null;
			this.indexFile = null;
			this.maxSectors = 214802904;
			this.key = key * -2081981277;
			this.dataFile = dataFile;
			this.indexFile = indexFile;
			this.maxSectors = maxSectors * -2061514921;
			return;
		}
		catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "kv.<init>(" + ')');
		}
	}

	/**
	 * Reads record index the same way as readChainQuick, returning the full payload or null on any
	 * missing entry, range failure, header mismatch or IOException.
	 */
	public byte[] readChainPlain(int index) {
		synchronized(dataFile){
			try{
				if(indexFile.length((byte)17) < 6 + index * 6){
					return null;
				}

				indexFile.seek(index * 6);
				indexFile.readRange(buffer, 0, 6, 1851991744);
				int size = (buffer[2] & 255) + (((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16));
				int sector = ((buffer[4] & 255) << 8) + ((buffer[3] & 255) << 16) + (buffer[5] & 255);
				if(size >= 0 && size <= maxSectors * 1039930471){
					if(sector > 0 && sector <= dataFile.length((byte)71) / 520L){
						byte[] data = new byte[size];
						int read = 0;
						int part = 0;
						while(read < size){
							// A chain that ends before size bytes have been copied gives null.
							if(0 == sector){
								return null;
							}

							dataFile.seek(520L * sector);
							int chunk = size - read;
							int headerSize;
							int headerIndex;
							int headerPart;
							int nextSector;
							int headerKey;
							if(index > 65535){
								if(chunk > 510){
									chunk = 510;
								}

								headerSize = 10;
								dataFile.readRange(buffer, 0, chunk + headerSize, -1530823956);
								headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
								headerPart = (buffer[5] & 255) + ((buffer[4] & 255) << 8);
								nextSector = ((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16) + (buffer[8] & 255);
								headerKey = buffer[9] & 255;
							}
							else {
								if(chunk > 512){
									chunk = 512;
								}

								headerSize = 8;
								dataFile.readRange(buffer, 0, chunk + headerSize, -1114877278);
								headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
								headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
								nextSector = (buffer[6] & 255) + (((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16));
								headerKey = buffer[7] & 255;
							}

							// Rejects a sector whose header does not match this record, this part
							// number or the key byte.
							if(index != headerIndex || part != headerPart || headerKey != key * -1905715445){
								return null;
							}

							if(nextSector < 0 || nextSector > dataFile.length((byte)101) / 520L){
								return null;
							}

							int end = headerSize + chunk;
							for(int pos = headerSize; pos < end; pos++){
								data[read++] = buffer[pos];
							}

							sector = nextSector;
							++part;
						}

						return data;
					}

					return null;
				}

				return null;
			}
			catch(IOException e) {
				return null;
			}
		}
	}

	/**
	 * Checks size against 0 and maxSectors times a constant, throwing IllegalArgumentException
	 * outside that range, then tries writeChain with overwrite and falls back to appending if that
	 * returns false. Unlike writeData, exceptions are not wrapped.
	 */
	public boolean writeWithCheck(int index, byte[] data, int size) {
		boolean result;
		synchronized(dataFile){
			if(size < 0 || size > maxSectors * -143385721){
				throw new IllegalArgumentException("" + (-1905715445) * key + -1623466301 + index + 943771642 + size);
			}

			// A false result here means the old chain could not be reused, so the second call
			// writes a fresh chain and repoints the index entry.
			boolean written = writeChain(index, data, size, true, ((byte)16));
			if(!written){
				written = writeChain(index, data, size, false, ((byte)16));
			}

			result = written;
		}

		return result;
	}

	/**
	 * Same overwrite-then-append write as writeWithCheck, with its own size bound and exception
	 * message.
	 */
	public boolean writeWithCheckAlt(int index, byte[] data, int size) {
		boolean result;
		synchronized(dataFile){
			if(size < 0 || size > maxSectors * 1866717649){
				throw new IllegalArgumentException("" + key * -1905715445 + ',' + index + -1579300807 + size);
			}

			boolean written = writeChain(index, data, size, true, ((byte)16));
			if(!written){
				written = writeChain(index, data, size, false, ((byte)16));
			}

			result = written;
		}

		return result;
	}

	/**
	 * The same decimal text as keyText, with runtime exceptions wrapped by
	 * SceneUtil.wrapException.
	 */
	@Override
	public String toString() {
		try{
			return "" + (-1905715445) * key;
		}
		catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "kv.toString(" + ')');
		}
	}

	/**
	 * Same write as writeBlocks: reuse the old chain while its headers match, then append at the
	 * end of the data file; returns false on an unusable entry or chain or an IOException.
	 */
	boolean writeBlocksSmall(int index, byte[] data, int size, boolean overwrite) {
		synchronized(dataFile){
			try{
				int sector;
				if(overwrite){
					if(indexFile.length((byte)44) < 6 + index * 6){
						return false;
					}

					indexFile.seek(6 * index);
					indexFile.readRange(buffer, 0, 6, -1166824181);
					sector = ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8) + (buffer[5] & 255);
					// The existing first sector must be nonzero and within the data file's whole
					// sectors to be reused.
					if(sector <= 0 || sector > dataFile.length((byte)121) / 520L){
						return false;
					}
				}
				else {
					sector = (int)((dataFile.length((byte)123) + 519L) / 520L);
					if(sector == 0){
						sector = 1;
					}
				}

				buffer[0] = ((byte)(size >> 16));
				buffer[1] = ((byte)(size >> 8));
				buffer[2] = ((byte)size);
				buffer[3] = ((byte)(sector >> 16));
				buffer[4] = ((byte)(sector >> 8));
				buffer[5] = ((byte)sector);
				indexFile.seek(6 * index);
				indexFile.writeRange(buffer, 0, 6, 136802622);
				int written = 0;
				int part = 0;
				while(written < size){
					int nextSector = 0;
					if(overwrite){
						dataFile.seek(520L * sector);
						int headerIndex;
						int headerPart;
						int headerKey;
						if(index > 65535){
							try{
								dataFile.readRange(buffer, 0, 10, 908355486);
							}
							catch(EOFException e){
								return true;
							}

							headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
							headerPart = ((buffer[4] & 255) << 8) + (buffer[5] & 255);
							nextSector = (buffer[8] & 255) + (((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16));
							headerKey = buffer[9] & 255;
						}
						else {
							try{
								dataFile.readRange(buffer, 0, 8, -1378835490);
							}
							catch(EOFException e){
								return true;
							}

							headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
							headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
							nextSector = (buffer[6] & 255) + (((buffer[4] & 255) << 16) + ((buffer[5] & 255) << 8));
							headerKey = buffer[7] & 255;
						}

						// A header for another record, another part or another key ends the
						// overwrite with false.
						if(index != headerIndex || headerPart != part || key * -1905715445 != headerKey){
							return false;
						}

						if(nextSector < 0 || nextSector > dataFile.length((byte)108) / 520L){
							return false;
						}
					}

					// Switches to appending when the old chain ends; if the end-of-file sector
					// equals the one being written, the next sector is one past it.
					if(0 == nextSector){
						overwrite = false;
						nextSector = (int)((dataFile.length((byte)22) + 519L) / 520L);
						if(nextSector == 0){
							++nextSector;
						}

						if(sector == nextSector){
							++nextSector;
						}
					}

					if(index > 65535){
						if(size - written <= 510){
							nextSector = 0;
						}

						buffer[0] = ((byte)(index >> 24));
						buffer[1] = ((byte)(index >> 16));
						buffer[2] = ((byte)(index >> 8));
						buffer[3] = ((byte)index);
						buffer[4] = ((byte)(part >> 8));
						buffer[5] = ((byte)part);
						buffer[6] = ((byte)(nextSector >> 16));
						buffer[7] = ((byte)(nextSector >> 8));
						buffer[8] = ((byte)nextSector);
						buffer[9] = ((byte)(key * -1905715445));
						dataFile.seek(520L * sector);
						dataFile.writeRange(buffer, 0, 10, 1188894050);
						int chunk = size - written;
						if(chunk > 510){
							chunk = 510;
						}

						dataFile.writeRange(data, written, chunk, -94213025);
						written += chunk;
					}
					else {
						if(size - written <= 512){
							nextSector = 0;
						}

						buffer[0] = ((byte)(index >> 8));
						buffer[1] = ((byte)index);
						buffer[2] = ((byte)(part >> 8));
						buffer[3] = ((byte)part);
						buffer[4] = ((byte)(nextSector >> 16));
						buffer[5] = ((byte)(nextSector >> 8));
						buffer[6] = ((byte)nextSector);
						buffer[7] = ((byte)(key * -1905715445));
						dataFile.seek(520L * sector);
						dataFile.writeRange(buffer, 0, 8, 667941204);
						int chunk = size - written;
						if(chunk > 512){
							chunk = 512;
						}

						dataFile.writeRange(data, written, chunk, 901481373);
						written += chunk;
					}

					// Follows the link just written; part numbers go up by one per sector.
					sector = nextSector;
					++part;
				}

				return true;
			}
			catch(IOException e) {
				return false;
			}
		}
	}

	/**
	 * Reads record index the same way as readChainQuick, giving the whole payload or null on any
	 * missing entry, range failure, header mismatch or IOException.
	 */
	public byte[] readChainSimple(int index) {
		synchronized(dataFile){
			try{
				if(indexFile.length((byte)69) < 6 + index * 6){
					return null;
				}

				indexFile.seek(index * 6);
				indexFile.readRange(buffer, 0, 6, -1702716470);
				int size = (buffer[2] & 255) + (((buffer[1] & 255) << 8) + ((buffer[0] & 255) << 16));
				int sector = ((buffer[4] & 255) << 8) + ((buffer[3] & 255) << 16) + (buffer[5] & 255);
				if(size >= 0 && size <= maxSectors * 1039930471){
					if(sector > 0 && sector <= dataFile.length((byte)46) / 520L){
						byte[] data = new byte[size];
						int read = 0;
						int part = 0;
						while(read < size){
							if(0 == sector){
								return null;
							}

							dataFile.seek(520L * sector);
							int chunk = size - read;
							int headerSize;
							int headerIndex;
							int headerPart;
							int nextSector;
							int headerKey;
							if(index > 65535){
								if(chunk > 510){
									chunk = 510;
								}

								headerSize = 10;
								dataFile.readRange(buffer, 0, chunk + headerSize, 148485464);
								headerIndex = (buffer[3] & 255) + (((buffer[1] & 255) << 16) + ((buffer[0] & 255) << 24) + ((buffer[2] & 255) << 8));
								headerPart = (buffer[5] & 255) + ((buffer[4] & 255) << 8);
								nextSector = ((buffer[7] & 255) << 8) + ((buffer[6] & 255) << 16) + (buffer[8] & 255);
								headerKey = buffer[9] & 255;
							}
							else {
								if(chunk > 512){
									chunk = 512;
								}

								headerSize = 8;
								dataFile.readRange(buffer, 0, chunk + headerSize, 1852918017);
								headerIndex = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
								headerPart = (buffer[3] & 255) + ((buffer[2] & 255) << 8);
								nextSector = (buffer[6] & 255) + (((buffer[5] & 255) << 8) + ((buffer[4] & 255) << 16));
								headerKey = buffer[7] & 255;
							}

							// Index, part and key byte in each header must match before its
							// payload is copied.
							if(index != headerIndex || part != headerPart || headerKey != key * -1905715445){
								return null;
							}

							if(nextSector < 0 || nextSector > dataFile.length((byte)90) / 520L){
								return null;
							}

							int end = headerSize + chunk;
							for(int pos = headerSize; pos < end; pos++){
								data[read++] = buffer[pos];
							}

							sector = nextSector;
							++part;
						}

						return data;
					}

					return null;
				}

				return null;
			}
			catch(IOException e) {
				return null;
			}
		}
	}

	/**
	 * Builds an AudioStream for slot 0 or 1 and, when the shared sweeper exists, registers it in
	 * that slot. It throws IllegalStateException when AudioStream.sampleRate times a constant is
	 * 0, and IllegalArgumentException for a slot outside 0 to 1; any failure while building or
	 * registering the stream, including a slot already in use, is caught and replaced by a new
	 * default AudioStream. Each check == -447103231 branch throws IllegalStateException; runtime
	 * exceptions are wrapped by SceneUtil.wrapException.
	 */
	public static final AudioStream openCache(TaskScheduler scheduler, int slot, int bufferSize, int check) {
		try{
			if(0 == AudioStream.sampleRate * -2109466943){
				if(check == -447103231){
					throw new IllegalStateException();
				}

				throw new IllegalStateException();
			}

			if(slot >= 0){
				if(check == -447103231){
					throw new IllegalStateException();
				}

				if(slot < 2){
					if(bufferSize < 256){
						if(check == -447103231){
							throw new IllegalStateException();
						}

						// Buffer sizes below 256 are raised to 256.
						bufferSize = 256;
					}

					try{
						AudioStream stream = SecureRandomProvider.cipherState.lookup(((short)-22145));
						int channels;
						if(AudioStream.stereo){
							if(check == -447103231){
								throw new IllegalStateException();
							}

							channels = 2;
						}
						else {
							channels = 1;
						}

						// Holds 256 samples per channel, so 512 ints for stereo and 256 for mono.
						stream.buffer = new int[channels * 256];
						stream.offset = 113123601 * bufferSize;
						stream.onPrepare(((byte)1));
						// Rounds bufferSize down to a multiple of 1024 and adds 1024: 3000 gives
						// 2048 + 1024 = 3072, which is then stored times a constant.
						stream.writePos = (1024 + (bufferSize & ~0x3ff)) * 1622451031;
						// When writePos times the read constant exceeds 16384, it is replaced by a
						// fixed stored value.
						if(stream.writePos * 1742403687 > 16384){
							if(check == -447103231){
								throw new IllegalStateException();
							}

							stream.writePos = 685096960;
						}

						stream.allocate(stream.writePos * 1742403687, 1939802329);
						// The sweeper and its single-thread scheduler are created once, on the
						// first call that finds both null and Mixer.threadCount above 0; the
						// sweeper then runs every 10 ms, starting immediately.
						if(Mixer.threadCount * -513074151 > 0){
							if(check == -447103231){
								throw new IllegalStateException();
							}

							if(null == PooledBuffer.cache){
								PooledBuffer.cache = new CacheSweeper();
								Initializer.scheduler = Executors.newScheduledThreadPool(1);
								Initializer.scheduler.scheduleAtFixedRate(PooledBuffer.cache, 0L, 10L, TimeUnit.MILLISECONDS);
							}
						}

						if(PooledBuffer.cache != null){
							if(check == -447103231){
								throw new IllegalStateException();
							}

							// A taken slot throws here, but the Throwable handler below turns that
							// into a new default AudioStream.
							if(PooledBuffer.cache.entries[slot] != null){
								if(check == -447103231){
									throw new IllegalStateException();
								}

								throw new IllegalArgumentException();
							}

							PooledBuffer.cache.entries[slot] = stream;
						}

						return stream;
					}
					catch(Throwable e) {
						return new AudioStream();
					}
				}

				if(check == -447103231){
					throw new IllegalStateException();
				}
			}

			// Reached for a negative slot or a slot of 2 or more.
			throw new IllegalArgumentException();
		}
		catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, "kv.v(" + ')');
		}
	}
}
