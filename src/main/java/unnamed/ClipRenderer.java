/*
 * Turns the tags recorded during the last rendered frame into NPC menu entries while the mouse is
 * over the viewport.
 */
package unnamed;

/**
 * Mouse input over the 3D viewport (content type 1337).
 */
public class ClipRenderer {

	/**
	 * The mouse is over the viewport whose top-left is (left, top), with no menu open: of the tags
	 * the last frame found under it (EventQueue, laid out as RegionData.packKey), only an NPC's
	 * (kind 1) adds menu entries, those of its definition (ClientSession.queueChatMessage) with its
	 * index and scene tile. The renderer stand-in picks only what is added for the frame (actors,
	 * graphics, projectiles), not the scene's locations.
	 */
	static void handleViewportHover(int mouseX, int mouseY, int left, int top, int guard) {
		// writeCursor is held multiplied; the loop bound is the tag count read through its
		// constant.
		for (int i = 0; i < EventQueue.writeCursor * 1633088205; ++i) {
			// Only a kind-1 tag looks up client.npcs, using the tag's value as the index; any
			// other kind, or an empty NPC slot, gives null and is skipped.
			Npc npc = EventQueue.getPriority(EventQueue.events[i]) == 1 ? client.npcs[EventQueue.getValue(EventQueue.events[i])] : null;
			if (npc != null) {
				ClientSession.queueChatMessage(npc.definition, EventQueue.getValue(EventQueue.events[i]), PackedFlags.getCharMask(i, 0), EventQueue.getSlotIdA(i), -973844145);
			}
		}
	}
}
