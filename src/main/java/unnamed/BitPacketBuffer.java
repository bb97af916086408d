/*
 * Extends PacketBuffer with two kinds of access over the inherited data array. Byte-level reads
 * and writes are masked by a SeededRandom keystream, and bit-level reads walk a separate bit
 * offset without touching the keystream. Byte methods draw one keystream value per byte,
 * subtracting it on read and adding it on write, so both ends must consume values in the same
 * order for bytes to match. Bit reading starts from bitPosition and ends with one of the align
 * methods, which move position to the next whole byte. Runtime failures in the labelled methods
 * are rethrown through SceneUtil.wrapException with a short method tag.
 */
package unnamed;

import net.runelite.rs.api.RSPacketBuffer;

public class BitPacketBuffer extends PacketBuffer implements RSPacketBuffer {

    static final int MAX_BUFFER_SIZE = 2097152;
    /**
     * Entry n has exactly the low n bits set, for n from 0 to 32, so a bit read can keep any count
     * of bits with one lookup; entry 32 is -1 so a full 32-bit read keeps every bit. For example
     * BIT_MASKS[3] is 7 and BIT_MASKS[8] is 255.
     */
    static final int[] BIT_MASKS;

    static {
        BIT_MASKS = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
    }

    /**
     * Bit offset used by the bit readers. Like position, it is only ever used after being
     * multiplied by a constant, so the raw field is not the offset itself; new code must use the
     * same constants as the neighbouring methods or it will index the wrong byte.
     */
    int bitPosition;
    /**
     * Keystream shared by every masked byte access. The assign and key-setting methods replace it
     * rather than advance it, so masking continues from whatever state the new source is in.
     */
    SeededRandom cipher;

    public void markBitPosition() {
        bitPosition = -2145507477 * position;
    }

    public void markBitPositionAlt() {
        this.bitPosition = -1245911545 * this.position;
    }

    public void setBitPosition(int unused) {
        try {
            bitPosition = 454133320 * position;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.q(").append(')').toString());
        }
    }

    public void assignCipher(SeededRandom src) {
        this.cipher = src;
    }

    public void assignCipherAlt(SeededRandom src) {
        this.cipher = src;
    }

    public void alignToByte() {
        position = (7 + bitPosition * 1710722309) / 8 * 1325675955;
    }

    public void alignToByteSecond() {
        position = (7 + bitPosition * 298264099) / 8 * 1325675955;
    }

    public void alignToByteThird() {
        position = (7 + bitPosition * 298264099) / 8 * 1325675955;
    }

    /**
     * Builds a fresh SeededRandom from the key words, so every masked byte after this call draws
     * from a keystream seeded by these keys.
     */
    public void setCipherKeys(final int[] keys) {
        this.cipher = new SeededRandom(keys);
    }

    public void setRandom(final SeededRandom src, final byte unused) {
        try {
            this.cipher = src;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.j(").append(')').toString());
        }
    }

    public void readBytesAlt(final byte[] bytes, final int offset, final int length) {
        int it;
        for(it = 0; it < length; ++it) {
            bytes[it + offset] = (byte)(this.data[(this.position += 1965648340) * -823557765 - 1] - this.cipher.nextValue(385418682));
        }
    }

    /**
     * Smart value: one byte for 0..127, otherwise two bytes whose top bit is dropped, giving at
     * most 32767.
     */
    public int readSmartAlt() {
        // Subtracting the keystream value and then masking with 255 yields 0..255, even when the
        // stored byte is negative or the difference underflows.
        int value = this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(1516071851) & 255;
        if(value < 128) {
            return value;
        }

        // Two-byte form: bytes 0x81 then 0x02 give (129 - 128) << 8 plus 2, which is 258. The
        // second byte draws its own keystream value.
        return (value - 128 << 8) + (this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(1446102467) & 255);
    }

    public void assignCipherSecond(final SeededRandom src) {
        this.cipher = src;
    }

    public int readUnsignedByte() {
        return this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(-1126870813) & 255;
    }

    public int readUnsignedByteSecond(final byte unused) {
        try {
            return this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(-1090053707) & 255;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.k(").append(')').toString());
        }
    }

    public int readMaskedByte() {
        return this.data[(this.position += 1325675955) * 18345315 - 1] - this.cipher.nextValue(115070439) & 0x14363589;
    }

    public int readMaskedByteAlt() {
        return this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(495112188) & 0xe1790d93;
    }

    public int readUnsignedByteAlt() {
        return this.data[(this.position -= 880895053) * 315011773 - 1] - this.cipher.nextValue(-357610856) & 255;
    }

    public void readBytes(final byte[] bytes, int offset, final int length) {
        int it = 0;
        while(it < length) {
            bytes[it + offset] = (byte)(this.data[(this.position -= 1759880689) * -1639431053 - 1] - this.cipher.nextValue(343207392));
            ++it;
        }
    }

    public void writeByte(int value, byte unused) {
        try {
            // Adds the keystream value so the matching read, which subtracts it, recovers value.
            // Only the low 8 bits survive the byte cast.
            this.data[(this.position += 1325675955) * -823557765 - 1] = (byte)(value + this.cipher.nextValue(226324510));
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.i(").append(')').toString());
        }
    }

    public void readBytesNeg(byte[] bytes, int offset, int length) {
        int it = 0;
        while(it < length) {
            bytes[it + offset] = (byte)(this.data[(this.position -= 717205140) * -823557765 - 1] - this.cipher.nextValue(965199801));
            ++it;
        }
    }

    public void resetKeys(final int[] keys) {
        this.cipher = new SeededRandom(keys);
    }

    public void writeByteNeg(final int i) {
        this.data[(this.position -= 1699967871) * 253155087 - 1] = (byte)(i + this.cipher.nextValue(-135598589));
    }

    /**
     * Same masking as writeByte; the keystream advances once per byte written.
     */
    public void writeByte2(int value) {
        this.data[(this.position += 1325675955) * -823557765 - 1] = (byte)(value + this.cipher.nextValue(-995479909));
    }

    /**
     * Tests the top bit of the next unmasked byte: 0..127 give false and 128..255 give true.
     * Position is not changed, so the same byte can still be consumed by a normal read.
     */
    public boolean peekFlag() {
        return (this.data[-823557765 * this.position] - this.cipher.peekValue((short)-31319) & 255) < 128 ? false : true;
    }

    public boolean peekBoolean() {
        return (this.data[-823557765 * this.position] - this.cipher.peekValue((short)-30069) & 255) < 128 ? false : true;
    }

    /**
     * Same top-bit test as peekFlag. A clear bit returns false unless check is 255, in which case
     * an IllegalStateException is thrown and then wrapped by the catch.
     */
    public boolean readBooleanFlag(short check) {
        try {
            boolean flag = (this.data[-823557765 * this.position] - this.cipher.peekValue((short)-3994) & 255) < 128 ? false : true;
            if(!flag) {
                if(check == 255) {
                    throw new IllegalStateException();
                }
                return false;
            }
            return flag;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.u(").append(')').toString());
        }
    }

    public boolean peekFlagAlt() {
        return (this.data[-823557765 * this.position] - this.cipher.peekValue((short)-29953) & 255) < 128 ? false : true;
    }

    /**
     * Same smart encoding as readSmartAlt. On the one-byte path check must be -129464228 or an
     * IllegalStateException is thrown; the two-byte path ignores check.
     */
    public int readSmart(int check) {
        try {
            int value = this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(-1498015698) & 255;
            if(value < 128) {
                if(check != -129464228) {
                    throw new IllegalStateException();
                }
                return value;
            }

            return (value - 128 << 8) + (this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(-1807577790) & 255);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.n(").append(')').toString());
        }
    }

    /**
     * Same smart encoding and keystream use as readSmartAlt.
     */
    public int readSmartSecond() {
        int value = this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(616160810) & 255;
        if(value < 128) {
            return value;
        }

        return (value - 128 << 8) + (this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(1225778034) & 255);
    }

    public int readSmartThird() {
        int value = this.data[(this.position += 1727593259) * -1902477992 - 1] - this.cipher.nextValue(-325946826) & 0x568389b3;
        if(value < 1454215446) {
            return value;
        }

        return (value - -1613796602 << 8) + (this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(1357090452) & 255);
    }

    /**
     * Same smart encoding and keystream use as readSmartAlt.
     */
    public int readSmartFourth() {
        int value = this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(145484310) & 255;
        if(value < 128) {
            return value;
        }

        return (value - 128 << 8) + (this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(1465738898) & 255);
    }

    /**
     * Copies only while check is below -956099672. Any larger check stops before the first byte,
     * leaving bytes, position and the keystream untouched.
     */
    public void readBytesChecked(final byte[] bytes, int offset, final int length, final int check) {
        try {
            int i;
            for(i = 0; i < length; ++i) {
                if(check >= -956099672) {
                    break;
                }

                bytes[i + offset] = (byte)(this.data[(this.position += 1325675955) * -823557765 - 1] - this.cipher.nextValue(1554730683));
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.t(").append(')').toString());
        }
    }

    public void writeSmallByte(final int i) {
        this.data[(this.position += 1112423935) * -592829634 - 1] = (byte)(i + this.cipher.nextValue(1201518597));
    }

    /**
     * Replaces the keystream with one seeded from keys, as setCipherKeys does.
     */
    public void setKeys(final int[] keys, int unused) {
        try {
            this.cipher = new SeededRandom(keys);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.s(").append(')').toString());
        }
    }

    public int readBitsThird(int len) {
        int byteIndex = this.bitPosition * 1850725102 >> 3;
        int availableBits = 8 - ((this.bitPosition * 1265602732) & 7);
        int value = 0;
        this.bitPosition += -293590712 * len;

        while(len > availableBits) {
            value += (this.data[byteIndex++] & BitPacketBuffer.BIT_MASKS[availableBits]) << len - availableBits;
            len -= availableBits;
            availableBits = 8;
        }

        if(len == availableBits) {
            value += this.data[byteIndex] & BitPacketBuffer.BIT_MASKS[availableBits];
        }
        else {
            value += this.data[byteIndex] >> availableBits - len & BitPacketBuffer.BIT_MASKS[len];
        }

        return value;
    }

    public int readBitsSecondary(int len) {
        int byteIndex = this.bitPosition * 1225776906 >> 3;
        int availableBits = 8 - (this.bitPosition * 298264099 & 7);
        int value = 0;
        this.bitPosition += len * -2093274642;

        while(len > availableBits) {
            value += (this.data[byteIndex++] & BitPacketBuffer.BIT_MASKS[availableBits]) << len - availableBits;
            len -= availableBits;
            availableBits = 8;
        }

        if(len == availableBits) {
            value += this.data[byteIndex] & BitPacketBuffer.BIT_MASKS[availableBits];
        }
        else {
            value += this.data[byteIndex] >> availableBits - len & BitPacketBuffer.BIT_MASKS[len];
        }

        return value;
    }

    /**
     * Reads amount bits, most significant first, starting at the bit offset, and advances the
     * offset past them. check must be 912146837, or an IllegalStateException is thrown once the
     * read crosses a byte boundary or exactly fills the current byte.
     */
    public int readBits(int amount, int check) {
        try {
            // byteIndex is the byte holding the next bit, and availableBits is how many of its low
            // bits are still unread (1 to 8).
            int byteIndex = bitPosition * 298264099 >> 3;
            int availableBits = 8 - (bitPosition * 298264099 & 7);
            int readBits = 0;
            bitPosition += (amount) * (-68830837);
            int bytesLeftToRead = amount ;

            // Trace: offset 5 and amount 6 give byteIndex 0 and availableBits 3. The loop takes
            // the low 3 bits of byte 0 shifted left by 3; then 3 bits remain with 8 available, so
            // the else branch adds (byte 1 >> 5) & 7.
            while(bytesLeftToRead > availableBits) {
                if(check != 912146837) {
                    throw new IllegalStateException();
                }
                // must increment byteIndex after we've indexed into it.
                readBits += (data[byteIndex++] & BitPacketBuffer.BIT_MASKS[availableBits]) << bytesLeftToRead - availableBits;
                bytesLeftToRead -= availableBits;
                availableBits = 8;
            }

            // An exact fit takes the remaining low bits with no shift. In the else branch, masking
            // after the shift discards the sign extension of the byte.
            if(bytesLeftToRead == availableBits) {
                if(check != 912146837) {
                    throw new IllegalStateException();
                }
                readBits += data[byteIndex] & BitPacketBuffer.BIT_MASKS[availableBits];
            }
            else {
                readBits += data[byteIndex] >> availableBits - bytesLeftToRead & BitPacketBuffer.BIT_MASKS[bytesLeftToRead];
            }

            return readBits;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.x(").append(')').toString());
        }
    }

    /**
     * Rounds the bit offset up to a byte boundary so byte access resumes after the bit fields: a
     * bit offset of 37 gives (7 + 37) / 8 = 5, so position becomes byte 5.
     */
    public void skipToByte(int unused) {
        try {
            position = (7 + bitPosition * 298264099) / 8 * 1325675955;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.d(").append(')').toString());
        }
    }

    /**
     * Bits left in a body of length bytes: length 10 and a bit offset of 37 give 80 - 37 = 43. The
     * result goes negative if the offset has passed the end.
     */
    public int bitsRemaining(int length, short unused) {
        try {
            return length * 8 - this.bitPosition * 298264099;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kx.f(").append(')').toString());
        }
    }

    public int remainingBitsAlt(int length) {
        // Same computation as bitsRemaining.
        return length * 8 - this.bitPosition * 298264099;
    }

    public int remainingBitsSecond(int length) {
        return length * 8 - this.bitPosition * 298264099;
    }

    public BitPacketBuffer(final int buffer) {
        super(buffer);
    }
}
