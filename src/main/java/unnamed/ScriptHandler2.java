/*
 * Handles script opcodes 2600 to 2614, each of which reads one property of a component and places
 * it on the script runtime's stacks. executeComponentOp first takes a component id off
 * ScriptRuntime.intStack and resolves it through WorldMapElementDef.getMapObject, then branches on
 * the opcode. A handled opcode writes its value and returns 1, and any other opcode returns 2. The
 * stacks and their sizes are static state in ScriptRuntime, shared with the rest of the
 * interpreter.
 */
package unnamed;

public class ScriptHandler2 {

    static final byte FLAG = 1;
    public static final int TIMEOUT_MS = 5000;
    public static final int MAX_SIZE = 40000;
    static final int SCALE = 2;
    static final float SPEED = 30.0F;
    static final int SIZE = 32;

    /**
     * Always throws a java.lang.Error, which the RuntimeException handler does not catch, so no
     * instance can be built.
     */
    ScriptHandler2() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "jy.<init>(" + ')');
        }
    }

    // Pops a component id and pushes the requested property; returns 2 for opcodes not handled here.
    static int executeComponentOp(int opcode, Script script, boolean flag, int salt) {
        try {
            // The id is taken off the int stack before the opcode is checked, so even a call that
            // ends by returning 2 has already used up one int entry.
            Component2 component = WorldMapElementDef.getMapObject(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], (byte) -61);
            if (opcode == 2600) {
                // Most branches carry this guard: a salt at or below -1482895669 makes the call
                // throw IllegalStateException instead of writing a value. Opcodes 2602 and 2604
                // skip the guard, and 2614 checks it only for hidden components.
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    // Updates the int stack size first and derives the target slot from the
                    // updated value.
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.scrollX * 1482452977;
                    return 1;
                }
            } else if (2601 == opcode) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.scrollY * -2016289711;
                    return 1;
                }
            } else if (2602 == opcode) {
                // Text goes to the string stack, whose size counter is kept apart from the int
                // stack's.
                ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = component.text;
                return 1;
            } else if (2603 == opcode) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 260494285 * component.scrollWidth;
                    return 1;
                }
            } else if (opcode == 2604) {
                ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.scrollHeight * -2146218681;
                return 1;
            } else if (2605 == opcode) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.zoom * 1984472705;
                    return 1;
                }
            } else if (opcode == 2606) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 787059755 * component.rotationSlot;
                    return 1;
                }
            } else if (opcode == 2607) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1967716375 * component.lightB;
                    return 1;
                }
            } else if (opcode == 2608) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1741571787 * component.lightA;
                    return 1;
                }
            } else if (2609 == opcode) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1495392275 * component.alpha;
                    return 1;
                }
            } else if (opcode == 2610) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.outlineAlpha * -1571027933;
                    return 1;
                }
            } else if (opcode == 2611) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.fillColour * -510289111;
                    return 1;
                }
            } else if (2612 == opcode) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.textColour * 69172767;
                    return 1;
                }
            } else if (opcode == 2613) {
                if (salt <= -1482895669) {
                    throw new IllegalStateException();
                } else {
                    // Pushes the result of the component's sizeSource lookup rather than a stored
                    // field.
                    ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = component.sizeSource.lookup((byte) 83);
                    return 1;
                }
            } else {
                if (opcode == 2614) {
                    // The array and slot are fetched before the hidden test, so the stack size
                    // grows even if the guard below then throws.
                    int[] intStack = ScriptRuntime.intStack;
                    int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
                    int bit;
                    if (component.hidden) {
                        if (salt <= -1482895669) {
                            throw new IllegalStateException();
                        }

                        bit = 1;
                    } else {
                        bit = 0;
                    }

                    // Booleans go on the int stack as 1 for hidden and 0 for shown.
                    intStack[slot] = bit;
                    return 1;
                }

                // 2 marks an opcode outside 2600 to 2614; no value has been written, though the
                // component id has already been taken.
                return 2;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the lookup or the property reads is rethrown through
            // SceneUtil.wrapException with this method's tag.
            throw SceneUtil.wrapException(e, "jy.w(" + ')');
        }
    }
}
