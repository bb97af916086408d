/*
 * Supplies freshly created SecureRandom instances, chiefly through Callable.call, and also holds
 * static fields used elsewhere. Each creation draws one int before returning, so the generator
 * seeds itself inside the call rather than at its first later use. call, createSecureRandom,
 * newSecureRandom and buildSecureRandom all do this the same way.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class SecureRandomProvider implements Callable {

    static int requestCount;

    static final int OPCODE_LIMIT = 102;

    static final int HEADER_SIZE = 56;

    static short[] shortBuffer;

    static int tickCount;

    static TileSettings tileSettings;

    /**
     * The factory AudioStream.createStream asks for output streams (set by setRendererFactory).
     */
    static ScriptSource cipherState;

    static final int BYTE_BITS = 8;

    static final int BUFFER_SIZE = 128;

    static final int TIMEOUT = 2000;

    public static final int PACKET_ID = 27;

    static final int ENTRY_SIZE = 12;

    static final int BLOCK_SIZE = 1024;

    public static final int BUILD_KEY = 19136995;

    /**
     * Run as a task, this returns a new, already seeded SecureRandom; a RuntimeException is
     * rethrown through SceneUtil.wrapException.
     */
    @Override
    public Object call() {
        try {
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextInt();
            return secureRandom;
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "bz.call(" + ')');
        }
    }

    /**
     * Holds no state; the empty try gives the constructor the same wrapping as the other methods.
     */
    SecureRandomProvider() {
        try {
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "bz.<init>(" + ')');
        }
    }

    public Object createSecureRandom() {
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextInt();
        return secureRandom;
    }

    public Object newSecureRandom() {
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextInt();
        return secureRandom;
    }

    public Object buildSecureRandom() {
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextInt();
        return secureRandom;
    }
	/** The port the next connection attempt uses; it starts as the primary port. Held multiplied. */
	static int currentPort;
}
