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
}
