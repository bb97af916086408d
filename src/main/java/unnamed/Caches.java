/*
 * Keeps a process-wide store of message nodes grouped by an integer group id. addEntry and
 * addChatMessage create the group's NodeGroup on first use and have it build a CacheNode. They
 * then register that node in both nodeTable, for keyed lookup, and nodeList, for ordering, and
 * refresh the client's chat update cycle. The neighbour queries find a node in nodeTable, step to
 * its previous or next node in nodeList, and return that node's key, or -1. reset empties the map,
 * table and list together so the three stay consistent.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Caches {

    static int counter;
    /**
     * Holds every added node under its scaled index, which is the same key the neighbour queries
     * return.
     */
    static final LinkedHashTable nodeTable;
    /**
     * Links nodes in order; its sentinel stands for "no neighbour" at either end.
     */
    static final NodeList2 nodeList;
    public static final int TYPE_LIMIT = 3;
    static final int SEED = 24624;
    static byte[][] blobs;
    static MapRegion2[] entries;
    /**
     * Maps each group id to its NodeGroup; addEntry fills it on first use of an id.
     */
    static final Map groups = new HashMap();
    public static final int MAX_LEVEL = 15;

    static int getParentIndex(int index) {
        CacheNode node = (CacheNode) nodeTable.get(index);
        if (null == node) {
            return -1;
        }
        // The node next to the sentinel on this side has no previous node, so the result is -1.
        if (node.previousDual == nodeList.sentinel) {
            return -1;
        }
        // Multiplies by the same constant addEntry uses for its nodeTable key, so the result can
        // be passed straight back to getNodeP or this method.
        return ((CacheNode) node.previousDual).index * -2140169479;
    }

    static void addChatMessage(int index, String name, String type) {
        // Passes null as the third argument and moves type into addEntry's fourth, value, slot.
        addEntry(index, name, null, type);
    }

    static void addEntry(int index, String name, String type, String value) {
        NodeGroup group = (NodeGroup) groups.get(index);
        if (group == null) {
            group = new NodeGroup();
            groups.put(index, group);
        }
        CacheNode node = group.createNode(index, name, type, value, 125041712);
        // Keyed by the scaled index so that keys returned by the neighbour queries are accepted by
        // nodeTable.get.
        nodeTable.put(node, node.index * -2140169479);
        nodeList.add(node);
        // Each insertion records the current update cycle, scaled by a constant, in
        // client.chatUpdateCycle.
        client.chatUpdateCycle = -280290759 * client.updateCycle;
    }

    /**
     * Performs exactly the same steps as addEntry.
     */
    static void addEntryCopy(int index, String name, String type, String value) {
        NodeGroup group = (NodeGroup) groups.get(index);
        if (group == null) {
            group = new NodeGroup();
            groups.put(index, group);
        }
        CacheNode node = group.createNode(index, name, type, value, 125041712);
        nodeTable.put(node, node.index * -2140169479);
        nodeList.add(node);
        client.chatUpdateCycle = -280290759 * client.updateCycle;
    }

    static CacheNode getGroupEntry(int groupId, int entryId) {
        // Has no null check, unlike readNode, so an unknown groupId throws NullPointerException.
        return ((NodeGroup) groups.get(groupId)).getNode(entryId, 519222647);
    }

    static int getGroupSize(int groupId) {
        NodeGroup group = (NodeGroup) groups.get(groupId);
        // A group that was never created counts as size 0 instead of throwing.
        if (group == null) {
            return 0;
        }
        return group.size((byte) -28);
    }

    static CacheNode getNodeP(int index) {
        return (CacheNode) nodeTable.get(index);
    }

    static CacheNode getNodeG(int index) {
        return (CacheNode) nodeTable.get(index);
    }

    static CacheNode getNodeE(int index) {
        return (CacheNode) nodeTable.get(index);
    }

    static int getChildSlot(int index) {
        CacheNode node = (CacheNode) nodeTable.get(index);
        if (null == node) {
            return -1;
        }
        // Works like getParentIndex on the forward link: the node whose next is the sentinel
        // yields -1.
        if (nodeList.sentinel == node.nextDual) {
            return -1;
        }
        return ((CacheNode) node.nextDual).index * -2140169479;
    }

    static int getGroupSizeW(int groupId) {
        NodeGroup group = (NodeGroup) groups.get(groupId);
        if (group == null) {
            return 0;
        }
        return group.size((byte) -38);
    }

    static int getGroupSizeL(int groupId) {
        NodeGroup group = (NodeGroup) groups.get(groupId);
        if (group == null) {
            return 0;
        }
        return group.size((byte) 96);
    }

    static void reset() {
        // Clears all three structures together, because clearing only some would leave nodes
        // reachable from one but not the others.
        groups.clear();
        nodeTable.clear();
        nodeList.clear();
        counter = 0;
    }

    static void flushAllV() {
        // Calls update on every node currently in nodeTable, in the table's own iteration order.
        for (CacheNode node : (Iterable<CacheNode>) nodeTable) {
            node.update(613551051);
        }
    }

    static void flushAllM() {
        for (CacheNode node : (Iterable<CacheNode>) nodeTable) {
            node.update(613551051);
        }
    }

    static CacheNode getGroupEntryY(int groupId, int entryId) {
        return ((NodeGroup) groups.get(groupId)).getNode(entryId, -2033506268);
    }

    static int getParentSlot(int index) {
        CacheNode node = (CacheNode) nodeTable.get(index);
        if (null == node) {
            return -1;
        }
        if (node.previousDual == nodeList.sentinel) {
            return -1;
        }
        return ((CacheNode) node.previousDual).index * -2140169479;
    }

    static int getParentSlotO(int index) {
        CacheNode node = (CacheNode) nodeTable.get(index);
        if (null == node) {
            return -1;
        }
        if (node.previousDual == nodeList.sentinel) {
            return -1;
        }
        return ((CacheNode) node.previousDual).index * -2140169479;
    }

    // Not meant to be instantiated; always throws.
    Caches() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "cn.<init>(" + ')');
        }
    }

    static int getChildIndex(int index) {
        CacheNode node = (CacheNode) nodeTable.get(index);
        if (null == node) {
            return -1;
        }
        if (nodeList.sentinel == node.nextDual) {
            return -1;
        }
        return ((CacheNode) node.nextDual).index * -2140169479;
    }

    static int getChildIndexZ(int index) {
        CacheNode node = (CacheNode) nodeTable.get(index);
        if (null == node) {
            return -1;
        }
        if (nodeList.sentinel == node.nextDual) {
            return -1;
        }
        return ((CacheNode) node.nextDual).index * -2140169479;
    }

    static {
        // Runs before any static method, and is the only place the final table and list are
        // assigned.
        nodeTable = new LinkedHashTable(1024);
        nodeList = new NodeList2();
        counter = 0;
    }

    /**
     * Returns message entryId (0 is the newest) of chat type groupId, or null when there is none.
     */
    static CacheNode readNode(int groupId, int entryId, byte unused) {
        NodeGroup group = (NodeGroup) groups.get(groupId);
        // The byte argument is ignored, and a missing group gives null.
        return group == null ? null : group.getNode(entryId, 0);
    }
}
