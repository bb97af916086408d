/*
 * Builds client scripts as byte files with PacketBuffer, decodes them with Script.decodeScript and
 * runs them through ScriptRunner, checking the stacks and the state of the interface loaded in
 * setUp. script writes the instruction stream and then a trailer of counts and switch tables. run
 * clears both stacks and gives an op budget before executing, and ints and strings copy out just
 * the filled part of each stack. setUp loads archive folders 3 and 12 and interface 0; tearDown
 * clears the script cache and whatever resource entries and map element instances a test put in.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 13: client scripts decoded from their file format and run through the interpreter and every opcode range. */
class ScriptTest {

	/**
	 * A script file as Script.decodeScript reads it: opcode and operand pairs (a String for 3),
	 * argCount and localCount, and switch tables of key and jump pairs.
	 */
	static Script script(int args, int locals, int[][] switches, Object... ops) {
		PacketBuffer b = new PacketBuffer(1000);
		b.writeByte(0, 0);
		for (int i = 0; i < ops.length; i += 2) {
			int op = (Integer) ops[i];
			b.writeShort(op, 0);
			// Op 3 takes a C string, ops below 100 other than 21, 38 and 39 take a 4-byte int, and
			// every other op takes one byte; for example 4002 and 6203 get single-byte operands.
			if (op == 3) {
				b.writeCString((String) ops[i + 1], (byte) 0);
			} else if (op < 100 && op != 21 && op != 38 && op != 39) {
				b.writeIntBE4((Integer) ops[i + 1], 0);
			} else {
				b.writeByte((Integer) ops[i + 1], 0);
			}
		}
		// The instruction count is the number of opcode and operand pairs.
		b.writeIntBE4(ops.length / 2, 0);
		b.writeShort(args, 0);
		b.writeShort(locals, 0);
		b.writeIntBE4(0, 0);
		// start marks where the switch tables begin, so that the short written last can hold their
		// byte length.
		int start = b.position * -823557765;
		b.writeByte(switches.length, 0);
		for (int[] table : switches) {
			b.writeShort(table.length / 2, 0);
			for (int v : table) {
				b.writeIntBE4(v, 0);
			}
		}
		b.writeShort(b.position * -823557765 - start, 0);
		// The copy trims the 1000-byte buffer down to the bytes actually written.
		return Script.decodeScript(Arrays.copyOf(b.data, b.position * -823557765));
	}

	/** Runs the script on the root interface's component 3 with empty stacks. */
	static void run(Script script) {
		ScriptRuntime.intStackSize = 0;
		ScriptRuntime.stringStackSize = 0;
		ScriptRuntime.activeComponent = Component2.components[0][3];
		// With 1000 ops, a jump of -1 that lands back on itself runs out of budget, which is what
		// errorsStopTheRun expects.
		ScriptRunner.opsLeft = 1000;
		// Each run gets 4 int locals and 4 string locals, more than any script here declares.
		ScriptRunner.execute(script, new int[4], new String[4], 0);
	}

	static int[] ints() {
		return Arrays.copyOf(ScriptRuntime.intStack, ScriptRuntime.intStackSize * 1267204541);
	}

	static String[] strings() {
		return Arrays.copyOf(ScriptRuntime.stringStack, ScriptRuntime.stringStackSize * -1592164881);
	}

	@BeforeEach
	void setUp() throws Exception {
		SceneRenderer.setupCaches(InterfaceTest.folder("3"), null, null, null, 0);
		FileChecker.dataStore = InterfaceTest.folder("12");
		WidgetCache.isLoaded(0, 0);
	}

	@AfterEach
	void tearDown() {
		Script.cache.clearTable();
		FileChecker.dataStore = null;
		ResourceEntry.cache.remove(7);
		WorldMapElementDef.instances = null;
	}

	@Test
	void runScriptPacketRunsACachedScript() throws Exception {
		client.inBuffer.position = 0;
		// The payload is 3 bytes, a short 1 followed by byte 0, and that matches the length given
		// to handlePacket.
		client.inBuffer.writeShort(1, 0);
		client.inBuffer.writeByte(0, 0);
		client.inBuffer.position = 0;
		client.handlePacket(63, 3);
		assertEquals("Button pressed", Component2.components[0][2].text);
	}

	@Test
	void coreOpcodes() {
		// Callee 901: its one argument times 2.
		Script.cache.putNode(script(1, 1, new int[0][], 33, 0, 0, 2, 4002, 0, 21, 0, 0, 99), 901);
		Script.cache.putNode(script(0, 2, new int[][] {{10, 1}}, 0, 5, 34, 0, 3, "x", 36, 1,
				33, 0, 0, 3, 10, 1, 0, 111, 33, 0, 40, 901, 60, 0, 0, 222, 35, 1, 0, 7, 38, 0, 3, "y", 39, 0), 900);
		ScriptEvent event = new ScriptEvent();
		// The first argument, 900, selects the script put in the cache just above; 4 follows it.
		event.arguments = new Object[] {900, 4};
		ScriptRunner.run(event, 100);
		// 5 > 3 skips 111; the call leaves nothing, the switch on 10 skips 222.
		assertEquals("[]", Arrays.toString(ints()));
		assertEquals("[x]", Arrays.toString(strings()));
		// Each comparison jumps past its 99 when it holds; 6 always jumps.
		run(script(0, 0, new int[0][], 0, 1, 0, 2, 7, 1, 0, 99, 0, 1, 0, 1, 8, 1, 0, 99, 0, 1, 0, 2, 9, 1, 0, 99,
				0, 2, 0, 1, 10, 1, 0, 99, 0, 2, 0, 2, 7, 1, 0, 4, 6, 1, 0, 99));
		assertEquals("[4]", Arrays.toString(ints()));
	}

	@Test
	void theViewportSizeIsThatOfTheViewportComponent() {
		// Laid out, the root's 3D view (content type 1337, 260x300) is the viewport op 6203 measures.
		RecordComparator.queueAnimation(0, 765, 503, true, 815498082);
		run(script(0, 0, new int[0][], 6203, 0));
		assertEquals("[260, 300]", Arrays.toString(ints()));
	}

	@Test
	void errorsStopTheRun() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> run(script(0, 0, new int[0][], 0, 1, 5, 0)));
		assertTrue(e.getMessage().contains("ScriptRunner.run(0 1)"), e.getMessage());
		// Opcode 9999 is in no handler range, and that alone must throw.
		assertThrows(RuntimeException.class, () -> run(script(0, 0, new int[0][], 9999, 0)));
		// The jump of -1 repeats forever until the budget is used up, and the cause's message then
		// reads "ops".
		e = assertThrows(RuntimeException.class, () -> run(script(0, 0, new int[0][], 6, -1)));
		assertTrue(e.getCause().getMessage().equals("ops"), e.getMessage());
	}

	@Test
	void everyHandlerRange() {
		// Resource 7 and an empty instance array are there for ops that look them up; tearDown
		// removes both.
		ResourceEntry.cache.putNode(new ResourceEntry(), 7);
		WorldMapElementDef.instances = new WorldMapElementDef[0];
		// 2000 (1000 on a popped id), 1505, 1800, 2602, 2700, 2801, 3107, 3300, 3411, 3611, 4000, 5000, 6201, 6694.
		run(script(0, 0, new int[0][], 0, 10, 0, 20, 0, 30, 0, 40, 0, 4, 2000, 0, 1505, 1, 1800, 1,
				0, 3, 2602, 0, 0, 3, 2700, 0, 0, 1, 0, 3, 2801, 0, 3, "new", 0, 2, 3107, 0, 3300, 0, 0, 7, 3411, 0,
				3611, 0, 0, 2, 0, 3, 4000, 0, 5000, 0, 0, 512, 0, 400, 6201, 0, 0, 3, 6694, 0));
		Component2 box = Component2.components[0][4];
		assertEquals(10, box.rawX * 2096231869);
		assertEquals(40, box.rawHeight * -2007868025);
		assertEquals("new", Component2.components[0][2].text);
		assertEquals(512, client.zoomWidth);
		assertEquals(400, client.zoomHeight);
		int[] v = ints();
		assertEquals(0, v[0]);
		assertEquals(-1, v[2]);
		assertEquals(0, v[4]);
		assertEquals(5, v[5]);
		assertEquals(8, v.length);
		assertEquals("[, Press, ]", Arrays.toString(strings()));
	}
}
