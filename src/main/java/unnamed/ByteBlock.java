/*
 * Turns byte arrays into a held form and back again: an array longer than 136 bytes is handed to
 * setData on a new DirectBuffer, and a shorter one is returned as is or copied. asByteArray and
 * castBytesCopy reverse this by returning a byte[] directly or calling getBlock on a ByteBlock.
 * Subclasses provide the storage through the abstract get and put methods. The class also holds
 * client helpers that do not depend on that storage. One triggers a player update for the local
 * actor, one climbs a component's parent chain a set number of steps, and one evaluates a
 * component's integer script to a single value.
 */
package unnamed;

public abstract class ByteBlock {

    static final int SENTINEL = -2;

    static final int SMALL_LIMIT = 128;

    public static final int CHUNK_SIZE = 4;

    static final int LARGE_LIMIT = 2048;

    abstract byte[] getOriginal();

    abstract byte[] toByteArray();

    /**
     * Returns the held bytes. asByteArray and castBytesCopy call this to unwrap a ByteBlock and
     * ignore their own copy flag when they do.
     */
    abstract byte[] getBlock(int guard);

    // Arrays longer than 136 bytes are wrapped in a DirectBuffer, shorter ones are returned or copied
    public static Object wrapSized(byte[] data, boolean copy) {
        // A null array yields null rather than an exception.
        if (data == null) {
            return null;
        } else if (data.length > 136) {
            DirectBuffer block = new DirectBuffer();
            block.setData(data, 1339685696);
            return block;
        } else if (copy) {
            int length = data.length;
            byte[] result = new byte[length];
            System.arraycopy(data, 0, result, 0, length);
            return result;
        } else {
            return data;
        }
    }

    abstract byte[] getCopy();

    abstract void putRaw(byte[] data);

    abstract void putBlock(byte[] data);

    abstract void putContents(byte[] data);

    abstract byte[] getContents();

    ByteBlock() {
    }

    /**
     * Makes the same three-way choice as wrapSized: null stays null, over 136 bytes becomes a
     * DirectBuffer, and otherwise the array or a copy of it is returned. Only the integer passed
     * to setData differs.
     */
    public static Object wrapBlock(byte[] data, boolean copy) {
        if (data == null) {
            return null;
        } else if (data.length > 136) {
            // A 200-byte array, for example, is passed to setData as is. This method makes no copy
            // of its own on this path.
            DirectBuffer block = new DirectBuffer();
            block.setData(data, 1403984511);
            return block;
        } else if (copy) {
            int length = data.length;
            byte[] result = new byte[length];
            System.arraycopy(data, 0, result, 0, length);
            return result;
        } else {
            return data;
        }
    }

    /**
     * Reverses the wrap helpers. A byte[] comes back as is or copied, a ByteBlock is unwrapped
     * through getBlock, and any other type throws IllegalArgumentException.
     */
    public static byte[] asByteArray(Object value, boolean copy) {
        if (value == null) {
            return null;
        } else if (value instanceof byte[]) {
            if (copy) {
                byte[] bytes = (byte[]) value;
                int length = bytes.length;
                byte[] result = new byte[length];
                System.arraycopy(bytes, 0, result, 0, length);
                return result;
            } else {
                return (byte[]) value;
            }
        } else if (value instanceof ByteBlock) {
            // The copy flag has no effect here, and the result is whatever getBlock returns.
            ByteBlock block = (ByteBlock) value;
            return block.getBlock(-736540064);
        } else {
            // Any other type, such as a String, is rejected here.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Behaves exactly like asByteArray; only the integer handed to getBlock differs.
     */
    public static byte[] castBytesCopy(Object value, boolean copy) {
        if (value == null) {
            return null;
        } else if (value instanceof byte[]) {
            if (copy) {
                byte[] bytes = (byte[]) value;
                int length = bytes.length;
                byte[] result = new byte[length];
                System.arraycopy(bytes, 0, result, 0, length);
                return result;
            } else {
                return (byte[]) value;
            }
        } else if (value instanceof ByteBlock) {
            ByteBlock block = (ByteBlock) value;
            return block.getBlock(-1805771757);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Uses the same logic as wrapSized and wrapBlock; the three differ only in the integer given
     * to setData.
     */
    public static Object wrapCopy(byte[] data, boolean copy) {
        if (data == null) {
            return null;
        } else if (data.length > 136) {
            DirectBuffer block = new DirectBuffer();
            block.setData(data, 1028907668);
            return block;
        } else if (copy) {
            int length = data.length;
            byte[] result = new byte[length];
            System.arraycopy(data, 0, result, 0, length);
            return result;
        } else {
            return data;
        }
    }

    /**
     * Runs PlayerUpdater.updatePlayer for the local player's actor, but only when the local index
     * is non-negative and that slot of client.actors is filled.
     */
    static void flushCurrent(byte guard) {
        try {
            // A negative index means there is no local actor to update, so nothing happens and
            // client.actors is never indexed with it.
            if (client.localIndex * 108652351 >= 0) {
                // A guard of 16 throws instead of continuing; any other value proceeds to the
                // update.
                if (guard == 16) {
                    throw new IllegalStateException();
                }

                if (null != client.actors[client.localIndex * 108652351]) {
                    if (guard == 16) {
                        return;
                    }

                    PlayerUpdater.updatePlayer(client.actors[client.localIndex * 108652351], false, (byte) 1);
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through SceneUtil.wrapException with this method's
            // label attached. The other static methods here wrap errors the same way.
            throw SceneUtil.wrapException(e, "gl.gq(" + ')');
        }
    }

    /**
     * Climbs the component tree by looking up parentId through WorldMapElementDef.getMapObject as
     * many times as the depth read from the flags.
     */
    static Component2 followLink(Component2 component, int guard) {
        try {
            // bits 17-19 of the flags give how many links to follow
            int depth = Definition2.lookupIndex(component, (byte) -126) >> 17 & 7;
            // A depth of 0 returns null, not the component itself. For example, flags whose bits
            // 17-19 hold 2 return the grandparent.
            if (0 == depth) {
                // A guard of 793536954 or more throws IllegalStateException instead of returning
                // null.
                if (guard >= 793536954) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                // If the parent is missing at any step, the method returns null rather than the
                // partly climbed component.
                for (int step = 0; step < depth; step++) {
                    component = WorldMapElementDef.getMapObject(component.parentId * 1923401589, (byte) -87);
                    if (component == null) {
                        if (guard >= 793536954) {
                            throw new IllegalStateException();
                        }

                        return null;
                    }
                }

                return component;
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gl.ky(" + ')');
        }
    }

    // Evaluates a component script; returns -1 on a malformed script and -2 when there is no such script
    static final int runScript(Component2 component, int scriptIndex, int guard) {
        int result;

        try {
            // A null scripts array, or an index past its end, falls through to the -2 result.
            if (component.scripts != null) {
                // A guard of exactly 256899117 makes every such check in this method throw
                // IllegalStateException; other values pass through.
                if (guard == 256899117) {
                    throw new IllegalStateException();
                }

                if (scriptIndex < component.scripts.length) {
                    // This inner catch turns any exception during evaluation into -1. Examples are
                    // reading past the end of the script or indexing a table out of range.
                    try {
                        int[] script = component.scripts[scriptIndex];
                        // The result accumulates strictly left to right with no precedence. pc is
                        // the read position in the int array, and operator is the pending
                        // operation for the next value: 0 adds, 1 subtracts, 2 divides and 3
                        // multiplies.
                        result = 0;
                        int pc = 0;
                        int operator = 0;

                        while (true) {
                            // Each instruction is an opcode followed by its operands. value starts
                            // at 0, so an unrecognised opcode applies the pending operator to 0,
                            // and under multiply that zeroes the result.
                            int opcode = script[pc++];
                            int value = 0;
                            // opcodes 15-17 choose the operator applied to the next operand
                            int nextOperator = 0;
                            Component2 target;
                            int id;
                            // Opcode 0 ends the script and returns the running total.
                            if (0 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                return result;
                            }

                            // Opcodes 1 to 3 read one operand, used as an index into
                            // client.statBoosts, client.skillLevels or client.statMods.
                            if (opcode == 1) {
                                value = client.statBoosts[script[pc++]];
                            }

                            if (2 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                value = client.skillLevels[script[pc++]];
                            }

                            if (opcode == 3) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                value = client.statMods[script[pc++]];
                            }

                            sumChildren:
                            if (4 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 4 builds a component id from two operands as (high << 16)
                                // + low, then reads an item id. It sums the counts of slots whose
                                // stored id equals item id + 1, so item 995 matches slots holding
                                // 996.
                                target = WorldMapElementDef.getMapObject((script[pc++] << 16) + script[pc++], (byte) -7);
                                id = script[pc++];
                                // An item id of -1 skips the lookup, leaving value at 0.
                                if (id != -1) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    // If the item's definition is flagged members and
                                    // client.restricted is false, the sum is skipped and value
                                    // stays 0.
                                    if (ChatSender.getDefinition(id, -1903972678).members) {
                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }

                                        if (!client.restricted) {
                                            break sumChildren;
                                        }

                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    for (int index = 0; index < target.itemIds.length; index++) {
                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }

                                        if (id + 1 == target.itemIds[index]) {
                                            value += target.counts[index];
                                        }
                                    }
                                }
                            }

                            if (5 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 5 reads a varp value directly by index.
                                value = VarBits.varpValues[script[pc++]];
                            }

                            if (6 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 6 reads the experience table at the skill's level minus
                                // one, so level 1 reads index 0 and level 0 throws, which ends in
                                // -1.
                                value = SkillTables.xpTable[client.skillLevels[script[pc++]] - 1];
                            }

                            if (opcode == 7) {
                                // Opcode 7 scales a varp against 46875 with integer division. For
                                // example, 23437 gives 2343700 / 46875 = 49. Varp values above
                                // about 21.4 million overflow int in the multiply.
                                value = VarBits.varpValues[script[pc++]] * 100 / 46875;
                            }

                            if (8 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                value = CameraController.sharedBuffer.level * 1678004971;
                            }

                            if (opcode == 9) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 9 totals client.skillLevels over the first 25 skills
                                // whose SkillTables.activeFlags entry is set.
                                for (int skill = 0; skill < 25; skill++) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    if (SkillTables.activeFlags[skill]) {
                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }

                                        value += client.skillLevels[skill];
                                    }
                                }
                            }

                            findChild:
                            if (10 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 10 reads its operands the same way as opcode 4 but tests
                                // for presence. value becomes 999999999 when any slot holds item
                                // id + 1 and stays 0 otherwise; the break leaves only the slot
                                // loop.
                                target = WorldMapElementDef.getMapObject((script[pc++] << 16) + script[pc++], (byte) -54);
                                id = script[pc++];
                                if (-1 != id) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    if (ChatSender.getDefinition(id, -1823188481).members) {
                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }

                                        if (!client.restricted) {
                                            break findChild;
                                        }

                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    for (int index = 0; index < target.itemIds.length; index++) {
                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }

                                        if (id + 1 == target.itemIds[index]) {
                                            if (guard == 256899117) {
                                                throw new IllegalStateException();
                                            }

                                            value = 999999999;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Opcodes 11 and 12 read client.energy and client.timeoutTicks.
                            if (11 == opcode) {
                                value = 904442413 * client.energy;
                            }

                            if (12 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                value = client.timeoutTicks * -1945437307;
                            }

                            if (opcode == 13) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 13 tests one bit of a varp, with the second operand as
                                // the bit number. For example, bit 3 of the value 8 gives 1, and
                                // bit 2 of it gives 0.
                                id = VarBits.varpValues[script[pc++]];
                                int bit = script[pc++];
                                if (0 != (id & 1 << bit)) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    value = 1;
                                } else {
                                    value = 0;
                                }
                            }

                            if (opcode == 14) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 14 reads a varbit through VarBits.getVarbit.
                                value = VarBits.getVarbit(script[pc++]);
                            }

                            if (15 == opcode) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                nextOperator = 1;
                            }

                            if (opcode == 16) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                nextOperator = 2;
                            }

                            if (opcode == 17) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                nextOperator = 3;
                            }

                            if (opcode == 18) {
                                // Opcodes 18 and 19 shift the shared buffer's scene coordinate
                                // right by 7, which divides it by 128, and then add a base offset.
                                value = (CameraController.sharedBuffer.sceneX * 1884598383 >> 7) + PacketSender.instanceCount * 1606787637;
                            }

                            if (opcode == 19) {
                                value = (CameraController.sharedBuffer.sceneY * -1632465489 >> 7) + MapOrigin.baseY * 207475119;
                            }

                            if (opcode == 20) {
                                // Opcode 20 pushes the next operand as an immediate constant.
                                value = script[pc++];
                            }

                            // An opcode that yields a value applies the pending operator and
                            // resets it to add; an operator opcode only records the operator. For
                            // example, [20,6,16,20,3,0] gives 0 + 6 = 6, then 6 / 3 = 2, and
                            // returns 2.
                            if (nextOperator == 0) {
                                if (guard == 256899117) {
                                    throw new IllegalStateException();
                                }

                                if (0 == operator) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    result += value;
                                }

                                if (operator == 1) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    result -= value;
                                }

                                if (operator == 2) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    // Division by zero is skipped, which leaves the result
                                    // unchanged rather than throwing.
                                    if (value != 0) {
                                        if (guard == 256899117) {
                                            throw new IllegalStateException();
                                        }

                                        result /= value;
                                    }
                                }

                                if (3 == operator) {
                                    if (guard == 256899117) {
                                        throw new IllegalStateException();
                                    }

                                    result *= value;
                                }

                                operator = 0;
                            } else {
                                operator = nextOperator;
                            }
                        }
                    } catch (Exception e) {
                        return -1;
                    }
                }

                if (guard == 256899117) {
                    throw new IllegalStateException();
                }
            }

            // A return of -2 means there was no script at that index.
            return -2;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gl.jf(" + ')');
        }
    }

    /**
     * Stores data into this block. The three wrap helpers call it on each new DirectBuffer with
     * their own integer argument.
     */
    abstract void setData(byte[] data, int guard);
}
