/*
 * Declares the abstract read, write and state operations that concrete byte streams supply. Apart
 * from the protected no-argument constructor, supportedKinds is the only member with a body.
 */
package unnamed;

import java.io.IOException;

/**
 * Abstract byte stream with read and write operations.
 */
public abstract class ByteStream {

    /**
     * Ignores kind and returns a new array on each call, always holding IdEnum.TWO, IdEnum.ONE and
     * IdEnum.ZERO in that order. Because the array is new, changing it has no effect on later
     * calls.
     */
    static IdEnum[] supportedKinds(int kind) {
        return new IdEnum[]{IdEnum.TWO, IdEnum.ONE, IdEnum.ZERO};
    }

    public abstract int readHeader() throws IOException;

    public abstract int readCount() throws IOException;

    public abstract int position() throws IOException;

    public abstract int finishBuffer() throws IOException;

    public abstract boolean accepts(int value) throws IOException;

    public abstract boolean isPadding(int value) throws IOException;

    public abstract int readBlock(byte[] data, int offset, int length) throws IOException;

    public abstract int readInto(byte[] data, int offset, int length) throws IOException;

    public abstract void fill(byte[] data, int offset, int length) throws IOException;

    public abstract void emit(byte[] data, int offset, int length) throws IOException;

    public abstract void writeAll(byte[] data, int offset, int length) throws IOException;

    public abstract int writeInto(byte[] data, int offset, int length) throws IOException;

    public abstract int encodeByte(byte value) throws IOException;

    public abstract int writeBytesWith(byte[] data, int offset, int length, byte key) throws IOException;

    public abstract void writeRange(byte[] data, int offset, int length, int count) throws IOException;

    public abstract int available() throws IOException;

    public abstract int reset() throws IOException;

    public abstract boolean isValid(int value) throws IOException;

    public abstract int decodeSymbol(int bits) throws IOException;

    public abstract boolean matchesPair(int a, int b) throws IOException;

    public abstract void clearState();

    /**
     * Protected, so only subclasses create instances; it sets no state.
     */
    protected ByteStream() {
    }

    public abstract void setLimit(int limit);

}
