/*
 * Runs block-store writes and reads on a background daemon thread and hands finished reads back to
 * callers. The queueLoad variants append write tasks that carry a byte array. The queueCallback
 * variants append tasks that store a CacheArchive to be notified. Each of them starts a worker
 * when activeCount reads zero. The worker takes the head of requestQueue, writes or reads through
 * the entry's BlockStore, and moves read results to completedQueue, which dispatchPending drains
 * on the caller's thread. The requestQueue monitor guards both queues, while lock guards
 * activeCount, the idle countdown that decides when the worker exits and wakes threads blocked in
 * awaitIdle.
 */
package unnamed;

/**
 * @description
 * Helper functions for filesystem ops
 */
public class AsyncLoader implements Runnable {
    public static final int LOCK_SEED = 19136830;

    final static int DEFAULT_FLAG = 0;

    /**
     * Monitor for activeCount; the worker calls notifyAll on it when it exits, which releases
     * threads waiting in awaitIdle.
     */
    static Object lock;
    /**
     * Idle countdown shared by the worker and the enqueue methods, stored scaled and read
     * multiplied by a constant. Zero means no worker is running, each enqueue and each handled
     * task resets it, and each empty poll lowers it until the worker exits.
     */
    static int activeCount;
    /**
     * Entries whose read has finished, waiting for dispatchPending; every access in this class
     * holds the requestQueue monitor rather than one of its own.
     */
    static RequestQueue completedQueue;
    /**
     * Pending tasks in arrival order; every access in this class synchronizes on this object.
     */
    static RequestQueue requestQueue;

    static {
        requestQueue = new RequestQueue();
        completedQueue = new RequestQueue();
        activeCount = 0;
        lock = new Object();
    }

    AsyncLoader() {
    }

    /**
     * Worker loop, run on the daemon thread started by the enqueue methods. It peeks at the head
     * of requestQueue without removing it and performs the task outside the queue monitor, so
     * enqueuing threads are not blocked during store I/O. Only after that does it unlink or
     * re-file the entry, so fetchCached can still find a write while it is in progress.
     */
    @Override
    public void run() {
        try {
            try {
                while (true) {
                    CacheEntry entry;

                    synchronized (requestQueue) {
                        entry = (CacheEntry) requestQueue.first();
                    }

                    if (null != entry) {
                        // queueLoad sets size to zero, so its tasks take this branch: the data is
                        // written under the entry's hash as index, and only then is the entry
                        // unlinked from requestQueue.
                        if (0 == entry.size * 1794438743) {
                            entry.link.writeData((int) entry.hash, entry.data, entry.data.length, 1937661421);
                            synchronized (requestQueue) {
                                entry.unlinkNode();
                            }
                        } else if (1 == entry.size * 1794438743) {
                            entry.data = entry.link.readChainChecked((int) entry.hash, (byte) 93);
                            synchronized (requestQueue) {
                                completedQueue.addLast(entry);
                            }
                        }
                        // After each task the countdown is checked. If it has fallen to one or
                        // below, it is set to zero so the next enqueue starts a fresh worker,
                        // waiters are woken and this thread ends.
                        synchronized (lock) {
                            if (587142169 * activeCount <= 1) {
                                activeCount = 0;
                                lock.notifyAll();
                                return;
                            }

                            // Otherwise the countdown is reset to the same value the enqueue
                            // methods store, since work was just found.
                            activeCount = -863297512;
                        }
                    } else {
                        // Empty queue: poll again after 100 ms rather than waiting on a condition,
                        // so new tasks are noticed within that delay.
                        ThreadSleep.sleepMillis(100L);
                        synchronized (lock) {
                            if (activeCount * 587142169 <= 1) {
                                activeCount = 0;
                                lock.notifyAll();
                                return;
                            }

                            // Each empty poll subtracts a fixed step, so a worker with nothing to
                            // do exits after a bounded number of 100 ms sleeps.
                            activeCount -= -1991440343;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop after being logged; activeCount is left as it was.
                ValueType.logCrash(null, e, 1743466142);
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "iw.run(" + ')');
        }
    }

    /**
     * Processes queued requests on the calling thread.
     */
    public void runQueue() {
        // Same loop as run, but on the caller's thread, differing only in the byte passed to
        // readChainChecked. It returns when the countdown runs out or after an exception is
        // logged.
        try {
            while (true) {
                CacheEntry entry;

                synchronized (requestQueue) {
                    entry = (CacheEntry) requestQueue.first();
                }

                if (null != entry) {
                    if (0 == entry.size * 1794438743) {
                        entry.link.writeData((int) entry.hash, entry.data, entry.data.length, 1937661421);
                        synchronized (requestQueue) {
                            entry.unlinkNode();
                        }
                    } else if (1 == entry.size * 1794438743) {
                        entry.data = entry.link.readChainChecked((int) entry.hash, (byte) 119);
                        synchronized (requestQueue) {
                            completedQueue.addLast(entry);
                        }
                    }

                    synchronized (lock) {
                        if (587142169 * activeCount <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount = -863297512;
                    }
                } else {
                    ThreadSleep.sleepMillis(100L);
                    synchronized (lock) {
                        if (activeCount * 587142169 <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount -= -1991440343;
                    }
                }
            }
        } catch (Exception e) {
            ValueType.logCrash(null, e, 1743466142);
        }
    }

    /**
     * Identical to runQueue apart from the byte passed to readChainChecked.
     */
    public void runQueueB() {
        try {
            while (true) {
                CacheEntry entry;

                synchronized (requestQueue) {
                    entry = (CacheEntry) requestQueue.first();
                }

                if (null != entry) {
                    if (0 == entry.size * 1794438743) {
                        entry.link.writeData((int) entry.hash, entry.data, entry.data.length, 1937661421);
                        synchronized (requestQueue) {
                            entry.unlinkNode();
                        }
                    } else if (1 == entry.size * 1794438743) {
                        entry.data = entry.link.readChainChecked((int) entry.hash, (byte) 120);
                        synchronized (requestQueue) {
                            completedQueue.addLast(entry);
                        }
                    }

                    synchronized (lock) {
                        if (587142169 * activeCount <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount = -863297512;
                    }
                } else {
                    ThreadSleep.sleepMillis(100L);
                    synchronized (lock) {
                        if (activeCount * 587142169 <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            return;
                        }

                        activeCount -= -1991440343;
                    }
                }
            }
        } catch (Exception e) {
            ValueType.logCrash(null, e, 1743466142);
        }
    }

    /**
     * If activeCount is nonzero a worker may be running, so the countdown is set to a fixed value
     * and the thread waits once on lock for the worker's notifyAll; an interrupt simply ends the
     * wait. With no worker it returns at once.
     */
    public static void awaitIdle() {
        synchronized (lock) {
            if (0 != 587142169 * activeCount) {
                activeCount = -1991440343;

                try {
                    lock.wait();
                } catch (InterruptedException ignored) {}
            }
        }
    }

    /**
     * Same as awaitIdle.
     */
    public static void awaitIdleB() {
        synchronized (lock) {
            if (0 != 587142169 * activeCount) {
                activeCount = -1991440343;

                try {
                    lock.wait();
                } catch (InterruptedException ignored) {}
            }
        }
    }

    /**
     * Same as awaitIdle.
     */
    public static void awaitIdleC() {
        synchronized (lock) {
            if (0 != 587142169 * activeCount) {
                activeCount = -1991440343;

                try {
                    lock.wait();
                } catch (InterruptedException ignored) {}
            }
        }
    }

    /**
     * Queues a write of data to index in store. The task is appended before the worker check so a
     * newly started worker finds it on its first poll. The countdown is then reset, so an already
     * running worker keeps going instead of exiting.
     */
    static void queueLoad(int index, byte[] data, BlockStore store) {
        CacheEntry task = new CacheEntry();
        task.size = 0;
        task.hash = index;
        task.data = data;
        task.link = store;
        synchronized (requestQueue) {
            requestQueue.addLast(task);
        }

        synchronized (lock) {
            if (0 == activeCount * 587142169) {
                // The thread handle is kept in MathUtils.workerThread; daemon status lets the JVM
                // exit while it still runs, and normal priority 5 is set after start.
                MathUtils.workerThread = new Thread(new AsyncLoader());
                MathUtils.workerThread.setDaemon(true);
                MathUtils.workerThread.start();
                MathUtils.workerThread.setPriority(5);
            }

              activeCount = -863297512;
        }
    }

    /**
     * Same as queueLoad apart from the multiplier used in the zero check.
     */
    static void queueLoadB(int index, byte[] data, BlockStore store) {
        CacheEntry task = new CacheEntry();
        task.size = 0;
        task.hash = index;
        task.data = data;
        task.link = store;
        synchronized (requestQueue) {
            requestQueue.addLast(task);
        }

        synchronized (lock) {
            if (0 == activeCount * 1783974998) {
                MathUtils.workerThread = new Thread(new AsyncLoader());
                MathUtils.workerThread.setDaemon(true);
                MathUtils.workerThread.start();
                MathUtils.workerThread.setPriority(5);
            }

             activeCount = -863297512;
        }
    }

    /**
     * Same as queueLoad.
     */
    static void queueLoadC(int index, byte[] data, BlockStore store) {
        CacheEntry task = new CacheEntry();
        task.size = 0;
        task.hash = index;
        task.data = data;
        task.link = store;
        synchronized (requestQueue) {
            requestQueue.addLast(task);
        }

        synchronized (lock) {
            if (0 == activeCount * 587142169) {
                MathUtils.workerThread = new Thread(new AsyncLoader());
                MathUtils.workerThread.setDaemon(true);
                MathUtils.workerThread.start();
                MathUtils.workerThread.setPriority(5);
            }

             activeCount = -863297512;
        }
    }

    /**
     * Queues a task for index in store with callback kept in key, which dispatchPending invokes
     * once the entry reaches completedQueue; no data is attached, and worker start and countdown
     * reset match queueLoad.
     */
    static void queueCallback(int index, BlockStore store, CacheArchive callback) {
        CacheEntry task = new CacheEntry();
        task.size = 667571559;
        task.hash = index;
        task.link = store;
        task.key = callback;
        synchronized (requestQueue) {
            requestQueue.addLast(task);
        }

        synchronized (lock) {
            if (activeCount * 587142169 == 0) {
                MathUtils.workerThread = new Thread(new AsyncLoader());
                MathUtils.workerThread.setDaemon(true);
                MathUtils.workerThread.start();
                MathUtils.workerThread.setPriority(5);
            }

               activeCount = -863297512;
        }
    }

    /**
     * Same as queueCallback.
     */
    static void queueCallbackB(int index, BlockStore store, CacheArchive callback) {
        CacheEntry task = new CacheEntry();
        task.size = 667571559;
        task.hash = index;
        task.link = store;
        task.key = callback;
        synchronized (requestQueue) {
            requestQueue.addLast(task);
        }

        synchronized (lock) {
            if (activeCount * 587142169 == 0) {
                MathUtils.workerThread = new Thread(new AsyncLoader());
                MathUtils.workerThread.setDaemon(true);
                MathUtils.workerThread.start();
                MathUtils.workerThread.setPriority(5);
            }

               activeCount = -863297512;
        }
    }

    /**
     * Same as queueCallback.
     */
    static void queueCallbackC(int index, BlockStore store, CacheArchive callback) {
        CacheEntry task = new CacheEntry();
        task.size = 667571559;
        task.hash = index;
        task.link = store;
        task.key = callback;
        synchronized (requestQueue) {
            requestQueue.addLast(task);
        }

        synchronized (lock) {
            if (activeCount * 587142169 == 0) {
                MathUtils.workerThread = new Thread(new AsyncLoader());
                MathUtils.workerThread.setDaemon(true);
                MathUtils.workerThread.start();
                MathUtils.workerThread.setPriority(5);
            }

               activeCount = -863297512;
        }
    }

    /**
     * Checks whether a character is printable Latin-1 (0x20-0x7E, 0xA0-0xFF)
     * or one of the extra CP1252 characters checked below.
     */
    public static boolean isCp1252Char(char c , byte guard) {
        // Most paths throw IllegalStateException when guard is not negative, so callers must pass
        // a negative value. Example: 'A' (0x41) returns true from the first range; 0x80 misses
        // both ranges and every extra and returns false, as does '\n'.
        try {
            if (c >= ' ') {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }

                if (c <= '~') {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            if (c >= '\u00a0') {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }

                if (c <= '\u00ff') {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            // Outside both ranges only five code points still return true: euro sign, OE ligature,
            // em dash, oe ligature and Y with diaeresis; each falls through the nested tests to
            // the final return true.
            if (c != '\u20ac') {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }

                if (c != '\u0152' && '\u2014' != c) {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }

                    if ('\u0153' != c) {
                        if (c != '\u0178') {
                            return false;
                        }

                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                    }
                }

            }

            return true;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "iw.y(" + ')');
        }
    }

    /**
     * Delivers finished reads on the calling thread. Each entry is removed under the requestQueue
     * monitor, but its callback runs after the monitor is released, so the callback can queue new
     * work without it being held. Returns when completedQueue is empty.
     */
    public static void dispatchPending() {
        while (true) {
            CacheEntry entry;
            synchronized (requestQueue) {
                entry = (CacheEntry) completedQueue.removeFirst();
            }

            if (entry == null) {
                return;
            }

            entry.key.onDataReceived(entry.link, (int) entry.hash, entry.data, false, -1136124847);
        }
    }

    /**
     * Same as dispatchPending apart from the last argument passed to onDataReceived.
     */
    public static void dispatchPendingB() {
        while (true) {
            CacheEntry entry;
            synchronized (requestQueue) {
                entry = (CacheEntry) completedQueue.removeFirst();
            }

            if (entry == null) {
                return;
            }

            entry.key.onDataReceived(entry.link, (int) entry.hash, entry.data, false, 12585294);
        }
    }

    /**
     * Same as dispatchPending apart from the last argument passed to onDataReceived.
     */
    public static void dispatchPendingC() {
        while (true) {
            CacheEntry entry;
            synchronized (requestQueue) {
                entry = (CacheEntry) completedQueue.removeFirst();
            }

            if (entry == null) {
                return;
            }

            entry.key.onDataReceived(entry.link, (int) entry.hash, entry.data, false, 1813768905);
        }
    }

    /**
     * Reads index from store at once on the caller's thread, but first scans requestQueue for a
     * pending write to the same index and store. If one is found, its data is handed to response
     * directly because the store may not hold it yet. The scan holds the requestQueue monitor
     * while first and next walk the shared queue.
     */
    static void fetchCached(int xteaA, BlockStore xteaB, CacheArchive response) {
        byte[] blockTable;
        label67: {
            blockTable = null;
            synchronized (requestQueue) {
                for (CacheEntry entry = (CacheEntry) requestQueue.first(); null != entry;
                     entry = (CacheEntry) requestQueue.next()) {
                    if (entry.hash == xteaA && xteaB == entry.link && 0 == entry.size * 1794438743) {
                        blockTable = entry.data;
                        // The labelled break leaves both the loop and the synchronized block, so
                        // the earliest queued matching write wins and response is called after the
                        // monitor is released.
                        break label67;
                    }
                }

            }
        }

        if (null != blockTable) {
            response.onDataReceived(xteaB, xteaA, blockTable, true, 2140934415);
        } else {
            // No pending write: the chain is read synchronously from the store.
            response.onDataReceived(xteaB, xteaA, xteaB.readChainChecked(xteaA, (byte) 101), true, 1378384096);
        }
    }

    /**
     * Same as fetchCached apart from the constants passed on.
     */
    static void fetchCachedB(int xteaA, BlockStore xteaB, CacheArchive response) {
        byte[] blockTable;
        label67: {
            blockTable = null;
            synchronized (requestQueue) {
                for (CacheEntry entry = (CacheEntry) requestQueue.first(); null != entry;
                     entry = (CacheEntry) requestQueue.next()) {
                    if (entry.hash == xteaA && xteaB == entry.link && 0 == entry.size * 1794438743) {
                        blockTable = entry.data;
                        break label67;
                    }
                }

            }
        }

        if (null != blockTable) {
            response.onDataReceived(xteaB, xteaA, blockTable, true, -269257682);
        } else {
            response.onDataReceived(xteaB, xteaA, xteaB.readChainChecked(xteaA, (byte) 124), true, -1419613654);
        }
    }

}
