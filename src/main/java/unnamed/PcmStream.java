/*
 * Abstract audio stream that is also a linked node and implements RSPcmStream. Its four final
 * write methods share one dispatch: while active, writeLoop fills the requested buffer range;
 * otherwise writeSample is called with only the length. Subclasses supply all sample handling, and
 * the stream starts active.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;

public abstract class PcmStream extends LinkedNode implements RSPcmStream {
    protected abstract void setGain(int gain);

    protected PcmStream() {
        this.active = true;
    }

    protected abstract PcmStream getNext();

    protected abstract PcmStream getPrevious();

    protected abstract int getPosition();

    /**
     * Identical in body to writeStereo, writeBuffered and writePlain; an inactive stream still
     * receives the length, so the subclass can account for skipped samples.
     */
    final void writeMixed(int[] buffer, int offset, int length) {
        if (this.active) {
            this.writeLoop(buffer, offset, length);
        } else {
            this.writeSample(length);
        }

    }

    /**
     * The default maximum of 255 applies unless a subclass overrides this package-private method.
     */
    int getMaxVolume() {
        return 255;
    }

    protected abstract void writeSample(int length);

    protected abstract PcmStream getLeft();

    final void writeStereo(int[] buffer, int offset, int length) {
        if (this.active) {
            this.writeLoop(buffer, offset, length);
        } else {
            this.writeSample(length);
        }

    }

    protected abstract PcmStream getRight();

    protected abstract int getCapacity();

    protected abstract int available();

    protected abstract PcmStream getSibling();

    protected abstract void readSamples(int[] buffer, int offset, int length);

    protected abstract void setPan(int pan);

    protected abstract void fillSamples(int[] buffer, int offset, int length);

    protected abstract void writeLoop(int[] buffer, int offset, int length);

    int getSerial() {
        return -80620845;
    }

    protected abstract void writeChunk(int[] buffer, int offset, int length);

    final void writeBuffered(int[] buffer, int offset, int length) {
        if (this.active) {
            this.writeLoop(buffer, offset, length);
        } else {
            this.writeSample(length);
        }

    }

    final void writePlain(int[] buffer, int offset, int length) {
        if (this.active) {
            this.writeLoop(buffer, offset, length);
        } else {
            this.writeSample(length);
        }

    }

    /**
     * Volatile, so a change made by another thread is seen by the next write call that tests it.
     */
    volatile boolean active;
    int pending;
    SoundBase parent;
    PcmStream next2;
}
