/*
 * Collects mouse and focus events from the AWT thread into static fields. Position and press
 * fields are written only inside synchronized(lock), so a reader that also takes the lock sees x,
 * y and time as one consistent set. RegionTextures.mouseButton is written outside the lock, for
 * the live button state. Every pointer or button event resets tick, marking the mouse as active.
 * Leaving the canvas records -1, -1, and losing focus releases the button.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse listener. The AWT thread records the pointer and the last press here under lock;
 * ScriptFlags.saveScriptState copies them once per cycle into the fields the main loop reads
 * (RegionTextures). The live ints and longs are held multiplied like their saved copies.
 */
public class CacheCleaner implements MouseListener, MouseMotionListener, FocusListener {
	/**
	 * Guards the position and press fields as a group between the AWT thread and the code that
	 * saves them.
	 */
	static final Object lock = new Object();
	/** Cycles without mouse activity; the main loop counts it up. */
	static int tick;
	/** Pointer x and y, -1 outside the canvas (read as frame * 1230571699, sequence * 311656783). */
	static int frame;
	static int sequence;
	/** Time of the last pointer event (read as timestamp * 7196021325649186919L). */
	static long timestamp;
	/** Button of the last press, 1 left or 2 right, 0 when none (read as pending * -1157657453). */
	static int pending;
	/** Where and when the last press was (read as limit * -1268176769, marker * 73180775). */
	static int limit;
	static int marker;
	/**
	 * Press time, stored raw, unlike timestamp.
	 */
	static long mark;
	/** The idle count and press time as of the last saveScriptState. */
	static int savedTick;
	static long savedMark;

	/** Records a pointer position and the event time. */
	static void movedTo(int x, int y, long when) {
		synchronized (lock) {
			tick = 0;
			frame = x * -839326085;
			sequence = y * -126421585;
			timestamp = when * 123421868581292887L;
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Java 9+ keeps the right button out of isMetaDown, so the button itself is asked too.
		int button = e.isMetaDown() || e.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
		synchronized (lock) {
			tick = 0;
			limit = e.getX() * -1106339969;
			marker = e.getY() * -233106089;
			mark = e.getWhen();
			pending = button * -1451003493;
		}
		// Written outside the lock and held until a release or focus loss clears it.
		RegionTextures.mouseButton = button * -2074803097;
		// Consuming popup triggers keeps them from reaching other handlers.
		if (e.isPopupTrigger()) {
			e.consume();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Release only resets idle time; the press record stays for the saver to read.
		synchronized (lock) {
			tick = 0;
		}
		RegionTextures.mouseButton = 0;
		if (e.isPopupTrigger()) {
			e.consume();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger()) {
			e.consume();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		movedTo(e.getX(), e.getY(), e.getWhen());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		movedTo(-1, -1, e.getWhen());
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		movedTo(e.getX(), e.getY(), e.getWhen());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		movedTo(e.getX(), e.getY(), e.getWhen());
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	/** A button held when the window loses focus counts as released. */
	@Override
	public void focusLost(FocusEvent e) {
		RegionTextures.mouseButton = 0;
	}
}
