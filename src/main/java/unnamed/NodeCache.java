/*
 * Keeps at most a fixed number of nodes keyed by long, with a hash table for lookup and a queue
 * kept in recency order. Lookups re-add a found node to the front of the queue. Inserts take a
 * free slot, or drop the node at the back of the queue once no slots are left. The remaining field
 * counts free slots: inserts lower it, removals raise it, and the clearing methods reset it to
 * capacity.
 */
package unnamed;

import net.runelite.rs.api.RSDualNode;
import net.runelite.rs.api.RSEvictingDualNodeHashTable;

public final class NodeCache implements RSEvictingDualNodeHashTable {
	/**
	 * flush, clearTable, purge and clear all do the same thing. They empty both structures,
	 * replace the sentinel and give back every slot.
	 */
	public void flush() {
		this.queue.clear();
		this.table.clear();
		this.sentinel = new DualLinkedNode();
		this.remaining = this.capacity;
	}

	/**
	 * Moves a found node to the front so that it is the last one evicted. A miss returns null and
	 * leaves the queue as it was.
	 */
	public DualLinkedNode getAndTouch(long key) {
		DualLinkedNode node = (DualLinkedNode)this.table.get(key);
		if(node != null) {
			this.queue.addFirst(node);
		}

		return node;
	}

	/**
	 * A miss changes nothing. A hit calls both unlink methods and frees one slot, so the next put
	 * does not need to evict.
	 */
	public void evict(long key) {
		DualLinkedNode node = (DualLinkedNode)this.table.get(key);
		if(node != null) {
			node.unlinkNode();
			node.detachDual();
			++this.remaining;
		}

	}

	/**
	 * The key is not looked up first, so calling this twice with the same key uses two slots.
	 */
	public void putNode(DualLinkedNode node, long key) {
		if(this.remaining == 0) {
			DualLinkedNode evicted = this.queue.removeLast();
			evicted.unlinkNode();
			evicted.detachDual();
			// If the node taken off the back is the sentinel field, one more node is removed, so
			// the new node still has a slot.
			if(evicted == this.sentinel) {
				DualLinkedNode next = this.queue.removeLast();
				next.unlinkNode();
				next.detachDual();
			}
		} else {
			--this.remaining;
		}

		this.table.put(node, key);
		this.queue.addFirst(node);
	}

	public void clearTable() {
		this.queue.clear();
		this.table.clear();
		this.sentinel = new DualLinkedNode();
		this.remaining = this.capacity;
	}

	public void put(DualLinkedNode node, long key) {
		if(this.remaining == 0) {
			DualLinkedNode evicted = this.queue.removeLast();
			evicted.unlinkNode();
			evicted.detachDual();
			if(evicted == this.sentinel) {
				DualLinkedNode next = this.queue.removeLast();
				next.unlinkNode();
				next.detachDual();
			}
		} else {
			--this.remaining;
		}

		this.table.put(node, key);
		this.queue.addFirst(node);
	}

	public void remove(long key) {
		DualLinkedNode node = (DualLinkedNode)this.table.get(key);
		if(node != null) {
			node.unlinkNode();
			node.detachDual();
			++this.remaining;
		}

	}

	public DualLinkedNode getAndPromote(long key) {
		DualLinkedNode node = (DualLinkedNode)this.table.get(key);
		if(node != null) {
			this.queue.addFirst(node);
		}

		return node;
	}

	public void purge() {
		this.queue.clear();
		this.table.clear();
		this.sentinel = new DualLinkedNode();
		this.remaining = this.capacity;
	}

	public void discard(long key) {
		DualLinkedNode node = (DualLinkedNode)this.table.get(key);
		if(node != null) {
			node.unlinkNode();
			node.detachDual();
			++this.remaining;
		}

	}

	/**
	 * Slot count and bucket count are set separately here; the table size does not limit how many
	 * nodes are held.
	 */
	public NodeCache(int capacity) {
		this.queue = new NodeList2();
		this.sentinel = new DualLinkedNode();
		this.capacity = capacity;
		this.remaining = capacity;

		// smallest power of two whose double reaches the capacity
		int buckets;
		for(buckets = 1; buckets + buckets < capacity; buckets += buckets) {
			;
		}

		// For capacity 10 the loop steps buckets through 1, 2, 4, 8 and stops because 16 is not
		// below 10, so 8 buckets. Capacity 1 or 0 gives 1 bucket.
		this.table = new LinkedHashTable(buckets);
	}

	public void clear() {
		this.queue.clear();
		this.table.clear();
		this.sentinel = new DualLinkedNode();
		this.remaining = this.capacity;
	}

	int capacity;

	/**
	 * Sets only the value the clearing methods restore. The current count of free slots is not
	 * changed until the next clear.
	 */
	@Override
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	int remaining;

	@Override
	public void setRemainingCapacity(int remainingCapacity) {
		this.remaining = remainingCapacity;
	}

	LinkedHashTable table;
	NodeList2 queue;

	@Override
	public RSDualNode get(long key) {
		return getAndTouch(key);
	}

	@Override
	public void reset() {
		clearTable();
	}

	DualLinkedNode sentinel;
}
