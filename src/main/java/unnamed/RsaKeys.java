/*
 * Holds an RSA public key, a modulus and an exponent, built once in the static initializer, beside
 * two static routines that reset client state. resetConnectionState installs a new connection on
 * ResourceLoader2 and clears its partial transfer. It then drains the ready and prefetch queues
 * into other ResourceLoader2 collections and sends a key message when one is set. resetForMode
 * clears client state and then does extra work chosen by mode.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class RsaKeys {

    static MapRegion2 loginState;

    static {
        // The modulus and public exponent are parsed from base-16 text. Both are final fields
        // declared further down, and a plain assignment to them here is legal in the static
        // initializer.
        modulus = new BigInteger("83ff79a3e258b99ead1a70e1049883e78e513c4cdec538d8da9483879a9f81689c0c7d146d7b82b52d05cf26132b1cda5930eeef894e4ccf3d41eebc3aabe54598c4ca48eb5a31d736bfeea17875a35558b9e3fcd4aebe2a9cc970312a477771b36e173dc2ece6001ab895c553e2770de40073ea278026f36961c94428d8d7db", 16);
        publicExponent = new BigInteger("10001", 16);
    }

    /**
     * Replaces ResourceLoader2.connection with stream. An existing connection is limited through
     * setLimit, with any exception from that ignored, and then dropped. When a connection is
     * present, a guard at or above -1765194143 returns at once and changes nothing. After the
     * swap, sendPriorityMode(flag) runs and the header position, current node, buffer and offset
     * are reset, so no partial transfer carries over.
     */
    public static void resetConnectionState(ByteStream stream, boolean flag, int guard) {
        try {
            if(null != ResourceLoader2.connection) {
                if(guard >= -1765194143) {
                    return;
                }
                try {
                    ResourceLoader2.connection.setLimit(-1261765177);
                } catch(Exception ignored) {
                    ;
                }
                ResourceLoader2.connection = null;
            }
            ResourceLoader2.connection = stream;
            ResourceLoader2.sendPriorityMode(flag);
            ResourceLoader2.headerBuffer.position = 0;
            ResourceLoader2.currentNode = null;
            ResourceLoader2.currentBuffer = null;
            ResourceLoader2.currentOffset = 0;
            ObjectState node;
            // move pending requests back so they are resent on the new connection
            while(true) {
                // Each ready node is put into completedNodes under its hash, and the matching
                // counters are adjusted. Once readyNodes is empty, the prefetch queue is drained
                // the same way.
                node = (ObjectState)ResourceLoader2.readyNodes.removeFirst();
                if(null == node) {
                    if(guard >= -1765194143) {
                        throw new IllegalStateException();
                    }
                    while(true) {
                        node = (ObjectState)ResourceLoader2.prefetchNodes.removeFirst();
                        if(null == node) {
                            if(guard >= -1765194143) {
                                throw new IllegalStateException();
                            }
                            // With a nonzero xorKey, a 4-byte message goes out on the new
                            // connection: byte 4, the key, then a zero short. If writing fails
                            // with IOException, the connection is limited, retryCount is updated
                            // and the connection is set to null, so the reset still finishes
                            // without one.
                            if(0 != ResourceLoader2.xorKey) {
                                if(guard >= -1765194143) {
                                    throw new IllegalStateException();
                                }
                                try {
                                    PacketBuffer buffer = new PacketBuffer(4);
                                    buffer.writeByte(4, 428690959);
                                    buffer.writeByte(ResourceLoader2.xorKey, 1966275457);
                                    buffer.writeShort(0, 1309375768);
                                    ResourceLoader2.connection.writeRange(buffer.data, 0, 4, -1922650486);
                                } catch(IOException writeError) {
                                    try {
                                        ResourceLoader2.connection.setLimit(-1481910960);
                                    } catch(Exception ignored) {
                                        ;
                                    }
                                    ResourceLoader2.retryCount += 2004281691;
                                    ResourceLoader2.connection = null;
                                }
                            }
                            // Idle ticks restart at 0 and lastTime takes the current clock,
                            // scaled, whether or not the message went out.
                            ResourceLoader2.idleTicks = 0;
                            ResourceLoader2.lastTime = MonotonicClock.nowMillis() * 5188139365234476567L;
                            return;
                        }
                        // Prefetch nodes go to the head of pendingQueue and into requestedNodes
                        // under their hash.
                        ResourceLoader2.pendingQueue.addAtHead(node);
                        ResourceLoader2.requestedNodes.put(node, node.hash);
                        ResourceLoader2.prefetchCount += 402083223;
                        ResourceLoader2.pendingTotal -= -1494416461;
                    }
                }
                ResourceLoader2.completedNodes.put(node, node.hash);
                ResourceLoader2.queuedCount -= 804532473;
                ResourceLoader2.readyCount -= -707736779;
            }
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cf.i(" + ')');
        }
    }

    /**
     * Always calls ClientSession.resetClientState first. Mode 1 also resets UI state through
     * ScriptOps. Mode 2 sets ServerState.loginState and shows MessageType's three lines through
     * EntityComparator.setMessageText. Any other mode does only the reset.
     */
    static final void resetForMode(int mode, int guard) {
        try {
            ClientSession.resetClientState((byte) -70);
            switch(mode) {
                case 1:
                    ScriptOps.resetUiState(-1879382681);
                    break;
                case 2:
                    ServerState.loginState = -71401528;
                    EntityComparator.setMessageText(MessageType.line1, MessageType.line2, MessageType.line3, 1954171565);
            }
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cf.fd(" + ')');
        }
    }

    static final BigInteger modulus;

    static final BigInteger publicExponent;

    /**
     * Throws Error on construction. Error is not a RuntimeException, so the catch never wraps it
     * and no instance can be made.
     */
    RsaKeys() throws Throwable {
        try {
            throw new Error();
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cf.<init>(" + ')');
        }
    }

}
