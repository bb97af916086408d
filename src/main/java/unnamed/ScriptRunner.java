package unnamed;

/**
 * Runs a client script for a script event. Instruction 3 pushes its string operand; every
 * instruction from 100 up carries a one-byte operand (1: act on the event's own component) and is
 * handed to the first-commit handler of its opcode range, which returns 1 when it ran the opcode
 * and 2 when it does not know it.
 */
public class ScriptRunner {

	/**
	 * Runs the script named by event.arguments[0] (an Integer id) until it runs past its last
	 * instruction; more than maxOps instructions, or an opcode no handler knows, fails the run.
	 */
	static void run(ScriptEvent event, int maxOps) {
		Script script = null;
		int pc = -1;
		try {
			script = Script.loadScript((Integer) event.arguments[0]);
			if (script == null) {
				return;
			}
			client.currentScript = script;
			ScriptRuntime.intStackSize = 0;
			ScriptRuntime.stringStackSize = 0;
			ScriptRuntime.activeComponent = event.source;
			ScriptRuntime.activeComponent2 = event.extraSource;
			for (int ops = 0; ++pc < script.instructions.length; ) {
				if (++ops > maxOps) {
					throw new RuntimeException("ops");
				}
				int opcode = script.instructions[pc];
				if (opcode == 3) {
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = script.stringOperands[pc];
				} else if (opcode < 100 || execute(opcode, script, script.intOperands[pc] == 1) == 2) {
					throw new IllegalStateException("" + opcode);
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ScriptRunner.run(" + (script == null ? -1 : (int) (Integer) event.arguments[0]) + " " + pc + ')');
		}
	}

	/**
	 * Hands the opcode to the handler of its range; 2 when no handler ran it. Opcodes from 2000 up
	 * in the component ranges act on a component whose id the handler pops.
	 */
	static int execute(int opcode, Script script, boolean primary) {
		int range = opcode < 2000 ? opcode : opcode < 3000 && opcode / 100 % 10 < 6 ? opcode - 1000 : opcode;
		if (range >= 1000 && range < 1100) {
			return SceneRenderer.runInterfaceCommand(opcode, script, primary, (short) 180);
		} else if (range >= 1500 && range < 1600) {
			return PlayerSyncReader.pushEntityField(opcode, script, primary, 0);
		} else if (range >= 1800 && range < 1900) {
			return ShapeMaskCache.handleComponentOp(opcode, script, primary, Integer.MIN_VALUE);
		} else if (opcode >= 2600 && opcode < 2700) {
			return ScriptHandler2.executeComponentOp(opcode, script, primary, 0);
		} else if (opcode >= 2700 && opcode < 2800) {
			return EntryList.runScriptOp(opcode, script, primary, (short) 0);
		} else if (opcode >= 2800 && opcode < 2900) {
			return ComponentType.handleWidgetScript(opcode, script, primary, 0);
		} else if (opcode >= 3100 && opcode < 3200) {
			return MapScene.executeOp(opcode, script, primary, (byte) 1);
		} else if (opcode >= 3300 && opcode < 3400) {
			return ScriptOps.executeOp(opcode, script, primary, 0);
		} else if (opcode >= 3400 && opcode < 3500) {
			return StringCollator.executeOpcode(opcode, script, primary, 0);
		} else if (opcode >= 3600 && opcode < 3700) {
			return ScriptFlags.runScriptOp(opcode, script, primary, 0);
		} else if (opcode >= 4000 && opcode < 4100) {
			return ScriptOps2.executeOpcode(opcode, script, primary, 0);
		} else if (opcode >= 5000 && opcode < 5100) {
			return RecordComparator.executeScriptOp(opcode, script, primary, (byte) 5);
		} else if (opcode >= 6200 && opcode < 6300) {
			return ImageLoader.runClientOp(opcode, script, primary, 1937427319);
		} else if (opcode >= 6600 && opcode < 6700) {
			return ScriptHandler.executeOpcode(opcode, script, primary, (byte) 0);
		}
		return 2;
	}
}
