/*
 * Queues outgoing packets and later sends them in batches through one attached byte stream.
 * Enqueueing appends a packet to the queue, records its buffer's write position as its length,
 * rewinds that buffer and adds the length to pendingBytes. Each flush runs only while a stream is
 * attached and pendingBytes is positive. It takes packets off the head while they fit in the
 * shared 5000-byte buffer, writes the filled part to the stream and zeroes flushState. Several
 * setters attach or drop the stream, and the close variants call setLimit on it before dropping
 * it.
 */
package unnamed;

import java.io.IOException;

public class PacketSender {

	boolean active;
	RequestQueue queue;
	int pendingBytes;
	PacketBuffer buffer;
	ByteStream stream;
	int sequence;
	PacketNode current;
	PacketNode previous;
	BitPacketBuffer scratch;
	int limit;
	final static int MAX_SIZE = 17;
	PacketNode pending;
	PacketNode spare;
	int flushState;
	static int instanceCount;
	public SeededRandom listener;

	// Copies queued packets into the buffer while they fit, then writes the buffer to the stream.
	final void flushQueued(short guard) throws IOException {
		try {
			if (null != this.stream) {
				// Any guard of 180 or less makes the call return before touching the queue or the
				// stream.
				if (guard <= 180) {
					return;
				}

				if (this.pendingBytes * 1205819381 > 0) {
					if (guard <= 180) {
						return;
					}

					// Every batch starts at the front of the shared buffer, so whatever an earlier
					// flush copied there is overwritten.
					this.buffer.position = 0;

					while (true) {
						PooledBuffer packet = (PooledBuffer) this.queue.removeFirst();
						if (packet == null) {
							if (guard <= 180) {
								throw new IllegalStateException();
							}
							break;
						}

						// The loop stops when the next packet's recorded length exceeds the room
						// left in the shared buffer, so one flush sends at most the 5000-byte
						// capacity. Packets still in the queue wait for a later flush.
						if (packet.offset * -2083817253 > this.buffer.data.length - this.buffer.position * -823557765) {
							if (guard <= 180) {
								return;
							}
							break;
						}

						// Copies the packet from index 0 up to the length recorded when it was
						// enqueued.
						this.buffer.writeBytesChecked(packet.buffer.data, 0, packet.offset * -2083817253, -851871376);
						this.pendingBytes -= packet.offset * -542598257;
						// Once a packet has been copied, it is unlinked and its buffer and node
						// are handed back, so the caller must not reuse it.
						packet.unlinkNode();
						packet.buffer.release((byte) 1);
						packet.recycleWith((byte) 0);
					}

					// Sends only the bytes filled in this batch, counted by the shared buffer's
					// write position.
					this.stream.writeRange(this.buffer.data, 0, this.buffer.position * -823557765, -1542573099);
					this.flushState = 0;
				}
			}

		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.j(" + ')');
		}
	}

	public final void enqueue(PooledBuffer packet, int unused) {
		try {
			this.queue.addLast(packet);
			// The length is read from the write position before that position is rewound, so it
			// counts the bytes the caller wrote. A buffer still at position 0 gives a zero-length
			// packet.
			packet.offset = -2010207263 * packet.buffer.position;
			packet.buffer.position = 0;
			this.pendingBytes += packet.offset * -542598257;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.i(" + ')');
		}
	}

	void setStream(ByteStream stream) {
		this.stream = stream;
	}

	final void reset() {
		this.queue.clear();
		this.pendingBytes = 0;
	}

	void initialize(ByteStream stream, int unused) {
		try {
			this.stream = stream;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.k(" + ')');
		}
	}

	ByteStream getStream() {
		return this.stream;
	}

	/**
	 * Takes the same steps as enqueue, but without the exception wrapping.
	 */
	public final void addPacket(PooledBuffer packet) {
		this.queue.addLast(packet);
		packet.offset = -2010207263 * packet.buffer.position;
		packet.buffer.position = 0;
		this.pendingBytes += packet.offset * 2087294688;
	}

	ByteStream peekStream(short unused) {
		try {
			return this.stream;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.t(" + ')');
		}
	}

	/**
	 * With a stream attached, a guard of zero or more throws IllegalStateException and leaves the
	 * stream attached. With no stream, the call does nothing.
	 */
	void closeStream(byte guard) {
		try {
			if (null != this.stream) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				this.stream.setLimit(-1882711544);
				this.stream = null;
			}

		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.u(" + ')');
		}
	}

	/**
	 * Drops every queued packet without writing it and zeroes the byte count, so a flush writes
	 * nothing until new packets arrive.
	 */
	final void clearQueue() {
		this.queue.clear();
		this.pendingBytes = 0;
	}

	final void resetState(int unused) {
		try {
			this.queue.clear();
			this.pendingBytes = 0;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.s(" + ')');
		}
	}

	final void flushIfReady() throws IOException {
		if (null != this.stream) {

			if (this.pendingBytes * 1205819381 > 0) {

				this.buffer.position = 0;

				while (true) {
					PooledBuffer packet = (PooledBuffer) this.queue.removeFirst();
					if (packet == null) {
						break;
					}

					// Same fit test as in flushQueued: the batch ends at the first packet that
					// would overflow the shared buffer.
					if (packet.offset * -2083817253 > this.buffer.data.length - this.buffer.position * 1800392958) {
						break;
					}

					this.buffer.writeBytesChecked(packet.buffer.data, 0, packet.offset * 1836791176, -1884469699);
					this.pendingBytes -= packet.offset * 972999250;
					packet.unlinkNode();
					packet.buffer.release((byte) 1);
					packet.recycleWith((byte) 0);
				}

				this.stream.writeRange(this.buffer.data, 0, this.buffer.position * -823557765, 1215680501);
				this.flushState = 0;

			}
		}
	}

	final void flushAll() throws IOException {
		if (null != this.stream && this.pendingBytes * 1205819381 > 0) {
			this.buffer.position = 0;

			while (true) {
				PooledBuffer packet = (PooledBuffer) this.queue.removeFirst();
				if (packet == null) {
					break;
				}

				if (packet.offset * -2083817253 > this.buffer.data.length - this.buffer.position * -823557765) {
					break;
				}

				this.buffer.writeBytesChecked(packet.buffer.data, 0, packet.offset * -2083817253, -966764856);
				this.pendingBytes -= packet.offset * -542598257;
				packet.unlinkNode();
				packet.buffer.release((byte) 1);
				packet.recycleWith((byte) 0);
			}

			this.stream.writeRange(this.buffer.data, 0, this.buffer.position * -823557765, -4595857);
			this.flushState = 0;
		}
	}

	final void flushThreshold() throws IOException {
		// Unlike the other flush methods, this one tests pendingBytes through a different
		// multiplier before it starts a batch.
		if (null != this.stream && this.pendingBytes * -1977028543 > 0) {
			this.buffer.position = 0;

			while (true) {
				PooledBuffer packet = (PooledBuffer) this.queue.removeFirst();
				if (packet == null) {
					break;
				}

				if (packet.offset * -2083817253 > this.buffer.data.length - this.buffer.position * -823557765) {
					break;
				}

				this.buffer.writeBytesChecked(packet.buffer.data, 0, packet.offset * -2083817253, -330063942);
				this.pendingBytes -= packet.offset * 76124318;
				packet.unlinkNode();
				packet.buffer.release((byte) 1);
				packet.recycleWith((byte) 0);
			}

			this.stream.writeRange(this.buffer.data, 0, this.buffer.position * -823557765, -218485279);
			this.flushState = 0;

		}
	}

	void attachStream(ByteStream stream) {
		this.stream = stream;
	}

	void bindStream(ByteStream stream) {
		this.stream = stream;
	}

	void assignStream(ByteStream stream) {
		this.stream = stream;
	}

	/**
	 * The 5000-byte buffer holds one outgoing batch, and the 40000-byte scratch buffer is created
	 * here.
	 */
	PacketSender() {
		try {
			this.queue = new RequestQueue();
			this.pendingBytes = 0;
			this.buffer = new PacketBuffer(5000);
			this.scratch = new BitPacketBuffer(40000);
			this.current = null;
			this.sequence = 0;
			this.active = true;
			this.limit = 0;
			this.flushState = 0;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.<init>(" + ')');
		}
	}

	/**
	 * The release, discard, shutdown and dispose methods all call setLimit on the attached stream
	 * before dropping it, and do nothing when no stream is attached.
	 */
	void release() {
		if (null != this.stream) {
			this.stream.setLimit(-1842101855);
			this.stream = null;
		}
	}

	void discard() {
		if (null != this.stream) {
			this.stream.setLimit(-195204395);
			this.stream = null;
		}
	}

	void shutdown() {
		if (null != this.stream) {
			this.stream.setLimit(-1427568871);
			this.stream = null;
		}
	}

	void dispose() {
		if (null != this.stream) {
			this.stream.setLimit(-1836773208);
			this.stream = null;
		}
	}

	/**
	 * Unlike release, this drops the stream reference without calling setLimit on it.
	 */
	void detachStream() {
		this.stream = null;
	}

	void clearStream(int unused) {
		try {
			this.stream = null;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cy.n(" + ')');
		}
	}

	ByteStream currentStream() {
		return this.stream;
	}

}
