/*
 * Describes a synthesized sound as up to ten SoundTone tracks plus a loop section, and turns it
 * into 8-bit samples at 22050 per second. The constructor reads the tracks and loop bounds from a
 * PacketBuffer, and the static loaders fetch that buffer from an Archive. The trimStart methods
 * shift all timing earlier by whole 20 ms steps. mixToBytes sums every track into one byte array,
 * and toSampleObject wraps that array as a RawSound with the loop converted to samples. playQueued
 * drives the client's queue of pending effects through these steps.
 */
package unnamed;

import net.runelite.rs.api.RSRawSound;
import net.runelite.rs.api.RSSoundEffect;

public class SoundEffect implements RSSoundEffect {

    static final int SAMPLE_RATE = 22050;

    /**
     * Loop bounds are in milliseconds, and the loop counts only when loopStart is below loopEnd.
     */
    int loopStart;

    int loopEnd;

    /**
     * Ten track slots, null wherever the encoded sound has no tone.
     */
    SoundTone[] tracks = new SoundTone[10];

    /**
     * Finds the smallest track offset, and the loop start when the loop is valid, each divided by
     * 20. It subtracts that many 20 ms steps from every offset and both loop bounds and returns
     * the step count. Example: offsets 45 and 130 with no loop give min(2, 6) = 2, leaving offsets
     * of 5 and 90. With no tracks and no loop, or a lead-in under 20 ms, nothing changes and 0 is
     * returned.
     */
    public final int trimStart() {
        // 9999999 stands for no candidate found. It remains only when every slot is null and the
        // loop is empty.
        int shift = 9999999;
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index] && this.tracks[index].offset / 20 < shift) {
                shift = this.tracks[index].offset / 20;
            }
        }
        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }
        if (shift != 9999999 && shift != 0) {
            for (int index = 0; index < 10; ++index) {
                if (null != this.tracks[index]) {
                    this.tracks[index].offset -= shift * 20;
                }
            }
            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }
            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Reads ten slots in order. A zero byte leaves the slot empty; otherwise the position is
     * adjusted and a SoundTone decodes itself from the buffer. The two unsigned shorts after the
     * last slot give loopStart and loopEnd.
     */
    SoundEffect(PacketBuffer buffer) {
        for (int index = 0; index < 10; ++index) {
            int present = buffer.readUByte2(-1400010428);
            if (present != 0) {
                buffer.position -= 1325675955;
                this.tracks[index] = new SoundTone();
                this.tracks[index].decode(buffer);
            }
        }
        this.loopStart = buffer.readUShort((byte) 15);
        this.loopEnd = buffer.readUShort((byte) 15);
    }

    /**
     * Mixes the tracks and wraps them at 22050 per second, converting the loop bounds from
     * milliseconds into samples: a loopStart of 500 becomes 22050 * 500 / 1000 = 11025.
     */
    public RawSound toSampleObject() {
        byte[] samples = this.mixToBytes();
        return new RawSound(22050, samples, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
    }

    /**
     * Does the same trimming as trimStart; playQueued adds its result to an effect's delay.
     */
    public final int trimStartNoTail() {
        int shift = 9999999;
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index] && this.tracks[index].offset / 20 < shift) {
                shift = this.tracks[index].offset / 20;
            }
        }
        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }
        if (shift != 9999999 && shift != 0) {
            for (int index = 0; index < 10; ++index) {
                if (null != this.tracks[index]) {
                    this.tracks[index].offset -= shift * 20;
                }
            }
            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }
            return shift;
        } else {
            return 0;
        }
    }

    /**
     * The output length is the latest track end, offset plus duration, in milliseconds. With no
     * tracks, or with every track ending at 0, an empty array is returned.
     */
    final byte[] mixToBytes() {
        int length = 0;
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].offset > length) {
                length = this.tracks[index].duration + this.tracks[index].offset;
            }
        }
        if (length == 0) {
            return new byte[0];
        }
        // One byte per sample, 22050 * length / 1000, so a 200 ms sound gets 4410 bytes.
        byte[] samples = new byte[22050 * length / 1000];
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index]) {
                // Each track is synthesized over its own duration and added in at its offset, both
                // converted to samples; overlapping tracks sum into the same bytes.
                int sampleCount = this.tracks[index].duration * 22050 / 1000;
                int sampleOffset = this.tracks[index].offset * 22050 / 1000;
                int[] toneSamples = this.tracks[index].synthesize(sampleCount, this.tracks[index].duration);
                for (int pos = 0; pos < sampleCount; ++pos) {
                    // Tone samples are shifted right by 8 before they are added to the byte
                    // already there.
                    int value = samples[pos + sampleOffset] + (toneSamples[pos] >> 8);
                    // clamp to the signed byte range
                    if ((value + 128 & ~0xff) != 0) {
                        // value >> 31 is 0 or -1, so the XOR with 0x7f gives 127 on overflow and
                        // -128 on underflow. For example, 100 + 60 = 160 becomes 127, and -100 -
                        // 60 becomes -128.
                        value = value >> 31 ^ 0x7f;
                    }
                    samples[pos + sampleOffset] = (byte) value;
                }
            }
        }
        return samples;
    }

    /**
     * Returns null when the archive has no data for group and file; otherwise decodes a
     * SoundEffect from that data. The other loadFromArchive methods do the same, differing only in
     * the byte passed to getFile.
     */
    public static SoundEffect loadFromArchive(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 97);
        if (null == data) {
            return null;
        } else {
            return new SoundEffect(new PacketBuffer(data));
        }
    }

    public static SoundEffect loadFromArchiveDeferred(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 25);
        if (null == data) {
            return null;
        } else {
            return new SoundEffect(new PacketBuffer(data));
        }
    }

    public static SoundEffect loadFromArchiveRaw(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 32);
        if (null == data) {
            return null;
        } else {
            return new SoundEffect(new PacketBuffer(data));
        }
    }

    public static SoundEffect loadFromArchiveFull(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 30);
        if (null == data) {
            return null;
        } else {
            return new SoundEffect(new PacketBuffer(data));
        }
    }

    public RawSound toSampleObjectAlt() {
        byte[] samples = this.mixToBytes();
        return new RawSound(22050, samples, -852644976 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
    }

    public static SoundEffect loadFromArchiveAlt(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 96);
        if (null == data) {
            return null;
        } else {
            return new SoundEffect(new PacketBuffer(data));
        }
    }

    /**
     * Does the same trimming as trimStart.
     */
    public final int trimStartUnused() {
        int shift = 9999999;
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index] && this.tracks[index].offset / 20 < shift) {
                shift = this.tracks[index].offset / 20;
            }
        }
        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }
        if (shift != 9999999 && shift != 0) {
            for (int index = 0; index < 10; ++index) {
                if (null != this.tracks[index]) {
                    this.tracks[index].offset -= shift * 20;
                }
            }
            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }
            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Does the same trimming as trimStart.
     */
    public final int trimStartAlt() {
        int shift = 9999999;
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index] && this.tracks[index].offset / 20 < shift) {
                shift = this.tracks[index].offset / 20;
            }
        }
        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }
        if (shift != 9999999 && shift != 0) {
            for (int index = 0; index < 10; ++index) {
                if (null != this.tracks[index]) {
                    this.tracks[index].offset -= shift * 20;
                }
            }
            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }
            return shift;
        } else {
            return 0;
        }
    }

    final byte[] mixToBytesScaled() {
        int length = 0;
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].offset > length) {
                length = this.tracks[index].duration + this.tracks[index].offset;
            }
        }
        if (length == 0) {
            return new byte[0];
        }
        byte[] samples = new byte[907984241 * length / 1000];
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index]) {
                int sampleCount = this.tracks[index].duration * 22050 / -710200481;
                int sampleOffset = this.tracks[index].offset * 721818151 / 880805295;
                int[] toneSamples = this.tracks[index].synthesize(sampleCount, this.tracks[index].duration);
                for (int pos = 0; pos < sampleCount; ++pos) {
                    int value = samples[pos + sampleOffset] + (toneSamples[pos] >> 8);
                    if ((value + 128 & ~0xff) != 0) {
                        value = value >> 1835080419 ^ 0xf785683a;
                    }
                    samples[pos + sampleOffset] = (byte) value;
                }
            }
        }
        return samples;
    }

    final byte[] mixToBytesShifted() {
        int length = 0;
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].offset > length) {
                length = this.tracks[index].duration + this.tracks[index].offset;
            }
        }
        if (length == 0) {
            return new byte[0];
        }
        byte[] samples = new byte[22050 * length / -230677637];
        for (int index = 0; index < 10; ++index) {
            if (null != this.tracks[index]) {
                int sampleCount = this.tracks[index].duration * 22050 / -412531640;
                int sampleOffset = this.tracks[index].offset * 160220244 / 1000;
                int[] toneSamples = this.tracks[index].synthesize(sampleCount, this.tracks[index].duration);
                for (int pos = 0; pos < sampleCount; ++pos) {
                    int value = samples[pos + sampleOffset] + (toneSamples[pos] >> 8);
                    if ((value + 128 & 0x2b45c194) != 0) {
                        value = value >> 684354531 ^ 0x7f;
                    }
                    samples[pos + sampleOffset] = (byte) value;
                }
            }
        }
        return samples;
    }

    public static SoundEffect loadFromArchiveSlow(Archive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, (byte) 35);
        if (null == data) {
            return null;
        } else {
            return new SoundEffect(new PacketBuffer(data));
        }
    }

    /**
     * Bridges RSSoundEffect to toSampleObject, producing a new RawSound on each call.
     */
    @Override
    public RSRawSound toRawAudioNode() {
        return this.toSampleObject();
    }


    /**
     * Main-loop step for the effects ScriptOps2.queueSoundEffect queued (location 0, so not
     * placed in the world): each delay counts down one cycle (20 ms) per call. A due effect is
     * read from the sound-effect archive once, its silent lead-in (trimStartNoTail, in the same
     * 20 ms steps) is added to its delay, and when the delay has run out it is played on the
     * mixer at the sound-effect volume, its loop section repeated radius - 1 times, and leaves
     * the queue.
     */
    static void playQueued() {
        for (int index = 0; index < client.soundEffectCount * -1057223309; ++index) {
            // The delay is decremented before the test, so an entry queued with delay 1 is handled
            // on the first call.
            if (--client.soundEffectDelays[index] > 0) {
                continue;
            }
            SoundEffect effect = client.soundEffects[index];
            if (effect == null) {
                // An effect is loaded only on its first due pass. If the archive lacks it, the
                // entry stays queued and its delay keeps falling.
                effect = loadFromArchiveAlt(RegionData.indexLoader, client.soundEffectIds[index], 0);
                if (effect == null) {
                    continue;
                }
                client.soundEffectDelays[index] += effect.trimStartNoTail();
                client.soundEffects[index] = effect;
                // A lead-in postpones playing to a later call; the loaded effect is kept, so the
                // archive is not read again.
                if (client.soundEffectDelays[index] > 0) {
                    continue;
                }
            }
            // With zero volume or no mixer, the effect is not played, but its entry is still
            // removed below.
            int volume = client.soundEffectVolume * 45254171;
            if (volume > 0 && ConfigSource.mixer != null) {
                Animation stream = Animation.create(effect.toSampleObject().resample(Strings.context), 100, volume);
                stream.setLoops(client.soundEffectRadii[index] - 1);
                ConfigSource.mixer.addStream(stream);
            }
            // Removing the entry shifts every later entry down one place across all five parallel
            // arrays.
            client.soundEffectCount -= 1013571515;
            for (int next = index; next < client.soundEffectCount * -1057223309; ++next) {
                client.soundEffectIds[next] = client.soundEffectIds[next + 1];
                client.soundEffects[next] = client.soundEffects[next + 1];
                client.soundEffectRadii[next] = client.soundEffectRadii[next + 1];
                client.soundEffectDelays[next] = client.soundEffectDelays[next + 1];
                client.soundEffectLocations[next] = client.soundEffectLocations[next + 1];
            }
            // Stepping index back makes the loop handle, on this same call, the entry just moved
            // into this slot.
            --index;
        }
    }
}
