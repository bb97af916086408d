/*
 * Caches objects against a cost budget. size is the total budget and capacity is the part not yet
 * used. Entries live both in a hash table keyed by long and in a queue whose front is the most
 * recently used. put subtracts the cost and, if the budget goes negative, removes entries from the
 * back until it fits, passing each one's data to the listener. Lookups reset an entry's age and
 * move it to the front. The aging methods count an age per pass and, past a limit, swap a strong
 * entry for a SoftEntry at the same place in the queue. Every removal adds the entry's index back
 * to capacity.
 */
package unnamed;

public final class ReferenceCache {
	/**
	 * expireEntries, ageEntries, decayEntries and trimEntries all do the same thing. They walk
	 * from the back of the queue, the least recent entry, to the front. For maxAge 2, an untouched
	 * entry reaches sortKey 1 and then 2 and survives; on the third pass 3 > 2 turns it soft.
	 */
	public void expireEntries(int maxAge) {
		for(FrameKey entry = (FrameKey)this.queue.last(); entry != null; entry = (FrameKey)this.queue.previous()) {
			if(!(entry.isEmpty())) {
				++entry.sortKey;
				if(entry.sortKey > maxAge) {
					// The soft replacement carries the same data and cost. It is put under the
					// same hash and placed just before the old entry, so queue order is kept when
					// the old node is unlinked.
					SoftEntry soft = new SoftEntry(entry.getData(), entry.index);
					this.table.put(soft, entry.hash);
					NodeList2.addBefore(soft, entry);
					entry.unlinkNode();
					entry.detachDual();
				}
			} else if(entry.getData() == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
			}
		}

	}

	/**
	 * getValue, fetchAndTouch, peekValue, lookupValue and readValue are the same. A miss gives
	 * null. A hit whose data has gone null is released and also gives null, so callers cannot tell
	 * the two cases apart.
	 */
	public Object getValue(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		if(entry == null) {
			return null;
		} else {
			Object value = entry.getData();
			if(value == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
				return null;
			} else {
				// An empty entry is rebuilt as a ValueNode holding the value just read, so it is
				// strong again. The new node goes to the front with age 0 and the old one is
				// unlinked.
				if(entry.isEmpty()) {
					FrameKey copy = new ValueNode(value, entry.index);
					this.table.put(copy, entry.hash);
					this.queue.addFirst(copy);
					copy.sortKey = 0L;
					entry.unlinkNode();
					entry.detachDual();
				} else {
					this.queue.addFirst(entry);
					entry.sortKey = 0L;
				}

				return value;
			}
		}
	}

	void removeByKey(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		this.releaseNode(entry);
	}

	void discardByKey(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		this.releaseNode(entry);
	}

	/**
	 * put, putEntry, storeEntry and addEntry are the same. A cost above the whole budget throws at
	 * once. Otherwise any entry under the key is released first, so its cost is returned before
	 * the new cost is charged.
	 */
	public void put(Object value, long key, int cost) {
		if(cost > this.size) {
			throw new IllegalStateException();
		} else {
			this.removeByKey(key);

			this.capacity -= cost;
			// Example: with size 100 and capacity 30, a cost of 50 leaves -20. Evicting back
			// entries of cost 15 and then 10 brings it to -5 and then 5, and the loop stops.
			while(this.capacity < 0) {
				FrameKey evicted = (FrameKey)this.queue.removeLast();
				// An empty queue while capacity is still negative throws, leaving capacity already
				// reduced by cost.
				if(evicted == null) {
					throw new RuntimeException("");
				}

				if(!(evicted.isEmpty())) {
					;
				}

				this.releaseNode(evicted);
				// The listener is optional and sees each evicted entry's data after that entry has
				// been released.
				if(this.listener != null) {
					this.listener.acceptSync(evicted.getData());
				}
			}

			FrameKey node = new ValueNode(value, cost);
			this.table.put(node, key);
			this.queue.addFirst(node);
			node.sortKey = 0L;
		}
	}

	public void clear() {
		this.queue.clear();
		this.table.clear();
		this.capacity = this.size;
	}

	public void ageEntries(int maxAge) {
		for(FrameKey entry = (FrameKey)this.queue.last(); entry != null; entry = (FrameKey)this.queue.previous()) {
			if(!(entry.isEmpty())) {
				++entry.sortKey;
				if(entry.sortKey > maxAge) {
					SoftEntry soft = new SoftEntry(entry.getData(), entry.index);
					this.table.put(soft, entry.hash);
					NodeList2.addBefore(soft, entry);
					entry.unlinkNode();
					entry.detachDual();
				}
			} else if(entry.getData() == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
			}
		}

	}

	public Object fetchAndTouch(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		if(entry == null) {
			return null;
		} else {
			Object value = entry.getData();
			if(value == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
				return null;
			} else {
				if(entry.isEmpty()) {
					FrameKey copy = new ValueNode(value, entry.index);
					this.table.put(copy, entry.hash);
					this.queue.addFirst(copy);
					copy.sortKey = 0L;
					entry.unlinkNode();
					entry.detachDual();
				} else {
					this.queue.addFirst(entry);
					entry.sortKey = 0L;
				}

				return value;
			}
		}
	}

	public Object peekValue(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		if(entry == null) {
			return null;
		} else {
			Object value = entry.getData();
			if(value == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
				return null;
			} else {
				if(entry.isEmpty()) {
					FrameKey copy = new ValueNode(value, entry.index);
					this.table.put(copy, entry.hash);
					this.queue.addFirst(copy);
					copy.sortKey = 0L;
					entry.unlinkNode();
					entry.detachDual();
				} else {
					this.queue.addFirst(entry);
					entry.sortKey = 0L;
				}

				return value;
			}
		}
	}

	public void decayEntries(int maxAge) {
		for(FrameKey entry = (FrameKey)this.queue.last(); entry != null; entry = (FrameKey)this.queue.previous()) {
			if(!(entry.isEmpty())) {
				++entry.sortKey;
				if(entry.sortKey > maxAge) {
					SoftEntry soft = new SoftEntry(entry.getData(), entry.index);
					this.table.put(soft, entry.hash);
					NodeList2.addBefore(soft, entry);
					entry.unlinkNode();
					entry.detachDual();
				}
			} else if(entry.getData() == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
			}
		}

	}

	public Object lookupValue(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		if(entry == null) {
			return null;
		} else {
			Object value = entry.getData();
			if(value == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
				return null;
			} else {
				if(entry.isEmpty()) {
					FrameKey copy = new ValueNode(value, entry.index);
					this.table.put(copy, entry.hash);
					this.queue.addFirst(copy);
					copy.sortKey = 0L;
					entry.unlinkNode();
					entry.detachDual();
				} else {
					this.queue.addFirst(entry);
					entry.sortKey = 0L;
				}

				return value;
			}
		}
	}

	public Object readValue(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		if(entry == null) {
			return null;
		} else {
			Object value = entry.getData();
			if(value == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
				return null;
			} else {
				if(entry.isEmpty()) {
					FrameKey copy = new ValueNode(value, entry.index);
					this.table.put(copy, entry.hash);
					this.queue.addFirst(copy);
					copy.sortKey = 0L;
					entry.unlinkNode();
					entry.detachDual();
				} else {
					this.queue.addFirst(entry);
					entry.sortKey = 0L;
				}

				return value;
			}
		}
	}

	public void trimEntries(int maxAge) {
		for(FrameKey entry = (FrameKey)this.queue.last(); entry != null; entry = (FrameKey)this.queue.previous()) {
			if(!(entry.isEmpty())) {
				++entry.sortKey;
				if(entry.sortKey > maxAge) {
					SoftEntry soft = new SoftEntry(entry.getData(), entry.index);
					this.table.put(soft, entry.hash);
					NodeList2.addBefore(soft, entry);
					entry.unlinkNode();
					entry.detachDual();
				}
			} else if(entry.getData() == null) {
				entry.unlinkNode();
				entry.detachDual();
				this.capacity += entry.index;
			}
		}

	}

	void unlinkNode(FrameKey entry) {
		if(entry != null) {
			entry.unlinkNode();
			entry.detachDual();
			this.capacity += entry.index;
		}

	}

	void detachNode(FrameKey entry) {
		if(entry != null) {
			entry.unlinkNode();
			entry.detachDual();
			this.capacity += entry.index;
		}

	}

	public void putEntry(Object value, long key, int cost) {
		if(cost > this.size) {
			throw new IllegalStateException();
		} else {
			this.removeByKey(key);

			this.capacity -= cost;
			while(this.capacity < 0) {
				FrameKey evicted = (FrameKey)this.queue.removeLast();
				if(evicted == null) {
					throw new RuntimeException("");
				}

				if(!(evicted.isEmpty())) {
					;
				}

				this.releaseNode(evicted);
				if(this.listener != null) {
					this.listener.acceptSync(evicted.getData());
				}
			}

			FrameKey node = new ValueNode(value, cost);
			this.table.put(node, key);
			this.queue.addFirst(node);
			node.sortKey = 0L;
		}
	}

	public void storeEntry(Object value, long key, int cost) {
		if(cost > this.size) {
			throw new IllegalStateException();
		} else {
			this.removeByKey(key);

			this.capacity -= cost;
			while(this.capacity < 0) {
				FrameKey evicted = (FrameKey)this.queue.removeLast();
				if(evicted == null) {
					throw new RuntimeException("");
				}

				if(!(evicted.isEmpty())) {
					;
				}

				this.releaseNode(evicted);
				if(this.listener != null) {
					this.listener.acceptSync(evicted.getData());
				}
			}

			FrameKey node = new ValueNode(value, cost);
			this.table.put(node, key);
			this.queue.addFirst(node);
			node.sortKey = 0L;
		}
	}

	public void addEntry(Object value, long key, int cost) {
		if(cost > this.size) {
			throw new IllegalStateException();
		} else {
			this.removeByKey(key);

			this.capacity -= cost;
			while(this.capacity < 0) {
				FrameKey evicted = (FrameKey)this.queue.removeLast();
				if(evicted == null) {
					throw new RuntimeException("");
				}

				if(!(evicted.isEmpty())) {
					;
				}

				this.releaseNode(evicted);
				if(this.listener != null) {
					this.listener.acceptSync(evicted.getData());
				}
			}

			FrameKey node = new ValueNode(value, cost);
			this.table.put(node, key);
			this.queue.addFirst(node);
			node.sortKey = 0L;
		}
	}

	void deleteByKey(long key) {
		FrameKey entry = (FrameKey)this.table.get(key);
		this.releaseNode(entry);
	}

	/**
	 * Bucket count grows as in a power-of-two search but is also capped by maxBuckets. For size
	 * 1000 and maxBuckets 64 the loop stops at 64, where 512 would be reached without the cap.
	 */
	public ReferenceCache(int size, int maxBuckets) {
		this.queue = new NodeList2();
		this.size = size;
		this.capacity = size;

		int buckets;
		for(buckets = 1; buckets + buckets < size && buckets < maxBuckets; buckets += buckets) {
			;
		}

		this.table = new LinkedHashTable(buckets);
	}

	/**
	 * removeByKey, discardByKey, deleteByKey, unlinkNode, detachNode and this method all free an
	 * entry. A null entry is ignored, so freeing a missing key is harmless.
	 */
	void releaseNode(FrameKey entry) {
		if(entry != null) {
			entry.unlinkNode();
			entry.detachDual();
			this.capacity += entry.index;
		}

	}

	/**
	 * emptyAll, flushAll, wipeAll and clear drop every entry without notifying the listener, and
	 * restore capacity to the full size.
	 */
	public void emptyAll() {
		this.queue.clear();
		this.table.clear();
		this.capacity = this.size;
	}

	public void flushAll() {
		this.queue.clear();
		this.table.clear();
		this.capacity = this.size;
	}

	public void wipeAll() {
		this.queue.clear();
		this.table.clear();
		this.capacity = this.size;
	}

	Listener listener;
	int size;
	int capacity;
	LinkedHashTable table;
	NodeList2 queue;
}
