/*
 * Mixes a tree of PcmStream sources into 256-frame blocks and keeps output topped up on a clock.
 * The factory methods get an instance through SecureRandomProvider.cipherState, size it, call
 * allocate and register it in one of two PooledBuffer.cache slots. When Mixer.threadCount is
 * positive, the first registration also starts a CacheSweeper every 10 ms. pump, process and
 * update form the driving tick: they read the fill level, mix whole blocks up to a target, adapt
 * that target once per 2000 ms window and back off for 2000 ms after any failure. mixInto and its
 * twins ration per-stream work through budget and eight priority buckets, while the release-style
 * methods unregister the stream and null buffer so later ticks return at once.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AudioStream
{

    /**
     * Cap on the frames counted by getPosition in one priority scan; once the running total
     * reaches it the scan stops, and streams not yet reached stay inactive for that round.
     */
    int bufferLimit;
    /**
     * Clock stamp for the catch-up loop in the tick methods, advanced in steps worth 256 frames;
     * mixInto resets it to the current time after every block.
     */
    long nextTime;
    /**
     * Zero while running; otherwise the time before which the tick methods return without touching
     * output. It is set 2000 ms ahead after a failure or an idle window.
     */
    long retryTime;
    /**
     * Largest drop seen this window between readLevel and the fill level read at the start of a
     * tick; reset to zero when the window closes.
     */
    int deficit;
    /**
     * Deficit carried over from the previous window; with deficit it decides pendingCount, and
     * when both are zero the stream pauses.
     */
    int minLevel;
    /**
     * Fill level left after the last tick's mixing, compared with the next tick's fill level to
     * measure how much drained in between.
     */
    int readLevel;
    /**
     * End of the current 2000 ms window; it starts at zero, so the very first tick closes a
     * window.
     */
    long deadline;
    /**
     * When set, the next window close only clears this flag instead of resizing pendingCount. The
     * constructor, every reopen, the stop methods and the mark methods set it.
     */
    boolean flushPending;
    /**
     * Capacity handed to allocate and reported by the default size hooks; every change is followed
     * by a check against 16384.
     */
    int writePos;
    /**
     * Frames left before the next priority scan: each mixed block subtracts its frame count, and a
     * scan adds back a sixteenth of a second of frames. It is clamped at zero.
     */
    int budget;
    /**
     * Eight FIFO lists linked through PcmStream.next2 and indexed by ratio >> 5; bucketTails holds
     * their ends. They are filled and emptied within a single scan.
     */
    PcmStream[] bucketHeads;
    PcmStream[] bucketTails;
    /**
     * Base fill target taken from the factory's bufferSize; pendingCount is added to it to get the
     * number of frames to keep queued.
     */
    int offset;
    static final int TICK_LIMIT = 10;
    /**
     * Root of the stream tree: every scan starts from it, and every mixed block is rendered
     * through its writeLoop.
     */
    PcmStream sink;

    /**
     * Extra frames kept queued beyond offset, chosen at each window close as the smaller of
     * minLevel and deficit.
     */
    int pendingCount;
    /**
     * One mix block of 256 frames, twice that many ints for stereo. It is null before factory
     * setup and after release, and the tick methods then return at once.
     */
    protected int[] buffer;
    static final int BUCKET_SHIFT = 4;
    static final int CHANNEL_SHIFT = 4;
    /**
     * Shared output rate set by the setRate family after checking 8000..48000; while it is zero
     * the factories throw IllegalStateException.
     */
    public static int sampleRate;
    /**
     * Whether a frame holds two ints, which doubles both the block buffer and the span mixInto
     * clears.
     */
    protected static boolean stereo;

    protected void onInit() throws Exception
    {
    }

    /**
     * Hook for opening output at the given capacity. The factories call it, as do the tick methods
     * after a retry wait and after capacity grows; the default does nothing.
     */
    protected void allocate(int atOffset, int count) throws Exception
    {
        try
        {
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.j(" + ')');
        }
    }

    /**
     * One driving tick: refill output to the target level, adapt the target when the window
     * closes, then advance streams if the clock ran far ahead. When currentBuf is at or above the
     * guard value, the guards inside the first try throw IllegalStateException. That catch handles
     * them like an output failure, pausing and scheduling a retry.
     */
    public final synchronized void pump(int currentBuf)
    {
        try
        {
            // A null buffer means never set up or already released, so there is nothing to fill or
            // advance.
            if (null == buffer)
            {
                if (currentBuf >= -573447391)
                {
                    return;
                }

                return;
            }

            // Wall time is sampled once and used for the retry check, the window close and the
            // catch-up loop alike.
            long tickStart = MonotonicClock.nowMillis();
            try {
                // A nonzero retryTime means a back-off is running: return until it passes, then
                // reopen at the current capacity and set flushPending so the gap isn't judged as
                // drain.
                if ((-7364227675697791643L) * retryTime != 0L)
                {
                    if (currentBuf >= -573447391)
                    {
                        throw new IllegalStateException();
                    }

                    if (tickStart < retryTime * -7364227675697791643L)
                    {
                        if (currentBuf >= -573447391)
                        {
                            throw new IllegalStateException();
                        }

                        return;
                    }

                    allocate(1742403687 * writePos, 1939802329);
                    retryTime = 0L;
                    flushPending = true;
                }

                // The default getFillLevel reports the whole capacity as queued; an overriding
                // hook reports what is actually still waiting.
                int consumedTotal = getFillLevel(428413683);
                // readLevel minus the current level is what drained since the last tick; e.g.
                // readLevel 2048 and level 1536 give 512, which replaces any smaller deficit.
                if (readLevel * (-289661183) - consumedTotal > deficit * -772636771)
                {
                    if (currentBuf >= -573447391)
                    {
                        throw new IllegalStateException();
                    }

                    deficit = (readLevel * (-289661183) - consumedTotal) * 1346830005;
                }

                // Target is offset plus pendingCount, held to 16128 so the target plus one
                // 256-frame block still fits in 16384.
                int neededLimit = (-2082148367) * offset + pendingCount * (-1595984821);
                if (neededLimit + 256 > 16384)
                {
                    if (currentBuf >= -573447391)
                    {
                        throw new IllegalStateException();
                    }

                    neededLimit = 16128;
                }

                // If target plus a block exceeds capacity, writePos is stepped and checked against
                // 16384, then output is paused and reopened. The reopened output counts as empty,
                // so consumedTotal restarts at zero. If capacity is still too small, the target
                // drops to capacity minus 256 and pendingCount is recomputed to match.
                if (neededLimit + 256 > writePos * 1742403687)
                {
                    writePos = writePos - 762487808;
                    if (writePos * 1742403687 > 16384)
                    {
                        if (currentBuf >= -573447391)
                        {
                            throw new IllegalStateException();
                        }

                        writePos = 685096960;
                    }

                    onPause(37766209);
                    allocate(writePos * 1742403687, 1939802329);
                    consumedTotal = 0;
                    flushPending = true;
                    if (neededLimit + 256 > writePos * 1742403687)
                    {
                        if (currentBuf >= -573447391)
                        {
                            throw new IllegalStateException();
                        }

                        neededLimit = writePos * 1742403687 - 256;
                        pendingCount = (neededLimit - offset * (-2082148367)) * 1107948899;
                    }
                }

                // Whole blocks are mixed until the target is met, so the level can overshoot by up
                // to 255 frames; e.g. level 512 and target 1000 mix two blocks and end at 1024.
                while (consumedTotal < neededLimit)
                {
                    if (currentBuf >= -573447391)
                    {
                        throw new IllegalStateException();
                    }

                    mixInto(buffer, 256);
                    onBlock();
                    consumedTotal += 256;
                }

                // At a window close: after a reopen or a mark, only the flag is cleared. Otherwise
                // a window where deficit and minLevel are both zero pauses output. Any other pair
                // sets pendingCount to the smaller value and moves deficit into minLevel.
                if (tickStart > deadline * 1958141991499651821L)
                {
                    // With currentBuf at or above the guard value this returns here, skipping the
                    // readLevel update and the catch-up loop.
                    if (currentBuf >= -573447391)
                    {
                        return;
                    }

                    if (!flushPending)
                    {
                        if (0 == -772636771 * deficit && minLevel * (-1968577703) == 0)
                        {
                            if (currentBuf >= -573447391)
                            {
                                throw new IllegalStateException();
                            }

                            onPause(37766209);
                            // Nothing drained over two windows, so output pauses and later ticks
                            // wait 2000 ms before reopening it.
                            retryTime = (2000L + tickStart) * (-1266957495287665555L);
                            return;
                        }

                        pendingCount = Math.min(minLevel * (-1968577703), deficit * (-772636771)) * 1107948899;
                        minLevel = deficit * (-1822684699);
                    }
                    else
                    {
                        flushPending = false;
                    }

                    deficit = 0;
                    // Opens the next 2000 ms window from this tick's time.
                    deadline = (2000L + tickStart) * 8003689794473923301L;
                }

                // Saved so the next tick can measure how far the level fell.
                readLevel = consumedTotal * 1040507137;
            }
            catch (Exception e)
            {
                // Any failure while filling pauses output and blocks further ticks for 2000 ms.
                onPause(37766209);
                retryTime = (2000L + tickStart) * (-1266957495287665555L);
            }

            try
            {
                // More than 500000 ms behind, tickStart is pulled back to nextTime, so the loop
                // below does nothing and that gap is not replayed.
                if (tickStart > nextTime * 7651317449639431647L + 500000L)
                {
                    if (currentBuf >= -573447391)
                    {
                        throw new IllegalStateException();
                    }

                    tickStart = 7651317449639431647L * nextTime;
                }

                // mixInto stamps nextTime with the current time, so this loop only runs after more
                // than 5000 ms without a mixed block. It then advances the tree 256 frames at a
                // time, moving nextTime by 256000 / sampleRate ms per step; e.g. 44100 Hz gives 5
                // after integer division.
                while (tickStart > nextTime * 7651317449639431647L + 5000L)
                {
                    if (currentBuf >= -573447391)
                    {
                        throw new IllegalStateException();
                    }

                    consume(256, -1085561099);
                    nextTime += 256000 / ((-2109466943) * sampleRate) * -3550749138102096353L;
                }
            }
            catch (Exception e)
            {
                // On failure nextTime is reset to now, so the next tick starts with no backlog.
                nextTime = -3550749138102096353L * tickStart;
            }

            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.o(" + ')');
        }
    }

    /**
     * Same fill, window and catch-up cycle as pump, without the currentBuf guards.
     */
    public final synchronized void process()
    {
        if (null == buffer)
        {
            return;
        }

        long tickStart = MonotonicClock.nowMillis();
        try {
            if ((-7364227675697791643L) * retryTime != 0L)
            {
                if (tickStart < retryTime * -7364227675697791643L)
                {
                    return;
                }

                allocate(1742403687 * writePos, 1939802329);
                retryTime = 0L;
                flushPending = true;
            }

            int consumedTotal = getFillLevel(1490612363);
            if (readLevel * (-289661183) - consumedTotal > deficit * -772636771)
            {
                deficit = (readLevel * (-289661183) - consumedTotal) * 1346830005;
            }

            int neededLimit = (-2082148367) * offset + pendingCount * (-1595984821);
            if (neededLimit + 256 > 16384)
            {
                neededLimit = 16128;
            }

            if (neededLimit + 256 > writePos * 1742403687)
            {
                writePos = writePos - 762487808;
                if (writePos * 1742403687 > 16384)
                {
                    writePos = 685096960;
                }

                onPause(37766209);
                allocate(writePos * 1742403687, 1939802329);
                consumedTotal = 0;
                flushPending = true;
                if (neededLimit + 256 > writePos * 1742403687)
                {
                    neededLimit = writePos * 1742403687 - 256;
                    pendingCount = (neededLimit - offset * (-2082148367)) * 1107948899;
                }
            }

            while (consumedTotal < neededLimit)
            {
                mixInto(buffer, 256);
                onBlock();
                consumedTotal += 256;
            }

            if (tickStart > deadline * 1958141991499651821L)
            {
                if (!flushPending)
                {
                    if (0 == -772636771 * deficit && minLevel * (-1968577703) == 0)
                    {
                        onPause(37766209);
                        retryTime = (2000L + tickStart) * (-1266957495287665555L);
                        return;
                    }

                    pendingCount = Math.min(minLevel * (-1968577703), deficit * (-772636771)) * 1107948899;
                    minLevel = deficit * (-1822684699);
                }
                else
                {
                    flushPending = false;
                }

                deficit = 0;
                deadline = (2000L + tickStart) * 8003689794473923301L;
            }

            readLevel = consumedTotal * 1040507137;
        }
        catch (Exception e)
        {
            onPause(37766209);
            retryTime = (2000L + tickStart) * (-1266957495287665555L);
        }

        try
        {
            if (tickStart > nextTime * 7651317449639431647L + 500000L)
            {
                tickStart = 7651317449639431647L * nextTime;
            }

            while (tickStart > nextTime * 7651317449639431647L + 5000L)
            {
                consume(256, -1085561099);
                nextTime += 256000 / ((-2109466943) * sampleRate) * -3550749138102096353L;
            }
        }
        catch (Exception e)
        {
            nextTime = -3550749138102096353L * tickStart;
        }
    }


    /**
     * Stores the source on which the factories call lookup to get each new AudioStream.
     */
    public static final void setRendererFactory(ScriptSource renderer)
    {
        SecureRandomProvider.cipherState = renderer;
    }

    /**
     * Takes this stream out of the shared cache slots and, once both are empty, stops the sweeper
     * and drops the cache. It then pauses output and nulls buffer so later ticks do nothing. While
     * the cache exists, a flag at or above 1834145187 throws IllegalStateException, wrapped by
     * SceneUtil.
     */
    public final synchronized void close(int flag)
    {
        try
        {
            if (PooledBuffer.cache != null)
            {
                if (flag >= 1834145187)
                {
                    throw new IllegalStateException();
                }

                boolean empty = true;
                // Both slots are checked; any other stream still registered keeps the shared
                // scheduler and cache alive.
                for (int i = 0; i < 2; ++i)
                {
                    if (flag >= 1834145187)
                    {
                        return;
                    }

                    if (this == PooledBuffer.cache.entries[i])
                    {
                        if (flag >= 1834145187)
                        {
                            throw new IllegalStateException();
                        }

                        PooledBuffer.cache.entries[i] = null;
                    }

                    if (null != PooledBuffer.cache.entries[i])
                    {
                        if (flag >= 1834145187)
                        {
                            throw new IllegalStateException();
                        }

                        empty = false;
                    }
                }

                if (empty)
                {
                    // shutdownNow stops the sweeper schedule; clearing both fields lets the next
                    // factory call with a positive Mixer.threadCount start a fresh one.
                    Initializer.scheduler.shutdownNow();
                    Initializer.scheduler = null;
                    PooledBuffer.cache = null;
                }
            }

            onPause(37766209);
            buffer = null;
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.ai(" + ')');
        }
    }

    /**
     * Advances the tree by writeCount frames without mixing: it charges the budget, clamped at
     * zero, and passes the count to sink.writeSample. With a sink set, a sentinel other than
     * -1085561099 throws.
     */
    final void consume(int writeCount, int sentinel)
    {
        try
        {
            budget -= 32653041 * writeCount;
            if (budget * 168489489 < 0)
            {
                budget = 0;
            }

            if (null != sink)
            {
                if (sentinel != -1085561099)
                {
                    throw new IllegalStateException();
                }

                sink.writeSample(writeCount);
            }

            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.af(" + ')');
        }
    }

    /**
     * Hook run by stop and stopAsync after flushPending is set; an exception from it pauses output
     * and schedules a 2000 ms retry.
     */
    protected void onFlush(int flag) throws Exception
    {
        try
        {
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.n(" + ')');
        }
    }

    /**
     * Produces count frames into out: clears them and, when the budget has run out, reruns the
     * priority scan that decides which streams are active. sink.writeLoop then renders into out.
     * Between scans the active flags from the last scan stay as they are.
     */
    final void mixInto(int[] out, int count)
    {
        int samples = count;
        if (stereo)
        {
            samples = count << 1;
        }

        ArrayCopier.clear(out, 0, samples);
        budget -= 32653041 * count;
        // A scan refills budget by sampleRate >> 4, e.g. 2756 at 44100 Hz, so scans repeat about
        // every 2756 mixed frames.
        if (null != sink && budget * 168489489 <= 0)
        {
            budget += 32653041 * ((-2109466943) * sampleRate >> 4);
            // clearChain marks every stream inactive and zeroes each parent's usage, so the scan
            // picks streams from scratch.
            clearChain(sink);
            // The root joins the bucket for its own maximum volume; ratio >> 5 selects one of 8
            // buckets, e.g. 255 gives bucket 7.
            enqueue(sink, sink.getMaxVolume(), -2059733660);
            int mixedSamples = 0;
            // bucketMask holds one bit per bucket that may still have streams. bucket counts down
            // from 7 and goes negative to revisit buckets with a looser usage allowance.
            int bucketMask = 255;
            int bucket = 7;

            // walk the buckets, taking streams until bufferLimit samples are reached
            scan:
            while (bucketMask != 0)
            {
                int bucketStart;
                int skipMisses;
                // For bucket >= 0 the pass starts there with no usage allowance. Below zero,
                // bucket & 3 picks a start in 0..3 and -(bucket >> 2) sets the allowance; e.g. -1
                // gives start 3 with allowance 1, and -5 gives start 3 with allowance 2.
                if (bucket < 0)
                {
                    bucketStart = bucket & 3;
                    skipMisses = -(bucket >> 2);
                }
                else
                {
                    bucketStart = bucket;
                    skipMisses = 0;
                }

                // 286331153 is 0x11111111, so the mask keeps every fourth bit from bucketStart.
                // Each step below moves four buckets higher with one more unit of allowance; e.g.
                // start 3 visits bucket 3, then 7.
                int mask = bucketMask >>> bucketStart & 286331153;

                while (true)
                {
                    while (mask != 0)
                    {
                        if (0 != (mask & 1))
                        {
                            bucketMask &= ~(1 << bucketStart);
                            PcmStream prev = null;

                            PcmStream stream = bucketHeads[bucketStart];
                            while (stream != null)
                            {
                                SoundBase parent = stream.parent;
                                // A stream whose parent's usage exceeds the allowance stays queued
                                // and its bucket bit is restored, so a later pass with a larger
                                // allowance can still take it.
                                if (null != parent && parent.usage > skipMisses)
                                {
                                    bucketMask |= 1 << bucketStart;
                                    prev = stream;
                                    stream = stream.next2;
                                }
                                else
                                {
                                    // Taking a stream marks it active and charges its getPosition
                                    // count both to the running total and to its parent's usage,
                                    // which the allowance is compared against.
                                    stream.active = true;
                                    int sampleCount = stream.getPosition();
                                    mixedSamples += sampleCount;
                                    if (null != parent)
                                    {
                                        parent.usage += sampleCount;
                                    }

                                    // The whole scan ends once the total reaches bufferLimit;
                                    // everything not yet taken stays inactive this round.
                                    if (mixedSamples >= bufferLimit * 2121528369)
                                    {
                                        break scan;
                                    }

                                    // Children are queued at the parent's ratio scaled by their
                                    // own maximum volume over 256. E.g. a parent at 128 and a
                                    // child at 200 give 100, which is bucket 3 against the
                                    // parent's bucket 4.
                                    PcmStream child = stream.getNext();
                                    if (child != null)
                                    {
                                        int scale = stream.pending;

                                        for (; null != child; child = stream.getPrevious())
                                        {
                                            enqueue(child, scale * child.getMaxVolume() >> 8, -2049349752);
                                        }
                                    }

                                    // The taken stream is unlinked, moving the bucket head or tail
                                    // when it sat at either end, and its next2 is cleared for the
                                    // next scan.
                                    PcmStream next = stream.next2;
                                    stream.next2 = null;
                                    if (null == prev)
                                    {
                                        bucketHeads[bucketStart] = next;
                                    }
                                    else
                                    {
                                        prev.next2 = next;
                                    }

                                    if (next == null)
                                    {
                                        bucketTails[bucketStart] = prev;
                                    }

                                    stream = next;
                                }
                            }
                        }

                        bucketStart += 4;
                        ++skipMisses;
                        mask >>>= 4;
                    }

                    // Moves to the next bucket number; the outer loop ends only when no bucket bit
                    // remains.
                    --bucket;
                    continue scan;
                }
            }

            // Unlinks whatever the scan left behind, including after an early break, so no next2
            // chain survives into the next scan.
            for (int bi = 0; bi < 8; ++bi)
            {
                PcmStream following;
                for (PcmStream remaining = bucketHeads[bi]; null != remaining; remaining = following)
                {
                    following = remaining.next2;
                    remaining.next2 = null;
                }

                bucketHeads[bi] = null;
                bucketTails[bi] = null;
            }
        }

        // Without a sink the budget is never refilled, so this clamp holds it at zero.
        if (budget * 168489489 < 0)
        {
            budget = 0;
        }

        if (sink != null)
        {
            sink.writeLoop(out, 0, count);
        }

        // Restamping nextTime after each block keeps the catch-up loop in the tick methods idle
        // while mixing runs.
        nextTime = -3550749138102096353L * MonotonicClock.nowMillis();
    }


    /**
     * Appends node at the tail of bucket ratio >> 5 and stores ratio in node.pending for scaling
     * its children. Ratios must stay below 256 to fit the 8 buckets. Every call in this class
     * passes a sentinel below -1948889831, so the empty-bucket guard never throws for them.
     */
    final void enqueue(PcmStream node, int ratio, int sentinel)
    {
        try
        {
            int bucket = ratio >> 5;
            PcmStream tail = bucketTails[bucket];
            if (tail == null)
            {
                if (sentinel >= -1948889831)
                {
                    throw new IllegalStateException();
                }

                bucketHeads[bucket] = node;
            }
            else
            {
                tail.next2 = node;
            }

            bucketTails[bucket] = node;
            node.pending = ratio;
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.an(" + ')');
        }
    }

    /**
     * Resolves a group id by name and a file id within it, then loads a FontRenderer through
     * SpriteLoader.loadFont, which also gets fallbackArchive; key is not used.
     */
    public static FontRenderer lookupStream(Archive archive, Archive fallbackArchive, String nameGroup,
                                    String nameFile, byte key)
    {
        try
        {
            int groupId = archive.getGroupId(nameGroup, (byte) 1);
            int fileId = archive.getFileId(groupId, nameFile, -1696302905);
            return SpriteLoader.loadFont(archive, fallbackArchive, groupId, fileId, 1068587353);
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.t(" + ')');
        }
    }

    /**
     * Replaces the root stream; being synchronized, it cannot swap the tree in the middle of a
     * tick.
     */
    public final synchronized void setSink(PcmStream sink, int sentinel)
    {
        try
        {
            this.sink = sink;
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.m(" + ')');
        }
    }

    /**
     * Same unregistration, shutdown and buffer release as close, without the flag check.
     */
    public final synchronized void release()
    {
        if (PooledBuffer.cache != null)
        {
            boolean empty = true;
            for (int i = 0; i < 2; ++i)
            {
                if (this == PooledBuffer.cache.entries[i])
                {
                    PooledBuffer.cache.entries[i] = null;
                }

                if (null != PooledBuffer.cache.entries[i])
                {
                    empty = false;
                }
            }

            if (empty)
            {
                Initializer.scheduler.shutdownNow();
                Initializer.scheduler = null;
                PooledBuffer.cache = null;
            }
        }

        onPause(37766209);
        buffer = null;
    }


    /**
     * Sets flushPending so the current window isn't judged, then runs onFlush; a failure pauses
     * output and sets a retry 2000 ms ahead.
     */
    public final synchronized void stop()
    {
        flushPending = true;

        try
        {
            onFlush(1101611875);
        }
        catch (Exception e)
        {
            onPause(37766209);
            retryTime = (2000L + MonotonicClock.nowMillis()) * (-1266957495287665555L);
        }
    }

    /**
     * Sets the shared format for streams created afterwards. The rate must lie in 8000..48000
     * inclusive or IllegalArgumentException is thrown; it also stores the channel mode and
     * Mixer.threadCount, and a positive count makes the factories start the sweeper.
     */
    public static final void setStereoRate(int sampleRate, boolean stereo, int threadCount)
    {
        if (sampleRate < 8000 || sampleRate > 48000)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            AudioStream.sampleRate = sampleRate * 137722177;
            AudioStream.stereo = stereo;
            Mixer.threadCount = threadCount * 262963241;
        }
    }

    /**
     * Hook called before every reopen, after a failure, on an idle window and on release; the
     * default does nothing.
     */
    protected void onPause(int flag)
    {
        try
        {
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.u(" + ')');
        }
    }

    /**
     * Same checks and stores as setStereoRate.
     */
    public static final void setRate(int sampleRate, boolean stereo, int threadCount)
    {
        if (sampleRate < 8000 || sampleRate > 48000)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            AudioStream.sampleRate = sampleRate * 137722177;
            AudioStream.stereo = stereo;
            Mixer.threadCount = threadCount * 262963241;
        }
    }

    /**
     * Same checks and stores as setStereoRate.
     */
    public static final void setOutputRate(int sampleRate, boolean stereo, int threadCount)
    {
        if (sampleRate < 8000 || sampleRate > 48000)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            AudioStream.sampleRate = sampleRate * 137722177;
            AudioStream.stereo = stereo;
            Mixer.threadCount = threadCount * 262963241;
        }
    }


    /**
     * Same as setRendererFactory.
     */
    public static final void setDefaultRenderer(ScriptSource renderer)
    {
        SecureRandomProvider.cipherState = renderer;
    }

    protected void onTimer(int flag) throws Exception
    {
    }

    protected void onOpen() throws Exception
    {
    }

    protected void onStart() throws Exception
    {
    }

    protected void onClose()
    {
    }

    protected void onReset()
    {
    }

    protected void onResume() throws Exception
    {
    }

    protected void onDrain() throws Exception
    {
    }

    protected void onTick(int flag) throws Exception
    {
    }

    /**
     * Hook the factories call after buffer and offset are set and before the capacity is chosen.
     */
    protected void onPrepare(byte flag) throws Exception
    {
        try
        {
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.s(" + ')');
        }
    }

    /**
     * Default reports the capacity held in writePos.
     */
    protected int getWriteCount() throws Exception
    {
        return 1742403687 * writePos;
    }

    /**
     * Same checks and stores as setStereoRate.
     */
    public static final void setRateLegacy(int sampleRate, boolean stereo, int threadCount)
    {
        if (sampleRate < 8000 || sampleRate > 48000)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            AudioStream.sampleRate = 137722177 * sampleRate;
            AudioStream.stereo = stereo;
            Mixer.threadCount = threadCount * 262963241;
        }
    }

    /**
     * Starting state: no retry, zero levels, a window that closes on the first tick with
     * flushPending set so that close only clears it, and 8 empty buckets. buffer stays null, so an
     * instance made only here does nothing in the tick methods.
     */
    protected AudioStream()
    {
        try
        {
            bufferLimit = -547579360;
            nextTime = -3550749138102096353L * MonotonicClock.nowMillis();
            retryTime = 0L;
            deficit = 0;
            minLevel = 0;
            readLevel = 0;
            deadline = 0L;
            flushPending = true;
            budget = 0;
            bucketHeads = new PcmStream[8];
            bucketTails = new PcmStream[8];
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.<init>(" + ')');
        }
    }

    /**
     * Hook called after each 256-frame block is mixed into buffer.
     */
    protected void onBlock() throws Exception
    {
        try
        {
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.k(" + ')');
        }
    }

    /**
     * Default reports the full capacity as queued, so a tick mixes nothing unless the capacity had
     * to grow and output was reopened.
     */
    protected int getFillLevel(int flag) throws Exception
    {
        try
        {
            return 1742403687 * writePos;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.i(" + ')');
        }
    }

    /**
     * Builds and registers a stream. It throws IllegalStateException before any rate is set and
     * IllegalArgumentException for a slot outside 0..1, and raises bufferSize to at least 256.
     */
    public static final AudioStream createStream(TaskScheduler scheduler, int cacheSlot, int bufferSize)
    {
        if (0 == (-2109466943) * sampleRate)
        {
            throw new IllegalStateException();
        }
        else if (cacheSlot >= 0 && cacheSlot < 2)
        {
            if (bufferSize < 256)
            {
                bufferSize = 256;
            }

            try
            {
                // The instance comes from the source stored by setRendererFactory, which is given
                // this short argument.
                AudioStream stream = SecureRandomProvider.cipherState.lookup((short) -17451);
                stream.buffer = new int[(stereo ? 2 : 1) * 256];
                stream.offset = 113123601 * bufferSize;
                stream.onPrepare((byte) 1);

                // round up to the next 1024-sample boundary, capped at 16384
                stream.writePos = (1024 + (bufferSize & ~0x3ff)) * 1622451031;
                // E.g. bufferSize 300 gives 1024, 2000 gives 2048, and an exact 1024 also gives
                // 2048, because the low ten bits are dropped before adding 1024.
                if (stream.writePos * 1742403687 > 16384)
                {
                    stream.writePos = 685096960;
                }

                stream.allocate(stream.writePos * 1742403687, 1939802329);
                // The first stream made while Mixer.threadCount is positive creates the shared
                // CacheSweeper and a one-thread scheduler that runs it every 10 ms, starting at
                // once.
                if (Mixer.threadCount * (-513074151) > 0 && null == PooledBuffer.cache)
                {
                    PooledBuffer.cache = new CacheSweeper();
                    Initializer.scheduler = Executors.newScheduledThreadPool(1);
                    Initializer.scheduler.scheduleAtFixedRate(PooledBuffer.cache, 0L, 10L, TimeUnit.MILLISECONDS);
                }

                // Registering claims cacheSlot; an already occupied slot raises
                // IllegalArgumentException.
                if (PooledBuffer.cache != null)
                {
                    if (PooledBuffer.cache.entries[cacheSlot] != null)
                    {
                        throw new IllegalArgumentException();
                    }

                    PooledBuffer.cache.entries[cacheSlot] = stream;
                }

                return stream;
            }
            catch (Throwable error)
            {
                return new AudioStream();
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same construction and registration as createStream, with a different lookup argument.
     */
    public static final AudioStream openStream(TaskScheduler scheduler, int cacheSlot, int bufferSize)
    {
        if (0 == (-2109466943) * sampleRate)
        {
            throw new IllegalStateException();
        }
        else if (cacheSlot >= 0 && cacheSlot < 2)
        {
            if (bufferSize < 256)
            {
                bufferSize = 256;
            }

            try
            {
                AudioStream stream = SecureRandomProvider.cipherState.lookup((short) -32641);
                stream.buffer = new int[(stereo ? 2 : 1) * 256];
                stream.offset = 113123601 * bufferSize;
                stream.onPrepare((byte) 1);
                stream.writePos = (1024 + (bufferSize & ~0x3ff)) * 1622451031;
                if (stream.writePos * 1742403687 > 16384)
                {
                    stream.writePos = 685096960;
                }

                stream.allocate(stream.writePos * 1742403687, 1939802329);
                if (Mixer.threadCount * (-513074151) > 0 && null == PooledBuffer.cache)
                {
                    PooledBuffer.cache = new CacheSweeper();
                    Initializer.scheduler = Executors.newScheduledThreadPool(1);
                    Initializer.scheduler.scheduleAtFixedRate(PooledBuffer.cache, 0L, 10L, TimeUnit.MILLISECONDS);
                }

                if (PooledBuffer.cache != null)
                {
                    if (PooledBuffer.cache.entries[cacheSlot] != null)
                    {
                        throw new IllegalArgumentException();
                    }

                    PooledBuffer.cache.entries[cacheSlot] = stream;
                }

                return stream;
            }
            catch (Throwable error)
            {
                return new AudioStream();
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same construction and registration as createStream, with a different lookup argument.
     */
    public static final AudioStream newStream(TaskScheduler scheduler, int cacheSlot, int bufferSize)
    {
        if (0 == (-2109466943) * sampleRate)
        {
            throw new IllegalStateException();
        }
        else if (cacheSlot >= 0 && cacheSlot < 2)
        {
            if (bufferSize < 256)
            {
                bufferSize = 256;
            }

            try
            {
                AudioStream stream = SecureRandomProvider.cipherState.lookup((short) -4067);
                stream.buffer = new int[(stereo ? 2 : 1) * 256];
                stream.offset = 113123601 * bufferSize;
                stream.onPrepare((byte) 1);
                stream.writePos = (1024 + (bufferSize & ~0x3ff)) * 1622451031;
                if (stream.writePos * 1742403687 > 16384)
                {
                    stream.writePos = 685096960;
                }

                stream.allocate(stream.writePos * 1742403687, 1939802329);
                if (Mixer.threadCount * (-513074151) > 0 && null == PooledBuffer.cache)
                {
                    PooledBuffer.cache = new CacheSweeper();
                    Initializer.scheduler = Executors.newScheduledThreadPool(1);
                    Initializer.scheduler.scheduleAtFixedRate(PooledBuffer.cache, 0L, 10L, TimeUnit.MILLISECONDS);
                }

                if (PooledBuffer.cache != null)
                {
                    if (PooledBuffer.cache.entries[cacheSlot] != null)
                    {
                        throw new IllegalArgumentException();
                    }

                    PooledBuffer.cache.entries[cacheSlot] = stream;
                }

                return stream;
            }
            catch (Throwable error)
            {
                return new AudioStream();
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same as setSink.
     */
    public final synchronized void attachOutput(PcmStream sink)
    {
        this.sink = sink;
    }

    /**
     * Same as setSink.
     */
    public final synchronized void attachMonitor(PcmStream sink)
    {
        this.sink = sink;
    }

    /**
     * Default reports the capacity held in writePos.
     */
    protected int getWritePos() throws Exception
    {
        return 1742403687 * writePos;
    }

    /**
     * Same tick as process.
     */
    public final synchronized void update()
    {
        if (null == buffer)
        {
            return;
        }

        long tickStart = MonotonicClock.nowMillis();
        try {
            if ((-7364227675697791643L) * retryTime != 0L)
            {
                if (tickStart < retryTime * -7364227675697791643L)
                {
                    return;
                }

                allocate(1742403687 * writePos, 1939802329);
                retryTime = 0L;
                flushPending = true;
            }

            int consumedTotal = getFillLevel(-1453771253);
            if (readLevel * (-289661183) - consumedTotal > deficit * -772636771)
            {
                deficit = (readLevel * (-289661183) - consumedTotal) * 1346830005;
            }

            int neededLimit = (-2082148367) * offset + pendingCount * (-1595984821);
            if (neededLimit + 256 > 16384)
            {
                neededLimit = 16128;
            }

            if (neededLimit + 256 > writePos * 1742403687)
            {
                writePos = writePos - 762487808;
                if (writePos * 1742403687 > 16384)
                {
                    writePos = 685096960;
                }

                onPause(37766209);
                allocate(writePos * 1742403687, 1939802329);
                consumedTotal = 0;
                flushPending = true;
                if (neededLimit + 256 > writePos * 1742403687)
                {
                    neededLimit = writePos * 1742403687 - 256;
                    pendingCount = (neededLimit - offset * (-2082148367)) * 1107948899;
                }
            }

            while (consumedTotal < neededLimit)
            {
                mixInto(buffer, 256);
                onBlock();
                consumedTotal += 256;
            }

            if (tickStart > deadline * 1958141991499651821L)
            {
                if (!flushPending)
                {
                    if (0 == -772636771 * deficit && minLevel * (-1968577703) == 0)
                    {
                        onPause(37766209);
                        retryTime = (2000L + tickStart) * (-1266957495287665555L);
                        return;
                    }

                    pendingCount = Math.min(minLevel * (-1968577703), deficit * (-772636771)) * 1107948899;
                    minLevel = deficit * (-1822684699);
                }
                else
                {
                    flushPending = false;
                }

                deficit = 0;
                deadline = (2000L + tickStart) * 8003689794473923301L;
            }

            readLevel = consumedTotal * 1040507137;
        }
        catch (Exception e)
        {
            onPause(37766209);
            retryTime = (2000L + tickStart) * (-1266957495287665555L);
        }

        try
        {
            if (tickStart > nextTime * 7651317449639431647L + 500000L)
            {
                tickStart = 7651317449639431647L * nextTime;
            }

            while (tickStart > nextTime * 7651317449639431647L + 5000L)
            {
                consume(256, -1085561099);
                nextTime += 256000 / ((-2109466943) * sampleRate) * -3550749138102096353L;
            }
        }
        catch (Exception e)
        {
            nextTime = -3550749138102096353L * tickStart;
        }
    }

    /**
     * Default reports the capacity held in writePos.
     */
    protected int getCapacity() throws Exception
    {
        return 1742403687 * writePos;
    }

    /**
     * Makes the next window close clear the flag instead of adjusting pendingCount or pausing.
     */
    public final void markDirty()
    {
        flushPending = true;
    }

    /**
     * Same as markDirty.
     */
    public final void markPending()
    {
        flushPending = true;
    }

    /**
     * Same as consume, without the sentinel check.
     */
    final void advance(int writeCount)
    {
        budget -= 32653041 * writeCount;
        if (budget * 168489489 < 0)
        {
            budget = 0;
        }

        if (null != sink)
        {
            sink.writeSample(writeCount);
        }

    }

    /**
     * Recursively marks node and all its descendants inactive and zeroes each parent's usage.
     * Children are walked with getNext first and then repeated getPrevious on the same node, as in
     * the scan.
     */
    static final void clearChain(PcmStream node)
    {
        node.active = false;
        if (null != node.parent)
        {
            node.parent.usage = 0;
        }

        for (PcmStream child = node.getNext(); child != null; child = node.getPrevious())
        {
            clearChain(child);
        }

    }


    /**
     * Same construction and registration as createStream, with a different lookup argument.
     */
    public static final AudioStream createStreamWide(TaskScheduler scheduler, int cacheSlot, int bufferSize)
    {
        if (0 == (-2109466943) * sampleRate)
        {
            throw new IllegalStateException();
        }
        else if (cacheSlot >= 0 && cacheSlot < 2)
        {
            if (bufferSize < 256)
            {
                bufferSize = 256;
            }

            try
            {
                AudioStream stream = SecureRandomProvider.cipherState.lookup((short) 2512);

                stream.buffer = new int[(stereo ? 2 : 1) * 256];
                stream.offset = 113123601 * bufferSize;
                stream.onPrepare((byte) 1);

                stream.writePos = (1024 + (bufferSize & ~0x3ff)) * 1622451031;
                if (stream.writePos * 1742403687 > 16384)
                {
                    stream.writePos = 685096960;
                }

                stream.allocate(stream.writePos * 1742403687, 1939802329);
                if (Mixer.threadCount * (-513074151) > 0 && null == PooledBuffer.cache)
                {
                    PooledBuffer.cache = new CacheSweeper();
                    Initializer.scheduler = Executors.newScheduledThreadPool(1);
                    Initializer.scheduler.scheduleAtFixedRate(PooledBuffer.cache, 0L, 10L, TimeUnit.MILLISECONDS);
                }

                if (PooledBuffer.cache != null)
                {
                    if (PooledBuffer.cache.entries[cacheSlot] != null)
                    {
                        throw new IllegalArgumentException();
                    }

                    PooledBuffer.cache.entries[cacheSlot] = stream;
                }

                return stream;
            }
            catch (Throwable error)
            {
                return new AudioStream();
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Same as release.
     */
    public final synchronized void releaseBuffers()
    {
        if (PooledBuffer.cache != null)
        {
            boolean empty = true;
            for (int i = 0; i < 2; ++i)
            {
                if (this == PooledBuffer.cache.entries[i])
                {
                    PooledBuffer.cache.entries[i] = null;
                }

                if (null != PooledBuffer.cache.entries[i])
                {
                    empty = false;
                }
            }

            if (empty)
            {
                Initializer.scheduler.shutdownNow();
                Initializer.scheduler = null;
                PooledBuffer.cache = null;
            }
        }

        onPause(37766209);
        buffer = null;
    }

    /**
     * Same as release.
     */
    public final synchronized void freeBuffers()
    {
        if (PooledBuffer.cache != null)
        {
            boolean empty = true;
            for (int i = 0; i < 2; ++i)
            {
                if (this == PooledBuffer.cache.entries[i])
                {
                    PooledBuffer.cache.entries[i] = null;
                }

                if (null != PooledBuffer.cache.entries[i])
                {
                    empty = false;
                }
            }

            if (empty)
            {
                Initializer.scheduler.shutdownNow();
                Initializer.scheduler = null;
                PooledBuffer.cache = null;
            }
        }

        onPause(37766209);
        buffer = null;
    }

    /**
     * Same as release.
     */
    public final synchronized void disposeBuffers()
    {
        if (PooledBuffer.cache != null)
        {
            boolean empty = true;
            for (int i = 0; i < 2; ++i)
            {
                if (this == PooledBuffer.cache.entries[i])
                {
                    PooledBuffer.cache.entries[i] = null;
                }

                if (null != PooledBuffer.cache.entries[i])
                {
                    empty = false;
                }
            }

            if (empty)
            {
                Initializer.scheduler.shutdownNow();
                Initializer.scheduler = null;
                PooledBuffer.cache = null;
            }
        }

        onPause(37766209);
        buffer = null;
    }


    /**
     * Same as stop, with a different onFlush argument and with runtime exceptions wrapped by
     * SceneUtil.
     */
    public final synchronized void stopAsync(byte flag)
    {
        try
        {
            flushPending = true;

            try
            {
                onFlush(645078569);
            }
            catch (Exception e)
            {
                onPause(37766209);
                retryTime = (2000L + MonotonicClock.nowMillis()) * (-1266957495287665555L);
            }

            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.am(" + ')');
        }
    }

    /**
     * Same as advance.
     */
    final void advanceFast(int writeCount)
    {
        budget -= 32653041 * writeCount;
        if (budget * 168489489 < 0)
        {
            budget = 0;
        }

        if (null != sink)
        {
            sink.writeSample(writeCount);
        }

    }

    /**
     * Same as advance.
     */
    final void advanceSlow(int writeCount)
    {
        budget -= 32653041 * writeCount;
        if (budget * 168489489 < 0)
        {
            budget = 0;
        }

        if (null != sink)
        {
            sink.writeSample(writeCount);
        }

    }

    /**
     * Same block mix and priority scan as mixInto; only the sentinels passed to enqueue differ.
     */
    final void mixAndWrite(int[] out, int count)
    {
        int samples = count;
        if (stereo)
        {
            samples = count << 1;
        }

        ArrayCopier.clear(out, 0, samples);
        budget -= 32653041 * count;
        if (null != sink && budget * 168489489 <= 0)
        {
            budget += 32653041 * ((-2109466943) * sampleRate >> 4);
            clearChain(sink);
            enqueue(sink, sink.getMaxVolume(), -2106317673);
            int mixedSamples = 0;
            int bucketMask = 255;
            int bucket = 7;

            scan:
            while (bucketMask != 0)
            {
                int bucketStart;
                int skipMisses;
                if (bucket < 0)
                {
                    bucketStart = bucket & 3;
                    skipMisses = -(bucket >> 2);
                }
                else
                {
                    bucketStart = bucket;
                    skipMisses = 0;
                }

                int mask = bucketMask >>> bucketStart & 286331153;

                while (true)
                {
                    while (mask != 0)
                    {
                        if (0 != (mask & 1))
                        {
                            bucketMask &= ~(1 << bucketStart);
                            PcmStream prev = null;

                            PcmStream stream = bucketHeads[bucketStart];
                            while (stream != null)
                            {
                                SoundBase parent = stream.parent;
                                if (null != parent && parent.usage > skipMisses)
                                {
                                    bucketMask |= 1 << bucketStart;
                                    prev = stream;
                                    stream = stream.next2;
                                }
                                else
                                {
                                    stream.active = true;
                                    int sampleCount = stream.getPosition();
                                    mixedSamples += sampleCount;
                                    if (null != parent)
                                    {
                                        parent.usage += sampleCount;
                                    }

                                    if (mixedSamples >= bufferLimit * 2121528369)
                                    {
                                        break scan;
                                    }

                                    PcmStream child = stream.getNext();
                                    if (child != null)
                                    {
                                        int scale = stream.pending;

                                        for (; null != child; child = stream.getPrevious())
                                        {
                                            enqueue(child, scale * child.getMaxVolume() >> 8, -2145923322);
                                        }
                                    }

                                    PcmStream next = stream.next2;
                                    stream.next2 = null;
                                    if (null == prev)
                                    {
                                        bucketHeads[bucketStart] = next;
                                    }
                                    else
                                    {
                                        prev.next2 = next;
                                    }

                                    if (next == null)
                                    {
                                        bucketTails[bucketStart] = prev;
                                    }

                                    stream = next;
                                }
                            }
                        }

                        bucketStart += 4;
                        ++skipMisses;
                        mask >>>= 4;
                    }

                    --bucket;
                    continue scan;
                }
            }

            for (int bi = 0; bi < 8; ++bi)
            {
                PcmStream following;
                for (PcmStream remaining = bucketHeads[bi]; null != remaining; remaining = following)
                {
                    following = remaining.next2;
                    remaining.next2 = null;
                }

                bucketHeads[bi] = null;
                bucketTails[bi] = null;
            }
        }

        if (budget * 168489489 < 0)
        {
            budget = 0;
        }

        if (sink != null)
        {
            sink.writeLoop(out, 0, count);
        }

        nextTime = -3550749138102096353L * MonotonicClock.nowMillis();
    }

    /**
     * Same block mix and priority scan as mixInto; only the sentinels passed to enqueue differ.
     */
    final void mixAndWriteAlt(int[] out, int count)
    {
        int samples = count;
        if (stereo)
        {
            samples = count << 1;
        }

        ArrayCopier.clear(out, 0, samples);
        budget -= 32653041 * count;
        if (null != sink && budget * 168489489 <= 0)
        {
            budget += 32653041 * ((-2109466943) * sampleRate >> 4);
            clearChain(sink);
            enqueue(sink, sink.getMaxVolume(), -2093257646);
            int mixedSamples = 0;
            int bucketMask = 255;
            int bucket = 7;

            scan:
            while (bucketMask != 0)
            {
                int bucketStart;
                int skipMisses;
                if (bucket < 0)
                {
                    bucketStart = bucket & 3;
                    skipMisses = -(bucket >> 2);
                }
                else
                {
                    bucketStart = bucket;
                    skipMisses = 0;
                }

                int mask = bucketMask >>> bucketStart & 286331153;

                while (true)
                {
                    while (mask != 0)
                    {
                        if (0 != (mask & 1))
                        {
                            bucketMask &= ~(1 << bucketStart);
                            PcmStream prev = null;

                            PcmStream stream = bucketHeads[bucketStart];
                            while (stream != null)
                            {
                                SoundBase parent = stream.parent;
                                if (null != parent && parent.usage > skipMisses)
                                {
                                    bucketMask |= 1 << bucketStart;
                                    prev = stream;
                                    stream = stream.next2;
                                }
                                else
                                {
                                    stream.active = true;
                                    int sampleCount = stream.getPosition();
                                    mixedSamples += sampleCount;
                                    if (null != parent)
                                    {
                                        parent.usage += sampleCount;
                                    }

                                    if (mixedSamples >= bufferLimit * 2121528369)
                                    {
                                        break scan;
                                    }

                                    PcmStream child = stream.getNext();
                                    if (child != null)
                                    {
                                        int scale = stream.pending;

                                        for (; null != child; child = stream.getPrevious())
                                        {
                                            enqueue(child, scale * child.getMaxVolume() >> 8, -1964407307);
                                        }
                                    }

                                    PcmStream next = stream.next2;
                                    stream.next2 = null;
                                    if (null == prev)
                                    {
                                        bucketHeads[bucketStart] = next;
                                    }
                                    else
                                    {
                                        prev.next2 = next;
                                    }

                                    if (next == null)
                                    {
                                        bucketTails[bucketStart] = prev;
                                    }

                                    stream = next;
                                }
                            }
                        }

                        bucketStart += 4;
                        ++skipMisses;
                        mask >>>= 4;
                    }

                    --bucket;
                    continue scan;
                }
            }

            for (int bi = 0; bi < 8; ++bi)
            {
                PcmStream following;
                for (PcmStream remaining = bucketHeads[bi]; null != remaining; remaining = following)
                {
                    following = remaining.next2;
                    remaining.next2 = null;
                }

                bucketHeads[bi] = null;
                bucketTails[bi] = null;
            }
        }

        if (budget * 168489489 < 0)
        {
            budget = 0;
        }

        if (sink != null)
        {
            sink.writeLoop(out, 0, count);
        }

        nextTime = -3550749138102096353L * MonotonicClock.nowMillis();
    }

    protected void onStep(int flag) throws Exception
    {
    }

    /**
     * Same bucket append as enqueue, without the empty-bucket guard.
     */
    final void insertBucket(PcmStream node, int ratio)
    {
        int bucket = ratio >> 5;
        PcmStream tail = bucketTails[bucket];
        if (tail == null)
        {
            bucketHeads[bucket] = node;
        }
        else
        {
            tail.next2 = node;
        }

        bucketTails[bucket] = node;
        node.pending = ratio;
    }

    /**
     * Same as insertBucket.
     */
    final void insertBucketAlt(PcmStream node, int ratio)
    {
        int bucket = ratio >> 5;
        PcmStream tail = bucketTails[bucket];
        if (tail == null)
        {
            bucketHeads[bucket] = node;
        }
        else
        {
            tail.next2 = node;
        }

        bucketTails[bucket] = node;
        node.pending = ratio;
    }

    /**
     * Same as release.
     */
    public final synchronized void freeResources()
    {
        if (PooledBuffer.cache != null)
        {
            boolean empty = true;
            for (int i = 0; i < 2; ++i)
            {
                if (this == PooledBuffer.cache.entries[i])
                {
                    PooledBuffer.cache.entries[i] = null;
                }

                if (null != PooledBuffer.cache.entries[i])
                {
                    empty = false;
                }
            }

            if (empty)
            {
                Initializer.scheduler.shutdownNow();
                Initializer.scheduler = null;
                PooledBuffer.cache = null;
            }
        }

        onPause(37766209);
        buffer = null;
    }

    /**
     * Returns bit 21 of flags, e.g. 0x200000 gives true. When that bit is set, a nonzero key
     * throws IllegalStateException, wrapped by SceneUtil.
     */
    public static boolean testFlag(int flags, byte key)
    {
        try
        {
            boolean set;
            if (0 != (flags >> 21 & 1))
            {
                if (key != 0)
                {
                    throw new IllegalStateException();
                }

                set = true;
            }
            else
            {
                set = false;
            }

            return set;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.i(" + ')');
        }
    }

    /**
     * Same as markDirty.
     */
    public final void markUpdated(int flag)
    {
        try
        {
            flushPending = true;
            return;
        }
        catch (RuntimeException e)
        {
            throw SceneUtil.wrapException(e, "dd.av(" + ')');
        }
    }

    /**
     * Further device hooks a subclass may take over, with the same defaults as the ones above:
     * frames still queued, opening the device for a number of frames, writing the current
     * block, and closing (onReady, onDispose).
     */
    protected int getQueuedSamples() throws Exception
    {
        // Reports the capacity held in writePos, as getFillLevel does.
        return 1742403687 * writePos;
    }

    protected void onWrite(int frames) throws Exception
    {
    }

    protected void fillBuffer() throws Exception
    {
    }

    protected void onReady()
    {
    }

    protected void onDispose()
    {
    }
}
