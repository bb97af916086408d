/*
 * AWT key and focus listener. It maps AWT key codes to the client's codes, keeps the held-key
 * table, feeds the key ring in InterfaceState and collects typed characters for takeTyped. The
 * listener methods run on the AWT event thread while the main loop reads their results.
 * notifyState stands apart: it adds the NPCs in view to the scene, and calling it once with true
 * and once with false covers every such NPC.
 */
package unnamed;

/**
 * Keyboard state shared by the input code and the interface code.
 */
public class Listeners implements java.awt.event.KeyListener, java.awt.event.FocusListener {
	/** Keys held down now, by the client's key code. */
	static boolean[] pressedKeys = new boolean[128];
	/** The keyboard's cycle count, read by SkeletonDefinition.getCycle (read as cycle * 1884223821). */
	static int cycle;
	/** The key and focus listener the canvas gets; Definition2.detachListeners removes it. */
	static Listeners instance = new Listeners();
	/** The key listener's state (stored scaled); reset when the listener is detached. */
	static int state;

	/**
	 * The client's code for an AWT key code, -1 for keys the client does not use. The codes are
	 * the ones the readers test: 13 escape (closes the world list), 96 and 97 left and right
	 * (world list pages), 81 shift (shift-click), 82 control and 86 alt (menu and run modifiers).
	 */
	static int toClientCode(int awtCode) {
		switch (awtCode) {
			// Any key outside these six gives -1 and is neither marked held nor queued.
			case java.awt.event.KeyEvent.VK_ESCAPE: return 13;
			case java.awt.event.KeyEvent.VK_LEFT: return 96;
			case java.awt.event.KeyEvent.VK_RIGHT: return 97;
			case java.awt.event.KeyEvent.VK_SHIFT: return 81;
			case java.awt.event.KeyEvent.VK_CONTROL: return 82;
			case java.awt.event.KeyEvent.VK_ALT: return 86;
			default: return -1;
		}
	}

	/** Marks the key held and queues it for InterfaceState.hasPendingInput. */
	@Override
	public void keyPressed(java.awt.event.KeyEvent e) {
		int code = toClientCode(e.getKeyCode());
		if (code >= 0) {
			pressedKeys[code] = true;
			// Queued only when the code is valid, so the ring never holds -1.
			InterfaceState.queueKey(code);
		}
		// Every key event is consumed, including unmapped ones.
		e.consume();
	}

	@Override
	public void keyReleased(java.awt.event.KeyEvent e) {
		int code = toClientCode(e.getKeyCode());
		if (code >= 0) {
			pressedKeys[code] = false;
		}
		e.consume();
	}

	/** Characters typed and not yet taken by the title screen's boxes. */
	static final StringBuilder typed = new StringBuilder();

	/** Takes the characters typed since the last call. */
	static synchronized String takeTyped() {
		String text = typed.toString();
		typed.setLength(0);
		return text;
	}

	@Override
	public void keyTyped(java.awt.event.KeyEvent e) {
		// Locks the class, the same lock that the static synchronized takeTyped holds, so a
		// character is never appended while takeTyped reads and clears the buffer.
		synchronized (Listeners.class) {
			typed.append(e.getKeyChar());
		}
		e.consume();
	}

	/** The canvas has the keyboard: client.hasFocus, which script op 3312 reads. */
	@Override
	public void focusGained(java.awt.event.FocusEvent e) {
		client.hasFocus = true;
	}

	/** Keys released while the canvas had no focus would stay held: all are let go. */
	@Override
	public void focusLost(java.awt.event.FocusEvent e) {
		client.hasFocus = false;
		// Clearing every entry means no key is still seen as held after focus returns.
		java.util.Arrays.fill(pressedKeys, false);
	}

	/**
	 * Adds the NPCs in view to the scene for the frame being drawn, tagged as NPC index (kind 1):
	 * with large set the ones bigger than one tile (added before the players), otherwise the rest.
	 * NPCs off the loaded map are left out.
	 */
	static void notifyState(boolean large, int guard) {
		// npcCount is held multiplied and npcIndices lists the active NPC slots.
		for (int i = 0; i < client.npcCount * 134647317; ++i) {
			Npc npc = client.npcs[client.npcIndices[i]];
			// A single tile NPC passes only when large is false; a size 2 NPC only when it is
			// true.
			if (npc == null || npc.definition == null || (npc.size * -24540545 > 1) != large) {
				continue;
			}
			int x = npc.sceneX * 1884598383;
			int y = npc.sceneY * -1632465489;
			// Scene units are tile times 128, so tiles 1 to 102 pass; tile 0 and tile 103 or above
			// are skipped.
			if (x < 128 || y < 128 || x >= 13184 || y >= 13184) {
				continue;
			}
			int plane = WorldState.plane * -311647147;
			// The tag packs the tile, kind 1 and the NPC's index for picking.
			long tag = RegionData.packKey(x >> 7, y >> 7, 1, false, client.npcIndices[i], 0);
			// Example: size 1 gives radius 60, size 2 gives 60 + 64 = 124.
			int radius = 60 + (npc.size * -24540545 - 1) * 64;
			// The height is interpolated at the NPC's exact scene point on the current plane.
			SceneHolder.scene.addEntity(plane, x, y, SceneLoader.interpolateHeight(x, y, plane, (byte) 0), radius, npc, npc.orientation * -1372261855, tag, false);
		}
	}
}
