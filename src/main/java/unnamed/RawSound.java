/*
 * Holds byte sample data with a sampleId, a start and end position and a looping flag, and
 * rewrites all of them in place through a Resampler. resample and transform run the same steps and
 * return this. applyResampler forwards the RSRawSound interface call to resample.
 */
package unnamed;

import net.runelite.rs.api.RSDecimator;
import net.runelite.rs.api.RSRawSound;

public class RawSound extends SoundBase implements RSRawSound {

    public boolean looping;
    public byte[] samples;
    public int start;
    int end;
    public int sampleId;

    RawSound(int sampleId, byte[] samples, int start, int end, boolean looping) {
        this.sampleId = sampleId;
        this.samples = samples;
        this.start = start;
        this.end = end;
        this.looping = looping;
    }

    /**
     * Leaves looping at its default, false.
     */
    RawSound(int sampleId, byte[] samples, int start, int end) {
        this.sampleId = sampleId;
        this.samples = samples;
        this.start = start;
        this.end = end;
    }

    public RawSound resample(Resampler bitMath) {
        samples = bitMath.resample(samples, (byte) 1);
        sampleId = bitMath.scaleIndex(sampleId, -2098361715);

        // Equal positions are scaled once and stay equal.
        if (start == end) {
            start = end = bitMath.scaleCount(start, (byte) 45);
        } else {
            start = bitMath.scaleCount(start, (byte) 9);
            end = bitMath.scaleCount(end, (byte) 108);

            // When distinct positions scale to one value, for example both become 5, start drops
            // to 4 so the range stays non-empty.
            if (start == end) {
                start--;
            }
        }
        return this;
    }

    /**
     * Performs the same steps as resample; only the constant arguments to the Resampler differ.
     */
    public RawSound transform(Resampler bitMath) {
        samples = bitMath.resample(samples, (byte) 1);
        sampleId = bitMath.scaleIndex(sampleId, -2035537940);

        if (start == end) {
            start = end = bitMath.scaleCount(start, (byte) 96);
        } else {
            start = bitMath.scaleCount(start, (byte) 79);
            end = bitMath.scaleCount(end, (byte) 73);

            // The same collapse guard applies: two distinct positions that meet keep start one
            // below end.
            if (start == end) {
                start--;
            }
        }
        return this;
    }

    /**
     * Only Resampler decimators work here; any other RSDecimator fails the cast with
     * ClassCastException.
     */
    @Override
    public RSRawSound applyResampler(RSDecimator decimator) {
        return this.resample((Resampler) decimator);
    }
    
}
