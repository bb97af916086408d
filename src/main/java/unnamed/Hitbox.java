/*
 * Hit-tests a point against an object anchored at (originX, originY) in two ways: an aligned label
 * area and a Bounds box. The label area's anchoring side on each axis comes from the
 * WorldMapElementDef whose id getFlags returns, and its size comes from getHeightOffset and
 * getExtent. The box comes from getBounds; it is centred on the anchor x and runs from the anchor
 * y up to the anchor y plus its height. Subclasses supply the flags, sizes and bounds through the
 * abstract methods, and a negative getFlags result turns the area test off. The combined methods
 * try the area test first and fall back to the box test, while several other methods repeat one of
 * the two tests with the guard checks left out.
 */
package unnamed;

public abstract class Hitbox {

	/**
	 * Set once by the constructor; none of the hit tests in this class read it or target.
	 */
	public final Coord origin;
	static MapRegion2 resourceCache;
	/**
	 * Read only as the product 318036895 * originX, the anchor x every test here measures against;
	 * the constructor does not set it, so it stays 0 until assigned.
	 */
	int originX;
	/**
	 * Read only as 1985838427 * originY, the anchor y used by both tests.
	 */
	int originY;
	public final Coord target;

	/**
	 * The area test: false when checkFlag fails, otherwise true only when x passes the horizontal
	 * case and y passes the vertical case chosen by the element definition. The guard branches
	 * throw only for guard >= 1005, and every caller in this class passes a negative short, so for
	 * them those branches fall through.
	 */
	boolean isPointInArea(int x, int y, short guard) {
		try {
			if (!this.checkFlag((short) 256)) {
				return false;
			} else {
				// The same getFlags value that checkFlag just found non-negative is used as the
				// definition id.
				WorldMapElementDef alignment = WorldMapElementDef.getById(this.getFlags((byte) 65));
				// The horizontal span comes from getHeightOffset and the vertical span from
				// getExtent, whatever their names suggest.
				int horizontalSize = this.getHeightOffset(1930584854);
				int verticalSize = this.getExtent((byte) -56);
				// With ax the anchor x and w the horizontal size, scaled category code 0 accepts
				// [ax, ax+w), 1 accepts [ax-w/2, ax+w/2] and 2 accepts (ax-w, ax]; any other code
				// leaves x unconstrained.
				switch (-1418723399 * alignment.category.code) {
					case 0:
						if (x >= this.originX * 318036895) {
							if (guard >= 1005) {
								throw new IllegalStateException();
							}

							if (x < 318036895 * this.originX + horizontalSize) {
								break;
							}

							if (guard >= 1005) {
								throw new IllegalStateException();
							}
						}
						return false;
					// Integer division rounds the half width down: with ax = 100 and w = 41, w/2
					// is 20, so x from 80 to 120 inclusive passes.
					case 1:
						if (x >= 318036895 * this.originX - horizontalSize / 2) {
							if (guard >= 1005) {
								throw new IllegalStateException();
							}

							if (x <= this.originX * 318036895 + horizontalSize / 2) {
								break;
							}
						}
						return false;
					// The right-anchored span excludes its left edge, so with ax = 100 and w = 40
					// the accepted x values are 61 to 100.
					case 2:
						if (x <= 318036895 * this.originX - horizontalSize) {
							return false;
						}

						if (x > 318036895 * this.originX) {
							return false;
						}
				}

				// With ay the anchor y and h the vertical size, scaled map type code 0 accepts
				// [ay-h/2, ay+h/2], 1 accepts (ay-h, ay] and 2 accepts [ay, ay+h); other codes
				// leave y unconstrained.
				switch (-1694558565 * alignment.mapType.code) {
					case 0:
						if (y >= 1985838427 * this.originY - verticalSize / 2) {
							if (y <= 1985838427 * this.originY + verticalSize / 2) {
								break;
							}

							if (guard >= 1005) {
								throw new IllegalStateException();
							}
						}
						return false;
					case 1:
						if (y > 1985838427 * this.originY - verticalSize) {
							if (guard >= 1005) {
								throw new IllegalStateException();
							}

							if (y <= this.originY * 1985838427) {
								break;
							}

							if (guard >= 1005) {
								throw new IllegalStateException();
							}
						}
						return false;
					case 2:
						if (y >= this.originY * 1985838427) {
							if (guard >= 1005) {
								throw new IllegalStateException();
							}

							if (y < this.originY * 1985838427 + verticalSize) {
								break;
							}

							if (guard >= 1005) {
								throw new IllegalStateException();
							}
						}
						return false;
				}

				// Reached only when neither switch returned false.
				return true;
			}
		} catch (RuntimeException e) {
			// Any runtime failure, including a null definition or alignment field, is rethrown
			// through SceneUtil.wrapException with a label for this method.
			throw SceneUtil.wrapException(e, new StringBuilder().append("as.z(").append(')').toString());
		}
	}

	abstract Bounds getBounds(byte guard);

	public abstract int getFlags(byte guard);

	/**
	 * Area test first; the box test runs only on a miss. Guard 12 is above 1, so a null Bounds
	 * gives false rather than an exception.
	 */
	boolean isHit(int x, int y) {
		return this.isPointInArea(x, y, (short) -32341) ? true : this.isInsideBounds(x, y, (byte) 12);
	}

	/**
	 * Same combination as isHit, except that a guard equal to 1389839029 throws on a hit instead
	 * of returning true.
	 */
	boolean isHitWithin(int x, int y, int guard) {
		try {
			if (this.isPointInArea(x, y, (short) -26498)) {
				if (guard == 1389839029) {
					throw new IllegalStateException();
				}

				return true;
			} else if (this.isInsideBounds(x, y, (byte) 66)) {
				if (guard == 1389839029) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("as.g(").append(')').toString());
		}
	}

	abstract int getExtent(byte guard);

	/**
	 * True when getFlags is non-negative. Each caller in this class passes 256; any other guard
	 * throws, but only when the flags are non-negative.
	 */
	boolean checkFlag(short guard) {
		try {
			boolean result;
			if (this.getFlags((byte) 40) >= 0) {
				if (guard != 256) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("as.e(").append(')').toString());
		}
	}

	abstract int getDepth();

	/**
	 * The box test: x must lie in [ax-bw/2, ax+bw/2] and y in [ay, ay+bh], all edges inclusive,
	 * where bw and bh are the scaled width and height of getBounds. A null Bounds throws when
	 * guard <= 1 and otherwise returns false; every caller in this class passes a guard above 1.
	 */
	boolean isInsideBounds(int x, int y, byte guard) {
		try {
			Bounds bounds = this.getBounds((byte) 1);
			if (bounds == null) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				// Example: ax = 200 with a scaled width of 50 gives the range 175 to 225; an odd
				// width of 51 gives the same range, because bw/2 is 25.
				if (x >= 318036895 * this.originX - -100160843 * bounds.width / 2) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}

					if (x <= 318036895 * this.originX + bounds.width * -100160843 / 2) {
						if (y >= 1985838427 * this.originY) {
							if (guard <= 1) {
								throw new IllegalStateException();
							}

							if (y <= 1985838427 * this.originY + bounds.height * 1360429455) {
								return true;
							}
						}

						return false;
					}

					if (guard <= 1) {
						throw new IllegalStateException();
					}
				}

				return false;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("as.w(").append(')').toString());
		}
	}

	/**
	 * Same non-negative flags test as checkFlag, without the guard.
	 */
	boolean isVisible() {
		return this.getFlags((byte) 44) >= 0;
	}

	abstract int getHeightOffset(int guard);

	abstract Bounds getFootprint();

	 /**
	  * The area test of isPointInArea with the guard branches removed; it has the same spans and
	  * the same open or closed edges.
	  */
	 boolean isPointInBox(int x, int y) {
		 if (!this.checkFlag((short) 256)) {
			 return false;
		 } else {
			 WorldMapElementDef alignment = WorldMapElementDef.getById(this.getFlags((byte) 73));
			 int horizontalSize = this.getHeightOffset(1833991236);
			 int verticalSize = this.getExtent((byte) -58);
			 switch (-1418723399 * alignment.category.code) {
				 case 0:
					 if (x < this.originX * 318036895) {
						 return false;
					 }

					 if (x >= 318036895 * this.originX + horizontalSize) {
						 return false;
					 }
					 break;
				 case 1:
					 if (x < 318036895 * this.originX - horizontalSize / 2) {
						 return false;
					 }

					 if (x > this.originX * 318036895 + horizontalSize / 2) {
						 return false;
					 }
					 break;
				 case 2:
					 if (x <= 318036895 * this.originX - horizontalSize) {
						 return false;
					 }

					 if (x > 318036895 * this.originX) {
						 return false;
					 }
			 }

			 switch (-1694558565 * alignment.mapType.code) {
				 case 0:
					 if (y < 1985838427 * this.originY - verticalSize / 2) {
						 return false;
					 }

					 if (y > 1985838427 * this.originY + verticalSize / 2) {
						 return false;
					 }
					 break;
				 case 1:
					 if (y <= 1985838427 * this.originY - verticalSize) {
						 return false;
					 }

					 if (y > this.originY * 1985838427) {
						 return false;
					 }
					 break;
				 case 2:
					 if (y < this.originY * 1985838427) {
						 return false;
					 }

					 if (y >= this.originY * 1985838427 + verticalSize) {
						 return false;
					 }
			 }

			 return true;
		 }
	 }

	abstract int getSceneX();

	abstract int getSceneY();

	abstract Bounds getOutline();

	/**
	 * Area test, then the box test with a guard above 1.
	 */
	boolean isInRegionOrBox(int x, int y) {
		return this.isPointInArea(x, y, (short) -14926) ? true : this.isInsideBounds(x, y, (byte) 16);
	}

	boolean isOverTarget(int x, int y) {
		return this.isPointInArea(x, y, (short) -29999) ? true : this.isInsideBounds(x, y, (byte) 63);
	}

	/**
	 * The box test of isInsideBounds without a guard; a null Bounds simply gives false.
	 */
	boolean isWithinBoundsY(int x, int y) {
		Bounds bounds = this.getBounds((byte) 1);
		if (bounds == null) {
			return false;
		} else {
			return x < 318036895 * this.originX - -100160843 * bounds.width / 2
					? false
					:
					(x > 318036895 * this.originX + bounds.width * -100160843 / 2
							? false
							: (y < 1985838427 * this.originY
							? false
							: y <= 1985838427 * this.originY + bounds.height * 1360429455));
		}
	}

	boolean isOverArea(int x, int y) {
		return this.isPointInArea(x, y, (short) -27079) ? true : this.isInsideBounds(x, y, (byte) 84);
	}

	abstract Bounds getHitBounds();

	boolean isEnabled() {
		return this.getFlags((byte) 109) >= 0;
	}

	boolean isSelected() {
		return this.getFlags((byte) 41) >= 0;
	}

	/**
	 * Only the two coordinates are stored; the anchor fields start at 0.
	 */
	Hitbox(Coord origin, Coord target) {
		try {
			this.origin = origin;
			this.target = target;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("as.<init>(").append(')').toString());
		}
	}

	/**
	 * Another copy of the unguarded area test; a change to the spans must be made in every copy to
	 * keep them in step.
	 */
	boolean isInSelectionArea(int x, int y) {
		if (!this.checkFlag((short) 256)) {
			return false;
		} else {
			WorldMapElementDef alignment = WorldMapElementDef.getById(this.getFlags((byte) 77));
			int horizontalSize = this.getHeightOffset(-1524732288);
			int verticalSize = this.getExtent((byte) -97);
			switch (-1418723399 * alignment.category.code) {
				case 0:
					if (x < this.originX * 318036895) {
						return false;
					}

					if (x >= 318036895 * this.originX + horizontalSize) {
						return false;
					}
					break;
				case 1:
					if (x < 318036895 * this.originX - horizontalSize / 2) {
						return false;
					}

					if (x > this.originX * 318036895 + horizontalSize / 2) {
						return false;
					}
					break;
				case 2:
					if (x <= 318036895 * this.originX - horizontalSize) {
						return false;
					}

					if (x > 318036895 * this.originX) {
						return false;
					}
			}

			switch (-1694558565 * alignment.mapType.code) {
				case 0:
					if (y < 1985838427 * this.originY - verticalSize / 2) {
						return false;
					}

					if (y > 1985838427 * this.originY + verticalSize / 2) {
						return false;
					}
					break;
				case 1:
					if (y <= 1985838427 * this.originY - verticalSize) {
						return false;
					}

					if (y > this.originY * 1985838427) {
						return false;
					}
					break;
				case 2:
					if (y < this.originY * 1985838427) {
						return false;
					}

					if (y >= this.originY * 1985838427 + verticalSize) {
						return false;
					}
			}

			return true;
		}
	}

	/**
	 * Same box test as isWithinBoundsY and isWithinRangeA.
	 */
	boolean isWithinRangeB(int x, int y) {
		Bounds bounds = this.getBounds((byte) 1);
		if (bounds == null) {
			return false;
		} else {
			return x < 318036895 * this.originX - -100160843 * bounds.width / 2
					? false
					:
					(x > 318036895 * this.originX + bounds.width * -100160843 / 2
							? false
							: (y < 1985838427 * this.originY
							? false
							: y <= 1985838427 * this.originY + bounds.height * 1360429455));
		}
	}

	public abstract int getLayer();

	boolean isWithinRangeA(int x, int y) {
		Bounds bounds = this.getBounds((byte) 1);
		if (bounds == null) {
			return false;
		} else {
			return x < 318036895 * this.originX - -100160843 * bounds.width / 2
					? false
					:
					(x > 318036895 * this.originX + bounds.width * -100160843 / 2
							? false
							: (y < 1985838427 * this.originY
							? false
							: y <= 1985838427 * this.originY + bounds.height * 1360429455));
		}
	}

	/**
	 * Appends MessageType.suffix to the message and passes the result to DirectBuffer.reportError
	 * with code 30 and an empty second argument.
	 */
	static final void showMessage(String message, int guard) {
		try {
			StringBuilder builder = new StringBuilder().append(message);
			MessageType messageType = (MessageType) null;
			DirectBuffer.reportError(30, "", builder.append(MessageType.suffix).toString(),2000915746);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("as.r(").append(')').toString());
		}
	}
}
