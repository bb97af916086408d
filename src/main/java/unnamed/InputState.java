package unnamed;

/**
 * The type of ScriptEvent.inputState; the code base reads none of its members.
 */
public class InputState {
}
