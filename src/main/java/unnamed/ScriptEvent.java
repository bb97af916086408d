/*
 * Carries one script invocation, queued as a LinkedNode: the argument array, the component it came
 * from and several integer fields. Setters store values directly and the RSScriptEvent getters
 * read them back. getOp multiplies the stored op by a constant, and the intArg setters multiply
 * their value by one before storing it.
 */
package unnamed;

import net.runelite.api.widgets.Widget;
import net.runelite.rs.api.RSScriptEvent;

public class ScriptEvent extends LinkedNode implements RSScriptEvent {

    static final int TYPE_COUNT = 6;

    boolean consumed;

    /**
     * Starts at a fixed constant rather than zero.
     */
    int intArg = -1013012468;

    Component2 source;

    Object[] arguments;

    int count;

    int extraIndex;

    int argIndex;

    static InputState inputState;

    /**
     * Performs the same store as setIntArgValue, with a RuntimeException rethrown through
     * SceneUtil.wrapException; guard is not read.
     */
    public void setIntArg(int value, byte guard) {
        try {
            this.intArg = 2077641809 * value;
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "by.j(" + ')');
        }
    }

    /**
     * Performs the same store as setArguments, with a RuntimeException wrapped; guard is not read.
     */
    public void setArgumentsGuarded(Object[] args, int guard) {
        try {
            this.arguments = args;
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "by.s(" + ')');
        }
    }

    public void setIntArgValue(int value) {
        this.intArg = 2077641809 * value;
    }

    public void assignArguments(Object[] args) {
        this.arguments = args;
    }

    public void storeArguments(Object[] args) {
        this.arguments = args;
    }

    public void putArguments(Object[] args) {
        this.arguments = args;
    }

    public void replaceArguments(Object[] args) {
        this.arguments = args;
    }

    /**
     * Like every other argument setter here, this keeps the caller's array itself rather than a
     * copy, so later changes to that array show in the event.
     */
    @Override
    public void setArguments(Object[] args) {
        this.arguments = args;
    }

    @Override
    public Object[] getArguments() {
        return this.arguments;
    }

    @Override
    public Widget getSource() {
        return this.source;
    }

    @Override
    public int getOp() {
        return this.op * 494348445;
    }

    @Override
    public String getOpbase() {
        return this.opbase;
    }

    int argCount;

    Component2 extraSource;

    int depth;

    static final int MAX_DEPTH = 48;

    String opbase;

    int op;

    static int eventCount;

    /** Set on events raised by mouse input; such an event replaces a queued wheel event of the same source. */
    boolean flag;

    /** The typed key character of a key event (scaled, like extraIndex). */
    int extraCount;

}
