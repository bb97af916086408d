/*
 * Decodes a cached Vorbis-style mono sample into 8-bit PCM, a bounded amount per call. The
 * constructor parses the header and packets. When the file carries a setup block, it replaces the
 * static setup that every instance shares, so a sample without one decodes with whichever setup
 * was parsed last. decode loops over packets through decodePacket, which reads a mode, fills a
 * half-size spectrum through floor and residue decoding, inverse-transforms and windows it, and
 * overlap-adds it with the previous block. setup and decodePacket reuse one static bit reader, so
 * only one of them can be reading at a time.
 */
package unnamed;

/**
 * A Vorbis-coded mono sample. The file holds the sample rate, sample count, loop start, loop end
 * (bit 31 set for a ping-pong loop) and packet count as ints, each packet's length as a short,
 * the length of a setup block (int, 0 when the setup read before is kept) and the block, then
 * the packets. The setup and the bit reader are shared (static): the setup holds the two block
 * sizes (4 bits each, as powers of two) followed by the codebooks, time transforms, floors,
 * residues, mappings and modes as Vorbis lays them out. decode turns packets into 8-bit samples,
 * a budget's worth per call.
 */
public class BitStream extends LinkedNode {
	/**
	 * The buffer the bit reader reads from; setup and decodePacket each point it at their own data
	 * and reset bitPosition.
	 */
	static byte[] bytes;
	/**
	 * Absolute bit index into bytes: the byte is position >> 3 and the bit within it is position &
	 * 7, low bit first.
	 */
	static int bitPosition;
	static Codebook[] codebooks;
	static SpectrumFloor[] floors;
	static ResidueDecoder[] residues;
	static int[] mappingFloors;
	static int[] mappingResidues;
	static boolean[] modeLongBlocks;
	static int[] modeMappings;
	/**
	 * Short and long block sizes in samples, each 1 << a 4-bit exponent; e.g. exponents 8 and 11
	 * give 256 and 2048.
	 */
	static int[] blockSizes = new int[2];
	/**
	 * Cosine tables cached per block size and indexed by log2 of n, so there are at most 16 sizes.
	 */
	static float[][] cosineTables = new float[16][];

	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean pingPong;
	byte[][] packets;
	int packetIndex;
	/**
	 * Windowed output of the last decoded block, kept for overlap-add; null before the first
	 * packet and after decoding finishes.
	 */
	float[] previous;
	byte[] samples;
	/**
	 * Next free index into samples; output past sampleCount is dropped.
	 */
	int written;

	/**
	 * Reads count bits, least significant first, from the current packet.
	 */
	static int readBits(int count) {
		int value = 0;
		// Example: bits 1, 0, 1 read in that order give 1 | 0 << 1 | 1 << 2 = 5.
		for (int i = 0; i < count; i++) value |= readBit() << i;
		return value;
	}

	static int readBit() {
		int bit = bytes[bitPosition >> 3] >> (bitPosition & 7) & 1;
		bitPosition++;
		return bit;
	}

	/**
	 * Parses the shared setup in a fixed order. Values it only skips are read and discarded, and
	 * every field must be consumed in sequence, or all later values shift.
	 */
	static void setup(byte[] data) {
		bytes = data;
		bitPosition = 0;
		blockSizes[0] = 1 << readBits(4);
		blockSizes[1] = 1 << readBits(4);
		codebooks = new Codebook[readBits(8) + 1];
		// Codebooks are only allocated here; this loop consumes no bits.
		for (int i = 0; i < codebooks.length; i++) codebooks[i] = new Codebook();
		// Time-transform entries: the count is 6 bits plus one, and each entry is 16 bits that are
		// read and ignored.
		for (int i = readBits(6) + 1; i > 0; i--) readBits(16);
		floors = new SpectrumFloor[readBits(6) + 1];
		for (int i = 0; i < floors.length; i++) {
			// Only floor type 1 is accepted; any other type stops parsing with
			// IllegalStateException.
			if (readBits(16) != 1) throw new IllegalStateException();
			floors[i] = new SpectrumFloor();
		}
		residues = new ResidueDecoder[readBits(6) + 1];
		for (int i = 0; i < residues.length; i++) residues[i] = new ResidueDecoder();
		int mappings = readBits(6) + 1;
		mappingFloors = new int[mappings];
		mappingResidues = new int[mappings];
		for (int i = 0; i < mappings; i++) {
			readBits(16);
			int submaps = readBit() != 0 ? readBits(4) + 1 : 1;
			// Coupling steps name channel pairs; a mono stream has none to apply.
			if (readBit() != 0) readBits(8);
			readBits(2);
			// With several submaps, a 4-bit channel mux is read and ignored, since the stream is
			// mono.
			if (submaps > 1) readBits(4);
			for (int s = 0; s < submaps; s++) {
				readBits(8);
				// Each submap overwrites the previous one's floor and residue, so the last
				// submap's choice is the one kept.
				mappingFloors[i] = readBits(8);
				mappingResidues[i] = readBits(8);
			}
		}
		int modes = readBits(6) + 1;
		modeLongBlocks = new boolean[modes];
		modeMappings = new int[modes];
		for (int i = 0; i < modes; i++) {
			// Per mode, the block flag comes first. The window and transform types follow as 32
			// bits that are skipped, then the mapping number.
			modeLongBlocks[i] = readBit() != 0;
			readBits(32);
			modeMappings[i] = readBits(8);
		}
	}

	/**
	 * Null when the archive has no such file.
	 */
	static BitStream load(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 0);
		return data == null ? null : new BitStream(data);
	}

	BitStream(byte[] data) {
		PacketBuffer buffer = new PacketBuffer(data);
		this.sampleRate = buffer.readInt((byte) 0);
		this.sampleCount = buffer.readInt((byte) 0);
		this.loopStart = buffer.readInt((byte) 0);
		int end = buffer.readInt((byte) 0);
		// Bit 31 is split off from the end; e.g. 0x80001000 gives loopEnd 4096 and pingPong true.
		this.loopEnd = end & Integer.MAX_VALUE;
		this.pingPong = end < 0;
		this.packets = new byte[buffer.readInt((byte) 0)][];
		// All packet lengths come first, as unsigned shorts, so a packet holds at most 65535
		// bytes; the packet bodies follow the setup block.
		for (int i = 0; i < this.packets.length; i++) this.packets[i] = new byte[buffer.readUShort((byte) 15)];
		byte[] setup = new byte[buffer.readInt((byte) 0)];
		buffer.readBytesInto(setup, 0, setup.length, 0);
		// An empty setup block leaves the static setup from an earlier sample in place.
		if (setup.length > 0) setup(setup);
		for (byte[] packet : this.packets) buffer.readBytesInto(packet, 0, packet.length, 0);
	}

	/**
	 * Decodes packets until budget[0] (when given) runs out, charging each packet's samples to
	 * it. Returns the sample once all packets are done, else null; the next call goes on.
	 */
	RawSound decode(int[] budget) {
		// Allocated lazily, so a sample decoded over several calls keeps writing into the same
		// buffer.
		if (this.samples == null) this.samples = new byte[this.sampleCount];
		while (this.packetIndex < this.packets.length) {
			// The budget is checked only before each packet, so one packet can overdraw it; e.g.
			// budget 100 and a packet yielding 256 samples leaves -156.
			if (budget != null && budget[0] <= 0) return null;
			int produced = this.decodePacket(this.packets[this.packetIndex++]);
			if (budget != null) budget[0] -= produced;
		}
		this.previous = null;
		return new RawSound(this.sampleRate, this.samples, this.loopStart, this.loopEnd, this.pingPong);
	}

	/**
	 * Drops the coded packets once the sample is decoded.
	 */
	void release() {
		this.packets = null;
		this.samples = null;
	}

	int decodePacket(byte[] packet) {
		bytes = packet;
		bitPosition = 0;
		// A set first bit marks a non-audio packet, which produces no samples.
		if (readBit() != 0) return 0;
		int mode = readBits(Codebook.ilog(modeMappings.length - 1));
		boolean longBlock = modeLongBlocks[mode];
		int n = blockSizes[longBlock ? 1 : 0];
		// Short blocks carry no neighbour flags; with both left true, the window keeps full
		// slopes.
		boolean previousLong = true;
		boolean nextLong = true;
		if (longBlock) {
			previousLong = readBit() != 0;
			nextLong = readBit() != 0;
		}
		int mapping = modeMappings[mode];
		int half = n >> 1;
		float[] spectrum = new float[half];
		SpectrumFloor floor = floors[mappingFloors[mapping]];
		// The floor is decoded first because its result, passed as !audible, tells the residue
		// decoder the channel is silent.
		boolean audible = floor.decode();
		ResidueDecoder residue = residues[mappingResidues[mapping]];
		if (residue.interleaved == 0) residue.decodeResidueFormat0(spectrum, half, !audible);
		else if (residue.interleaved == 1) residue.decodeResidueFormat1(spectrum, half, !audible);
		else residue.decodeResidueFormat2(spectrum, half, !audible);
		if (audible) floor.apply(spectrum, half);
		float[] current = inverseTransform(spectrum, n);
		// Only a long block next to a short one gets short slopes, on that side.
		this.applyWindow(current, n, longBlock && !previousLong, longBlock && !nextLong);
		int produced = 0;
		// The first packet only primes previous and yields no samples.
		if (this.previous != null) {
			int pn = this.previous.length;
			// The previous block's centre to this block's centre, with the overlap added.
			for (int j = n / 4 - pn / 4; j < n / 2; j++) {
				// j is negative when the previous block is longer; e.g. pn = 2048 and n = 256
				// start j at -448, and those outputs use only the previous block's tail.
				float value = j >= 0 ? current[j] : 0.0F;
				int pj = j - n / 4 + pn * 3 / 4;
				if (pj < pn) value += this.previous[pj];
				if (this.written < this.samples.length) {
					// Scaled by 128 and clamped; e.g. 1.5 gives 192, which clamps to 127.
					int sample = (int) (value * 128.0F);
					this.samples[this.written++] = (byte) (sample < -128 ? -128 : sample > 127 ? 127 : sample);
				}
				// Counted even when samples is full, so the budget is still charged.
				produced++;
			}
		}
		this.previous = current;
		return produced;
	}

	/**
	 * y[i] = sum of X[k] cos(pi / (2n) (2i + 1 + n / 2)(2k + 1)) over the n / 2 coefficients.
	 */
	static float[] inverseTransform(float[] spectrum, int n) {
		// The cosine repeats every 4n steps of m, so indices are reduced mod 4n; with n = 256 the
		// table has 1024 entries.
		int quarterTurns = 4 * n;
		// n is a power of two, so its trailing-zero count is log2(n) and selects the cached table.
		int index = Integer.numberOfTrailingZeros(n);
		if (cosineTables[index] == null) {
			cosineTables[index] = new float[quarterTurns];
			for (int m = 0; m < quarterTurns; m++) cosineTables[index][m] = (float) Math.cos(Math.PI * m / (2 * n));
		}
		float[] cosines = cosineTables[index];
		float[] out = new float[n];
		for (int i = 0; i < n; i++) {
			int a = 2 * i + 1 + n / 2;
			float sum = 0.0F;
			for (int k = 0; k < n / 2; k++) {
				// Zero coefficients are skipped. The product is formed as a long because a * (2k +
				// 1) can exceed the int range for large n.
				if (spectrum[k] != 0.0F) sum += spectrum[k] * cosines[(int) ((long) a * (2 * k + 1) % quarterTurns)];
			}
			out[i] = sum;
		}
		return out;
	}

	/**
	 * The Vorbis power-sine window; a long block next to a short one uses short slopes on that
	 * side.
	 */
	void applyWindow(float[] block, int n, boolean shortLeft, boolean shortRight) {
		int shortN = blockSizes[0];
		// Example: n = 2048 and shortN = 256 with shortLeft give zeros below 448, a rising slope
		// over 448..575, then ones.
		int leftStart = shortLeft ? n / 4 - shortN / 4 : 0;
		int leftN = shortLeft ? shortN / 2 : n / 2;
		// With shortRight in the same example, the falling slope covers 1472..1599 and the rest is
		// zero.
		int rightStart = shortRight ? n * 3 / 4 - shortN / 4 : n / 2;
		int rightN = shortRight ? shortN / 2 : n / 2;
		for (int i = 0; i < n; i++) {
			double w;
			// Half-sample offsets keep the slopes symmetric. Adding 1 on the right makes slope run
			// from 1 back down to 0.
			if (i < leftStart) w = 0.0;
			else if (i < leftStart + leftN) w = slope((i - leftStart + 0.5) / leftN);
			else if (i < rightStart) w = 1.0;
			else if (i < rightStart + rightN) w = slope((i - rightStart + 0.5) / rightN + 1.0);
			else w = 0.0;
			block[i] *= (float) w;
		}
	}

	static double slope(double x) {
		// Example: x = 0.5 gives s^2 = 0.5 and a weight of sin(pi/4) ≈ 0.707, the slope's
		// midpoint.
		double s = Math.sin(x * Math.PI / 2);
		return Math.sin(Math.PI / 2 * s * s);
	}
}
