/*
 * Runs client scripts. run sets up the shared stacks, the active components and a script's locals
 * from an event, then execute steps through the instructions. execute handles control flow, locals
 * and calls itself and passes opcodes from 100 up to per-range handlers. Both stacks live in
 * ScriptRuntime and are shared by nested calls, and opsLeft caps the instructions of a whole run,
 * callees included. runFromPacket builds such an event from server data.
 */
package unnamed;

/**
 * Runs a client script for a script event. The core opcodes, below 100 (operand: 4-byte int, a
 * string for 3, one byte for 21, 38 and 39):
 * 0 push the operand; 3 push the string; 6 jump by the operand; 7, 8, 9, 10 pop b then a and jump
 * by the operand when a != b, a == b, a < b, a > b; 21 return; 33 push int local n; 34 pop into int
 * local n; 35 push string local n; 36 pop into string local n; 38 pop an int; 39 pop a string;
 * 40 call script n, whose first argCount int locals are popped (the last one first); 60 pop a key
 * and jump by its value in switch table n (no jump when absent). Every instruction from 100 up
 * carries a one-byte operand (1: act on the event's own component) and is handed to the
 * first-commit handler of its opcode range, which returns 1 when it ran the opcode and 2 when it
 * does not know it. A script has localCount int locals and as many string locals.
 */
public class ScriptRunner {

	/** Instructions left to the run in progress. */
	static int opsLeft;

	/**
	 * Runs the script named by event.arguments[0] (an Integer id), the event's further arguments
	 * (Integer or String) filling its locals in order, until it returns or runs past its last
	 * instruction; more than maxOps instructions, or an opcode no handler knows, fails the run. An
	 * argument Integer.MIN_VALUE + n stands for a value of the event: n = 1 its op, 2 and 3 the mouse
	 * x and y (relative to the component; the wheel's rotation for a wheel event), 4 the key code,
	 * 5 the key character, 6 and 7 the component's id and child index, 8 and 9 the drop target's;
	 * the argument "event_opbase" stands for its opbase. The ops act on the event's component when
	 * their operand is 1 and on its drop target, or its component when it has none, when it is 0.
	 * A close request (op 3103) closes the modal interfaces once the script is done.
	 */
	static void run(ScriptEvent event, int maxOps) {
		Script script = Script.loadScript((Integer) event.arguments[0]);
		if (script == null) {
			return;
		}
		// Both stacks start empty each run, so nothing a previous run left behind is seen.
		ScriptRuntime.intStackSize = 0;
		ScriptRuntime.stringStackSize = 0;
		ScriptRuntime.activeComponent = event.source;
		ScriptRuntime.activeComponent2 = event.extraSource != null ? event.extraSource : event.source;
		int[] ints = new int[script.localCount * 433175323];
		String[] strings = new String[ints.length];
		// Argument i fills slot i - 1 of exactly one array. A String goes to strings and leaves
		// that int local 0, and an Integer goes to ints and leaves that string local null.
		// Arguments past the locals are dropped: four arguments after the id with localCount 2
		// fill slots 0 and 1 only.
		for (int i = 1; i < event.arguments.length && i <= ints.length; ++i) {
			if (event.arguments[i] instanceof String) {
				strings[i - 1] = "event_opbase".equals(event.arguments[i]) ? event.opbase : (String) event.arguments[i];
			} else {
				ints[i - 1] = eventValue(event, (Integer) event.arguments[i]);
			}
		}
		// Set once here and static, so nested calls draw from the same budget.
		opsLeft = maxOps;
		ScriptRuntime.closeRequested = false;
		execute(script, ints, strings, (Integer) event.arguments[0]);
		client.currentScript = null;
		// Handlers only set closeRequested; the modal interfaces are closed after the whole run,
		// nested calls included, has returned.
		if (ScriptRuntime.closeRequested) {
			Definition2.flushQueue(-1970542013);
		}
	}

	/** The event's value an argument stands for (see run); any other argument is itself. */
	static int eventValue(ScriptEvent event, int argument) {
		// Only cases 8 and 9 use extraSource. An ordinary argument also selects a target here but
		// comes back unchanged from default.
		Component2 target = argument >= Integer.MIN_VALUE + 8 ? event.extraSource : event.source;
		// Subtracting Integer.MIN_VALUE maps MIN_VALUE + n to n, and any other int wraps to a
		// value outside 1 to 9. For example, MIN_VALUE + 6 gives 6, so the source's id, or -1 with
		// no source. A plain 6 wraps to a large negative number and returns 6.
		switch (argument - Integer.MIN_VALUE) {
			case 1: return event.op * 494348445;
			case 2: return event.count * -1722758415;
			case 3: return event.argIndex * -1522847743;
			case 4: return event.extraIndex * 329318747;
			case 5: return event.extraCount * -1953283421;
			case 6: case 8: return target == null ? -1 : target.id * 1708719923;
			case 7: case 9: return target == null ? -1 : target.childIndex * 467661249;
			default: return argument;
		}
	}

	/** Runs one script with its locals; calls run nested. */
	static void execute(Script script, int[] ints, String[] strings, int id) {
		// Starting at -1 lets the loop pre-increment pc. A jump adds its operand and the next ++
		// moves one further, so operand k at pc 4 resumes at pc 5 + k.
		int pc = -1;
		try {
			// A call replaces it with the callee, which is why the caller sets it back after each
			// call.
			client.currentScript = script;
			while (++pc < script.instructions.length) {
				// Counted before each instruction, so exactly maxOps instructions run and the next
				// one fails.
				if (--opsLeft < 0) {
					throw new RuntimeException("ops");
				}
				int opcode = script.instructions[pc];
				int operand = script.intOperands[pc];
				if (opcode == 0) {
					// A push grows intStackSize and writes the slot just below the new size. A pop
					// shrinks it and reads the slot at the new size. Both work through the
					// multiplied form.
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = operand;
				} else if (opcode == 3) {
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = script.stringOperands[pc];
				} else if (opcode == 6) {
					pc += operand;
				} else if (opcode >= 7 && opcode <= 10) {
					// b is the top of the stack and a the value under it. For example, pushing 3
					// then 5 and running 9 tests 3 < 5 and jumps.
					int b = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
					int a = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
					if (opcode == 7 ? a != b : opcode == 8 ? a == b : opcode == 9 ? a < b : a > b) {
						pc += operand;
					}
				} else if (opcode == 21) {
					return;
				} else if (opcode == 33) {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ints[operand];
				} else if (opcode == 34) {
					ints[operand] = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				} else if (opcode == 35) {
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = strings[operand];
				} else if (opcode == 36) {
					strings[operand] = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
				} else if (opcode == 38) {
					ScriptRuntime.intStackSize -= 912146837;
				} else if (opcode == 39) {
					ScriptRuntime.stringStackSize -= -454602481;
				} else if (opcode == 40) {
					Script callee = Script.loadScript(operand);
					int[] calleeInts = new int[callee.localCount * 433175323];
					// Popping from the last argument down puts the first value pushed into local
					// 0. For example, pushing 1 then 2 for two arguments gives locals {1, 2}.
					for (int i = callee.argCount * 733828633 - 1; i >= 0; --i) {
						calleeInts[i] = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
					}
					// The callee gets fresh string locals and shares both stacks, so anything it
					// pushes stays there for the caller.
					execute(callee, calleeInts, new String[calleeInts.length], operand);
					client.currentScript = script;
				} else if (opcode == 60) {
					// The key is popped whether or not the table holds it, and a missing key falls
					// through to the next instruction.
					LinkedNode2 target = (LinkedNode2) script.switchTables[operand].get(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
					if (target != null) {
						pc += target.value;
					}
				} else if (opcode < 100 || execute(opcode, script, operand == 1) == 2) {
					throw new IllegalStateException("" + opcode);
				}
			}
		} catch (RuntimeException e) {
			// The wrapped exception names the script id and the pc where the run stopped.
			throw SceneUtil.wrapException(e, "ScriptRunner.run(" + id + " " + pc + ')');
		}
	}

	/**
	 * Hands the opcode to the handler of its range; 2 when no handler ran it. Opcodes 2000-2099 are
	 * 1000-1099 acting on a component whose id the handler pops.
	 */
	static int execute(int opcode, Script script, boolean primary) {
		// Only the first three ranges use the remapped value, and the handler still gets the
		// original opcode. For example, 2005 is routed as 1005 to runInterfaceCommand with 2005.
		// Opcodes in no range, such as 1200, return 2.
		int range = opcode >= 2000 && opcode < 2100 ? opcode - 1000 : opcode;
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
		} else if (opcode >= 5600 && opcode < 5700) {
			return SceneEntity.setFlag(opcode, script, primary, 0);
		} else if (opcode >= 6200 && opcode < 6300) {
			return ImageLoader.runClientOp(opcode, script, primary, 1937427319);
		} else if (opcode >= 6600 && opcode < 6700) {
			return ScriptHandler.executeOpcode(opcode, script, primary, (byte) 0);
		}
		return 2;
	}

	/** Runs a script the server named: ushort script id, byte count, that many int arguments. */
	static void runFromPacket(PacketBuffer in) {
		// The id is read first and the count second. copyOf then resizes the two-slot array to 1 +
		// count, so a count of 0 leaves only the id.
		Object[] arguments = new Object[2];
		arguments[0] = in.readUShort((byte) 15);
		arguments = java.util.Arrays.copyOf(arguments, 1 + in.readUByte());
		for (int i = 1; i < arguments.length; ++i) {
			// Each argument is an Integer, so run passes it through eventValue: a value equal to
			// Integer.MIN_VALUE + n is read as an event value, not as itself.
			arguments[i] = in.readInt((byte) 3);
		}
		ScriptEvent event = new ScriptEvent();
		event.arguments = arguments;
		TextFormat.queueScriptEvent(event, 0);
	}
}
