/*
 * The constructor reads the floor setup from BitStream and, for each point, records its nearest
 * earlier neighbour below and above in x. decode reads one packet's y values, turns the coded
 * offsets into absolute values and marks which points take part. apply then draws straight lines
 * between the marked points in x order and multiplies the spectrum by the gain looked up for each
 * bin. apply reads the yValues and used flags that decode leaves, so decode must run first for
 * each packet.
 */
package unnamed;

/**
 * A Vorbis floor of type 1: a piecewise-linear curve in the log domain through points whose x
 * positions come from the setup and whose y values each packet codes relative to the line through
 * their two neighbours. The curve scales the residue spectrum.
 */
public class SpectrumFloor {
	/**
	 * Indexed by multiplier - 1. Range times multiplier comes to about 256 in every case (256,
	 * 256, 258, 256), which matches the size of INVERSE_DB.
	 */
	static final int[] RANGES = { 256, 128, 86, 64 };
	static final float[] INVERSE_DB = new float[256];

	static {
		// 256 levels a step of about 0.55 dB apart, from 1.065e-7 up to 1.0.
		for (int i = 0; i < 256; i++) INVERSE_DB[i] = (float) Math.pow(1.0649863, i - 255);
	}

	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterBooks;
	int[][] subclassBooks;
	int multiplier;
	int[] xList;
	int[] lowNeighbours;
	int[] highNeighbours;
	int[] yValues;
	boolean[] used;

	SpectrumFloor() {
		int partitions = BitStream.readBits(5);
		this.partitionClasses = new int[partitions];
		// Starting at -1 makes the class arrays empty when there are no partitions.
		int maxClass = -1;
		for (int p = 0; p < partitions; p++) {
			this.partitionClasses[p] = BitStream.readBits(4);
			if (this.partitionClasses[p] > maxClass) maxClass = this.partitionClasses[p];
		}
		this.classDimensions = new int[maxClass + 1];
		this.classSubclasses = new int[maxClass + 1];
		this.classMasterBooks = new int[maxClass + 1];
		this.subclassBooks = new int[maxClass + 1][];
		for (int c = 0; c <= maxClass; c++) {
			// Stored minus one, so a class has 1 to 8 dimensions.
			this.classDimensions[c] = BitStream.readBits(3) + 1;
			this.classSubclasses[c] = BitStream.readBits(2);
			// A master book is read only when the class has subclasses; otherwise the slot stays 0
			// and decode never reads it.
			if (this.classSubclasses[c] != 0) this.classMasterBooks[c] = BitStream.readBits(8);
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
			// Stored plus one, so a raw 0 becomes -1, meaning that dimension reads no value and
			// gets 0.
			for (int j = 0; j < this.subclassBooks[c].length; j++) this.subclassBooks[c][j] = BitStream.readBits(8) - 1;
		}
		this.multiplier = BitStream.readBits(2) + 1;
		int rangeBits = BitStream.readBits(4);
		// Two fixed points come first: x 0 and x 1 << rangeBits, which bound the range.
		int count = 2;
		for (int p = 0; p < partitions; p++) count += this.classDimensions[this.partitionClasses[p]];
		this.xList = new int[count];
		this.xList[1] = 1 << rangeBits;
		for (int p = 0, at = 2; p < partitions; p++) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[p]]; j++) this.xList[at++] = BitStream.readBits(rangeBits);
		}
		this.lowNeighbours = new int[count];
		this.highNeighbours = new int[count];
		// Points 0 and 1 are the starting guesses because they bound the range. The comparisons
		// are strict, so a point with the same x as point i is never its neighbour.
		for (int i = 2; i < count; i++) {
			int low = 0;
			int high = 1;
			for (int j = 0; j < i; j++) {
				if (this.xList[j] < this.xList[i] && this.xList[j] > this.xList[low]) low = j;
				if (this.xList[j] > this.xList[i] && this.xList[j] < this.xList[high]) high = j;
			}
			this.lowNeighbours[i] = low;
			this.highNeighbours[i] = high;
		}
		this.yValues = new int[count];
		this.used = new boolean[count];
	}

	/**
	 * Reads this packet's y values; false when the floor (and so the channel) is silent.
	 */
	boolean decode() {
		if (BitStream.readBit() == 0) return false;
		int range = RANGES[this.multiplier - 1];
		int bits = Codebook.ilog(range - 1);
		this.yValues[0] = BitStream.readBits(bits);
		this.yValues[1] = BitStream.readBits(bits);
		int at = 2;
		for (int p = 0; p < this.partitionClasses.length; p++) {
			int c = this.partitionClasses[p];
			int subBits = this.classSubclasses[c];
			// One master value packs a subclass choice for every dimension, subBits bits each,
			// lowest bits first.
			int value = subBits > 0 ? BitStream.codebooks[this.classMasterBooks[c]].decodeScalar() : 0;
			for (int j = 0; j < this.classDimensions[c]; j++) {
				// For example, with subBits 2 and value 0b1101, the first dimension uses book slot
				// 1 and the next uses slot 3.
				int book = this.subclassBooks[c][value & (1 << subBits) - 1];
				value >>>= subBits;
				this.yValues[at++] = book >= 0 ? BitStream.codebooks[book].decodeScalar() : 0;
			}
		}
		// Each coded value moves a point from the line through its neighbours; 0 keeps it there.
		this.used[0] = this.used[1] = true;
		for (int i = 2; i < this.xList.length; i++) {
			int low = this.lowNeighbours[i];
			int high = this.highNeighbours[i];
			int predicted = renderPoint(this.xList[low], this.yValues[low], this.xList[high], this.yValues[high], this.xList[i]);
			int value = this.yValues[i];
			// room is twice the distance from the prediction to the nearer edge of 0 or range.
			int highRoom = range - predicted;
			int room = (highRoom < predicted ? highRoom : predicted) * 2;
			if (value == 0) {
				this.used[i] = false;
				this.yValues[i] = predicted;
				continue;
			}
			this.used[low] = this.used[high] = this.used[i] = true;
			// Below room, odd values go down and even values go up; with predicted 50, values 1, 2
			// and 3 give 49, 51 and 48. At room or beyond, the value is placed on the side with
			// more space.
			if (value >= room) this.yValues[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
			else this.yValues[i] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
		}
		return true;
	}

	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// Division truncates toward zero, so working on |dy| and applying the sign afterwards
		// rounds rising and falling lines alike.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Multiplies spectrum[0..n) by the curve through the used points, in x order.
	 */
	void apply(float[] spectrum, int n) {
		int count = this.xList.length;
		// Indices are boxed so that Arrays.sort can take a comparator. The sort orders points by x
		// for drawing while the neighbour arrays keep list order.
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++) order[i] = i;
		java.util.Arrays.sort(order, (a, b) -> this.xList[a] - this.xList[b]);
		int[] curve = new int[n];
		int lx = 0;
		// The first point in x order is index 0: its x is 0, and object sorting is stable.
		int ly = this.yValues[order[0]] * this.multiplier;
		for (int k = 1; k < count; k++) {
			int i = order[k];
			// Points left unused are skipped, so the line runs straight across them.
			if (!this.used[i]) continue;
			int hy = this.yValues[i] * this.multiplier;
			renderLine(lx, ly, this.xList[i], hy, curve, n);
			lx = this.xList[i];
			ly = hy;
		}
		// Past the last drawn point the curve holds its final value up to n.
		for (int x = lx; x < n; x++) curve[x] = ly;
		// y times multiplier is clamped to the table's 0 to 255 before lookup, so values past 255
		// still map to 1.0.
		for (int x = 0; x < n; x++) spectrum[x] *= INVERSE_DB[curve[x] < 0 ? 0 : curve[x] > 255 ? 255 : curve[x]];
	}

	static void renderLine(int x0, int y0, int x1, int y1, int[] out, int n) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// base is the whole step per x, truncated toward zero. error collects the remainder ady,
		// and each time it reaches adx, y takes one extra step. For example, 0 to 10 over 4 gives
		// base 2 and ady 2, so y runs 0, 2, 5, 7.
		int base = dy / adx;
		int step = dy < 0 ? base - 1 : base + 1;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int y = y0;
		int error = 0;
		if (x0 < n) out[x0] = y;
		// Stops before x1, whose value the next segment writes as its own start, and never writes
		// at or past n.
		for (int x = x0 + 1; x < x1 && x < n; x++) {
			error += ady;
			if (error >= adx) {
				error -= adx;
				y += step;
			} else y += base;
			out[x] = y;
		}
	}
}
