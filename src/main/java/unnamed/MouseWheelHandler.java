/*
 * Collects mouse-wheel movement from an AWT component for later polling. mouseWheelMoved hands
 * each event to the client callbacks first. Unless the callbacks consume it, copy$mouseWheelMoved
 * adds the scaled wheel rotation to the rotation field. consumeRotation, takeRotation and
 * resetRotation each return the scaled total and zero it. All of these are synchronized on the
 * handler, so accumulation on the event thread and reads elsewhere never interleave. attach and
 * attachTo register the listener, while detach, release and detachWithId remove it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import net.runelite.rs.api.RSMouseWheelHandler;

public final class MouseWheelHandler implements InputSource, MouseWheelListener, RSMouseWheelHandler {

	int rotation;

	void detach(final Component component) {
		component.removeMouseWheelListener(this);
	}

	void attach(final Component component, final int unused) {
		try {
			component.addMouseWheelListener(this);
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "aq.s()");
		}
	}

	void release(final Component component) {
		component.removeMouseWheelListener(this);
	}

	@Override
	public synchronized int consumeRotation(final int unused) {
		try {
			// Reading and zeroing happen under one lock, so an event arriving meanwhile counts
			// toward the next read instead of being lost.
			int amount = this.rotation * 2022124205;
			this.rotation = 0;
			return amount;
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "aq.i()");
		}
	}

	MouseWheelHandler() {
		try {
			rotation = 0;
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "aq.<init>()");
		}
	}

	void attachTo(final Component component) {
		component.addMouseWheelListener(this);
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent mouseWheelEvent) {
		// The callbacks may return a different event, so the returned one is what gets checked and
		// recorded.
		mouseWheelEvent = client.instance.getCallbacks().mouseWheelMoved(mouseWheelEvent);
		if (!mouseWheelEvent.isConsumed())
		{
			copy$mouseWheelMoved(mouseWheelEvent);
		}
	}

	void detachWithId(final Component component, final int unused) {
		try {
			component.removeMouseWheelListener(this);
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "aq.j()");
		}
	}

	@Override
	public synchronized int takeRotation() {
		final int amount = this.rotation * 2022124205;
		this.rotation = 0;
		return amount;
	}

	@Override
	public synchronized int resetRotation()
	{
		int rotation = this.rotation * 2022124205;
		this.rotation = 0;
		return rotation;
	}

	public synchronized void copy$mouseWheelMoved(MouseWheelEvent mouseWheelEvent)
	{
		try {
			this.rotation += mouseWheelEvent.getWheelRotation() * 527026469;
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "aq.mouseWheelMoved()");
		}
	}
}
