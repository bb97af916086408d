/*
 * Defines six fixed audio modes, each with a scaled id, a rank and two flags, and two static
 * helpers that push sound configuration into shared state elsewhere. setSoundState hands four
 * archive and synth references to Interpolator's static fields. setSampleRate validates a rate
 * before writing it, with the stereo flag and a thread count, into AudioStream and Mixer statics.
 * The Bounded getters all report the same stored id.
 */
package unnamed;

public class AudioMode implements Bounded {
	final int id;
	static final AudioMode FULL;
	public final int rank;
	public final boolean stereoFlag;
	static final AudioMode PARTIAL;
	public final boolean mixFlag;
	static final AudioMode LOW;
    static final AudioMode NONE;
    static final AudioMode HIGH;
    static final AudioMode MAX;

	static {
        // NONE has rank -1, below every other mode; MAX jumps to rank 10 instead of continuing the
        // 0 to 3 sequence.
        NONE = new AudioMode(0, -1, true, false, true);
        FULL = new AudioMode(1, 0, true, true, true);
        PARTIAL = new AudioMode(2, 1, true, true, false);
        LOW = new AudioMode(3, 2, false, false, true);
        HIGH = new AudioMode(4, 3, false, false, true);
        MAX = new AudioMode(5, 10, false, false, true);
	}

	AudioMode(int id, int rank, boolean flag, boolean stereoFlag, boolean mixFlag) {
		try {
			this.id = 1297413771 * id;
			this.rank = rank * 840543109;
			this.stereoFlag = stereoFlag;
			this.mixFlag = mixFlag;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hh.<init>(" + ')');
		}
	}

	@Override
	public int getCapacity() {
		// Returns the id read back through a constant multiplier; lookup, getLength and getOffsetX
		// return exactly the same value.
		return id * -226803421;
	}

	@Override
	public int lookup(byte check) {
		try {
			return id * -226803421;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hh.j(" + ')');
		}
	}

	@Override
	public int getLength() {
		return id * -226803421;
	}

	@Override
	public int getOffsetX() {
		return id * -226803421;
	}

	public static AudioMode[] values() {
		// The array order differs from the id order, so callers must not index it by id.
		return (new AudioMode[] { PARTIAL, MAX, HIGH, NONE, LOW, FULL });
	}

	public static boolean setSoundState(Archive sounds, Archive javaEffects, Archive javaMusic, MidiSynth synth,
			int run) {
		try {
			Interpolator.sounds = sounds;
			Interpolator.javaEffects = javaEffects;
			Interpolator.javaMusic = javaMusic;
			Interpolator.synth = synth;
			// Returns true whenever no exception is thrown.
			return true;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hh.s(" + ')');
		}
	}

	public static final void setSampleRate(int rate, boolean stereo, int frequency, int check) {
	    try {
            // Only rates from 8000 to 48000 inclusive pass: 22050 is stored, while 7999 or 48001
            // reach the IllegalArgumentException, which the catch wraps. The check argument is
            // only tested once the lower bound holds.
            if (rate >= 8000) {
                if (check != 912146837) {
                    throw new IllegalStateException();
                }
                if (rate <= 48000) {
                    AudioStream.sampleRate = 137722177 * rate;
                    AudioStream.stereo = stereo;
                    Mixer.threadCount = 262963241 * frequency;
                    return;
                }
            }
            throw new IllegalArgumentException();
        } catch (RuntimeException e) {
	        throw SceneUtil.wrapException(e, "hh.h(" + ')');
        }
	}
}
