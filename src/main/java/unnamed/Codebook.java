/*
 * Parses a Vorbis codebook from BitStream in its stored order: sync pattern, dimensions and entry
 * count, codeword lengths, then the optional value lookup. buildTree and insert turn the lengths
 * into a binary tree, which decodeScalar walks one bit at a time; decodeVector maps the entry
 * found to its precomputed float vector. Every read advances BitStream's shared position, so
 * construction must start exactly where the codebook begins in the setup data.
 */
package unnamed;

/**
 * A Vorbis codebook read from the setup bits: a prefix code over the entries (each entry takes the
 * lowest free codeword of its length, read first bit first) and, for lookup types 1 and 2, one
 * vector of dimensions floats per entry.
 */
public class Codebook {
	int dimensions;
	int entries;
	int[] lengths;
	/**
	 * The code tree: node n has children tree[2n] and tree[2n + 1]; a child value of -1 - entry
	 * is a leaf, 0 is empty, and a positive value is the index of an inner node.
	 */
	int[] tree;
	int nodeCount;
	float[][] vectors;

	Codebook() {
		// The Vorbis codebook sync pattern must match before anything else is read; a mismatch
		// stops parsing with an exception.
		if (BitStream.readBits(24) != 0x564342) throw new IllegalStateException();
		this.dimensions = BitStream.readBits(16);
		this.entries = BitStream.readBits(24);
		this.lengths = new int[this.entries];
		// Unordered lengths: each entry reads 5 bits plus one. In sparse mode a flag bit first
		// says whether the entry is used; unused entries keep length 0, which buildTree skips.
		if (BitStream.readBit() == 0) {
			boolean sparse = BitStream.readBit() != 0;
			for (int i = 0; i < this.entries; i++) {
				if (!sparse || BitStream.readBit() != 0) this.lengths[i] = BitStream.readBits(5) + 1;
			}
		} else {
			// Ordered lengths: consecutive runs of entries share one length, which rises by one
			// per run. Each run's count takes ilog of the number of entries still left in bits;
			// for example, with 10 entries left, ilog(10) = 4 bits are read.
			int length = BitStream.readBits(5) + 1;
			for (int entry = 0; entry < this.entries; length++) {
				int count = BitStream.readBits(ilog(this.entries - entry));
				for (int i = 0; i < count; i++) this.lengths[entry++] = length;
			}
		}
		this.buildTree();
		int lookupType = BitStream.readBits(4);
		if (lookupType > 0) {
			float minimum = unpackFloat(BitStream.readBits(32));
			float delta = unpackFloat(BitStream.readBits(32));
			int valueBits = BitStream.readBits(4) + 1;
			boolean sequence = BitStream.readBit() != 0;
			// Type 1 shares lookupValues(entries, dimensions) multiplicands across all dimensions,
			// while type 2 stores one per entry and dimension. For example, 81 entries of 4
			// dimensions need 3 values for type 1 and 324 for type 2.
			int lookupValues = lookupType == 1 ? lookupValues(this.entries, this.dimensions) : this.entries * this.dimensions;
			int[] multiplicands = new int[lookupValues];
			for (int i = 0; i < lookupValues; i++) multiplicands[i] = BitStream.readBits(valueBits);
			this.vectors = new float[this.entries][this.dimensions];
			for (int entry = 0; entry < this.entries; entry++) {
				float last = 0.0F;
				int divisor = 1;
				for (int i = 0; i < this.dimensions; i++) {
					// For type 1 the entry number is read as digits in base lookupValues, one
					// digit per dimension, lowest digit first. Entry 5 with 3 values gives offsets
					// 2, 1, 0, 0.
					int offset = lookupType == 1 ? entry / divisor % lookupValues : entry * this.dimensions + i;
					float value = multiplicands[offset] * delta + minimum + last;
					this.vectors[entry][i] = value;
					// With the sequence flag, each value adds the previous value of the same
					// vector, so the vector holds running sums.
					if (sequence) last = value;
					divisor *= lookupValues;
				}
			}
		}
	}

	/**
	 * The number of bits needed for value: 0 for 0, 1 for 1, 2 for 2 and 3, and so on.
	 */
	static int ilog(int value) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}

	/**
	 * Mantissa in bits 0-20, exponent (biased by 788) in bits 21-30, sign in bit 31.
	 */
	static float unpackFloat(int bits) {
		int mantissa = bits & 0x1fffff;
		// The sign is applied to the mantissa alone; the exponent mask leaves out bit 31.
		if (bits < 0) mantissa = -mantissa;
		return (float) (mantissa * Math.pow(2.0, ((bits & 0x7fe00000) >>> 21) - 788));
	}

	/**
	 * The largest r with r to the power dimensions not above entries.
	 */
	static int lookupValues(int entries, int dimensions) {
		// Starts from a floating-point root estimate and then corrects it both ways, since pow and
		// floor can be off by one near exact powers; for 81 entries and 4 dimensions the result
		// must be 3.
		int r = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
		while (Math.pow(r + 1, dimensions) <= entries) r++;
		while (r > 0 && Math.pow(r, dimensions) > entries) r--;
		return r;
	}

	void buildTree() {
		int size = 1;
		// A codeword of length L creates at most L nodes, so 1 plus the sum of lengths bounds the
		// node count; the tree gets two slots per node.
		for (int entry = 0; entry < this.entries; entry++) size += this.lengths[entry];
		this.tree = new int[2 * size];
		this.nodeCount = 1;
		boolean[] full = new boolean[size];
		for (int entry = 0; entry < this.entries; entry++) {
			// Entries are placed in index order, each at the leftmost free spot, which yields the
			// canonical codes; a set of lengths with too many short codes finds no spot and
			// throws.
			if (this.lengths[entry] > 0 && !this.insert(0, this.lengths[entry], entry, full)) throw new IllegalStateException();
		}
	}

	/**
	 * Places entry at the leftmost free spot depth levels below node; returns false when the
	 * subtree has none. full marks inner nodes with no free spot left.
	 */
	boolean insert(int node, int depth, int entry, boolean[] full) {
		// A full subtree is skipped without descending, so an insert only walks paths that can
		// still take a leaf.
		if (full[node]) return false;
		boolean placed = false;
		for (int side = 0; side < 2 && !placed; side++) {
			int slot = 2 * node + side;
			int child = this.tree[slot];
			// A leaf already fills this slot, so nothing can be placed below it.
			if (child < 0) continue;
			if (depth == 1) {
				if (child == 0) {
					this.tree[slot] = -1 - entry;
					placed = true;
				}
				continue;
			}
			// A missing inner node is created on demand. Node 0 is the root, so a child value of 0
			// can safely mean empty.
			if (child == 0) child = this.tree[slot] = this.nodeCount++;
			placed = this.insert(child, depth - 1, entry, full);
		}
		if (placed) {
			int left = this.tree[2 * node];
			int right = this.tree[2 * node + 1];
			// A node is full once both slots hold either a leaf or a full inner node; this is
			// recomputed only after a successful placement.
			full[node] = left != 0 && right != 0 && (left < 0 || full[left]) && (right < 0 || full[right]);
		}
		return placed;
	}

	/**
	 * Reads one codeword and returns its entry.
	 */
	int decodeScalar() {
		int node = 0;
		while (true) {
			// Bit 0 selects the left slot and bit 1 the right.
			int child = this.tree[2 * node + BitStream.readBit()];
			if (child < 0) return -1 - child;
			// An empty slot means the bits read lead to no codeword, so decoding throws rather
			// than returning a wrong entry.
			if (child == 0) throw new IllegalStateException();
			node = child;
		}
	}

	float[] decodeVector() {
		// Only meaningful for lookup types 1 and 2; vectors stays null for a codebook without a
		// lookup.
		return this.vectors[this.decodeScalar()];
	}
}
