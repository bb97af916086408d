/*
 * Wraps a CircularNodeList as a first-in, first-out queue: setBindings appends each BindingTable
 * and current goes to the head. The static handler and tickCount fields play no part in the queue.
 */
package unnamed;

/**
 * The queue of reflection checks waiting to be answered, oldest first.
 */
public class ReflectiveLinker {
	/** The client's queue. */
	static ReflectiveLinker store = new ReflectiveLinker();
	final CircularNodeList pending = new CircularNodeList();

	/**
	 * Queues a check read from the server.
	 */
	void setBindings(BindingTable table) {
		this.pending.appendNode(table);
	}

	/**
	 * Returns the oldest waiting check without removing it, or null.
	 */
	BaseNode current() {
		return this.pending.takeHead();
	}
	/** Hovered form of the title screen's ticked check box. */
	static MapRegion2 handler;

	/** The right-click menu's top edge, set by SceneTile (read as tickCount * -894552657). */
	static int tickCount;
}
