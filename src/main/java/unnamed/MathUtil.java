/*
 * Provides integer helpers: floor division, Euclid's greatest common divisor, bit length,
 * reversing the low bits of a value, and a table of low-bit masks built once at class load.
 * Several methods repeat the same steps under different names. initContext copies its archives,
 * flag and font into static fields of other classes, and isReady reports EventQueue.enabled.
 */
package unnamed;

public class MathUtil {

    static byte[][][] tileFlags;
    final static int maxSize = 200;
    final static int pageShift = 9;
    public static final int smallShift = 8;

    static Component2 cachedNode;
    static int[] bitMasks = new int[33];

    // rounds toward negative infinity for positive divisors
    public static int signedDivide(int value, int divisor)
    {
        // value >>> 31 is 1 for negatives and 0 otherwise; adding it before the truncating
        // division and subtracting it after turns truncation into flooring, so -5 / 4 gives (-4)/4
        // - 1 = -2 while 5 / 4 stays 1.
        int sign = value >>> 31;
        return (sign + value) / divisor - sign;
    }

    /**
     * Euclid's algorithm after swapping so that a is the larger: gcd(12, 18) goes 18,12 then 12,6
     * then 6,0 and returns 6. A zero b returns a unchanged, so gcd(0, 0) is 0.
     */
    public static int gcd(int a, int b) {
        if(b > a) {
            int temp = a;
            a = b;
            b = temp;
        }

        while(b != 0) {
            int temp = a % b;
            a = b;
            b = temp;
        }

        return a;
    }

    /**
     * Same steps as gcd.
     */
    public static int commonDivisor(int a, int b)
    {
        if(b > a)
        {
            int temp = a;
            a = b;
            b = temp;
        }
        while(b != 0)
        {
            int temp2 = a % b;
            a = b;
            b = temp2;
        }
        return a;
    }

    /**
     * Same floor division as signedDivide, with value treated as signed: (-1, 4) gives -1.
     */
    public static int unsignedDivide(int value, int divisor)
    {
        int sign = value >>> 31;
        return (sign + value) / divisor - sign;
    }

    /**
     * Returns the bit length of value: the count of bits up to and including the highest set bit.
     * It narrows the value in shifts of 16, 8, 4, 2 and 1 bits and adds the leftover 0 or 1, so 5
     * gives 3, 8 gives 4 and 0 gives 0. A negative value gives 32 because the first test treats it
     * as large and shifts it unsigned.
     */
    public static int log2(int value)
    {
        int bits = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            bits += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            bits += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            bits += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            bits += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            ++bits;
        }
        return bits + value;
    }

    /**
     * Same steps as log2.
     */
    public static int log2Wide(int value)
    {
        int bits = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            bits += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            bits += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            bits += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            bits += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            ++bits;
        }
        return bits + value;
    }

    /**
     * Same steps as log2.
     */
    public static int log2Checked(int value)
    {
        int bits = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            bits += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            bits += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            bits += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            bits += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            ++bits;
        }
        return bits + value;
    }

    /**
     * Same steps as log2, except that the first 16-bit shift is taken only for negative values and
     * for values of at least 1994168381.
     */
    public static int log2Large(int value)
    {
        int bits = 0;
        if(value < 0 || value >= 1994168381) {
            value >>>= 16;
            bits += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            bits += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            bits += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            bits += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            ++bits;
        }
        return bits + value;
    }

    /**
     * Returns the low count bits of value in reverse order: value 3 (0011) with count 4 gives 12
     * (1100), and a count of 0 or less gives 0.
     */
    public static int reverseBits(int value, int count)
    {
        int result = 0;
        for(; 0 < count; count--) {
            result = result << 1 | value & 1;
            value >>>= 1;
        }
        return result;
    }

    /**
     * Same steps as reverseBits.
     */
    public static int reverseBitsOrdered(int value, int count)
    {
        int result = 0;
        for(; 0 < count; count--) {
            result = result << 1 | value & 1;
            value >>>= 1;
        }
        return result;
    }

    /**
     * The body always throws Error, which the RuntimeException handler does not catch, so
     * constructing MathUtil always fails.
     */
    MathUtil() throws Throwable {
        try
        {
            throw new Error();
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "gx.<init>(" + ')');
        }
    }

    /**
     * Same steps as log2.
     */
    public static int log2Fast(int value)
    {
        int bits = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            bits += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            bits += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            bits += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            bits += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            ++bits;
        }
        return bits + value;
    }

    // bitMasks[n] has the lowest n bits set
    static {
        new Object();
        bitMasks[0] = 0;
        int power = 2;
        // power doubles with int wraparound: at bit 31 it is -2^31, giving 0x7fffffff, and by bit
        // 32 it has wrapped to 0, so bitMasks[32] is -1 with all 32 bits set.
        for(int bit = 1; bit < 33; ++bit) {
            bitMasks[bit] = power - 1;
            power += power;
        }
    }

    /**
     * Same floor division as signedDivide.
     */
    public static int signedDivideLow(int value, int divisor)
    {
        int sign = value >>> 31;
        return (sign + value) / divisor - sign;
    }

    /**
     * Same steps as reverseBits.
     */
    public static int reverseBitsCount(int value, int count)
    {
        int result = 0;
        for(; 0 < count; count--) {
            result = result << 1 | value & 1;
            value >>>= 1;
        }
        return result;
    }

    static final boolean isReady(byte guard) {
        try {
            return EventQueue.enabled;
        }
        catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gx.f(" + ')');
        }
    }

    /**
     * Stores archive, conf, members and font in static fields of other classes. activeList must be
     * assigned first because sampleCount is then read through it with getFileCount(10, ...) and
     * stored scaled; a null archive fails at that call, and the exception is wrapped.
     */
    public static void initContext(Archive archive, Archive conf, boolean members, FontRenderer font, int guard) {
        try
        {
            ClientSession.activeList = archive;
            FrameSet.archive = conf;
            UrlFetcher.active = members;
            MouseRecorder.sampleCount = ClientSession.activeList.getFileCount(10, -1967727419) * -1781579685;
            SpeedSample.font = font;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "gx.s(" + ')');
        }
    }
	/** The modal component that takes all input while it is open. */
	static Component2 modalComponent;
}
