// Stand-in for the sound device, which this machine lacks: a javax.sound mixer whose output lines play
// nothing but keep every byte written to them, draining at the line's frame rate as a sound card would.
package host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/** The device's provider, found by javax.sound through stubs/host/sound/META-INF/services. */
public final class SoundDevice extends MixerProvider {

	/** What each line opened so far was given (16-bit little-endian PCM), in order of opening. */
	public static final List<ByteArrayOutputStream> captures = new ArrayList<>();

	static final Mixer.Info INFO = new Mixer.Info("stand-in", "stubs", "keeps what is written", "1") {
	};

	/** Lets javax.sound find the device from this thread and the threads it starts. */
	public static void install() throws MalformedURLException {
		Thread thread = Thread.currentThread();
		thread.setContextClassLoader(new URLClassLoader(new URL[] {new File("stubs/host/sound/").toURI().toURL()}, thread.getContextClassLoader()));
	}

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		return (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class<?>[] {Mixer.class}, (proxy, method, args) -> switch (method.getName()) {
			case "getMixerInfo" -> INFO;
			case "isLineSupported" -> ((DataLine.Info) args[0]).getLineClass() == SourceDataLine.class;
			case "getMaxLines" -> AudioSystem.NOT_SPECIFIED;
			case "getLine" -> line((DataLine.Info) args[0]);
			case "hashCode" -> System.identityHashCode(proxy);
			case "equals" -> proxy == args[0];
			default -> method.getReturnType() == boolean.class ? false : null;
		});
	}

	/** A line of the asked format and buffer size (bytes) that keeps what it is given. */
	static SourceDataLine line(DataLine.Info info) {
		AudioFormat format = info.getFormats()[0];
		int size = info.getMaxBufferSize();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long[] state = new long[2]; // bytes written, when the first byte was written (ns)
		synchronized (captures) {
			captures.add(out);
		}
		return (SourceDataLine) Proxy.newProxyInstance(SourceDataLine.class.getClassLoader(), new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
			long played = state[0] == 0 ? 0 : Math.min(state[0], (long) ((System.nanoTime() - state[1]) * 1e-9 * format.getFrameRate()) * format.getFrameSize());
			switch (method.getName()) {
			// A write takes every byte at once and never blocks, where a real SourceDataLine
			// blocks while its buffer is full.
			case "write":
				if (state[0] == 0) {
					state[1] = System.nanoTime();
				}
				out.write((byte[]) args[0], (int) args[1], (int) args[2]);
				state[0] += (int) args[2];
				return args[2];
			case "available":
				return (int) Math.max(0, size - (state[0] - played));
			case "getBufferSize":
				return size;
			case "getFormat":
				return format;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			default:
				// Open, start, drain and flush do nothing here, and isOpen and isRunning answer
				// false. A real line opens and runs, its drain waits until the buffer is empty,
				// and its flush discards the buffer.
				return method.getReturnType() == boolean.class ? false : null;
			}
		});
	}
}
