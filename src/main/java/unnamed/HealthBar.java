/*
 * Keeps a short, cycle-ordered queue of health updates for one bar, alongside the
 * HealthBarDefinition that shapes it. Updates come in through the addUpdate methods. These
 * overwrite an entry with the same cycle, insert other updates after the last entry not later than
 * them, and trim the queue back to four entries. findNearestUpdate reads the queue: it discards
 * entries that newer ones have superseded and returns the current one while its display window
 * lasts, so each read also prunes the queue.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBar;
import net.runelite.rs.api.RSHealthBarDefinition;
import net.runelite.rs.api.RSIterableNodeDeque;

public class HealthBar extends LinkedNode implements RSHealthBar {

    static final int BORDER_OFFSET = 28;

    static final int MAX_UPDATES = 4;

    static final int FRAME_OFFSET = 31;

    /**
     * Pending HealthBarUpdate entries, created empty by the constructor. The addUpdate methods
     * insert after the last entry not later than the new one, so cycles rise from first to last.
     */
    RequestQueue updates;

    static final int TEXTURE_SIZE = 4096;

    static final int SPRITE_ID = 106;

    static final int BAR_PADDING = 6;

    protected static final int COLOR_RANGE = 256;

    static final int UPDATE_LIMIT = 4;

    /**
     * Supplies borderColor, which the findNearestUpdate methods add into the expiry test of the
     * current update.
     */
    HealthBarDefinition definition;

    static final int BAR_WIDTH = 89;

    @Override
    public RSHealthBarDefinition getDefinition() {
        return this.definition;
    }

    @Override
    public RSIterableNodeDeque getUpdates() {
        return this.updates;
    }

    boolean isEmpty() {
        return this.updates.isEmpty();
    }

    /**
     * Returns the update in force at the given cycle, or null. The first entry's cycle, multiplied
     * by a constant, must be at most cycle. Then each entry whose successor has also started is
     * unlinked, which leaves the latest started one. For entries at cycles 10, 20 and 30 and a
     * cycle of 25, the entry at 10 is dropped and the one at 20 becomes current. That entry is
     * returned only while the scaled sum of its delay, its cycle and the definition's borderColor
     * is still above cycle. Past that, it is unlinked too and null comes back.
     */
    HealthBarUpdate findNearestUpdate(int cycle) {
        HealthBarUpdate current = (HealthBarUpdate)this.updates.first();
        if(null != current && current.cycle * -1614525245 <= cycle) {
            HealthBarUpdate next;
            // Stops at the first entry still in the future or at the end of the queue; each step
            // unlinks the entry it passes over.
            for(next = (HealthBarUpdate)this.updates.next(); null != next && -1619404937 * next.cycle <= cycle; next = (HealthBarUpdate)this.updates.next()) {
                current.unlinkNode();
                current = next;
            }
            if(894428708 * current.delay + -683414084 * current.cycle + -235181001 * this.definition.borderColor > cycle) {
                return current;
            } else {
                current.unlinkNode();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Does the same search as findNearestUpdate, using one multiplier for every cycle read, and
     * rethrows a RuntimeException through SceneUtil.wrapException. A guard of 16 or more throws
     * IllegalStateException at whichever checks the path reaches; an empty queue reaches none.
     */
    HealthBarUpdate findNearestUpdateChecked(int cycle, byte guard) {
        try {
            HealthBarUpdate current = (HealthBarUpdate)this.updates.first();
            if(null != current) {
                if(guard >= 16) {
                    throw new IllegalStateException();
                }
                if(current.cycle * 1232956083 <= cycle) {
                    HealthBarUpdate next;
                    for(next = (HealthBarUpdate)this.updates.next(); null != next; next = (HealthBarUpdate)this.updates.next()) {
                        if(guard >= 16) {
                            throw new IllegalStateException();
                        }
                        if(1232956083 * next.cycle > cycle) {
                            break;
                        }
                        if(guard >= 16) {
                            throw new IllegalStateException();
                        }
                        current.unlinkNode();
                        current = next;
                    }
                    if(309403729 * current.delay + 1232956083 * current.cycle + -74768593 * this.definition.borderColor > cycle) {
                        if(guard >= 16) {
                            throw new IllegalStateException();
                        }
                        return current;
                    }
                    current.unlinkNode();
                    return null;
                }
                if(guard >= 16) {
                    throw new IllegalStateException();
                }
            }
            return null;
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "ce.j(" + ')');
        }
    }

    boolean isEmptyChecked(byte guard) {
        try {
            return this.updates.isEmpty();
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "ce.i(" + ')');
        }
    }

    /**
     * Records an update for a cycle. One pass over the whole queue counts the entries and keeps,
     * in previous, the last entry whose cycle is not later than the new one. An entry with exactly
     * the same cycle is overwritten through set, and nothing is added.
     */
    void addUpdate(int cycle, int health, int ratio, int delay) {
        HealthBarUpdate previous = null;
        int count = 0;
        for(HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
            ++count;
            if(cycle == 1232956083 * update.cycle) {
                update.set(cycle, health, ratio, delay, -320883094);
                return;
            }
            if(1232956083 * update.cycle <= cycle) {
                previous = update;
            }
        }
        // No entry starts at or before the new cycle. The new update goes to updates.add only
        // while fewer than four entries exist; otherwise it is dropped.
        if(previous == null) {
            if(count < 4) {
                this.updates.add(new HealthBarUpdate(cycle, health, ratio, delay));
            }
        } else {
            // Inserting after previous keeps the queue ordered. If four entries were already
            // present, the first is then unlinked so that four remain. Example: cycles 10, 20, 30
            // and 40 plus a new 25 give 10, 20, 25, 30, 40, and then 10 is removed.
            RequestQueue.insertAfter(new HealthBarUpdate(cycle, health, ratio, delay), previous);
            if(count >= 4) {
                this.updates.first().unlinkNode();
            }
        }
    }

    /**
     * Follows the same insertion rules as addUpdate; only the constant passed to set differs.
     */
    void addUpdateAlt(int cycle, int health, int ratio, int delay) {
        HealthBarUpdate previous = null;
        int count = 0;
        for(HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
            ++count;
            if(cycle == 1232956083 * update.cycle) {
                update.set(cycle, health, ratio, delay, 542304530);
                return;
            }
            if(1232956083 * update.cycle <= cycle) {
                previous = update;
            }
        }
        if(previous == null) {
            if(count < 4) {
                this.updates.add(new HealthBarUpdate(cycle, health, ratio, delay));
            }
        } else {
            RequestQueue.insertAfter(new HealthBarUpdate(cycle, health, ratio, delay), previous);
            if(count >= 4) {
                this.updates.first().unlinkNode();
            }
        }
    }

    /**
     * Follows the same insertion rules as addUpdate; only the constant passed to set differs.
     */
    void addUpdateCopy(int cycle, int health, int ratio, int delay) {
        HealthBarUpdate previous = null;
        int count = 0;
        for(HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
            ++count;
            if(cycle == 1232956083 * update.cycle) {
                update.set(cycle, health, ratio, delay, 1424168780);
                return;
            }
            if(1232956083 * update.cycle <= cycle) {
                previous = update;
            }
        }
        if(previous == null) {
            if(count < 4) {
                this.updates.add(new HealthBarUpdate(cycle, health, ratio, delay));
            }
        } else {
            RequestQueue.insertAfter(new HealthBarUpdate(cycle, health, ratio, delay), previous);
            if(count >= 4) {
                this.updates.first().unlinkNode();
            }
        }
    }

    boolean isEmptyAlt() {
        return this.updates.isEmpty();
    }

    /**
     * Each bar starts with its own empty update queue; a RuntimeException during setup is rethrown
     * through SceneUtil.wrapException.
     */
    HealthBar(HealthBarDefinition definition) {
        try {
            this.updates = new RequestQueue();
            this.definition = definition;
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "ce.<init>(" + ')');
        }
    }

    /**
     * Follows the same insertion rules as addUpdate and wraps any RuntimeException. A guard at or
     * below -740221950 throws IllegalStateException at the checks along the path taken.
     */
    void addUpdateChecked(int cycle, int health, int ratio, int delay, int guard) {
        try {
            HealthBarUpdate previous = null;
            int count = 0;
            for(HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
                if(guard <= -740221950) {
                    throw new IllegalStateException();
                }
                ++count;
                if(cycle == 1232956083 * update.cycle) {
                    if(guard <= -740221950) {
                        throw new IllegalStateException();
                    }
                    update.set(cycle, health, ratio, delay, -782735751);
                    return;
                }
                if(1232956083 * update.cycle <= cycle) {
                    previous = update;
                }
            }
            if(previous == null) {
                if(guard <= -740221950) {
                    throw new IllegalStateException();
                }
                if(count < 4) {
                    if(guard <= -740221950) {
                        throw new IllegalStateException();
                    }
                    this.updates.add(new HealthBarUpdate(cycle, health, ratio, delay));
                }
            } else {
                RequestQueue.insertAfter(new HealthBarUpdate(cycle, health, ratio, delay), previous);
                if(count >= 4) {
                    this.updates.first().unlinkNode();
                }
            }
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "ce.s(" + ')');
        }
    }

    boolean isEmptyCopy() {
        return this.updates.isEmpty();
    }

    boolean isEmptyQuick() {
        return this.updates.isEmpty();
    }

}
