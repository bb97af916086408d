package unnamed;

/**
 * Receives client events by kind; each handler takes an untyped Object.
 */
public interface Listener {

    void acceptInput(Object event);

    void acceptNotice(Object event);

    void acceptInit(Object event);

    void acceptSync(Object event);

    void acceptUpdate(Object event);

    void acceptJoin(Object event);

    /**
     * Whether a component's click mask (Definition2.lookupIndex) lets dragged components be dropped
     * on it: bit 20, just above the drag depth in bits 17 to 19 (ByteBlock).
     */
    static boolean isDropTarget(int flags, byte guard) {
        return (flags >> 20 & 1) != 0;
    }
}
