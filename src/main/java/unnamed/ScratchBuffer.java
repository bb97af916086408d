/*
 * Stores nodes in buckets chosen by the low bits of their long key. Each bucket is a circular list
 * with its own sentinel, so get scans one bucket and the walk visits buckets in index order.
 */
package unnamed;

/**
 * A hash table of nodes keyed by long (LinkedNode.hash), with a power-of-two number of bucket
 * lists. first/next walk every node, bucket by bucket.
 */
public class ScratchBuffer {
	LinkedNode[] buckets;
	int walkBucket;
	LinkedNode walkNode;

	ScratchBuffer(int size) {
		this.buckets = new LinkedNode[size];
		for (int i = 0; i < size; i++) {
			LinkedNode head = this.buckets[i] = new LinkedNode();
			head.next = head;
			head.previous = head;
		}
	}

	LinkedNode get(long key) {
		// key & (length - 1) picks the bucket, which needs a power-of-two size. For example, with
		// 8 buckets key 13 lands in bucket 5.
		LinkedNode head = this.buckets[(int) (key & this.buckets.length - 1)];
		for (LinkedNode node = head.next; node != head; node = node.next) {
			// put allows duplicate keys; get returns the one nearest the bucket's head.
			if (node.hash == key) return node;
		}
		return null;
	}

	/**
	 * Adds node under key at the tail of its bucket, unlinking it from any list first.
	 */
	void put(LinkedNode node, long key) {
		node.hash = key;
		RequestQueue.linkBefore(node, this.buckets[(int) (key & this.buckets.length - 1)]);
	}

	LinkedNode first() {
		this.walkBucket = 0;
		this.walkNode = this.buckets[0].next;
		return this.next();
	}

	LinkedNode next() {
		while (this.walkBucket < this.buckets.length) {
			LinkedNode head = this.buckets[this.walkBucket];
			// walkNode moves on before the node is returned, so the caller may unlink that node
			// without breaking the walk.
			if (this.walkNode != head) {
				LinkedNode node = this.walkNode;
				this.walkNode = node.next;
				return node;
			}
			if (++this.walkBucket < this.buckets.length) this.walkNode = this.buckets[this.walkBucket].next;
		}
		return null;
	}

	/**
	 * Unlinks and returns the first node first() finds, or null when the table is empty.
	 */
	LinkedNode removeFirst() {
		LinkedNode node = this.first();
		if (node != null) node.unlink();
		return node;
	}
}
