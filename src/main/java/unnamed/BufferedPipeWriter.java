/*
 * Passes bytes from caller threads to an OutputStream through a circular buffer that a daemon
 * worker thread drains. Each append method copies data in under the object's monitor, advances the
 * write position held in buffered, and calls notifyAll. The drain loops (run on the worker, and
 * the identical drainAndFlush and drainQueue) compute the pending span, write it outside the
 * monitor, then advance readIndex. When nothing is pending the drainer flushes, then closes the
 * stream if closing is set, or else waits. The first error, or a marker once the stream is closed,
 * is kept in failure and makes later appends throw.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Client buffered pipe writer for async binary output
 *
 * This class provides asynchronous buffered writing to an OutputStream
 * using a background daemon thread. Data writes are non-blocking: they
 * queue bytes into a circular buffer and signal the worker thread.
 *
 * Architecture:
 * - Two-pointer circular buffer (readIndex / buffered)
 * - Background drainer thread continuously flushes data
 */
public class BufferedPipeWriter implements Runnable {

    /**
     * The code uses these int fields only multiplied by fixed constants. -2122061045 * capacity is
     * the same product that sized buffer, so it serves as the buffer length for every wrap and
     * modulo.
     */
    int capacity;

    OutputStream out;

    /**
     * Set on the first write or flush error, or to a marker once the stream is closed. Once it is
     * non-null, the drain loops return and the append methods throw an IOException built from its
     * text.
     */
    IOException failure;

byte[] buffer;

    Thread worker;

    /**
     * -225046667 * buffered is the write position, where the next appended byte goes.
     */
    int buffered;

    /**
     * -786239105 * readIndex is the read position, the next byte the drainer writes. Equal read
     * and write positions mean the buffer is empty.
     */
    int readIndex;

    /**
     * Set only by stopWorker, under the monitor. closeIfStopped checks it once the buffer is empty
     * and after each written batch.
     */
    boolean closing;

    BufferedPipeWriter(OutputStream out, int size) {
        try {
            readIndex = 0;
            buffered = 0;
            this.out = out;
            this.capacity = (1 + size) * -1902442333;
            // This product is the array length; every later wrap and modulo uses the same product.
            this.buffer = new byte[this.capacity * -2122061045];
            // The worker starts last, after out and buffer are assigned, because run reads both at
            // once. As a daemon thread it does not keep the JVM alive.
            this.worker = new Thread(this);
            this.worker.setDaemon(true);
            this.worker.start();
        } catch (RuntimeException e) {
            // A runtime error is rethrown as whatever SceneUtil.wrapException returns for the
            // exception and a method label.
            throw SceneUtil.wrapException(e, "ki.<init>(" + ')');
        }
    }

    /**
     * Queue bytes into the circular buffer and signal the drainer thread.
     */
    void enqueueBytes(byte[] data, int offset, int length, byte flag) throws IOException {
        try {
            // A call with a non-negative length and a flag of at most 1 throws
            // IllegalStateException before the range checks. The catch below passes that exception
            // to SceneUtil.wrapException.
            if (length >= 0 && flag <= 1) {
                throw new IllegalStateException();
            }
            // offset, length and offset + length must all lie within data; otherwise an
            // IOException with no message is thrown.
            if (length >= 0 && offset >= 0 && (offset + length) <= data.length) {
                synchronized (this) {
                    // Once failure is set, no further bytes are queued, so a caller sees a
                    // drainer-thread error on its next call.
                    if (null != failure) {
                        throw new IOException(failure.toString());
                    }

                    int freeSpace;
                    // Free space keeps one slot empty. With a buffer length of 8, read 2 and write
                    // 5 give 2 + (8 - 5) - 1 = 4; read 5 and write 2 give 5 - 2 - 1 = 2. Either
                    // way, used plus free is 7.
                    if (-786239105 * readIndex <= -225046667 * buffered) {
                        freeSpace = (-786239105 * readIndex) + (-2122061045 * capacity - -225046667 * buffered) - 1;
                    } else {
                        freeSpace = -786239105 * readIndex - -225046667 * buffered - 1;
                    }

                    if (freeSpace < length) {
                        // A chunk that does not fit is refused whole: nothing is copied and the
                        // caller gets an IOException.
                        throw new IOException("");
                    }

                    // The copy is done in one piece if it ends at or before the array end,
                    // otherwise in two. With length 8, write 6 and 4 bytes, 2 bytes go to indexes
                    // 6–7 and 2 to indexes 0–1.
                    if (length + -225046667 * buffered <= -2122061045 * capacity) {
                        System.arraycopy(data, offset, buffer, -225046667 * buffered, length);
                    } else {
                        int wrapLen = -2122061045 * capacity - -225046667 * buffered;
                        System.arraycopy(data, offset, buffer, -225046667 * buffered, wrapLen);
                        System.arraycopy(data, offset + wrapLen, buffer, 0, length - wrapLen);
                    }

                    // The new write position is (write + length) modulo the buffer length, which
                    // is 2 in the example above; it is stored multiplied by -1779103523.
                    buffered = -1779103523 * ((length + -225046667 * buffered) % (-2122061045 * capacity));

                    // Wakes the drainer if it is waiting for data.
                    notifyAll();
                }
            } else {
                throw new IOException();
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ki.j(" + ')');
        }
    }

    /**
     * Queue bytes into the circular buffer and signal the drainer thread.
     */
    void appendChunk(byte[] data, int offset, int length) throws IOException {
        // Same queuing steps as enqueueBytes, without the flag check; a runtime exception here is
        // not wrapped.
        if (length >= 0 && offset >= 0 && (offset + length) <= data.length) {
            synchronized (this) {
                if (null != failure) {
                    throw new IOException(failure.toString());
                }

                int freeSpace;
                if (-786239105 * readIndex <= -225046667 * buffered) {
                    freeSpace = (-786239105 * readIndex) + (-2122061045 * capacity - -225046667 * buffered) - 1;
                } else {
                    freeSpace = -786239105 * readIndex - -225046667 * buffered - 1;
                }

                if (freeSpace < length) {
                    throw new IOException("");
                }

                if (length + -225046667 * buffered <= -2122061045 * capacity) {
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, length);
                } else {
                    int wrapLen = -2122061045 * capacity - -225046667 * buffered;
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, wrapLen);
                    System.arraycopy(data, offset + wrapLen, buffer, 0, length - wrapLen);
                }

                buffered = -1779103523 * ((length + -225046667 * buffered) % (-2122061045 * capacity));

                notifyAll();
            }
        } else {
            throw new IOException();
        }
    }

    /**
     * Queue chunk and return immediately.
     */
    void appendFrom(byte[] data, int offset, int length) throws IOException {
        // Same steps as appendChunk.
        if (length >= 0 && offset >= 0 && (offset + length) <= data.length) {
            synchronized (this) {
                if (null != failure) {
                    throw new IOException(failure.toString());
                }

                int freeSpace;
                if (-786239105 * readIndex <= -225046667 * buffered) {
                    freeSpace = (-786239105 * readIndex) + (-2122061045 * capacity - -225046667 * buffered) - 1;
                } else {
                    freeSpace = -786239105 * readIndex - -225046667 * buffered - 1;
                }

                if (freeSpace < length) {
                    throw new IOException("");
                }

                if (length + -225046667 * buffered <= -2122061045 * capacity) {
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, length);
                } else {
                    int wrapLen = -2122061045 * capacity - -225046667 * buffered;
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, wrapLen);
                    System.arraycopy(data, offset + wrapLen, buffer, 0, length - wrapLen);
                }

                buffered = -1779103523 * ((length + -225046667 * buffered) % (-2122061045 * capacity));

                notifyAll();
            }
        } else {
            throw new IOException();
        }
    }

    /**
     * Queue chunk and return immediately.
     */
    void appendLimited(byte[] data, int offset, int length) throws IOException {
        // Same steps as appendChunk.
        if (length >= 0 && offset >= 0 && (offset + length) <= data.length) {
            synchronized (this) {
                if (null != failure) {
                    throw new IOException(failure.toString());
                }

                int freeSpace;
                if (-786239105 * readIndex <= -225046667 * buffered) {
                    freeSpace = (-786239105 * readIndex) + (-2122061045 * capacity - -225046667 * buffered) - 1;
                } else {
                    freeSpace = -786239105 * readIndex - -225046667 * buffered - 1;
                }

                if (freeSpace < length) {
                    throw new IOException("");
                }

                if (length + -225046667 * buffered <= -2122061045 * capacity) {
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, length);
                } else {
                    int wrapLen = -2122061045 * capacity - -225046667 * buffered;
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, wrapLen);
                    System.arraycopy(data, offset + wrapLen, buffer, 0, length - wrapLen);
                }

                buffered = -1779103523 * ((length + -225046667 * buffered) % (-2122061045 * capacity));

                notifyAll();
            }
        } else {
            throw new IOException();
        }
    }

    /**
     * Queue chunk into the circular buffer.
     */
    void writeChunk(byte[] data, int offset, int length) throws IOException {
        // Same steps as appendChunk.
        if (length >= 0 && offset >= 0 && (offset + length) <= data.length) {
            synchronized (this) {
                if (null != failure) {
                    throw new IOException(failure.toString());
                }

                int freeSpace;
                if (-786239105 * readIndex <= -225046667 * buffered) {
                    freeSpace = (-786239105 * readIndex) + (-2122061045 * capacity - -225046667 * buffered) - 1;
                } else {
                    freeSpace = -786239105 * readIndex - -225046667 * buffered - 1;
                }

                if (freeSpace < length) {
                    throw new IOException("");
                }

                if (length + -225046667 * buffered <= -2122061045 * capacity) {
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, length);
                } else {
                    int wrapLen = -2122061045 * capacity - -225046667 * buffered;
                    System.arraycopy(data, offset, buffer, -225046667 * buffered, wrapLen);
                    System.arraycopy(data, offset + wrapLen, buffer, 0, length - wrapLen);
                }

                buffered = -1779103523 * ((length + -225046667 * buffered) % (-2122061045 * capacity));

                notifyAll();
            }
        } else {
            throw new IOException();
        }
    }

    /**
     * Background drainer - repeatedly drains the circular buffer with
     * blocking out.write() calls. Closes stream when closing is true.
     */
    @Override
    public void run() {
        try {
            while (true) {
                int bytesToWrite;
                synchronized (this) {
                    while (true) {
                        // Checked first, so the thread ends after an error or once the stream has
                        // been closed.
                        if (null != failure) {
                            return;
                        }

                        // Pending bytes are write minus read. When the write position has wrapped
                        // below the read position, they are length - read + write; for example,
                        // length 8, read 6 and write 2 give 4.
                        if (-786239105 * readIndex <= -225046667 * buffered) {
                            bytesToWrite = -225046667 * buffered - -786239105 * readIndex;
                        } else {
                            bytesToWrite = -2122061045 * capacity - -786239105 * readIndex + -225046667 * buffered;
                        }

                        if (bytesToWrite > 0) {
                            break;
                        }

                        // The stream is flushed only when the buffer is empty, before closing or
                        // waiting.
                        try {
                            out.flush();
                        } catch (IOException e) {
                            failure = e;
                            return;
                        }

                        // If the buffer is empty and closing is set, the stream is closed and the
                        // thread ends.
                        if (closeIfStopped((byte) 12)) {
                            return;
                        }

                        try {
                            // Releases the monitor until an append or stopWorker calls notifyAll.
                            // An interrupt just repeats the checks above.
                            wait();
                        } catch (InterruptedException e) {
                            // Ignore
                        }
                    }
                }

                // The write runs outside the monitor so that appends can continue during a slow
                // out.write. Appends fill only the free region, which excludes the span being
                // written.
                try {
                    // A span that crosses the array end is written in two calls: the tail from the
                    // read position, then the rest from index 0.
                    if (-786239105 * readIndex + bytesToWrite <= -2122061045 * capacity) {
                        out.write(buffer, -786239105 * readIndex, bytesToWrite);
                    } else {
                        int wrapLen = -2122061045 * capacity - -786239105 * readIndex;
                        out.write(buffer, -786239105 * readIndex, wrapLen);
                        out.write(buffer, 0, bytesToWrite - wrapLen);
                    }
                } catch (IOException e) {
                    synchronized (this) {
                        // The error is recorded under the monitor so that appenders see it, and
                        // readIndex is not advanced.
                        failure = e;
                    }
                    return;
                }

                synchronized (this) {
                    // The read position advances only after the bytes are written, which frees
                    // their space for appends. In a length-8 buffer, read 6 plus 4 becomes 2.
                    readIndex = -1112879489 * ((-786239105 * readIndex + bytesToWrite) % (-2122061045 * capacity));
                }

                // After each batch, a set closing flag closes the stream and ends the loop.
                if (closeIfStopped((byte) -52)) {
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ki.run(" + ')');
        }
    }

    /**
     * Runs the same loop as run on the caller's thread, without the RuntimeException wrapper. It
     * returns only on a failure or when closing is set.
     */
    public void drainAndFlush() {
        while (true) {
            int bytesToWrite;
            synchronized (this) {
                while (true) {
                    if (null != failure) {
                        return;
                    }

                    if (-786239105 * readIndex <= -225046667 * buffered) {
                        bytesToWrite = -225046667 * buffered - -786239105 * readIndex;
                    } else {
                        bytesToWrite = -2122061045 * capacity - -786239105 * readIndex + -225046667 * buffered;
                    }

                    if (bytesToWrite > 0) {
                        break;
                    }

                    try {
                        out.flush();
                    } catch (IOException e) {
                        failure = e;
                        return;
                    }

                    if (closeIfStopped((byte) 8)) {
                        return;
                    }

                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }

            try {
                if (-786239105 * readIndex + bytesToWrite <= -2122061045 * capacity) {
                    out.write(buffer, -786239105 * readIndex, bytesToWrite);
                } else {
                    int wrapLen = -2122061045 * capacity - -786239105 * readIndex;
                    out.write(buffer, -786239105 * readIndex, wrapLen);
                    out.write(buffer, 0, bytesToWrite - wrapLen);
                }
            } catch (IOException e) {
                synchronized (this) {
                    failure = e;
                }
                return;
            }

            synchronized (this) {
                readIndex = -1112879489 * ((-786239105 * readIndex + bytesToWrite) % (-2122061045 * capacity));
            }

            if (closeIfStopped((byte) -5)) {
                return;
            }
        }
    }

    /**
     * Same closing steps as closeIfStopped, without the flag check. Returns whether closing was
     * set. A close error is wrapped only when no failure is recorded yet.
     */
    boolean closeStream() {
        if (closing) {
            try {
                out.close();
                if (null == failure) {
                    failure = new IOException("");
                }
            } catch (IOException e) {
                if (null == failure) {
                    failure = new IOException(e);
                }
            }
            return true;
        }

        return false;
    }

    boolean closeIfStopped(byte flag) {
        try {
            if (closing) {
                // A flag of 4 throws IllegalStateException before the stream is closed.
                if (flag == 4) {
                    throw new IllegalStateException();
                }

                try {
                    out.close();
                    if (null == failure) {
                        if (flag == 4) {
                            throw new IllegalStateException();
                        }
                        // A closed stream is recorded as an IOException with an empty message, so
                        // the drain loops return and appends throw.
                        failure = new IOException("");
                    }
                } catch (IOException e) {
                    if (null == failure) {
                        failure = new IOException(e);
                    }
                }
                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ki.s(" + ')');
        }
    }

    /**
     * Same loop as drainAndFlush; only the flag passed to closeIfStopped differs.
     */
    public void drainQueue() {
        while (true) {
            int bytesToWrite;
            synchronized (this) {
                while (true) {
                    if (null != failure) {
                        return;
                    }

                    if (-786239105 * readIndex <= -225046667 * buffered) {
                        bytesToWrite = -225046667 * buffered - -786239105 * readIndex;
                    } else {
                        bytesToWrite = -2122061045 * capacity - -786239105 * readIndex + -225046667 * buffered;
                    }

                    if (bytesToWrite > 0) {
                        break;
                    }

                    try {
                        out.flush();
                    } catch (IOException e) {
                        failure = e;
                        return;
                    }

                    if (closeIfStopped((byte) -11)) {
                        return;
                    }

                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }

            try {
                if (-786239105 * readIndex + bytesToWrite <= -2122061045 * capacity) {
                    out.write(buffer, -786239105 * readIndex, bytesToWrite);
                } else {
                    int wrapLen = -2122061045 * capacity - -786239105 * readIndex;
                    out.write(buffer, -786239105 * readIndex, wrapLen);
                    out.write(buffer, 0, bytesToWrite - wrapLen);
                }
            } catch (IOException e) {
                synchronized (this) {
                    failure = e;
                }
                return;
            }

            synchronized (this) {
                readIndex = -1112879489 * ((-786239105 * readIndex + bytesToWrite) % (-2122061045 * capacity));
            }

            if (closeIfStopped((byte) 9)) {
                return;
            }
        }
    }

    void stopWorker(byte flag) {
        try {
            synchronized (this) {
                // Setting closing under the monitor together with notifyAll wakes a drainer
                // blocked in wait, which would otherwise never see the flag.
                closing = true;
                notifyAll();
            }

            try {
                // Waits for run to finish closing the stream. An interrupt during join is ignored,
                // so this can return before the worker ends.
                worker.join();
            } catch (InterruptedException e) {
                // Ignore
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ki.i(" + ')');
        }
    }
}
