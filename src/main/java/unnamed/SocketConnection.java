/*
 * Adapts a TCP Socket to the ByteStream interface. Reads go through an InputBuffer, and writes are
 * handed to a BufferedPipeWriter via enqueueBytes. Many overrides are aliases that ignore their
 * extra int or byte argument and delegate to the same reader or writer call. Shutdown stops the
 * writer, closes the socket and then closes the reader; scheduleShutdown, forceShutdown, finalize
 * and clearState all run that sequence.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection extends ByteStream {

	static final int defaultCode = 41;
	/**
	 * Delegates to setLimit, whose argument is ignored.
	 */
	protected void scheduleShutdown() {
		setLimit(26193454);
	}
	@Override
	public void setLimit(int i) {
		try {
			writer.stopWorker((byte) 4);
			try {
			// An IOException from close is swallowed so that the reader is still closed
			// afterwards.
			socket.close();
			} catch (IOException ioexception) {
			/* empty */
			}
			reader.close((short) 6608);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.s(" + ')');
		}
	}
	Socket socket;
	InputBuffer reader;
	BufferedPipeWriter writer;
	
	public SocketConnection(Socket socket, int readerCapacity, int writerCapacity) throws IOException {
		try {
			this.socket = socket;
			// Blocking reads on the socket stream throw SocketTimeoutException after 30000 ms
			// without data.
			this.socket.setSoTimeout(30000);
			// Disables Nagle's algorithm so small writes are sent without waiting to coalesce.
			this.socket.setTcpNoDelay(true);
			// Requests 65536-byte kernel buffers; the operating system may adjust these sizes.
			this.socket.setReceiveBufferSize(65536);
			this.socket.setSendBufferSize(65536);
			// The capacities passed to the constructor go straight to the reader and the writer.
			reader = new InputBuffer(this.socket.getInputStream(), readerCapacity);
			writer = new BufferedPipeWriter
					(this.socket.getOutputStream(), writerCapacity);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.<init>(" + ')');
		}
	}
	
	@Override
	public int decodeSymbol(int i) throws IOException {
		try {
			return reader.available(1102638305);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.j(" + ')');
		}
	}
	@Override
	public int writeBytesWith(byte[] buffer, int i, int length, byte dummy)
			throws IOException {
		try {
			return reader.read(buffer, i, length, (short) 128);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.u(" + ')');
		}
	}
	
	@Override
	public void writeRange(byte[] buffer, int i, int length, int dummy)
			throws IOException {
		try {
			writer.enqueueBytes(buffer, i, length, (byte) 22);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.t(" + ')');
		}
	}
	
	@Override
	public void clearState() {
		writer.stopWorker((byte) 35);
		try {
			socket.close();
		} catch (IOException ioexception) {
			/* empty */
		}
		reader.close((short) 6608);
	}
	@Override
	protected void finalize() {
		try {
			setLimit(-282108484);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.finalize("
					+ ')');
		}
	}
	
	@Override
	public boolean matchesPair(int i, int dummy) throws IOException {
		try {
			return reader.isAvailable(i, 188903163);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.k(" + ')');
		}
	}
	protected void forceShutdown() {
		setLimit(-1737238063);
	}
	@Override
	public int encodeByte(byte i) throws IOException {
		try {
			return reader.readByte((byte) -85);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "ko.i(" + ')');
		}
	}
	@Override
	public int position() throws IOException {
		return reader.available(-585833475);
	}
	@Override
	public int available() throws IOException {
		return reader.available(-1790553380);
	}
	@Override
	public int finishBuffer() throws IOException {
		return reader.available(-1374387982);
	}
	@Override
	public int readCount() throws IOException {
		return reader.readByte((byte) -66);
	}
	@Override
	public int reset() throws IOException {
		return reader.readByte((byte) -101);
	}
	@Override
	public int readHeader() throws IOException {
		return reader.readByte((byte) -47);
	}
	@Override
	public boolean isPadding(int i) throws IOException {
		return reader.isAvailable(i, -1576111148);
	}
	@Override
	public void fill(byte[] buffer, int i, int length) throws IOException {
		writer.enqueueBytes(buffer, i, length, (byte) 63);
	}
	
	@Override
	public void emit(byte[] buffer, int i, int length) throws IOException {
		writer.enqueueBytes(buffer, i, length, (byte) 92);
	}
	
	@Override
	public int readInto(byte[] buffer, int i, int length) throws IOException {
		return reader.read(buffer, i, length, (short) 128);
	}
	
	@Override
	public int writeInto(byte[] buffer, int i, int length) throws IOException {
		return reader.read(buffer, i, length, (short) 128);
	}
	
	@Override
	public int readBlock(byte[] buffer, int i, int length) throws IOException {
		return reader.read(buffer, i, length, (short) 128);
	}
	@Override
	public boolean isValid(int i) throws IOException {
		return reader.isAvailable(i, 1809404947);
	}
	@Override
	public boolean accepts(int i) throws IOException {
		return reader.isAvailable(i, 687318991);
	}
	@Override
	public void writeAll(byte[] buffer, int i, int length) throws IOException {
		writer.enqueueBytes(buffer, i, length, (byte) 71);
	}
}
