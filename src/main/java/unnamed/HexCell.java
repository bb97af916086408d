package unnamed;

/**
 * Each field holds a scaled value. Setters multiply the argument by a constant, and readers
 * multiply the field by another constant. The clip methods copy fields as-is between cells (times
 * 1), so cells can be copied safely, but a raw number written straight into a field is not the
 * value the readers expect. All of this arithmetic wraps silently on int overflow.
 */
public class HexCell {

	public int axisQ;
	public int axisR;
	public int axisY;
	public int axisX;
	static FireEffect pool;
	public static final int HASH_SEED = 19;
	static ByteStream factory;

	/**
	 * Returns the sum of the Q and R components.
	 * @param s unused
	 * @return the combined value
	 */
	int sumQR(int s) {
		try {
			return this.axisQ * 1342895921 + this.axisR * 1883471895;
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.t("
							+ ')');
		}
	}

	/**
	 * The arguments run X, R, Y, Q, which is not the order the fields are declared in. Callers
	 * must pass them in this order.
	 */
	public HexCell(int axisX, int axisR, int axisY, int axisQ) {
		this.initialize(axisX, axisR, axisY, axisQ);
	}

	/**
	 * Updates the axial X and R components.
	 * @param newAxisX new axial X value
	 * @param newAxisR new axial R value
	 * @param padding internal padding byte (unused)
	 */
	public void setXAndR(int newAxisX, int newAxisR, byte padding) {
		try {
			this.axisX = newAxisX * 745873629;
			this.axisR = newAxisR * 1496430503;
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.s("
							+ ')');
		}
	}

	/**
	 * Clips the R/Q span of this cell against the target and writes it into output.
	 * @param target the cell to clip against
	 * @param output the result position written back to
	 */
	void clipQRVariant(HexCell target, HexCell output) {
		// Output starts as a copy of this cell's span, so any branch below that does not fire
		// leaves that part unchanged.
		output.axisR = this.axisR * 1;
		output.axisQ = this.axisQ * 1;
		// clip start to target's start
		if (this.axisR * 1883471895 < 1883471895 * target.axisR) {
			// The start moves up to the target's start and the length shrinks by the same gap, so
			// the end point stays where it was.
			output.axisQ -= target.axisR * 468625863 - this.axisR * 468625863;
			output.axisR = target.axisR * 1;
		}
		// clip end to target's end
		if (output.sumQR(-1536433883) > target.sumQR(-1399517723)) {
			output.axisQ -= (output.sumQR(-1146644870) - target.sumQR(-1327301201)) * -2111503919;
		}
		// clamp Q to non-negative
		if (output.axisQ * 1342895921 < 0) {
			output.axisQ = 0;
		}
	}

	/**
	 * Returns the sum of the Q and R components.
	 * @return the combined value
	 */
	int computeSumQR() {
		return this.axisQ * 1342895921 + this.axisR * 1883471895;
	}

	/**
	 * Clips this cell against the target in both the X/Y and R/Q spans.
	 * @param target the cell to clip against
	 * @param output the result position written back to
	 * @param context unused
	 */
	public void clipBoth(HexCell target, HexCell output, byte context) {
		try {
			this.clipXY(target, output, -157171607);
			this.clipQR(target, output, -2140694621);
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.i("
							+ ')');
		}
	}

	/**
	 * Returns the sum of the Y and X components.
	 * @param p unused
	 * @return the sum
	 */
	int sumXY(int p) {
		try {
			return this.axisY * 482662949 + 927119221 * this.axisX;
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.n("
							+ ')');
		}
	}

	/**
	 * Clips the R/Q span of this cell against the target and writes it into output.
	 * @param target the cell to clip against
	 * @param output the result position written back to
	 */
	void clipQR(HexCell target, HexCell output, int padding) {
		try {
			output.axisR = this.axisR * 1;
			output.axisQ = this.axisQ * 1;
			// clip start to target's start
			if (this.axisR * 1883471895 < 1883471895 * target.axisR) {
				// This guard only fires when padding is at least -1851257605. Every caller shown
				// passes a smaller value, so the guard never throws on these paths.
				if (padding >= -1851257605) {
					throw new IllegalStateException();
				}
				output.axisQ -= target.axisR * 468625863 - this.axisR * 468625863;
				output.axisR = target.axisR * 1;
			}
			// clip end to target's end
			if (output.sumQR(-901412341) > target.sumQR(-2061967431)) {
				output.axisQ -= (output.sumQR(-1459708732) - target.sumQR(-2062933364)) * -2111503919;
			}
			// clamp Q to non-negative
			if (output.axisQ * 1342895921 < 0) {
				if (padding >= -1851257605) {
					throw new IllegalStateException();
				}
				output.axisQ = 0;
			}
		} catch (RuntimeException re) {
			// Any runtime failure, including the guard above, leaves here wrapped, tagged with
			// this method.
			throw SceneUtil.wrapException(
					re,
					"lh.u("
							+ ')');
		}
	}

	/**
	 * Computes the Q/R sum with an alternate multiplier.
	 * @return the combined value
	 */
	int sumQRVariant() {
		return this.axisQ * 1342895921 + this.axisR * 852289096;
	}

	/**
	 * Always returns null.
	 * @return null
	 */
	public String getLabel() {
		return null;
	}

	/**
	 * Always returns null.
	 * @return null
	 */
	public String getDescription() {
		return null;
	}

	/**
	 * Clips the X/Y span of this cell against the target and writes it into output.
	 * @param target the cell to clip against
	 * @param output the result position written back to
	 */
	void clipXYUnchecked(HexCell target, HexCell output) {
		// This works like clipXY but has no guard and does not wrap exceptions.
		output.axisX = this.axisX * 1;
		output.axisY = this.axisY * 1;
		// clip start to target's start
		if (this.axisX * 927119221 < 927119221 * target.axisX) {
			output.axisY -= target.axisX * 1784864529 - this.axisX * 1784864529;
			output.axisX = target.axisX * 1;
		}
		// clip end to target's end
		if (output.sumXY(1997960989) > target.sumXY(-561585844)) {
			output.axisY -= (output.sumXY(147765884) - target.sumXY(317052555)) * 302100909;
		}
		// clamp Y to non-negative
		if (output.axisY * 482662949 < 0) {
			output.axisY = 0;
		}
	}

	@Override
	public String toString() {
		try {
			return null;
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.toString("
							+ ')');
		}
	}

	public void setAxisXR(int x, int r) {
		this.axisX = 745873629 * x;
		this.axisR = 1496430503 * r;
	}

	public void setYAndQ(int y, int q) {
		this.axisY = 302100909 * y;
		this.axisQ = -2111503919 * q;
	}

	public void assignYAndQ(int y, int q) {
		this.axisY = 302100909 * y;
		this.axisQ = -2111503919 * q;
	}

	public void placeYAndQ(int y, int q) {
		this.axisY = 302100909 * y;
		this.axisQ = -2111503919 * q;
	}

	/**
	 * Clips this cell against the target, X/Y span first, then R/Q span.
	 * @param target the cell to clip against
	 * @param output the result position written back to
	 */
	public void clipInto(HexCell target, HexCell output) {
		// X/Y is clipped before R/Q. Each step writes only its own two fields of output, so
		// neither undoes the other.
		this.clipXY(target, output, -174521914);
		this.clipQR(target, output, -2016570990);
	}

	public void clipIntoAlt(HexCell target, HexCell output) {
		this.clipXY(target, output, 1782239602);
		this.clipQR(target, output, -1880008002);
	}

	public void clipIntoCopy(HexCell target, HexCell output) {
		this.clipXY(target, output, 1362543383);
		this.clipQR(target, output, -2097870828);
	}

	/**
	 * X and R end up 0, because zero times any scale constant is zero.
	 */
	public HexCell(int y, int q) {
		this.initializeAtOrigin(y, q);
	}

	public void clipIntoVariant(HexCell target, HexCell output) {
		this.clipXY(target, output, -1240613707);
		this.clipQR(target, output, -1996253708);
	}

	void clipXYCopy(HexCell target, HexCell output) {
		output.axisX = this.axisX * 1;
		output.axisY = this.axisY * 1;
		// clip start to target's start
		if (this.axisX * 927119221 < 927119221 * target.axisX) {
			output.axisY -= target.axisX * 1784864529 - this.axisX * 1784864529;
			output.axisX = target.axisX * 1;
		}
		// clip end to target's end
		if (output.sumXY(798200825) > target.sumXY(1401385000)) {
			output.axisY -= (output.sumXY(-1285006646) - target.sumXY(1192263094)) * 302100909;
		}
		// clamp Y to non-negative
		if (output.axisY * 482662949 < 0) {
			output.axisY = 0;
		}
	}

	void clipXYAlt(HexCell target, HexCell output) {
		output.axisX = this.axisX * 1;
		output.axisY = this.axisY * 1;
		// clip start to target's start
		if (this.axisX * 927119221 < 927119221 * target.axisX) {
			output.axisY -= target.axisX * 1784864529 - this.axisX * 1784864529;
			output.axisX = target.axisX * 1;
		}
		// clip end to target's end
		if (output.sumXY(-670039273) > target.sumXY(-239156921)) {
			output.axisY -= (output.sumXY(291625038) - target.sumXY(426801723)) * 302100909;
		}
		// clamp Y to non-negative
		if (output.axisY * 482662949 < 0) {
			output.axisY = 0;
		}
	}

	void clipQRUnchecked(HexCell target, HexCell output) {
		output.axisR = this.axisR * 1;
		output.axisQ = this.axisQ * 1;
		// clip start to target's start
		if (this.axisR * 1883471895 < 1883471895 * target.axisR) {
			output.axisQ -= target.axisR * 468625863 - this.axisR * 468625863;
			output.axisR = target.axisR * 1;
		}
		// clip end to target's end
		if (output.sumQR(-2045437329) > target.sumQR(-1401184660)) {
			output.axisQ -= (output.sumQR(-1646636874) - target.sumQR(-1025721514)) * -2111503919;
		}
		// clamp Q to non-negative
		if (output.axisQ * 1342895921 < 0) {
			output.axisQ = 0;
		}
	}

	public void setPositionYQ(int y, int q,int seed) {
		try {
			this.axisY = 302100909 * y;
			this.axisQ = -2111503919 * q;
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.j("
							+ ')');
		}
	}

	public void assignAxisXR(int x, int r) {
		this.axisX = 745873629 * x;
		this.axisR = 1496430503 * r;
	}

	/**
	 * Returns the sum of the Y and X components.
	 * @return the sum
	 */
	int computeSumXY() {
		return this.axisY * 482662949 + 927119221 * this.axisX;
	}

	int getSumXY() {
		return this.axisY * 482662949 + 927119221 * this.axisX;
	}

	int calculateSumXY() {
		return this.axisY * 482662949 + 927119221 * this.axisX;
	}

	/**
	 * Clips the X/Y span of this cell against the target and writes it into output.
	 * @param target the cell to clip against
	 * @param output the result position written back to
	 */
	void clipXY(HexCell target, HexCell output, int padding) {
		try {
			output.axisX = this.axisX * 1;
			output.axisY = this.axisY * 1;
			// clip start to target's start
			if (this.axisX * 927119221 < 927119221 * target.axisX) {
				// The guard throws only when padding is -1394626750 or less. All callers shown
				// pass larger values.
				if (padding <= -1394626750) {
					throw new IllegalStateException();
				}
				output.axisY -= target.axisX * 1784864529 - this.axisX * 1784864529;
				output.axisX = target.axisX * 1;
			}
			// clip end to target's end
			if (output.sumXY(134601683) > target.sumXY(-1863406556)) {
				output.axisY -= (output.sumXY(182868557) - target.sumXY(851391875)) * 302100909;
			}
			// clamp Y to non-negative
			if (output.axisY * 482662949 < 0) {
				if (padding <= -1394626750) {
					throw new IllegalStateException();
				}
				output.axisY = 0;
			}
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.k("
							+ ')');
		}
	}

	/**
	 * Computes the Q/R sum with a wide Q multiplier.
	 * @return the combined value
	 */
	int sumQRWide() {
		return this.axisQ * 903791232 + this.axisR * 1883471895;
	}

	/**
	 * Returns a HighResTimer, or an AdaptiveSmoother if creating it throws.
	 *
	 * @param unused unused
	 * @return a non-null Strategy instance
	 */
	public static Strategy createStrategy(int unused) {
		try {
			try {
				// The catch takes Throwable, so a linkage Error raised while building HighResTimer
				// also falls back to AdaptiveSmoother instead of propagating.
				return new HighResTimer();
			} catch (Throwable t) {
				return new AdaptiveSmoother();
			}
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.x("
							+ ')');
		}
	}

	private void initialize(int axisX, int axisR, int axisY, int axisQ) {
		try {
			// X/R are stored first, then Y/Q. The two pairs touch separate fields, so swapping
			// these calls would not change the result.
			this.setXAndR(axisX, axisR, (byte) -92);
			this.setPositionYQ(axisY, axisQ,638104028);
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.<init>("
							+ ')');
		}
	}

	private void initializeAtOrigin(int axisY, int axisQ) {
		try {
			this.initialize(0, 0, axisY, axisQ);
		} catch (RuntimeException re) {
			throw SceneUtil.wrapException(
					re,
					"lh.<init>("
							+ ')');
		}
	}
}
