/*
 * Builds and caches square byte masks for eight tile shapes, each in four orientations, and draws
 * them through Canvas2D. An ensure method allocates masks as an 8 by 4 array on first use and then
 * calls one builder per shape, in order 0 to 7. Each builder fills its own masks[k][0..3] with N
 * by N row-major arrays, where N is tileSize * 1389839029, setting covered cells to -1 and leaving
 * the rest 0. The draw methods turn a rotation code into a shape row with mapRotationCode and
 * adjust the orientation with rotateOrientation before passing the chosen mask to
 * Canvas2D.drawMask, and they return without drawing while masks is null. Small rotation and
 * code-mapping helpers, a script opcode handler for component queries and a bit extractor sit
 * alongside.
 */
package unnamed;

public class ShapeMaskCache
{
	/**
	 * Steps an orientation by shape type: type 9 adds one, types 10 and 11 subtract one modulo 4,
	 * and any other type returns the input unchanged and unmasked. Only one of the three tests can
	 * match. For example, rotation 0 with type 10 gives (0 + 3) & 3 = 3.
	 */
	int rotateByTwo(int rotation, int type)
	{
		if (9 == type)
		{
			rotation = (rotation + 1) & 3;
		}

		if (10 == type)
		{
			// Adding 3 and masking with 3 steps back by one and wraps, so 0 becomes 3 instead of
			// -1, and 2 becomes 1.
			rotation = (rotation + 3) & 3;
		}

		if (11 == type)
		{
			rotation = (3 + rotation) & 3;
		}

		return rotation;
	}

	/**
	 * Gives the same mapping as rotateByTwo, whatever the name suggests. For example, rotation 3
	 * with type 9 wraps to (3 + 1) & 3 = 0, and rotation 1 with type 11 gives 0.
	 */
	int rotateByThree(int rotation, int type)
	{
		if (9 == type)
		{
			rotation = (rotation + 1) & 3;
		}

		if (10 == type)
		{
			rotation = (rotation + 3) & 3;
		}

		if (11 == type)
		{
			rotation = (3 + rotation) & 3;
		}

		return rotation;
	}

	/**
	 * Builds all mask rows once and later calls return at once. Drawing methods stay inert until
	 * this or another ensure method has run.
	 */
	void ensureMasksIndexed()
	{
		if (masks != null)
		{
			return;
		}
		// masks must be assigned before any builder runs, because each builder stores straight
		// into masks[k]. If a builder throws, masks is left non-null with later rows unset, and
		// the early return above then keeps it in that state.
		masks = new byte[8][4][];
		// Each seed passed here clears the guard inside the matching builder, so every builder
		// fills all four of its orientations.
		buildMasks0(1799961229);
		buildMasks1((byte) -30);
		buildMasks2(2004393935);
		buildMasks3((byte) 42);
		buildMasks4((byte) 74);
		buildMasks5(-781295717);
		buildSlopeMasks6((short) -185);
		buildMasks7(1307109428);
	}

	/**
	 * Fills masks[0] with four half-tile triangles that each include the diagonal: stored
	 * orientation 0 is lower-left, 1 upper-left, 2 upper-right and 3 lower-right.
	 */
	void buildMasks0(final int seed)
	{
		try
		{
			// Java zero-fills new arrays, so cells that are never written stay 0 and only covered
			// cells become -1. The array holds N * N cells and index advances once per cell.
			byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
			int index = 0;
			for (int y = 0; y < 1389839029 * tileSize; ++y)
			{
				for (int x = 0; x < tileSize * 1389839029; ++x)
				{
					// Here y is the stored row, so x <= y covers the diagonal and everything to
					// its left. With N = 4, row 0 covers one cell and row 3 covers all four, 10
					// cells in total.
					if (x <= y)
					{
						// The guard compares seed with one fixed value. Every caller in this class
						// passes exactly that value.
						if (seed != 1799961229)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[0][0] = data;
			data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index = 0;
			// y counts down while index counts up, so stored row r holds y = N - 1 - r. The same x
			// <= y test therefore yields the vertical flip of masks[0][0], the triangle above the
			// anti-diagonal.
			for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
			{
				if (seed != 1799961229)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed != 1799961229)
					{
						throw new IllegalStateException();
					}
					if (x <= y)
					{
						if (seed != 1799961229)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[0][1] = data;
			data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed != 1799961229)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed != 1799961229)
					{
						return;
					}
					// x >= y keeps the diagonal and everything to its right, which mirrors
					// masks[0][0] across the diagonal. Diagonal cells are covered in both masks.
					if (x >= y)
					{
						data[index] = -1;
					}
					++index;
				}
			}
			masks[0][2] = data;
			data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
			index = 0;
			// Flipped rows combined with z >= y give the lower-right triangle. With N = 4, stored
			// row 0 (y = 3) covers only column 3, and stored row 3 (y = 0) covers all four
			// columns.
			for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
			{
				if (seed != 1799961229)
				{
					throw new IllegalStateException();
				}
				for (int z = 0; z < 1389839029 * tileSize; ++z)
				{
					if (z >= y)
					{
						if (seed != 1799961229)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[0][3] = data;
		}

		catch (RuntimeException runtimeexception)
		{
			// Any runtime failure in the block, including a guard's IllegalStateException, is
			// passed to SceneUtil.wrapException together with a short method label, and whatever
			// that call returns is thrown.
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.u(").append(')').toString());
		}
	}

	/**
	 * Writes the same four triangles as buildMasks0 into masks[0], with no seed guards and no
	 * wrapping catch. masks must already be allocated, or the first store throws
	 * NullPointerException.
	 */
	void buildMasks0Alt()
	{
		byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][0] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x <= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][1] = data;
		data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][2] = data;
		data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
		index = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][3] = data;
	}

	/**
	 * Applies buildMasks0's per-cell tests to masks[0]. Each array size and loop bound multiplies
	 * tileSize by the constant written in that expression, and index simply advances once per
	 * inner iteration.
	 */
	void buildMasks0Scaled()
	{
		byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 139876286; ++x)
			{
				if (x <= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][0] = data;
		data = new byte[1110276718 * tileSize * (463051505 * tileSize)];
		index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x <= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][1] = data;
		data = new byte[tileSize * 1389839029 * (tileSize * 1192099831)];
		index = 0;
		for (int y = 0; y < tileSize * -761813402; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x >= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][2] = data;
		data = new byte[953254416 * tileSize * (tileSize * 1389839029)];
		index = 0;
		for (int y = tileSize * 1538465007 - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][3] = data;
	}

	/**
	 * Fills masks[1] with half-slope wedges. The tests compare x with y >> 1 or y << 1, so the
	 * covered edge moves one column every two rows, or two columns every row.
	 */
	void buildMasks1(final byte seed)
	{
		try
		{
			byte[] data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			int index = 0;
			for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
			{
				for (int x = 0; x < tileSize * 1389839029; ++x)
				{
					// Every seed passed by the ensure methods is below this threshold, so none of
					// the guards here fire from them.
					if (seed >= 105)
					{
						throw new IllegalStateException();
					}
					// Stored row r holds y = N - 1 - r. x <= y >> 1 covers columns 0 through y/2
					// rounded down, so column 0 is always covered. With N = 4 the stored rows
					// cover 2, 2, 1 and 1 cells.
					if (x <= y >> 1)
					{
						if (seed >= 105)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[1][0] = data;
			data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed >= 105)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed >= 105)
					{
						throw new IllegalStateException();
					}
					// index is written only while it lies inside data, and it advances by one per
					// cell on every path, so the layout stays row-major like the other masks.
					if (index >= 0)
					{
						if (seed >= 105)
						{
							throw new IllegalStateException();
						}
						if (index < data.length)
						{
							// The test is x >= 2y. With N = 4, row 0 covers all four columns, row
							// 1 covers columns 2 and 3, and rows 2 and 3 stay empty because 2y
							// reaches N.
							if (x >= y << 1)
							{
								if (seed >= 105)
								{
									return;
								}
								data[index] = -1;
							}
							++index;
							continue;
						}
						if (seed >= 105)
						{
							return;
						}
					}
					++index;
				}
			}
			masks[1][1] = data;
			data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed >= 105)
				{
					throw new IllegalStateException();
				}
				// x runs from N - 1 downward, so stored column c holds x = N - 1 - c. Rows are not
				// flipped, which makes this mask a half turn of masks[1][0].
				for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
				{
					if (seed >= 105)
					{
						throw new IllegalStateException();
					}
					if (x <= y >> 1)
					{
						if (seed >= 105)
						{
							return;
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[1][2] = data;
			data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index = 0;
			for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
			{
				if (seed >= 105)
				{
					throw new IllegalStateException();
				}
				for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
				{
					// Both axes are flipped here while the test is the x >= 2y test of
					// masks[1][1], so this mask is a half turn of masks[1][1].
					if (x >= y << 1)
					{
						if (seed >= 105)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[1][3] = data;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.n(").append(')').toString());
		}
	}

	/**
	 * Writes the same four masks as buildMasks1 into masks[1], with no guards and no catch, so
	 * masks must already exist.
	 */
	void buildMasks1Alt()
	{
		byte[] data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		int index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[1][0] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (index >= 0)
				{
					if (index < data.length)
					{
						if (x >= y << 1)
						{
							data[index] = -1;
						}
						++index;
						continue;
					}
				}
				++index;
			}
		}
		masks[1][1] = data;
		data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[1][2] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x >= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[1][3] = data;
	}

	/**
	 * Writes masks[1] using expressions that match buildMasks1Alt in every bound, test and target.
	 */
	void buildMasks1Scaled()
	{
		byte[] data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		int index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[1][0] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (index >= 0)
				{
					if (index < data.length)
					{
						if (x >= y << 1)
						{
							data[index] = -1;
						}
						++index;
						continue;
					}
				}
				++index;
			}
		}
		masks[1][1] = data;
		data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[1][2] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x >= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[1][3] = data;
	}

	/**
	 * Fills masks[6] with small corner triangles. A cell is covered when x <= y - N/2, so the
	 * first N/2 rows in y order stay empty and each later row covers one more column. Stored
	 * orientation 0 sits bottom-left, 1 top-left, 2 top-right and 3 bottom-right.
	 */
	void buildSlopeMasks6(final short seed)
	{
		try
		{
			// allocated but never filled
			byte[] scratch = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			int scratchIndex = 0;
			byte[] data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			int index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				// Each seed passed by the ensure methods differs from the single value these
				// guards test, so no early return or throw fires from those callers.
				if (seed == 4032)
				{
					return;
				}
				for (int x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed == 4032)
					{
						return;
					}
					// N / 2 is integer division. With N = 4 the test is x <= y - 2: y = 2 covers
					// column 0 and y = 3 covers columns 0 and 1, three cells in all. With N = 5, N
					// / 2 is 2, so y = 4 covers three columns.
					if (x <= y - tileSize * 1389839029 / 2)
					{
						if (seed == 4032)
						{
							return;
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[6][0] = data;
			data = new byte[1389839029 * tileSize * (this.tileSize * 1389839029)];
			index = 0;
			// Rows are flipped here, so the same test puts the corner at the top-left of the
			// stored grid.
			for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
			{
				for (int x = 0; x < this.tileSize * 1389839029; ++x)
				{
					if (x <= y - 1389839029 * tileSize / 2)
					{
						if (seed == 4032)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[6][1] = data;
			data = new byte[this.tileSize * 1389839029 * (1389839029 * tileSize)];
			index = 0;
			for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
			{
				if (seed == 4032)
				{
					throw new IllegalStateException();
				}
				// Both axes are flipped, which moves the corner to the top-right.
				for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
				{
					if (x <= y - 1389839029 * tileSize / 2)
					{
						if (seed == 4032)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[6][2] = data;
			data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed == 4032)
				{
					throw new IllegalStateException();
				}
				// Rows keep y order and columns are flipped, so the corner lands bottom-right.
				for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
				{
					if (seed == 4032)
					{
						throw new IllegalStateException();
					}
					if (x <= y - tileSize * 1389839029 / 2)
					{
						if (seed == 4032)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[6][3] = data;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.f(").append(')').toString());
		}
	}

	/**
	 * Applies buildMasks0Alt's triangle tests to masks[0]. The sizes and loop bounds use the
	 * different tileSize multiples written in each expression.
	 */
	void buildSquareMasks0()
	{
		byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 99204217; ++x)
			{
				if (x <= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][0] = data;
		data = new byte[1389839029 * tileSize * (-1559745500 * tileSize)];
		index = 0;
		for (int y = -1769607000 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x <= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][1] = data;
		data = new byte[tileSize * 1907860259 * (tileSize * 364036045)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][2] = data;
		data = new byte[1389839029 * tileSize * (tileSize * -1629141788)];
		index = 0;
		for (int y = tileSize * 1378246926 - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[0][3] = data;
	}

	/**
	 * Fills masks[2] with the half-slope tests in other row and column orders. Orientation 0 flips
	 * both axes with x <= y >> 1, 1 flips rows with x >= 2y, 2 keeps both with x <= y >> 1, and 3
	 * flips columns with x >= 2y.
	 */
	void buildMasks2(final int seed)
	{
		try
		{
			byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
			int index = 0;
			for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
			{
				// Every seed passed by the ensure methods is above this threshold, so none of the
				// returns or throws in this method fire from them.
				if (seed <= 1515149117)
				{
					return;
				}
				for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
				{
					if (seed <= 1515149117)
					{
						throw new IllegalStateException();
					}
					// With N = 4 and stored row 0, y is 3, so x <= 1 covers x = 0 and 1. Those are
					// stored columns 3 and 2, because columns are flipped.
					if (x <= y >> 1)
					{
						data[index] = -1;
					}
					++index;
				}
			}
			masks[2][0] = data;
			data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			index = 0;
			for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
			{
				if (seed <= 1515149117)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed <= 1515149117)
					{
						return;
					}
					if (x >= y << 1)
					{
						data[index] = -1;
					}
					++index;
				}
			}
			masks[2][1] = data;
			data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				for (int x = 0; x < tileSize * 1389839029; ++x)
				{
					if (seed <= 1515149117)
					{
						return;
					}
					if (x <= y >> 1)
					{
						if (seed <= 1515149117)
						{
							return;
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[2][2] = data;
			data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index = 0;
			for (int y = 0; y < 1389839029 * tileSize; ++y)
			{
				if (seed <= 1515149117)
				{
					return;
				}
				for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
				{
					if (seed <= 1515149117)
					{
						return;
					}
					if (x >= y << 1)
					{
						if (seed <= 1515149117)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[2][3] = data;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.t(").append(')').toString());
		}
	}

	/**
	 * Writes the same four masks as buildMasks2 into masks[2], with no guards and no catch.
	 */
	void buildMasks2Alt()
	{
		byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][0] = data;
		data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][1] = data;
		data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][2] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x >= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][3] = data;
	}

	/**
	 * Writes masks[2] using expressions that match buildMasks2Alt throughout.
	 */
	void buildMasks2Scaled()
	{
		byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][0] = data;
		data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][1] = data;
		data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][2] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x >= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][3] = data;
	}

	/**
	 * Applies buildMasks2's tests to masks[2]. Sizes and loop bounds multiply tileSize by the
	 * differing constants in each expression.
	 */
	void buildMasks2Shifted()
	{
		byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		for (int y = 1923523270 * tileSize - 1; y >= 0; --y)
		{
			for (int x = tileSize * 954863926 - 1; x >= 0; --x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][0] = data;
		data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index = 0;
		for (int x = -919561835 * tileSize - 1; x >= 0; --x)
		{
			for (int z = 0; z < -1515502673 * tileSize; ++z)
			{
				if (z >= x << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][1] = data;
		data = new byte[tileSize * -2017414292 * (tileSize * -1827507074)];
		index = 0;
		for (int y = 0; y < tileSize * 1769644097; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][2] = data;
		data = new byte[683444293 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int z = -1560932777 * tileSize - 1; z >= 0; --z)
			{
				if (z >= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[2][3] = data;
	}

	/**
	 * Fills masks[3] with the complements of masks[1]. For each orientation it uses the same row
	 * and column order as masks[1] but reverses the comparison, so the two masks together cover
	 * every cell and share the boundary cells.
	 */
	void buildMasks3(final byte seed)
	{
		try
		{
			byte[] data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
			int index = 0;
			for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
			{
				// Every seed passed by the ensure methods is above this limit, so these guards do
				// not fire from them.
				if (seed <= 12)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < tileSize * 1389839029; ++x)
				{
					if (seed <= 12)
					{
						throw new IllegalStateException();
					}
					// With N = 4 and stored row 0, y is 3, so x >= 1 covers three cells.
					// masks[1][0]'s x <= 1 covers two cells, and they share column 1.
					if (x >= y >> 1)
					{
						if (seed <= 12)
						{
							return;
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[3][0] = data;
			data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed <= 12)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed <= 12)
					{
						throw new IllegalStateException();
					}
					// The test is x <= 2y. Row 0 covers only column 0, row 1 covers columns 0 to
					// 2, and from row 2 on every column is covered when N = 4.
					if (x <= y << 1)
					{
						if (seed <= 12)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[3][1] = data;
			data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed <= 12)
				{
					throw new IllegalStateException();
				}
				for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
				{
					if (x >= y >> 1)
					{
						data[index] = -1;
					}
					++index;
				}
			}
			masks[3][2] = data;
			data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index = 0;
			for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
			{
				if (seed <= 12)
				{
					throw new IllegalStateException();
				}
				for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
				{
					if (seed <= 12)
					{
						throw new IllegalStateException();
					}
					if (x <= y << 1)
					{
						if (seed <= 12)
						{
							return;
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[3][3] = data;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.q(").append(')').toString());
		}
	}

	/**
	 * Writes the same four masks as buildMasks3 into masks[3], with no guards and no catch.
	 */
	void buildMasks3Alt()
	{
		byte[] data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
		int index = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x >= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[3][0] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x <= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[3][1] = data;
		data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
			{
				if (x >= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[3][2] = data;
		data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		index = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x <= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[3][3] = data;
	}

	/**
	 * Fills masks[4] with the complements of masks[2]. Each orientation keeps masks[2]'s row and
	 * column order and reverses the comparison, with boundary cells covered in both.
	 */
	void buildMasks4(final byte seed)
	{
		try
		{
			byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
			int index = 0;
			for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
			{
				for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
				{
					// Every seed passed by the ensure methods exceeds 1, so these checks do not
					// throw or return for them.
					if (seed <= 1)
					{
						throw new IllegalStateException();
					}
					// Both axes are flipped. With N = 4 and stored row 0, y is 3, so x >= 1 covers
					// x = 1 to 3, which are stored columns 2 down to 0.
					if (x >= y >> 1)
					{
						data[index] = -1;
					}
					++index;
				}
			}
			masks[4][0] = data;
			data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			index = 0;
			for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
			{
				if (seed <= 1)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed <= 1)
					{
						throw new IllegalStateException();
					}
					if (x <= y << 1)
					{
						if (seed <= 1)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[4][1] = data;
			data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
			index = 0;
			for (int y = 0; y < 1389839029 * tileSize; ++y)
			{
				if (seed <= 1)
				{
					throw new IllegalStateException();
				}
				for (int x = 0; x < tileSize * 1389839029; ++x)
				{
					if (seed <= 1)
					{
						throw new IllegalStateException();
					}
					if (x >= y >> 1)
					{
						if (seed <= 1)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[4][2] = data;
			data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			index = 0;
			for (int y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed <= 1)
				{
					return;
				}
				for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
				{
					if (seed <= 1)
					{
						return;
					}
					if (x <= y << 1)
					{
						if (seed <= 1)
						{
							throw new IllegalStateException();
						}
						data[index] = -1;
					}
					++index;
				}
			}
			masks[4][3] = data;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.x(").append(')').toString());
		}
	}

	/**
	 * Writes the same four masks as buildMasks4 into masks[4], with no guards and no catch.
	 */
	void buildMasks4Alt()
	{
		byte[] data = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x >= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[4][0] = data;
		data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x <= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[4][1] = data;
		data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
		index = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x >= y >> 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[4][2] = data;
		data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
			{
				if (x <= y << 1)
				{
					data[index] = -1;
				}
				++index;
			}
		}
		masks[4][3] = data;
	}

	/**
	 * Fills masks[5] with half-tile rectangles: the left columns, the top rows, the right columns
	 * and the bottom rows, in that orientation order.
	 */
	void buildMasks5(final int seed)
	{
		try
		{
			byte[] data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			int index = 0;
			byte[] data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			int index2 = 0;
			int y;
			int x;
			int row;
			int col;
			for (y = 0; y < 1389839029 * tileSize; ++y)
			{
				// All ensure methods pass the one value these guards accept.
				if (seed != -781295717)
				{
					return;
				}
				for (x = 0; x < tileSize * 1389839029; ++x)
				{
					if (seed != -781295717)
					{
						throw new IllegalStateException();
					}
					// x <= N/2 includes the middle column. With N = 4 it covers columns 0 to 2,
					// while masks[5][2]'s x >= N/2 covers columns 2 and 3. Opposite halves
					// therefore overlap in column N/2 and differ in width.
					if (x <= 1389839029 * tileSize / 2)
					{
						if (seed != -781295717)
						{
							throw new IllegalStateException();
						}
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[5][0] = data2;
			data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			index2 = 0;
			for (row = 0; row < tileSize * 1389839029; ++row)
			{
				if (seed != -781295717)
				{
					return;
				}
				for (col = 0; col < 1389839029 * tileSize; ++col)
				{
					if (seed != -781295717)
					{
						throw new IllegalStateException();
					}
					// row <= N/2 covers the top rows, rows 0 to 2 when N = 4. The column variable
					// plays no part in the test.
					if (row <= tileSize * 1389839029 / 2)
					{
						if (seed != -781295717)
						{
							throw new IllegalStateException();
						}
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[5][1] = data2;
			data2 = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
			index2 = 0;
			for (y = 0; y < 1389839029 * tileSize; ++y)
			{
				if (seed != -781295717)
				{
					throw new IllegalStateException();
				}
				for (x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (x >= tileSize * 1389839029 / 2)
					{
						if (seed != -781295717)
						{
							throw new IllegalStateException();
						}
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[5][2] = data2;
			data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			index2 = 0;
			for (y = 0; y < tileSize * 1389839029; ++y)
			{
				if (seed != -781295717)
				{
					throw new IllegalStateException();
				}
				for (x = 0; x < tileSize * 1389839029; ++x)
				{
					if (seed != -781295717)
					{
						throw new IllegalStateException();
					}
					// y >= N/2 covers the bottom rows. N = 5 gives rows 2 to 4, because 5/2
					// truncates to 2.
					if (y >= 1389839029 * tileSize / 2)
					{
						if (seed != -781295717)
						{
							return;
						}
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[5][3] = data2;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.d(").append(')').toString());
		}
	}

	/**
	 * Repeats buildMasks5's half-tile tests for masks[5]. Its sizes, bounds and thresholds use the
	 * differing tileSize multiples written in each expression.
	 */
	void buildSlopeMasks5()
	{
		byte[] data = new byte[tileSize * 1082020138 * (-1296276133 * tileSize)];
		int index = 0;
		byte[] data2 = new byte[tileSize * -800977783 * (1389839029 * tileSize)];
		int index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][0] = data2;
		data2 = new byte[tileSize * 1389839029 * (-373755693 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1977955773; ++y)
		{
			for (int x = 0; x < -1074466702 * tileSize; ++x)
			{
				if (y <= tileSize * -930084735 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][1] = data2;
		data2 = new byte[1674832963 * tileSize * (tileSize * -693798268)];
		index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= tileSize * -433507585 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][2] = data2;
		data2 = new byte[tileSize * -1173560723 * (-719732817 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (y >= 2045621567 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][3] = data2;
	}

	/**
	 * Applies buildMasks5's half-tile tests to masks[5]. Several sizes, bounds and thresholds are
	 * separate tileSize products, while the tests for orientations 0, 2 and 3 use tileSize *
	 * 1389839029.
	 */
	void buildMasks5Edge()
	{
		byte[] data = new byte[tileSize * -219033257 * (494590329 * tileSize)];
		int index = 0;
		byte[] data2 = new byte[tileSize * -1064651568 * (1389839029 * tileSize)];
		int index2 = 0;
		for (int y = 0; y < 1664492272 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][0] = data2;
		data2 = new byte[tileSize * 1389839029 * (-1665514030 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < -1020775640 * tileSize; ++x)
			{
				if (y <= tileSize * -256471757 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][1] = data2;
		data2 = new byte[1389839029 * tileSize * (tileSize * 273047075)];
		index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][2] = data2;
		data2 = new byte[tileSize * 1999237552 * (1389839029 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (y >= 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][3] = data2;
	}

	/**
	 * Applies buildMasks5's half-tile tests to masks[5]. Orientations 0 and 3 use N = tileSize *
	 * 1389839029 for their sizes, and the other expressions take their own multiples.
	 */
	void buildMasks5Offset()
	{
		byte[] data = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		int index = 0;
		byte[] data2 = new byte[tileSize * 1389839029 * (759355241 * tileSize)];
		int index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][0] = data2;
		data2 = new byte[tileSize * 1389839029 * (-1236198477 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < -262298756 * tileSize; ++x)
			{
				if (y <= tileSize * -1934114781 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][1] = data2;
		data2 = new byte[1389839029 * tileSize * (tileSize * -512798307)];
		index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= tileSize * -657275064 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][2] = data2;
		data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (y >= 1512521649 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][3] = data2;
	}

	/**
	 * Applies buildMasks5's half-tile tests to masks[5]. The threshold for orientation 1 uses N,
	 * and the sizes and bounds mix N with other tileSize multiples.
	 */
	void buildMasks5Wide()
	{
		byte[] data = new byte[tileSize * -418271815 * (1389839029 * tileSize)];
		int index = 0;
		byte[] data2 = new byte[tileSize * 1389839029 * (1962364218 * tileSize)];
		int index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x <= 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][0] = data2;
		data2 = new byte[tileSize * -984366320 * (1389839029 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (y <= tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][1] = data2;
		data2 = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
		index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= tileSize * -1440268770 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][2] = data2;
		data2 = new byte[tileSize * 1389839029 * (-1327441743 * tileSize)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1500697323; ++y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (y >= 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[5][3] = data2;
	}

	/**
	 * Writes buildSlopeMasks6's corners into masks[6], with no guards and no catch. Here i is the
	 * row and y the column, so y <= i - N/2 is the same test as x <= y - N/2 there.
	 */
	void buildMasks6Alt()
	{
		byte[] array = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		int index = 0;
		byte[] data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		int index2 = 0;
		int i;
		int y;
		for (i = 0; i < 1389839029 * tileSize; ++i)
		{
			for (y = 0; y < tileSize * 1389839029; ++y)
			{
				if (y <= i - tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][0] = data2;
		data2 = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		index2 = 0;
		for (i = 1389839029 * tileSize - 1; i >= 0; --i)
		{
			for (y = 0; y < tileSize * 1389839029; ++y)
			{
				if (y <= i - 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][1] = data2;
		data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index2 = 0;
		for (i = tileSize * 1389839029 - 1; i >= 0; --i)
		{
			for (y = 1389839029 * tileSize - 1; y >= 0; --y)
			{
				if (y <= i - 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][2] = data2;
		data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index2 = 0;
		for (i = 0; i < 1389839029 * tileSize; ++i)
		{
			for (y = tileSize * 1389839029 - 1; y >= 0; --y)
			{
				if (y <= i - tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][3] = data2;
	}

	/**
	 * Applies the corner test of buildSlopeMasks6 to masks[6]. The array sizes, loop bounds and
	 * the last threshold use the differing tileSize multiples written in place.
	 */
	void buildMasks6Scaled()
	{
		byte[] data = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		int index = 0;
		byte[] data2 = new byte[-330862439 * tileSize * (512883465 * tileSize)];
		int index2 = 0;
		for (int y = 0; y < tileSize * -41627777; ++y)
		{
			for (int x = 0; x < -1484828257 * tileSize; ++x)
			{
				if (x <= y - tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][0] = data2;
		data2 = new byte[1389839029 * tileSize * (tileSize * 1841204218)];
		index2 = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < tileSize * 1980427349; ++x)
			{
				if (x <= y - 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][1] = data2;
		data2 = new byte[tileSize * -231233997 * (1389839029 * tileSize)];
		index2 = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
			{
				if (x <= y - 1389839029 * tileSize / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][2] = data2;
		data2 = new byte[708638237 * tileSize * (tileSize * -1832395426)];
		index2 = 0;
		for (int y = 0; y < tileSize * 1389839029; ++y)
		{
			for (int x = -1277366542 * tileSize - 1; x >= 0; --x)
			{
				if (x <= y - tileSize * 1091465705 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[6][3] = data2;
	}

	/**
	 * Applies a form of buildMasks7's x >= y - N/2 test to masks[7]. Each size, bound and
	 * threshold is its own tileSize product, and the last mask reuses i as its running index.
	 */
	void buildMasks7Scaled()
	{
		byte[] data = new byte[-495174203 * tileSize * (tileSize * 1389839029)];
		int i = 0;
		byte[] data2 = new byte[1389839029 * tileSize * (tileSize * -1799278708)];
		int index2 = 0;
		for (int y = 0; y < -1747012510 * tileSize; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y - tileSize * -39958121 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[7][0] = data2;
		data2 = new byte[tileSize * 1389839029 * (tileSize * 587552120)];
		index2 = 0;
		for (int y = 1310620763 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < tileSize * 1142612477; ++x)
			{
				if (x >= y - tileSize * -1795967493 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[7][1] = data2;
		data2 = new byte[tileSize * 1389839029 * (373735063 * tileSize)];
		index2 = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = -275338688 * tileSize - 1; x >= 0; --x)
			{
				if (x >= y - tileSize * 39271462 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[7][2] = data2;
		data2 = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		i = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = tileSize * -1699876588 - 1; x >= 0; --x)
			{
				if (x >= y - -1692719604 * tileSize / 2)
				{
					data2[i] = -1;
				}
				++i;
			}
		}
		masks[7][3] = data2;
	}

	/**
	 * Fills masks[7] with the complements of masks[6]. It uses the same row and column orders with
	 * the test x >= y - N/2, so cells on the line x = y - N/2 fall in both. With N = 4,
	 * masks[7][0] covers rows 0 to 2 fully and columns 1 to 3 of row 3, 15 cells.
	 */
	void buildMasks7(final int seed)
	{
		try
		{
			byte[] data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
			int index = 0;
			byte[] data2 = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
			int index2 = 0;
			int y;
			int x;
			int row;
			int col;
			for (y = 0; y < 1389839029 * tileSize; ++y)
			{
				// Each seed passed by the ensure methods is above this threshold, so these guards
				// do not fire from them.
				if (seed <= 666556086)
				{
					return;
				}
				for (x = 0; x < 1389839029 * tileSize; ++x)
				{
					if (seed <= 666556086)
					{
						throw new IllegalStateException();
					}
					if (x >= y - tileSize * 1389839029 / 2)
					{
						if (seed <= 666556086)
						{
							throw new IllegalStateException();
						}
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[7][0] = data2;
			data2 = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
			index2 = 0;
			for (row = 1389839029 * tileSize - 1; row >= 0; --row)
			{
				if (seed <= 666556086)
				{
					throw new IllegalStateException();
				}
				for (col = 0; col < tileSize * 1389839029; ++col)
				{
					if (seed <= 666556086)
					{
						throw new IllegalStateException();
					}
					// Rows are flipped, so the single uncovered corner of the stored grid is
					// top-left.
					if (col >= row - tileSize * 1389839029 / 2)
					{
						if (seed <= 666556086)
						{
							throw new IllegalStateException();
						}
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[7][1] = data2;
			data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
			index2 = 0;
			for (row = tileSize * 1389839029 - 1; row >= 0; --row)
			{
				if (seed <= 666556086)
				{
					throw new IllegalStateException();
				}
				for (col = 1389839029 * tileSize - 1; col >= 0; --col)
				{
					if (col >= row - tileSize * 1389839029 / 2)
					{
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[7][2] = data2;
			data2 = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
			index2 = 0;
			for (y = 0; y < 1389839029 * tileSize; ++y)
			{
				if (seed <= 666556086)
				{
					throw new IllegalStateException();
				}
				for (x = tileSize * 1389839029 - 1; x >= 0; --x)
				{
					if (seed <= 666556086)
					{
						throw new IllegalStateException();
					}
					if (x >= y - 1389839029 * tileSize / 2)
					{
						data2[index2] = -1;
					}
					++index2;
				}
			}
			masks[7][3] = data2;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.c(").append(')').toString());
		}
	}

	/**
	 * Writes the same four masks as buildMasks7 into masks[7], with no guards and no catch. The
	 * last mask indexes through i rather than index2.
	 */
	void buildMasks7Alt()
	{
		byte[] data = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
		int i = 0;
		byte[] data2 = new byte[1389839029 * tileSize * (tileSize * 1389839029)];
		int index2 = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = 0; x < 1389839029 * tileSize; ++x)
			{
				if (x >= y - tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[7][0] = data2;
		data2 = new byte[tileSize * 1389839029 * (tileSize * 1389839029)];
		index2 = 0;
		for (int y = 1389839029 * tileSize - 1; y >= 0; --y)
		{
			for (int x = 0; x < tileSize * 1389839029; ++x)
			{
				if (x >= y - tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[7][1] = data2;
		data2 = new byte[tileSize * 1389839029 * (1389839029 * tileSize)];
		index2 = 0;
		for (int y = tileSize * 1389839029 - 1; y >= 0; --y)
		{
			for (int x = 1389839029 * tileSize - 1; x >= 0; --x)
			{
				if (x >= y - tileSize * 1389839029 / 2)
				{
					data2[index2] = -1;
				}
				++index2;
			}
		}
		masks[7][2] = data2;
		data2 = new byte[1389839029 * tileSize * (1389839029 * tileSize)];
		i = 0;
		for (int y = 0; y < 1389839029 * tileSize; ++y)
		{
			for (int x = tileSize * 1389839029 - 1; x >= 0; --x)
			{
				if (x >= y - 1389839029 * tileSize / 2)
				{
					data2[i] = -1;
				}
				++i;
			}
		}
		masks[7][3] = data2;
	}

	/**
	 * Runs the same lazy build as ensureMasksIndexed with other seed arguments, all of which clear
	 * the builder guards. When masks already exists it returns at once, whatever seed is. A
	 * builder failure is wrapped with a label and rethrown.
	 */
	void ensureMasks(final int seed)
	{
		try
		{
			if (masks != null)
			{
				if (seed == -1493822951)
				{
					return;
				}
				return;
			}
			else
			{
				// Allocating the outer array first lets each builder store its four orientation
				// arrays into its own row.
				masks = new byte[8][4][];
				buildMasks0(1799961229);
				buildMasks1((byte) 20);
				buildMasks2(1663362252);
				buildMasks3((byte) 17);
				buildMasks4((byte) 20);
				buildMasks5(-781295717);
				buildSlopeMasks6((short) -13800);
				buildMasks7(1592731249);
			}
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.k(").append(')').toString());
		}
	}

	/**
	 * Runs the lazy one-time build of all eight mask rows, with its own set of seeds that each
	 * pass the builder guards.
	 */
	void ensureMasksBase()
	{
		if (masks != null)
		{
			return;
		}
		masks = new byte[8][4][];
		buildMasks0(1799961229);
		buildMasks1((byte) -94);
		buildMasks2(1593010829);
		buildMasks3((byte) 35);
		buildMasks4((byte) 90);
		buildMasks5(-781295717);
		buildSlopeMasks6((short) -21410);
		buildMasks7(853664836);
	}

	/**
	 * Does the same as ensureMasksBase with different seed arguments. Each one still clears its
	 * builder's guard, so all 32 masks are filled on first use.
	 */
	void ensureMasksAlt()
	{
		if (masks != null)
		{
			return;
		}
		masks = new byte[8][4][];
		buildMasks0(1799961229);
		buildMasks1((byte) -3);
		buildMasks2(1706014714);
		buildMasks3((byte) 84);
		buildMasks4((byte) 104);
		buildMasks5(-781295717);
		buildSlopeMasks6((short) -2331);
		buildMasks7(869642502);
	}

	/**
	 * Draws one shape mask: it returns early for code 0, a zero side length or an unbuilt cache,
	 * then picks masks[shape - 1][orientation] and hands it to Canvas2D.drawMask with both
	 * colours.
	 */
	void drawShapeScaled(int x, int y, int primaryColor, int secondaryColor, final int width, final int height,
	                     int rotationCode, int orientIndex)
	{
		if (rotationCode == 0)
		{
			return;
		}
		// A side length of zero would mean empty mask arrays, so nothing is drawn.
		if (0 == tileSize * 1389839029)
		{
			return;
		}
		if (masks == null)
		{
			return;
		}
		// Codes 1 to 8 select masks[0] to masks[7], 9 and 10 reuse masks[0], and 11 reuses
		// masks[7]. A code outside 1 to 11 indexes outside the eight rows and throws.
		final int shape = mapRotationCode(rotationCode, -1503564944);
		// orientIndex must be 0 to 3 for the lookup. Code 9 turns it forward one step and codes 10
		// and 11 turn it back one, so orientIndex 0 with code 11 becomes 3 and the call draws
		// masks[7][3].
		orientIndex = rotateOrientation(orientIndex, rotationCode, (byte) 37);
		final byte[] data = masks[shape - 1][orientIndex];
		// The size argument here is tileSize times a different constant from the one the builders
		// use as the side length.
		Canvas2D.drawMask(x, y, width, height, primaryColor, secondaryColor, data, tileSize * -2144775077,
		                  true);
	}

	/**
	 * Performs the same checks and lookup as drawShapeScaled. Only the multiple of tileSize passed
	 * to Canvas2D.drawMask differs.
	 */
	void drawShapeScaledAt(final int x, final int y, int primaryColor, int secondaryColor, final int width, final int height, int rotationCode, int orientIndex)
	{
		if (rotationCode == 0)
		{
			return;
		}
		if (1389839029 * tileSize == 0)
		{
			return;
		}
		if (masks == null)
		{
			return;
		}
		final int shape = mapRotationCode(rotationCode, -1503564944);
		orientIndex = rotateOrientation(orientIndex, rotationCode, (byte) 116);
		final byte[] array = masks[shape - 1][orientIndex];
		Canvas2D.drawMask(x, y, width, height, primaryColor, secondaryColor,
		                  array, tileSize * 594009821, true);
	}

	/**
	 * Runs the standard draw path. Code 4 with orientIndex 2 is left unchanged by both helpers and
	 * draws masks[3][2].
	 */
	void drawShape(int x, int y, int primaryColor, int secondaryColor, final int width, final int height,
	               int rotationCode, int orientIndex)
	{
		if (rotationCode == 0)
		{
			return;
		}
		if (1389839029 * tileSize == 0)
		{
			return;
		}
		if (masks == null)
		{
			return;
		}
		final int shape = mapRotationCode(rotationCode, -1503564944);
		orientIndex = rotateOrientation(orientIndex, rotationCode, (byte) 102);
		final byte[] data = masks[shape - 1][orientIndex];
		// The size argument is the same product the builders used as N, so it matches the
		// dimension of the array being passed.
		Canvas2D.drawMask(x, y, width, height, primaryColor, secondaryColor, data, tileSize * 1389839029,
		                  true);
	}

	/**
	 * Works like drawShape but also requires tileSizeHash to equal one fixed value, and wraps any
	 * failure with a method label.
	 */
	void drawShapeChecked(int x, int y, int primaryColor, int secondaryColor, final int width, final int height,
	                      int rotationCode, int orientIndex, int tileSizeHash)
	{
		try
		{
			if (rotationCode == 0)
			{
				return;
			}
			// This check runs after the zero-code return, so code 0 returns quietly whatever
			// tileSizeHash is. Any other code with a wrong value throws IllegalStateException,
			// which is then wrapped.
			if (tileSizeHash != -1961040387)
			{
				throw new IllegalStateException();
			}
			if (0 == tileSize * 1389839029)
			{
				return;
			}
			if (masks == null)
			{
				return;
			}
			final int shape = mapRotationCode(rotationCode, -1503564944);
			orientIndex = rotateOrientation(orientIndex, rotationCode, (byte) 61);
			final byte[] data = masks[shape - 1][orientIndex];
			Canvas2D.drawMask(x, y, width, height, primaryColor, secondaryColor, data, tileSize * 1389839029,
			                  true);
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.s(").append(')').toString());
		}
	}

	/**
	 * Runs the same path as drawShape, reading masks through this. Code 10 with orientIndex 1 maps
	 * to masks[0] and orientation (1 + 3) & 3 = 0.
	 */
	void drawShapeAt(int x, int y, int primaryColor, int secondaryColor, final int width, final int height,
	                 int rotationCode, int orientIndex)
	{
		if (rotationCode == 0)
		{
			return;
		}
		if (1389839029 * tileSize == 0)
		{
			return;
		}
		if (this.masks == null)
		{
			return;
		}
		final int shape = mapRotationCode(rotationCode, -1503564944);
		orientIndex = rotateOrientation(orientIndex, rotationCode, (byte) 53);
		byte[] data = this.masks[shape - 1][orientIndex];
		Canvas2D.drawMask(x, y, width, height, primaryColor, secondaryColor,
		                  data, tileSize * 1389839029, true);
	}

	/**
	 * Uses the same mapping as rotateByTwo: type 9 adds one, types 10 and 11 subtract one, modulo
	 * 4. For example, shapeIndex 2 with type 9 gives 3.
	 */
	int rotateCounterClockwise(int shapeIndex, final int type)
	{
		if (9 == type)
		{
			shapeIndex = (shapeIndex + 1) & 3;
		}

		if (10 == type)
		{
			shapeIndex = (shapeIndex + 3) & 3;
		}

		if (11 == type)
		{
			shapeIndex = (3 + shapeIndex) & 3;
		}

		return shapeIndex;
	}

	/**
	 * Gives results identical to rotateCounterClockwise for every input, whatever the name says.
	 * For example, idealRotation 0 with type 11 gives 3.
	 */
	int rotateClockwise(int idealRotation, final int type)
	{
		if (9 == type)
		{
			idealRotation = (idealRotation + 1) & 3;
		}

		if (10 == type)
		{
			idealRotation = (idealRotation + 3) & 3;
		}

		if (11 == type)
		{
			idealRotation = (3 + idealRotation) & 3;
		}

		return idealRotation;
	}

	/**
	 * Applies the orientation step used by every draw method. For code 9, isShaped must exceed 4
	 * or IllegalStateException is thrown and wrapped, and each draw method passes a larger value.
	 */
	int rotateOrientation(int orientation, final int code, final byte isShaped)
	{
		try
		{
			if (9 == code)
			{
				if (isShaped <= 4)
				{
					throw new IllegalStateException();
				}
				// Masking keeps the result in 0 to 3, which is needed because the value indexes
				// the four orientations. Orientation 3 wraps to 0.
				orientation = (orientation + 1) & 3;
			}

			if (10 == code)
			{
				orientation = (orientation + 3) & 3;
			}

			if (11 == code)
			{
				orientation = (3 + orientation) & 3;
			}

			// For codes other than 9, 10 and 11 the orientation comes back unmasked, so callers
			// must already supply a value from 0 to 3.
			return orientation;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.j(").append(')').toString());
		}
	}

	/**
	 * Maps a code to a one-based shape number: 9 and 10 become 1, 11 becomes 8, and any other code
	 * is returned unchanged. This matches mapRotationCode without its check argument.
	 */
	int normalizeRotation(final int code)
	{
		if (9 == code || code == 10)
		{
			return 1;
		}

		if (11 == code)
		{
			return 8;
		}

		return code;
	}

	/**
	 * Uses the same mapping as normalizeRotation. For example, 11 gives 8 and 5 stays 5.
	 */
	int normalizeRotationIndex(final int code)
	{
		if (9 == code || code == 10)
		{
			return 1;
		}

		if (11 == code)
		{
			return 8;
		}

		return code;
	}

	/**
	 * Uses the same mapping as normalizeRotation. For example, 10 gives 1.
	 */
	int normalizeRotationValue(final int code)
	{
		if (9 == code || code == 10)
		{
			return 1;
		}

		if (11 == code)
		{
			return 8;
		}

		return code;
	}

	/**
	 * Code 9 skips the nested block and reaches return 1 directly. Code 10 passes the inner branch
	 * and also returns 1, 11 returns 8, and any other code comes back unchanged. For codes other
	 * than 9, check must equal the value every draw method passes, or IllegalStateException is
	 * thrown and wrapped.
	 */
	int mapRotationCode(final int code, final int check)
	{
		try
		{
			if (9 != code)
			{
				if (check != -1503564944)
				{
					throw new IllegalStateException();
				}

				if (code != 10)
				{
					if (11 == code)
					{
						return 8;
					}

					return code;
				}

				if (check != -1503564944)
				{
					throw new IllegalStateException();
				}
			}

			return 1;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.i(").append(')').toString());
		}
	}

	/**
	 * Byte array containing data for all shape types.
	 */
	byte[][][] masks;

	static int hashBase;
	/**
	 * The constructor stores this already scaled. Every read multiplies it by a constant, and
	 * tileSize * 1389839029 is the mask side length N in all guarded builders and in drawShape.
	 */
	int tileSize;
	static CacheArchive mainStore;
	static int hashIndex;

	/**
	 * Only records the scaled size. masks stays null until an ensure method runs, so the draw
	 * methods do nothing before then.
	 */
	ShapeMaskCache(int size)
	{
		try
		{
			this.tileSize = size * -553182307;
		}

		catch (RuntimeException e)
		{
			throw SceneUtil.wrapException(e, "ax.<init>(" + ')');
		}
	}

	/**
	 * Handles component script opcodes 1800 to 1802; returns 2 when the opcode is not one of them.
	 */
	static int handleComponentOp(int opcode, Script script, boolean useActive, int check)
	{
		try
		{
			Component2 selected;
			// useActive chooses ScriptRuntime.activeComponent, and it is the only path that checks
			// check before any opcode is examined. Otherwise activeComponent2 is read.
			if (useActive)
			{
				if (check >= -1059786001)
				{
					throw new IllegalStateException();
				}
				selected = ScriptRuntime.activeComponent;
			}
			else
			{
				selected = ScriptRuntime.activeComponent2;
			}
			Component2 component = selected;
			if (1800 == opcode)
			{
				// Increments intStackSize in place and stores the unpacked value from
				// Definition2.lookupIndex one slot below the product of the new size with the
				// second constant.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = MapScene.unpackPlane(Definition2.lookupIndex(component, (byte) -49), 636978782);
				return 1;
			}
			if (1801 == opcode)
			{
				if (check >= -1059786001)
				{
					throw new IllegalStateException();
				}
				// Reads the int at the slot given by the reduced intStackSize product, then
				// subtracts one. A script value of 1 therefore selects opTexts[0], and 3 selects
				// opTexts[2].
				int actionIndex = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				actionIndex--;
				// When opTexts is null, the index is past its end, or the entry is null, control
				// falls through and an empty string is stored instead.
				if (component.opTexts != null && actionIndex < component.opTexts.length)
				{
					if (check >= -1059786001)
					{
						throw new IllegalStateException();
					}
					if (component.opTexts[actionIndex] != null)
					{
						ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = component.opTexts[actionIndex];
						return 1;
					}
					if (check >= -1059786001)
					{
						throw new IllegalStateException();
					}
				}
				// Each outcome of opcode 1801 stores exactly one string and returns 1, so the
				// script sees a value even when the action has no text.
				ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
				return 1;
			}
			if (1802 == opcode)
			{
				if (check >= -1059786001)
				{
					throw new IllegalStateException();
				}
				// A null name is replaced with an empty string, so a string slot is always filled
				// for opcode 1802.
				if (null == component.name)
				{
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
				}
				else
				{
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = component.name;
				}
				return 1;
			}
			// Any other opcode leaves both stacks untouched and returns 2.
			return 2;
		}

		catch (RuntimeException runtimeexception)
		{
			throw SceneUtil.wrapException(runtimeexception, (new StringBuilder()).append("ax.g(").append(')').toString());
		}
	}

	/**
	 * Returns bits 14 and 15 of value as a number from 0 to 3.
	 */
	public static int extractBits(long value)
	{
		try
		{
			// The unsigned shift makes the sign of value irrelevant. For example, 49152 (bits 14
			// and 15 set) gives 3, and 16384 gives 1.
			return (int) (value >>> 14 & 3L);
		}

		catch (RuntimeException e)
		{
			throw SceneUtil.wrapException(e, "ax.u(" + ')');
		}
	}
}
