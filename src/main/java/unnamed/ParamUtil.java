/*
 * Builds and queues chat-channel join packets, and looks up stored chat messages by id.
 */
package unnamed;

/**
 * Chat channel requests.
 */
public class ParamUtil {

	/**
	 * Asks the server to join the chat channel of the player named name: the payload size, then
	 * the name. Leaving sends the same packet with size 0 (SceneBuilder.sendOptionPacket).
	 */
	static void applyParam(String name, int unused) {
		try {
			PooledBuffer packet = MenuAction.createCachedEntry(MenuAction2.OPTION_78, client.packetWriter.listener, (byte) 116);
			// The size byte is the name's length plus one, so a join is never size 0, the size
			// that marks a leave.
			packet.buffer.writeByte(LightSums.lengthOf(name, 0) + 1, 0);
			packet.buffer.writeCString(name, (byte) 0);
			client.packetWriter.enqueue(packet, 1062706014);
		} catch (RuntimeException e) {
			// Failures are rethrown wrapped with the method name.
			throw SceneUtil.wrapException(e, "ParamUtil.applyParam(" + ')');
		}
	}

	/**
	 * Returns the stored chat message with the given id, or null.
	 */
	static CacheNode lookup(int id, int unused) {
		return (CacheNode) Caches.nodeTable.get(id);
	}
}
