package unnamed;

/**
 * This is a prefix code over byte symbols, built from a bit-length table. Codes are stored
 * left-aligned, so the first bit of a code is bit 31.
 */
public class Huffman {
	static boolean debugEnabled;
	/**
	 * Per-symbol code bit-lengths table.
	 *
	 * <p>For each symbol, stores the number of bits in the code assigned
	 * to it; zero means the symbol has no code.</p>
	 */
	byte[] codeLengths;
	/**
	 * Huffman decode tree.
	 *
	 * <p>Flat integer array encoding the decode trie. Non-negative values
	 * are child indices; negative values are inverted leaf symbols.</p>
	 */
	int[] tree;
	static final int LIMIT = 4;
	static Archive sharedTable;
	/**
	 * Per-symbol code words.
	 *
	 * <p>Code assigned to each symbol, left-aligned in a 32-bit value.</p>
	 */
	int[] codes;

	/**
	 * Create a Huffman coder from a code-length table.
	 *
	 * <p>Builds canonical Huffman codes from the given bit-length table and
	 * populates the decode tree with branch and leaf entries.</p>
	 *
	 * @param lengths byte array of code bit-lengths for each symbol
	 */
	public Huffman(byte[] lengths) {
		try {
			int count = lengths.length;
			this.codes = new int[count];
			this.codeLengths = lengths;
			// This holds the next free code for each length from 1 to 32, left-aligned. Index 0 is
			// never written and stays 0, and length 1 reads it as its fallback.
			int[] nextCodes = new int[33];
			// In the tree, a clear bit moves to the next entry and a set bit jumps to the index
			// stored there. An entry of 0 means no child yet, which works because the root at 0 is
			// never a jump target.
			this.tree = new int[8];
			int nextNode = 0;

			for (int symbol = 0; symbol < count; symbol++) {
				byte length = lengths[symbol];
				if (0 != length) {
					// This is the lowest bit of a code of this length: length 3 gives 1 << 29.
					int bit = 1 << 32 - length;
					int code = nextCodes[length];
					this.codes[symbol] = code;
					int next;
					// If that bit is clear, the sibling of the code (same prefix, last bit set) is
					// the next free code of this length. Otherwise the next one is taken from the
					// free code one length shorter.
					if (0 == (code & bit)) {
						next = code | bit;

						// Shorter free codes equal to this code are now prefixes of it and can't
						// be used. Each one moves to its sibling, or, if it already is the
						// sibling, to the free code one length shorter.
						for (int shorter = length - 1; shorter >= 1; shorter--) {
							int shorterCode = nextCodes[shorter];
							if (code != shorterCode) {
								break;
							}

							int shorterBit = 1 << 32 - shorter;
							if ((shorterCode & shorterBit) != 0) {
								nextCodes[shorter] = nextCodes[shorter - 1];
								break;
							}

							nextCodes[shorter] = shorterCode | shorterBit;
						}
					} else {
						next = nextCodes[length - 1];
					}

					nextCodes[length] = next;

					// Longer free codes that began with this code move to the same next code,
					// which keeps the code prefix-free. For lengths {1, 2, 2} this yields codes 0,
					// 10 and 11.
					for (int longer = 1 + length; longer <= 32; longer++) {
						if (code == nextCodes[longer]) {
							nextCodes[longer] = next;
						}
					}

					int node = 0;

					for (int depth = 0; depth < length; depth++) {
						int mask = Integer.MIN_VALUE >>> depth;
						if (0 != (code & mask)) {
							// The next unused entry is allocated the first time a set bit leaves
							// this node.
							if (0 == this.tree[node]) {
								this.tree[node] = nextNode;
							}

							node = this.tree[node];
						} else {
							node++;
						}

						// The tree grows before the entry is touched. node is at most one past the
						// entries in use, so doubling always makes room.
						if (node >= this.tree.length) {
							int[] grown = new int[2 * this.tree.length];

							for (int index = 0; index < this.tree.length; index++) {
								grown[index] = this.tree[index];
							}

							this.tree = grown;
						}

						mask >>>= 1;
					}

					// Leaves hold ~symbol, so symbol 0 is stored as -1. Every leaf is negative,
					// which sets it apart from child indices and the 0 free marker.
					this.tree[node] = ~symbol;
					// nextNode stays one past the highest entry in use, including entries reached
					// by the clear-bit step.
					if (node >= nextNode) {
						nextNode = node + 1;
					}
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hr.<init>(" + ')');
		}
	}

	/**
	 * Huffman-encode a byte array using the code and bit-length tables.
	 *
	 * <p>Writes Huffman codes into {@code dest} starting at byte offset
	 * {@code destOffset}. The output is packed as a contiguous big-endian bit
	 * stream of variable-length codes.</p>
	 *
	 * @param src input byte array to encode
	 * @param srcOffset start index in {@code src}
	 * @param srcLength number of bytes to encode
	 * @param dest output byte array for encoded data
	 * @param destOffset byte offset into {@code dest} to begin writing
	 * @return number of bytes written to {@code dest}
	 */
	int huffmanEncode(byte[] src, int srcOffset, int srcLength, byte[] dest, int destOffset) {
		int current = 0;
		// This counts bits from the start of dest, and the output always begins on a byte
		// boundary.
		int bitPosition = destOffset << 3;
		int end = srcLength + srcOffset;

		for (; srcOffset < end; srcOffset++) {
			byte value = src[srcOffset];
			int symbol = value & 255;
			int code = this.codes[symbol];
			byte length = this.codeLengths[symbol];
			// A symbol with length 0 has no code, and the symbol number becomes the exception
			// message.
			if (0 == length) {
				throw new RuntimeException(symbol + "");
			}

			int bytePosition = bitPosition >> 3;
			int shift = bitPosition & 7;
			// -shift >> 31 is all ones for shift 1 to 7 and 0 for shift 0. So the bits already in
			// a partly filled byte are kept, and a fresh byte starts from 0. current always holds
			// the last byte written.
			current &= -shift >> 31;
			// This is the index of the last byte the code touches: shift 5 and length 6 give (6 +
			// 5 - 1) >> 3 = 1, so two bytes.
			int lastByte = bytePosition + ((length + shift - 1) >> 3);
			// The code is left-aligned, so shifting right by 24 + shift lands its first bit at bit
			// offset shift of this byte.
			shift += 24;
			current |= code >>> shift;
			dest[bytePosition] = (byte) current;
			if (bytePosition < lastByte) {
				bytePosition++;
				shift -= 8;
				current = code >>> shift;
				dest[bytePosition] = (byte) current;
				if (bytePosition < lastByte) {
					bytePosition++;
					shift -= 8;
					current = code >>> shift;
					dest[bytePosition] = (byte) current;
					if (bytePosition < lastByte) {
						bytePosition++;
						shift -= 8;
						current = code >>> shift;
						dest[bytePosition] = (byte) current;
						if (bytePosition < lastByte) {
							bytePosition++;
							shift -= 8;
							// By now shift equals the starting bit offset minus 8, which is
							// negative, so the left shift brings up the low bits of the code. A
							// fifth byte is needed only when the bit offset plus length exceeds
							// 32, e.g. offset 7 and length 30.
							current = code << -shift;
							dest[bytePosition] = (byte) current;
						}
					}
				}
			}

			bitPosition += length;
		}

		// The result is rounded up to whole bytes: 13 bits written from offset 0 give (7 + 13) >>
		// 3 = 2.
		return (7 + bitPosition >> 3) - destOffset;
	}

	/**
	 * Huffman-encode a byte array with guard checks.
	 *
	 * <p>Same encoding as {@link #huffmanEncode}, with checks of a guard
	 * value along the way.</p>
	 *
	 * @param src input byte array to encode
	 * @param srcOffset start index in {@code src}
	 * @param srcLength number of bytes to encode
	 * @param dest output byte array for encoded data
	 * @param destOffset byte offset into {@code dest} to begin writing
	 * @param guard obfuscation check value, must be non-zero
	 * @return number of bytes written to {@code dest}
	 */
	int huffmanEncodeChecked(byte[] src, int srcOffset, int srcLength, byte[] dest, int destOffset, byte guard) {
		// The guard is checked only inside the loop, so an empty input returns 0 whatever its
		// value.
		try {
			int current = 0;
			int bitPosition = destOffset << 3;
			int end = srcLength + srcOffset;

			for (; srcOffset < end; srcOffset++) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				byte value = src[srcOffset];
				int symbol = value & 255;
				int code = this.codes[symbol];
				byte length = this.codeLengths[symbol];
				if (0 == length) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					throw new RuntimeException(symbol + "");
				}

				int bytePosition = bitPosition >> 3;
				int shift = bitPosition & 7;
				current &= -shift >> 31;
				int lastByte = bytePosition + ((length + shift - 1) >> 3);
				shift += 24;
				current |= code >>> shift;
				dest[bytePosition] = (byte) current;
				if (bytePosition >= lastByte) {
					if (guard == 0) {
						throw new IllegalStateException();
					}
				} else {
					bytePosition++;
					shift -= 8;
					current = code >>> shift;
					dest[bytePosition] = (byte) current;
					if (bytePosition < lastByte) {
						bytePosition++;
						shift -= 8;
						current = code >>> shift;
						dest[bytePosition] = (byte) current;
						if (bytePosition >= lastByte) {
							if (guard == 0) {
								throw new IllegalStateException();
							}
						} else {
							bytePosition++;
							shift -= 8;
							current = code >>> shift;
							dest[bytePosition] = (byte) current;
							if (bytePosition >= lastByte) {
								if (guard == 0) {
									throw new IllegalStateException();
								}
							} else {
								bytePosition++;
								shift -= 8;
								current = code << -shift;
								dest[bytePosition] = (byte) current;
							}
						}
					}
				}

				bitPosition += length;
			}

			return (7 + bitPosition >> 3) - destOffset;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hr.s(" + ')');
		}
	}

	/**
	 * Huffman-decode a byte array using the decode tree, with guard checks.
	 *
	 * <p>Reads Huffman-coded input from {@code src} starting at byte offset
	 * {@code srcOffset} and writes decoded bytes into {@code dest} starting at
	 * {@code destOffset}, until {@code count} bytes have been produced.</p>
	 *
	 * @param src compressed input byte array
	 * @param srcOffset byte offset within {@code src} to start decoding
	 * @param dest output byte array for decoded data
	 * @param destOffset start index in {@code dest} to write decoded bytes
	 * @param count number of bytes to decode
	 * @param guard obfuscation check value, must be below -1367970560
	 * @return number of compressed bytes consumed
	 */
	int huffmanDecodeChecked(byte[] src, int srcOffset, byte[] dest, int destOffset, int count, int guard) {
		try {
			// A zero count returns before src is read, but the guard must still be below
			// -1367970560.
			if (count == 0) {
				if (guard >= -1367970560) {
					throw new IllegalStateException();
				}

				return 0;
			}

			int node = 0;
			int end = count + destOffset;
			int position = srcOffset;

			// This is the same walk as huffmanDecode. Many steps also throw IllegalStateException
			// unless guard is below -1367970560, and every runtime failure is wrapped.
			while (true) {
				byte value = src[position];
				if (value < 0) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit7;
				if ((leafBit7 = this.tree[node]) < 0) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					dest[destOffset++] = (byte) ~leafBit7;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 64)) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit6;
				if ((leafBit6 = this.tree[node]) < 0) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					dest[destOffset++] = (byte) ~leafBit6;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 32)) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit5;
				if ((leafBit5 = this.tree[node]) < 0) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					dest[destOffset++] = (byte) ~leafBit5;
					if (destOffset >= end) {
						if (guard >= -1367970560) {
							throw new IllegalStateException();
						}
						break;
					}

					node = 0;
				}

				if (0 != (value & 16)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit4;
				if ((leafBit4 = this.tree[node]) < 0) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					dest[destOffset++] = (byte) ~leafBit4;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 8)) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit3;
				if ((leafBit3 = this.tree[node]) < 0) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					dest[destOffset++] = (byte) ~leafBit3;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 4)) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit2;
				if ((leafBit2 = this.tree[node]) < 0) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					dest[destOffset++] = (byte) ~leafBit2;
					if (destOffset >= end) {
						if (guard >= -1367970560) {
							throw new IllegalStateException();
						}
						break;
					}

					node = 0;
				}

				if (0 != (value & 2)) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit1;
				if ((leafBit1 = this.tree[node]) < 0) {
					if (guard >= -1367970560) {
						throw new IllegalStateException();
					}

					dest[destOffset++] = (byte) ~leafBit1;
					if (destOffset >= end) {
						if (guard >= -1367970560) {
							throw new IllegalStateException();
						}
						break;
					}

					node = 0;
				}

				if ((value & 1) != 0) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit0;
				if ((leafBit0 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit0;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				position++;
			}

			return position + 1 - srcOffset;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hr.j(" + ')');
		}
	}

	/**
	 * Huffman-encode a byte array; same encoding as {@link #huffmanEncode}.
	 *
	 * @param src input byte array to encode
	 * @param srcOffset start index in {@code src}
	 * @param srcLength number of bytes to encode
	 * @param dest destination output byte array for encoded bits
	 * @param destOffset byte offset within {@code dest} to begin writing
	 * @return number of bytes written to {@code dest} starting at {@code destOffset}
	 */
	int huffmanEncodeAlt(byte[] src, int srcOffset, int srcLength, byte[] dest, int destOffset) {
		int current = 0;
		int bitPosition = destOffset << 3;
		int end = srcLength + srcOffset;

		for (; srcOffset < end; srcOffset++) {
			byte value = src[srcOffset];
			int symbol = value & 255;
			int code = this.codes[symbol];
			byte length = this.codeLengths[symbol];
			if (0 == length) {
				throw new RuntimeException(symbol + "");
			}

			int bytePosition = bitPosition >> 3;
			int shift = bitPosition & 7;
			current &= -shift >> 31;
			int lastByte = bytePosition + ((length + shift - 1) >> 3);
			shift += 24;
			current |= code >>> shift;
			dest[bytePosition] = (byte) current;
			if (bytePosition < lastByte) {
				bytePosition++;
				shift -= 8;
				current = code >>> shift;
				dest[bytePosition] = (byte) current;
				if (bytePosition < lastByte) {
					bytePosition++;
					shift -= 8;
					current = code >>> shift;
					dest[bytePosition] = (byte) current;
					if (bytePosition < lastByte) {
						bytePosition++;
						shift -= 8;
						current = code >>> shift;
						dest[bytePosition] = (byte) current;
						if (bytePosition < lastByte) {
							bytePosition++;
							shift -= 8;
							current = code << -shift;
							dest[bytePosition] = (byte) current;
						}
					}
				}
			}

			bitPosition += length;
		}

		return (7 + bitPosition >> 3) - destOffset;
	}

	/**
	 * Decode a byte array using the Huffman tree.
	 *
	 * <p>Same tree-walking loop as {@link #huffmanDecode}.</p>
	 *
	 * @param src compressed input byte array to decode
	 * @param srcOffset byte offset within {@code src} to start decoding
	 * @param dest output byte array for decoded data
	 * @param destOffset start index in {@code dest} to write decoded bytes
	 * @param count number of bytes to decode
	 * @return number of compressed bytes consumed
	 */
	int huffmanDecodeAlt(byte[] src, int srcOffset, byte[] dest, int destOffset, int count) {
		// A zero count returns before src is read.
		if (count == 0) {
			return 0;
		} else {
			int node = 0;
			int end = count + destOffset;
			int position = srcOffset;

			while (true) {
				byte value = src[position];
				if (value < 0) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit7;
				if ((leafBit7 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit7;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 64)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit6;
				if ((leafBit6 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit6;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 32)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit5;
				if ((leafBit5 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit5;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 16)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit4;
				if ((leafBit4 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit4;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 8)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit3;
				if ((leafBit3 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit3;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 4)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit2;
				if ((leafBit2 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit2;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 2)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit1;
				if ((leafBit1 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit1;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((value & 1) != 0) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit0;
				if ((leafBit0 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit0;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				position++;
			}

			return position + 1 - srcOffset;
		}
	}

	/**
	 * Decode a byte array using the Huffman tree.
	 *
	 * <p>Walks the decode tree bit by bit, starting with the most significant
	 * bit: a set bit follows the child index stored at the current entry, a
	 * clear bit moves on to the next entry. When a negative leaf is reached,
	 * emits the decoded byte {@code ~leaf} and continues from the tree root.</p>
	 *
	 * @param src compressed input byte array to decode
	 * @param srcOffset byte offset within {@code src} to start decoding
	 * @param dest output byte array for decoded data
	 * @param destOffset start index in {@code dest} to write decoded bytes
	 * @param count number of bytes to decode
	 * @return number of compressed bytes consumed
	 */
	int huffmanDecode(byte[] src, int srcOffset, byte[] dest, int destOffset, int count) {
		// Nothing is read for a zero count, so an empty src is allowed.
		if (count == 0) {
			return 0;
		} else {
			int node = 0;
			// Decoding stops as soon as count bytes are written, even mid-byte, and the rest of
			// that byte is ignored.
			int end = count + destOffset;
			int position = srcOffset;

			while (true) {
				// There is no end check on src, so input that runs out before count bytes are
				// decoded throws ArrayIndexOutOfBoundsException.
				byte value = src[position];
				// A negative byte has bit 7 set, and bits are taken most significant first.
				if (value < 0) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit7;
				if ((leafBit7 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit7;
					if (destOffset >= end) {
						break;
					}

					// Codes are prefix-free, so each symbol restarts at the root.
					node = 0;
				}

				if (0 != (value & 64)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit6;
				if ((leafBit6 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit6;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 32)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit5;
				if ((leafBit5 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit5;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 16)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit4;
				if ((leafBit4 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit4;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 8)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit3;
				if ((leafBit3 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit3;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 4)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit2;
				if ((leafBit2 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit2;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (value & 2)) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit1;
				if ((leafBit1 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit1;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((value & 1) != 0) {
					node = this.tree[node];
				} else {
					node++;
				}

				int leafBit0;
				if ((leafBit0 = this.tree[node]) < 0) {
					dest[destOffset++] = (byte) ~leafBit0;
					if (destOffset >= end) {
						break;
					}

					node = 0;
				}

				// A byte is consumed only when all eight bits have been walked, so an early break
				// leaves position on the last byte.
				position++;
			}

			// The last byte counts even if only partly used: a decode that ends inside the first
			// byte returns 1.
			return position + 1 - srcOffset;
		}
	}

	public static boolean isFlagSet(int value, int guard) {
		try {
			// Only bit 30 is tested: 0x40000000 gives true, while Integer.MIN_VALUE, with only bit
			// 31 set, gives false.
			return 0 != (value >> 30 & 1);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hr.k(" + ')');
		}
	}

	/**
	 * Send a text message to the server.
	 *
	 * <p>Builds a packet with the encoded message text and sends it to
	 * the server via the client connection.</p>
	 *
	 * @param text message text to send
	 * @param guard unused
	 */
	static final void sendMessage(String text, int guard) {
		try {
			// The text goes into the packet twice, in this order: first through
			// LightSums.encodeText and writeString, then through writeText.
			PooledBuffer packet = MenuAction.createCachedEntry(MenuAction2.OPTION_90, client.packetWriter.listener, (byte) 100);
			packet.buffer.writeByte(LightSums.lengthOf(text, -2120994263) + 1, -1662800108);
			packet.buffer.writeCString(text, (byte) 45);
			client.packetWriter.enqueue(packet, 503555537);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hr.y(" + ')');
		}
	}

	/**
	 * Mask a text with asterisks.
	 *
	 * @param text text to mask
	 * @param guard unused
	 * @return string of {@code '*'} characters as long as {@code text}
	 */
	public static String maskString(CharSequence text, byte guard) {
		try {
			// A null text throws NullPointerException here, which is wrapped like any other
			// runtime failure.
			return InterfaceState.repeat('*', text.length(), 993620587);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hr.r(" + ')');
		}
	}
}
