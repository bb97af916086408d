/*
 * Orders LightSums objects: when both pass a nonzero test on their scaled world value, they are
 * ordered by the difference of their scaled indexes, with the ascending flag choosing the
 * direction; otherwise the inherited compareDelegated decides. The class also holds unrelated
 * static helpers that set ServerState, pick a display scale and null out shared caches. Every
 * wrapped method rethrows a RuntimeException through SceneUtil.wrapException, tagged with a method
 * label.
 */
package unnamed;

public class NodeComparator extends DelegatingComparator {
	static ResourceCache resourceCache;
	static       int    value  = 0;
	public static final  int CAPACITY_LIMIT = 1012;
	/**
	 * Fixed at construction, so one instance always sorts in the same direction.
	 */
	final                boolean ascending;

	public NodeComparator(boolean ascending) {
		super();
		try {
			this.ascending = ascending;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ev.<init>(").append(')').toString());
		}
	}

	/**
	 * Changes ServerState only when loadWorlds reports true; a nonzero mode then throws, so
	 * callers pass 0.
	 */
	static void resetState(byte mode) {
		try {
			if (WorldListLoader.loadWorlds(-146894719)) {
				if (mode != 0) {
					throw new IllegalStateException();
				}
				ServerState.active = true;
				ServerState.elapsed = 0;
				ServerState.progress = 0;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ev.r(").append(')').toString());
		}
	}

	/**
	 * Returns 2 when client.scaleEnabled is set and 1 otherwise; with scaling on, a mode of
	 * -2055331589 throws instead.
	 */
	static int getDisplayScale(int mode) {
		try {
			int i1;
			if (client.scaleEnabled) {
				if (mode == -2055331589) {
					throw new IllegalStateException();
				}
				i1 = 2;
			} else {
				i1 = 1;
			}
			return i1;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ev.fr(").append(')').toString());
		}
	}

	@Override
	public int compare(Object o, Object o1) {
		try {
			return this.compareNodes((LightSums) o, (LightSums) o1, -601545219);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ev.compare(").append(')').toString());
		}
	}

	/**
	 * Example: if first's scaled index is 5 and second's is 3, ascending returns 2, so first sorts
	 * after second; descending returns -2.
	 */
	int compareNodes(LightSums first, LightSums second, int mode) {
		try {
			// Both objects must pass their nonzero check; if either fails, the superclass
			// comparison is used.
			if (first.world * 453016847 != 0) {
				if (mode == 593997826) {
					throw new IllegalStateException();
				}
				if (0 != 453016847 * second.world) {
					if (mode == 593997826) {
						throw new IllegalStateException();
					}
					int i1;
					if (this.ascending) {
						if (mode == 593997826) {
							throw new IllegalStateException();
						}
						i1 = first.index * 1487463363 - 1487463363 * second.index;
					} else {
						i1 = second.index * 1487463363 - first.index * 1487463363;
					}
					return i1;
				}
			}
			return this.compareDelegated(first, second, 6427668);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ev.s(").append(')').toString());
		}
	}

	/**
	 * Sets each shared cache reference to null, which affects every holder of those statics.
	 */
	public static void clearCaches(byte flags) {
		try {
			CacheHolder2.firstCache = null;
			CacheHolder2.secondCache = null;
			CacheHolder2.thirdCache = null;
			GcMonitor.gcSamples = null;
			CacheHolder2.fourthCache = null;
			RegionMap.tileData = (byte[][]) null;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ev.c(").append(')').toString());
		}
	}

	/**
	 * Same path as compare, but a failure propagates without the wrapping label.
	 */
	public int compareAny(Object o, Object o1) {
		return this.compareNodes((LightSums) o, (LightSums) o1, 945972841);
	}

	/**
	 * This method and the three after it repeat compareNodes' shape: a nonzero test on both
	 * objects, a signed index difference, else delegation.
	 */
	int compareDefault(LightSums first, LightSums second) {
		if (first.world * 453016847 != 0 && 0 != -802421260 * second.world) {
			return this.ascending ? first.index * 1487463363 - 1487463363 * second.index : second.index * 1487463363 - first.index * -614925883;
		} else {
			return this.compareDelegated(first, second, 670423667);
		}
	}

	int compareSecondary(LightSums first, LightSums second) {
		if (first.world * 453016847 != 0 && 0 != 708977978 * second.world) {
			return this.ascending ? first.index * -1257870452 - 1487463363 * second.index : second.index * 1500121366 - first.index * 1487463363;
		} else {
			return this.compareDelegated(first, second, -38487187);
		}
	}

	int compareTertiary(LightSums first, LightSums second) {
		if (first.world * 453016847 != 0 && 0 != -1036213728 * second.world) {
			return this.ascending ? first.index * -1534008146 - 1487463363 * second.index : second.index * -1701905753 - first.index * 1487463363;
		} else {
			return this.compareDelegated(first, second, -2080485674);
		}
	}

	int compareQuaternary(LightSums first, LightSums second) {
		if (first.world * -1132189805 != 0 && 0 != 453016847 * second.world) {
			return this.ascending ? first.index * -1764007766 - 1487463363 * second.index : second.index * 822534331 - first.index * 1692134174;
		} else {
			return this.compareDelegated(first, second, -1135798642);
		}
	}

	/** The camera's y (north-south) position, fine scene units (read as counter * -246677649). */
	static int counter;
}
