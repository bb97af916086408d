/*
 * A daemon worker thread fills a ring buffer from the stream while the main thread takes bytes
 * from it. The two share readIndex, writeIndex and failure under the object's lock, and each side
 * wakes the other with notifyAll. The worker stops once failure is set, whether by a failed read,
 * end of stream or close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a socket's input on a daemon thread into a ring buffer, so the main loop can ask how many
 * bytes are there and take them without blocking on the network. A read or end-of-stream failure
 * is kept and reported once the buffered bytes are used up.
 */
public class InputBuffer implements Runnable {
	InputStream in;
	byte[] buffer;
	/** Next byte to hand out, and where the worker stores the next byte read. */
	int readIndex;
	int writeIndex;
	IOException failure;
	Thread worker;

	InputBuffer(InputStream in, int capacity) {
		this.in = in;
		// One slot always stays empty, so equal indices mean empty rather than full and at most
		// capacity bytes are held.
		this.buffer = new byte[capacity + 1];
		this.worker = new Thread(this);
		this.worker.setDaemon(true);
		this.worker.start();
	}

	public void run() {
		while (true) {
			int free;
			synchronized (this) {
				while (true) {
					if (failure != null) {
						return;
					}
					// Free space runs only to the array's end, or up to one before readIndex. With
					// length 9: read 3 and write 7 give 2, read 0 and write 7 give 1 (slot 8 stays
					// empty), read 5 and write 2 give 2.
					free = readIndex > writeIndex ? readIndex - writeIndex - 1 : buffer.length - writeIndex - (readIndex == 0 ? 1 : 0);
					if (free > 0) {
						break;
					}
					try {
						// Waits until readByte takes a byte and wakes it, or until close sets
						// failure.
						wait();
					} catch (InterruptedException e) {
					}
				}
			}
			try {
				// The read runs outside the lock so the reader is never blocked on the network; it
				// fills only the free region, which readers do not touch.
				int count = in.read(buffer, writeIndex, free);
				if (count < 0) {
					throw new IOException("end of stream");
				}
				synchronized (this) {
					// The index wraps to 0 on reaching the array's end.
					writeIndex = (writeIndex + count) % buffer.length;
					notifyAll();
				}
			} catch (IOException e) {
				synchronized (this) {
					failure = e;
					notifyAll();
				}
				return;
			}
		}
	}

	/** Bytes ready to take; throws the failure once none are left after one. */
	synchronized int available(int guard) throws IOException {
		// Example with length 9: read 7 and write 2 give (2 - 7 + 9) % 9 = 4 bytes.
		int count = (writeIndex - readIndex + buffer.length) % buffer.length;
		if (count == 0 && failure != null) {
			throw new IOException(failure.toString());
		}
		return count;
	}

	boolean isAvailable(int count, int guard) throws IOException {
		return available(guard) >= count;
	}

	/** Takes one byte (0 to 255), waiting for it if needed. */
	synchronized int readByte(byte guard) throws IOException {
		while (readIndex == writeIndex) {
			if (failure != null) {
				throw new IOException(failure.toString());
			}
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		int value = buffer[readIndex] & 255;
		readIndex = (readIndex + 1) % buffer.length;
		// Frees a slot, waking a worker that was waiting for space.
		notifyAll();
		return value;
	}

	/** Takes length bytes into target from offset, waiting for them if needed. */
	int read(byte[] target, int offset, int length, short guard) throws IOException {
		for (int i = 0; i < length; i++) {
			// Each byte takes the lock separately, so the worker can refill between bytes while a
			// long read waits.
			target[offset + i] = (byte) readByte((byte) 0);
		}
		return length;
	}

	/** Closes the stream, which ends the worker. */
	void close(short guard) {
		try {
			// A worker blocked in read ends when that read fails or returns; a worker waiting for
			// space is ended by the failure set below.
			in.close();
		} catch (IOException e) {
		}
		synchronized (this) {
			// An earlier failure is kept, so callers see the first cause.
			if (failure == null) {
				failure = new IOException("closed");
			}
			notifyAll();
		}
	}
}
