package unnamed;

import java.util.HashMap;

/**
 * Lazily fills a map from InterfaceState to FontRenderer by looking each state's key up against
 * the loader and source archives. No method here removes entries, so a state that resolved once is
 * served from the map on later calls.
 */
public class ResourceCache {
	Archive source;
	Archive loader;
	/**
	 * Hits depend on InterfaceState's equals and hashCode. Null lookup results are never stored,
	 * so those states are looked up again on each call.
	 */
	HashMap cache;
	public static final int BUFFER_SIZE = 2048;
	public static final int MAX_RETRIES = 5;

	// Hands the three archives to the Animator's shared fields.
	public static void configure(Archive primary, Archive secondary, Archive tertiary, int guard) {
		try {
			Animator.spriteArchive = primary;
			Animator.indexArchive = secondary;
			Animator.tertiaryArchive = tertiary;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "kr.s(" + ')');
		}
	}

	/**
	 * The loader is passed first and the source second, in the same order every lookup uses.
	 */
	public ResourceCache(Archive loader, Archive source) {
		try {
			this.loader = loader;
			this.source = source;
			this.cache = new HashMap();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "kr.<init>(" + ')');
		}
	}

	/**
	 * Returns a new map holding only the requested states that resolve. For [a, b] with a cached
	 * and b's lookup returning null, the result holds only a, and b stays uncached.
	 */
	public HashMap loadAll(InterfaceState[] states) {
		HashMap result = new HashMap();
		InterfaceState[] stateArray = states;

		for (int index = 0; index < stateArray.length; ++index) {
			InterfaceState state = stateArray[index];
			if (this.cache.containsKey(state)) {
				result.put(state, this.cache.get(state));
			} else {
				FontRenderer font = AudioStream.lookupStream(this.loader, this.source, state.key, "", (byte) 0);
				if (null != font) {
					this.cache.put(state, font);
					result.put(state, font);
				}
			}
		}

		return result;
	}

	/**
	 * Works like loadAll; a state repeated in the array is looked up once, then served from the
	 * cache.
	 */
	public HashMap loadEntries(InterfaceState[] states) {
		HashMap result = new HashMap();
		InterfaceState[] stateArray = states;

		for (int index = 0; index < stateArray.length; ++index) {
			InterfaceState state = stateArray[index];
			if (this.cache.containsKey(state)) {
				result.put(state, this.cache.get(state));
			} else {
				FontRenderer font = AudioStream.lookupStream(this.loader, this.source, state.key, "", (byte) 0);
				if (null != font) {
					this.cache.put(state, font);
					result.put(state, font);
				}
			}
		}

		return result;
	}

	/**
	 * Works like loadAll and shares its cache, so states fetched here are hits for the other
	 * methods.
	 */
	public HashMap fetchAll(InterfaceState[] states) {
		HashMap result = new HashMap();
		InterfaceState[] stateArray = states;

		for (int index = 0; index < stateArray.length; ++index) {
			InterfaceState state = stateArray[index];
			if (this.cache.containsKey(state)) {
				result.put(state, this.cache.get(state));
			} else {
				FontRenderer font = AudioStream.lookupStream(this.loader, this.source, state.key, "", (byte) 0);
				if (null != font) {
					this.cache.put(state, font);
					result.put(state, font);
				}
			}
		}

		return result;
	}

	/**
	 * Works like loadAll; an empty array returns an empty map without any lookup.
	 */
	public HashMap resolveAll(InterfaceState[] states) {
		HashMap result = new HashMap();
		InterfaceState[] stateArray = states;

		for (int index = 0; index < stateArray.length; ++index) {
			InterfaceState state = stateArray[index];
			if (this.cache.containsKey(state)) {
				result.put(state, this.cache.get(state));
			} else {
				FontRenderer font = AudioStream.lookupStream(this.loader, this.source, state.key, "", (byte) 0);
				if (null != font) {
					this.cache.put(state, font);
					result.put(state, font);
				}
			}
		}

		return result;
	}

	// The guard value must be above 922326777, otherwise the call fails.
	public HashMap loadChecked(InterfaceState[] states, int guard) {
		try {
			HashMap result = new HashMap();
			InterfaceState[] stateArray = states;

			for (int index = 0; index < stateArray.length; ++index) {
				// The check comes first in each pass, so a low guard fails on the first element
				// before any cache work. An empty array skips the loop and returns without
				// checking.
				if (guard <= 922326777) {
					throw new IllegalStateException();
				}

				InterfaceState state = stateArray[index];
				if (this.cache.containsKey(state)) {
					if (guard <= 922326777) {
						throw new IllegalStateException();
					}

					result.put(state, this.cache.get(state));
				} else {
					FontRenderer font = AudioStream.lookupStream(this.loader, this.source, state.key, "", (byte) 0);
					if (null != font) {
						if (guard <= 922326777) {
							throw new IllegalStateException();
						}

						this.cache.put(state, font);
						result.put(state, font);
					}
				}
			}

			return result;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "kr.s(" + ')');
		}
	}

	/**
	 * A new array is built on each call, so a caller can change it without affecting other
	 * callers.
	 */
	public static Mode[] modes(int guard) {
		try {
			return new Mode[]{Mode.FIRST, Mode.SECOND, Mode.THIRD, Mode.FOURTH};
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "kr.s(" + ')');
		}
	}
}
