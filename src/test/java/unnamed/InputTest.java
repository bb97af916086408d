/*
 * Drives keys, wheel, focus, mouse presses, drags and script opcodes through the client and then
 * checks component fields, the int stack and the packets queued. Each test first builds the
 * interface fixture of InterfaceTest and opens root group 0, so that Component2.components[0] is
 * filled. run stores a script under id 950 and fires it for component 3, so opcode tests see
 * exactly one script's effect. tearDown clears the typed keys, the chat line and the pressed keys
 * as well as the fixture's own state, so that no input carries into the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Canvas;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 12, 13 and 17: the wheel, keys and focus in the game, and what a script event hands its script. */
class InputTest {

	/**
	 * Used only as a fixture: its setUp and tearDown install and clear the archives, the frame,
	 * fonts and packet state that these tests rely on.
	 */
	final InterfaceTest ui = new InterfaceTest();
	/**
	 * A single AWT component is the source of every event built here; the events need a component
	 * but the canvas is never shown.
	 */
	static final Canvas canvas = new Canvas();

	@BeforeEach
	void setUp() throws Exception {
		ui.setUp();
		// Parent -1 sends the root-open packet, so component 3 (the button), 5, 8 and 11 exist for
		// every test.
		InterfaceTest.open(-1, 0);
	}

	@AfterEach
	void tearDown() {
		ui.tearDown();
		// InterfaceTest.tearDown leaves these input fields alone, so they are reset here;
		// otherwise a typed key or a held Escape would still act in the next test.
		client.typedKeyCount = 0;
		RecordComparator.chatLine = "";
		Arrays.fill(Listeners.pressedKeys, false);
	}

	/** Runs the script of the given core and handler ops (see ScriptTest.script) for an event on component 3 of the root. */
	static void run(Object... ops) {
		// The event's first argument, 950, matches the cache key, so ScriptRunner runs this script
		// and no other.
		Script.cache.putNode(ScriptTest.script(0, 0, new int[0][], ops), 950);
		ScriptEvent event = new ScriptEvent();
		event.source = Component2.components[0][3];
		event.arguments = new Object[] {950};
		ScriptRunner.run(event, 100);
	}

	@Test
	void theWheelScrollsThePlainComponentUnderTheMouseOnce() throws Exception {
		Component2 box = Component2.components[0][11];
		InterfaceTest.mouse(350, 300, 0, false);
		// Wheel rotation 1 at the mouse position (350, 300); the second gameStep asserts the
		// scroll is still 45, so the notch is used once and not again on every cycle.
		client.mouseWheel.copy$mouseWheelMoved(new MouseWheelEvent(canvas, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 350, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
		client.gameStep();
		assertEquals(45, box.scrollY * -2016289711);
		client.gameStep();
		assertEquals(45, box.scrollY * -2016289711);
		// 67 resets the group: the box is back at its top.
		SceneTest.packet(67, 0, 0);
		assertEquals(0, box.scrollY);
	}

	@Test
	void keysTypedInTheGameRunKeyBindingsAndKeyHooksAndReachTheChatLine() throws Exception {
		Component2 button = Component2.components[0][3];
		// Escape bound to the button's first option; the key hook moves the button to (key code, key character).
		button.hasOptions = true;
		button.actions = new int[][] {{13}};
		button.actionFlags = new byte[][] {{0}};
		button.actionIds = new int[] {0};
		button.hasListeners = true;
		// The two MIN_VALUE-based entries are filled in per event; the asserts below show they
		// carry the key code and the key character: Escape gives (13, 0), a typed 'a' gives (-1,
		// 'a').
		button.onLoop = new Object[] {951, Integer.MIN_VALUE + 4, Integer.MIN_VALUE + 5};
		Script.cache.putNode(ScriptTest.script(2, 2, new int[0][], 33, 0, 33, 1, 0, 165, 0, 40, 1000, 1), 951);
		Listeners.instance.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		client.gameStep();
		// The Escape binding to the first option queues the same payload that a left click on the
		// button sends.
		assertArrayEquals(new byte[] {0, 0, 0, 3, -1, -1, -1, -1}, InterfaceTest.lastSent());
		assertEquals(13, button.rawX * 2096231869);
		assertEquals(0, button.rawY * 1182032235);
		Listeners.instance.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
		client.gameStep();
		assertEquals(-1, button.rawX * 2096231869);
		assertEquals('a', button.rawY * 1182032235);
		assertEquals("a", RecordComparator.chatLine);
	}

	@Test
	void scriptsSeeWhetherTheCanvasHasTheKeyboard() {
		Listeners.instance.focusGained(new FocusEvent(canvas, FocusEvent.FOCUS_GAINED));
		// The script starts on an empty stack, so the value pushed by 3312 lands at index 0: 1
		// after focus is gained, 0 after it is lost.
		run(3312, 0);
		assertEquals(1, ScriptRuntime.intStack[0]);
		Listeners.instance.focusLost(new FocusEvent(canvas, FocusEvent.FOCUS_LOST));
		run(3312, 0);
		assertEquals(0, ScriptRuntime.intStack[0]);
	}

	@Test
	void aPressHookGetsTheMousePositionInItsComponentAndTheComponent() throws Exception {
		Component2 button = Component2.components[0][3];
		button.hasListeners = true;
		// Traced from the asserts: MIN_VALUE + 2 and + 3 become the mouse position inside the
		// button, so (310, 214) less (300, 200) gives (10, 14); + 6 and + 7 become the id 3 and
		// the child index -1.
		button.onEnterA = new Object[] {952, Integer.MIN_VALUE + 2, Integer.MIN_VALUE + 3, Integer.MIN_VALUE + 6, Integer.MIN_VALUE + 7, 7};
		Script.cache.putNode(ScriptTest.script(5, 5, new int[0][], 33, 0, 33, 1, 33, 2, 33, 3, 1000, 1), 952);
		InterfaceTest.mouse(310, 214, 1, true);
		MenuActions.interfaceStep();
		// The button is at (300, 200); its id is 3, child index -1.
		assertEquals(10, button.rawX * 2096231869);
		assertEquals(14, button.rawY * 1182032235);
		assertEquals(3, button.rawWidth * -672675163);
		assertEquals(-1, button.rawHeight * -2007868025);
	}

	@Test
	void aDropOntoATargetRunsTheDropHookWithTheTarget() throws Exception {
		Component2 box = Component2.components[0][5];
		Component2 label = Component2.components[0][8];
		// The label under the box's parent takes drops (click mask bit 20); the box's drop hook moves the box to
		// (target id, mouse x) and hides the drop target (an operand-0 op).
		label.defaultValue = (1 << 20) * -892614087;
		box.onDragComplete = new Object[] {953, Integer.MIN_VALUE + 8, Integer.MIN_VALUE + 2};
		Script.cache.putNode(ScriptTest.script(2, 2, new int[0][], 33, 0, 33, 1, 0, 40, 0, 40, 1000, 1, 0, 1, 1003, 0), 953);
		// A press at (520, 320) picks up the box, a held move to (600, 470) over the label makes
		// the label the drop target, and the release then runs the drop hook.
		InterfaceTest.mouse(520, 320, 1, true);
		MenuActions.interfaceStep();
		InterfaceTest.mouse(600, 470, 0, true);
		MenuActions.interfaceStep();
		assertEquals(label, client.dropTarget);
		InterfaceTest.mouse(600, 470, 0, false);
		MenuActions.interfaceStep();
		// 8 is the label's id (target) and 600 is the mouse x at release.
		assertEquals(8, box.rawX * 2096231869);
		assertEquals(600, box.rawY * 1182032235);
		assertEquals(true, label.hidden);
		assertNull(client.dragComponent);
	}

	@Test
	void operandZeroOpsActOnTheEventsComponentWithoutADropTarget() {
		// No drag is under way, so the hide op with operand 0 acts on component 3, the event's
		// source.
		run(0, 1, 1003, 0);
		assertEquals(true, Component2.components[0][3].hidden);
	}

	@Test
	void opcode5630SetsTheFlag() {
		// Cleared first so that the assert proves opcode 5630 wrote the value and that it is not
		// left over from an earlier test.
		client.flagValue = 0;
		run(5630, 0);
		assertEquals(519210, client.flagValue);
	}

	@Test
	void aCloseRequestClosesTheModalInterfaceAfterTheScript() throws Exception {
		// The request raised by 3103 is handled only after the script ends; the close queues an
		// empty payload, the same as the close button in InterfaceTest.
		InterfaceTest.open(6, 1);
		run(3103, 0);
		assertNull(client.openInterfaces.get(6));
		assertArrayEquals(new byte[0], InterfaceTest.lastSent());
	}

	@Test
	void aClickOnAWorldMapIconIsTheEventOps6697To6699Read() throws Exception {
		WorldMapTest map = new WorldMapTest();
		map.start();
		try {
			WorldMapTest.packet(61, "00000000000201");
			WorldMapTest.packet(63, "000300");
			client.drawGame();
			client.drawGame();
			InterfaceTest.mouse(350, 130, 1, true);
			MenuActions.interfaceStep();
			run(6697, 0, 6699, 0, 6698, 0);
			int[] stack = Arrays.copyOf(ScriptRuntime.intStack, 3);
			assertEquals(7, stack[0]);
			// The third value packs two fields: 650 shifted up 14 bits, ORed with 1300 in the low
			// bits, which is 10650900.
			assertEquals(650 << 14 | 1300, stack[2]);
		} finally {
			// Done in finally so that the map state is put back even when an assert fails.
			map.restore();
		}
	}
}
