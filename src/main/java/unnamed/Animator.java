package unnamed;

/** Animation timing: the clock that tick stamps are taken from. */
public class Animator {
	/** The time now in ms, never going backwards. */
	static long currentTick(int guard) {
		return MonotonicClock.nowMillis();
	}

	/** Loaded frame sets by id, and the archives their frames and skeletons are read from. */
	static NodeCache frameCache = new NodeCache(100);
	static Archive spriteArchive;
	static Archive indexArchive;

	/** The model posed at frame of this animation and turned by orientation; posing is the renderer's. */
	Model animate(Model model, int frame, int orientation, int guard) {
		return model.animate(frame, orientation);
	}
	/** The third archive ResourceCache.configure hands in. */
	static Archive tertiaryArchive;
}
