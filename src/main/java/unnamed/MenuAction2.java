/*
 * Defines a fixed set of 101 shared instances, each built from an index and a small value, plus
 * static helpers for the interface right-click menu. addMenuOptions looks at one interface
 * component and the mouse position and appends menu entries through ChatSender.insertMenuItem and
 * ResourceLoader2.addMenuEntry. It picks opcodes by button type, by inventory-slot contents, by
 * selection and target state held in client, and by flag bits from Definition2.lookupIndex.
 * isOpcodeMatch reads an opcode back from client.menuOpcodes and tests it for 1007, the opcode
 * addMenuOptions gives a component's options 5 to 9. Every method wraps a RuntimeException through
 * SceneUtil.wrapException with a fixed tag.
 */
package unnamed;

/**
 * Instances are created in the static block below; the constructor is package-private, so code
 * elsewhere in this package could still build more.
 */
public class MenuAction2 implements OptionSource {
    /**
     * Each OPTION_n is built with n as its ordinal argument; the second arguments range from -2 to
     * 16 and repeat, so the value alone does not identify a constant.
     */
    public static final MenuAction2 OPTION_0;
    public static final MenuAction2 OPTION_1;
    public static final MenuAction2 OPTION_2;
    public static final MenuAction2 OPTION_3;
    public static final MenuAction2 OPTION_4;
    public static final MenuAction2 OPTION_5;
    public static final MenuAction2 OPTION_6;
    public static final MenuAction2 OPTION_7;
    public static final MenuAction2 OPTION_8;
    public static final MenuAction2 OPTION_9;
    public static final MenuAction2 OPTION_10;
    public static final MenuAction2 OPTION_11;
    public static final MenuAction2 OPTION_12;
    public static final MenuAction2 OPTION_13;
    public static final MenuAction2 OPTION_14;
    public static final MenuAction2 OPTION_15;
    public static final MenuAction2 OPTION_16;
    public static final MenuAction2 OPTION_17;
    public static final MenuAction2 OPTION_18;
    public static final MenuAction2 OPTION_19;
    public static final MenuAction2 OPTION_20;
    public static final MenuAction2 OPTION_21;
    public static final MenuAction2 OPTION_22;
    public static final MenuAction2 OPTION_23;
    public static final MenuAction2 OPTION_24;
    public static final MenuAction2 OPTION_25;
    public static final MenuAction2 OPTION_26;
    public static final MenuAction2 OPTION_27;
    public static final MenuAction2 OPTION_28;
    public static final MenuAction2 OPTION_29;
    public static final MenuAction2 OPTION_30;
    public static final MenuAction2 OPTION_31;
    public static final MenuAction2 OPTION_32;
    public static final MenuAction2 OPTION_33;
    public static final MenuAction2 OPTION_34;
    public static final MenuAction2 OPTION_35;
    public static final MenuAction2 OPTION_36;
    public static final MenuAction2 OPTION_37;
    public static final MenuAction2 OPTION_38;
    public static final MenuAction2 OPTION_39;
    public static final MenuAction2 OPTION_40;
    public static final MenuAction2 OPTION_41;
    public static final MenuAction2 OPTION_42;
    static final MenuAction2 OPTION_43;
    public static final MenuAction2 OPTION_44;
    public static final MenuAction2 OPTION_45;
    public static final MenuAction2 OPTION_46;
    public static final MenuAction2 OPTION_47;
    public static final MenuAction2 OPTION_48;
    public static final MenuAction2 OPTION_49;
    public static final MenuAction2 OPTION_50;
    public static final MenuAction2 OPTION_51;
    public static final MenuAction2 OPTION_52;
    public static final MenuAction2 OPTION_53;
    public static final MenuAction2 OPTION_54;
    public static final MenuAction2 OPTION_55;
    public static final MenuAction2 OPTION_56;
    public static final MenuAction2 OPTION_57;
    public static final MenuAction2 OPTION_58;
    public static final MenuAction2 OPTION_59;
    public static final MenuAction2 OPTION_60;
    public static final MenuAction2 OPTION_61;
    public static final MenuAction2 OPTION_62;
    public static final MenuAction2 OPTION_63;
    public static final MenuAction2 OPTION_64;
    public static final MenuAction2 OPTION_65;
    public static final MenuAction2 OPTION_66;
    public static final MenuAction2 OPTION_67;
    public static final MenuAction2 OPTION_68;
    public static final MenuAction2 OPTION_69;
    public static final MenuAction2 OPTION_70;
    public static final MenuAction2 OPTION_71;
    public static final MenuAction2 OPTION_72;
    public static final MenuAction2 OPTION_73;
    public static final MenuAction2 OPTION_74;
    public static final MenuAction2 OPTION_75;
    public static final MenuAction2 OPTION_76;
    public static final MenuAction2 OPTION_77;
    public static final MenuAction2 OPTION_78;
    public static final MenuAction2 OPTION_79;
    /**
     * Declared ahead of OPTION_80, but the static block assigns them in numeric order, and
     * declaration order does not change which value each gets.
     */
    public static final MenuAction2 OPTION_81;
    public static final MenuAction2 OPTION_80;
    public static final MenuAction2 OPTION_82;
    public static final MenuAction2 OPTION_83;
    public static final MenuAction2 OPTION_84;
    public static final MenuAction2 OPTION_85;
    public static final MenuAction2 OPTION_86;
    public static final MenuAction2 OPTION_87;
    public static final MenuAction2 OPTION_88;
    public static final MenuAction2 OPTION_89;
    public static final MenuAction2 OPTION_90;
    public static final MenuAction2 OPTION_91;
    public static final MenuAction2 OPTION_92;
    public static final MenuAction2 OPTION_93;
    public static final MenuAction2 OPTION_94;
    public static final MenuAction2 OPTION_95;
    public static final MenuAction2 OPTION_96;
    public static final MenuAction2 OPTION_97;
    public static final MenuAction2 OPTION_98;
    static final MenuAction2 OPTION_99;
    static final MenuAction2 OPTION_100;
    static FontRenderer cache;
    /**
     * Holds the constructor's ordinal multiplied by a fixed constant, not the raw index, so
     * reading it directly gives a seemingly unrelated int.
     */
    final int ordinalKey;
    /**
     * Holds the constructor's value multiplied by a different fixed constant, under the same rule
     * as ordinalKey.
     */
    final int valueKey;

    /**
     * Both products use int arithmetic and wrap on overflow instead of failing, so any int is
     * accepted; ordinal 0 stores 0, and value -1 stores 1917128349.
     */
    MenuAction2(int ordinal, int value) {
        try {
            this.ordinalKey = ordinal * 1753901817;
            this.valueKey = value * -1917128349;
        } catch(RuntimeException e) {
            throw SceneUtil.wrapException(e, "gv.<init>()");
        }
    }

    // Packs three values into one key: high from bit 16, mid from bit 8, low in the lowest bits.
    static long packBytes(int mid, int low, int high, byte unused) {
        try {
            // Shifts happen on int before widening, and the parts are ORed, not added: mid 2, low
            // 3, high 1 gives 65536 | 512 | 3 = 66051, while a low of 300 spills into mid's bits
            // and a high of 32768 or more sets bit 31, so the long comes out negative after sign
            // extension.
            return (long)(high << 16 | mid << 8 | low);
        } catch(RuntimeException e) {
            throw SceneUtil.wrapException(e, "gv.s()");
        }
    }

    // check is a guard value: outside its expected range the method throws or returns early.
    static final boolean isOpcodeMatch(int menuIndex, int check) {
        try {
            // A negative index returns false at once without touching the array; an index at or
            // past the array's end still throws, and the catch below wraps that exception.
            if(menuIndex < 0) {
                return false;
            }

            int opcode = client.menuOpcodes[menuIndex];
            // Opcodes of 2000 or more are read as a shifted form of a base opcode: 3007 becomes
            // 1007 and matches, while 2005 becomes 5 and does not.
            if(opcode >= 2000) {
                // Valid callers pass check above 1822952027; at or below it, the paths that shift
                // an opcode or return true throw IllegalStateException instead.
                if(check <= 1822952027) {
                    throw new IllegalStateException();
                }

                opcode -= 2000;
            }

            // addMenuOptions passes 1007 for a component's options 5 to 9, so true means the entry
            // at menuIndex is one of those, in plain or shifted form.
            if(1007 == opcode) {
                if(check <= 1822952027) {
                    throw new IllegalStateException();
                }

                return true;
            }

            return false;
        } catch(RuntimeException e) {
            throw SceneUtil.wrapException(e, "gv.hv()");
        }
    }

    // check is a guard value: outside its expected range the method throws or returns early.
    static final void addMenuOptions(Component2 component2, int mouseX, int mouseY, int check) {
        try {
            // Button types 1 to 6 are tested one after another rather than with else-if, but a
            // component has a single buttonType, so at most one of the six blocks adds an entry,
            // with opcode 24, 25, 26, 28, 29 or 30.
            if(1 == -275504647 * component2.buttonType) {
                ChatSender.insertMenuItem(component2.tooltip, "", 24, 0, 0, 1708719923 * component2.id, 1414922806);
            }

            if(-275504647 * component2.buttonType == 2) {
                // Valid callers pass check below -1405698939; types 1 and 4 have no guard, so they
                // add their entries before a bad check is ever noticed.
                if(check >= -1405698939) {
                    throw new IllegalStateException();
                }

                // Type 2 adds an entry only while targetModeActive is false and getNonBlankText
                // returns text; a null return means no entry.
                if(!client.targetModeActive) {
                    String option = WorldListLoader.getNonBlankText(component2, 1664890456);
                    if(option != null) {
                        if(check >= -1405698939) {
                            throw new IllegalStateException();
                        }

                        // The fifth argument is -1 here; opcode 25 comes back later for components
                        // with actions, where that argument carries childIndex instead.
                        ChatSender.insertMenuItem(option, GameConstants.colorTag(65280, -1353757131) + component2.targetVerb, 25, 0, -1, component2.id * 1708719923, 1946628241);
                    }
                }
            }

            if(3 == -275504647 * component2.buttonType) {
                if(check >= -1405698939) {
                    return;
                }

                // Type 3 uses the shared closeOption text with an empty target; with a bad check
                // the method returns just before this, so no grid or component-wide entries follow
                // either.
                ChatSender.insertMenuItem(MessageType.closeOption, "", 26, 0, 0, component2.id * 1708719923, 487055733);
            }

            if(component2.buttonType * -275504647 == 4) {
                ChatSender.insertMenuItem(component2.tooltip, "", 28, 0, 0, 1708719923 * component2.id, 804066470);
            }

            if(5 == -275504647 * component2.buttonType) {
                if(check >= -1405698939) {
                    throw new IllegalStateException();
                }

                ChatSender.insertMenuItem(component2.tooltip, "", 29, 0, 0, component2.id * 1708719923, 1989361965);
            }

            if(-275504647 * component2.buttonType == 6) {
                if(check >= -1405698939) {
                    throw new IllegalStateException();
                }

                // Type 6 is offered only while client.pendingComponent is null; otherwise this
                // component gets no button entry at all.
                if(client.pendingComponent == null) {
                    if(check >= -1405698939) {
                        throw new IllegalStateException();
                    }

                    ChatSender.insertMenuItem(component2.tooltip, "", 30, 0, -1, 1708719923 * component2.id, 557535986);
                }
            }

            // Component type 2 is a grid of 32-pixel item cells scanned row by row, so slot counts
            // along each row: in a grid 4 wide, row 1 column 2 is slot 6.
            if(-1925555435 * component2.type == 2) {
                if(check >= -1405698939) {
                    throw new IllegalStateException();
                }

                // slot advances for every cell, whether or not it is hit, so it always equals row
                // times width plus column when a cell is tested.
                int slot = 0;

                for(int row = 0; row < component2.height * -1817487801; ++row) {
                    for(int column = 0; column < -330046731 * component2.width; ++column) {
                        if(check >= -1405698939) {
                            throw new IllegalStateException();
                        }

                        // A cell's origin is (32 + step) times its column or row, with the step
                        // read from xStep or yStep: with a step of 10, column 3 starts at x = 126.
                        int slotX = (32 + component2.xStep * -705081305) * column;
                        int slotY = row * (1539639069 * component2.yStep + 32);
                        // Only the first 20 slots get extra per-slot offsets, so offsetXs and
                        // offsetYs need as many entries as there are cells, up to 20; slot 20 and
                        // later sit at the plain grid position.
                        if(slot < 20) {
                            if(check >= -1405698939) {
                                throw new IllegalStateException();
                            }

                            slotX += component2.offsetXs[slot];
                            slotY += component2.offsetYs[slot];
                        }

                        // The label marks this if block, so break slotCheck leaves only this
                        // cell's hit test and still reaches ++slot below; it does not end either
                        // loop.
                        slotCheck:
                        if(mouseX >= slotX) {
                            if(check >= -1405698939) {
                                return;
                            }

                            // The hit box is half-open, slotX <= mouseX < slotX + 32 and likewise
                            // on y, so the step gap between cells belongs to no slot; with a step
                            // of 0, x = 32 falls in column 1 only.
                            if(mouseY >= slotY && mouseX < 32 + slotX) {
                                if(check >= -1405698939) {
                                    throw new IllegalStateException();
                                }

                                if(mouseY < slotY + 32) {
                                    if(check >= -1405698939) {
                                        throw new IllegalStateException();
                                    }

                                    // Hover state is recorded for any cell under the mouse, empty
                                    // or not, before its contents are checked; hoveredSlot is
                                    // stored multiplied by a constant, like the other scaled
                                    // fields.
                                    client.hoveredSlot = slot * 52581099;
                                    PackUtils.scene = component2;
                                    // itemIds holds the definition index plus one, so 0 or a
                                    // negative entry marks an empty cell: an entry of 5 looks up
                                    // definition 4.
                                    if(component2.itemIds[slot] > 0) {
                                        if(check >= -1405698939) {
                                            throw new IllegalStateException();
                                        }

                                        NpcDefinition definition = ChatSender.getDefinition(component2.itemIds[slot] - 1, -2091608328);
                                        // With itemSelectionState at 1 and this component's flag
                                        // set, the cell gets only the using entry, opcode 31, and
                                        // all normal options are skipped; with the flag clear,
                                        // control falls through to the target and normal checks.
                                        if(474967141 * client.itemSelectionState == 1) {
                                            if(check >= -1405698939) {
                                                throw new IllegalStateException();
                                            }

                                            if(Huffman.isFlagSet(Definition2.lookupIndex(component2, (byte)-44), 762083438)) {
                                                // Using an item on its own slot offers nothing.
                                                if(component2.id * 1708719923 == -1325782569 * InterfaceState.selectedId) {
                                                    // Both the component id and the slot must match; the
                                                    // same item in another slot of this component still
                                                    // gets the entry.
                                                    if(Tier.lastIndex * -586438853 == slot) {
                                                        break slotCheck;
                                                    }

                                                    if(check >= -1405698939) {
                                                        throw new IllegalStateException();
                                                    }
                                                }

                                                ChatSender.insertMenuItem(MessageType.useOption, client.selectedItemName + " " + TextFormat.separator + " " + GameConstants.colorTag(16748608, -1846260925) + definition.name, 31, definition.id * -743623299, slot, 1708719923 * component2.id, 1325424275);
                                                // Leaving here skips the target and normal options,
                                                // so in this mode the cell gets exactly one entry.
                                                break slotCheck;
                                            }
                                        }

                                        // When targeting is active but the component's flag is
                                        // clear, the else branch runs and the cell gets its normal
                                        // options instead.
                                        if(client.targetModeActive && Huffman.isFlagSet(Definition2.lookupIndex(component2, (byte)-28), 1524067206)) {
                                            if(check >= -1405698939) {
                                                throw new IllegalStateException();
                                            }

                                            // The 16 bit of pendingCount gates targeting an item
                                            // in a slot; the component-wide target branch further
                                            // down tests the 32 bit for its opcode 58.
                                            if(16 == (ComponentType.pendingCount * 1020141795 & 16)) {
                                                if(check >= -1405698939) {
                                                    throw new IllegalStateException();
                                                }

                                                ChatSender.insertMenuItem(client.selectedActionName, client.selectedTargetName + " " + TextFormat.separator + " " + GameConstants.colorTag(16748608, -1835136612) + definition.name, 32, -743623299 * definition.id, slot, 1708719923 * component2.id, 1944555680);
                                            }
                                        } else {
                                            String[] options = definition.actions;
                                            // -1 means no shift-click option; it changes only if
                                            // shiftClickEnabled holds and either shiftClickAlways
                                            // is set or pressedKeys entry 81 is true.
                                            int shiftClickIndex = -1;
                                            if(client.shiftClickEnabled) {
                                                if(check >= -1405698939) {
                                                    throw new IllegalStateException();
                                                }

                                                boolean useShiftClick;
                                                if(!client.shiftClickAlways) {
                                                    if(!Listeners.pressedKeys[81]) {
                                                        useShiftClick = false;
                                                    } else {
                                                        if(check >= -1405698939) {
                                                            return;
                                                        }

                                                        useShiftClick = true;
                                                    }
                                                } else {
                                                    useShiftClick = true;
                                                }

                                                if(useShiftClick) {
                                                    if(check >= -1405698939) {
                                                        throw new IllegalStateException();
                                                    }

                                                    // The loops below compare this index with their
                                                    // option numbers, so it removes an entry only when
                                                    // it falls in 0 to 4.
                                                    shiftClickIndex = definition.getShiftClickIndex((byte)-41);
                                                }
                                            }

                                            // Definition options 4 and 3 come under one flag test,
                                            // options 2 down to 0 under another, with the using
                                            // entry (opcode 38) between them; both loops leave out
                                            // the shift-click option.
                                            if(Huffman.isFlagSet(Definition2.lookupIndex(component2, (byte)-93), 1223846155)) {
                                                if(check >= -1405698939) {
                                                    throw new IllegalStateException();
                                                }

                                                for(int option = 4; option >= 3; --option) {
                                                    if(check >= -1405698939) {
                                                        throw new IllegalStateException();
                                                    }

                                                    if(shiftClickIndex == option) {
                                                        if(check >= -1405698939) {
                                                            throw new IllegalStateException();
                                                        }
                                                    } else {
                                                        ActionDispatcher.addItemOption(component2, definition, slot, option, false, (byte)41);
                                                    }
                                                }
                                            }

                                            // Bit 31 is the sign bit, so this test is true exactly
                                            // when lookupIndex returns a negative int.
                                            if((Definition2.lookupIndex(component2, (byte)-22) >> 31 & 1) != 0) {
                                                if(check >= -1405698939) {
                                                    throw new IllegalStateException();
                                                }

                                                ChatSender.insertMenuItem(MessageType.useOption, GameConstants.colorTag(16748608, -1521511632) + definition.name, 38, -743623299 * definition.id, slot, 1708719923 * component2.id, 1493347917);
                                            }

                                            PackedFlags flags = null;
                                            if(Huffman.isFlagSet(Definition2.lookupIndex(component2, (byte)-101), -133633048)) {
                                                if(check >= -1405698939) {
                                                    throw new IllegalStateException();
                                                }

                                                for(int option = 2; option >= 0; --option) {
                                                    if(check >= -1405698939) {
                                                        return;
                                                    }

                                                    if(option == shiftClickIndex) {
                                                        if(check >= -1405698939) {
                                                            throw new IllegalStateException();
                                                        }
                                                    } else {
                                                        ActionDispatcher.addItemOption(component2, definition, slot, option, false, (byte)73);
                                                    }
                                                }

                                                // The shift-click option is added after options 2 to
                                                // 0 with the flag argument true, so it is the last
                                                // definition option inserted; this happens only
                                                // inside this flag test, even when the index is 3 or
                                                // 4.
                                                if(shiftClickIndex >= 0) {
                                                    if(check >= -1405698939) {
                                                        throw new IllegalStateException();
                                                    }

                                                    ActionDispatcher.addItemOption(component2, definition, slot, shiftClickIndex, true, (byte)50);
                                                }
                                            }

                                            // The component's own item actions follow the
                                            // definition options; the loop starts at index 4, so a
                                            // non-null itemActions needs at least 5 entries or the
                                            // access throws and is wrapped below.
                                            String[] itemActions = component2.itemActions;
                                            if(itemActions != null) {
                                                for(int action = 4; action >= 0; --action) {
                                                    if(check >= -1405698939) {
                                                        throw new IllegalStateException();
                                                    }

                                                    if(null != itemActions[action]) {
                                                        if(check >= -1405698939) {
                                                            throw new IllegalStateException();
                                                        }

                                                        // The opcode is 39 plus the action index: action 0
                                                        // gives 39 and action 4 gives 43; the starting 0 is
                                                        // always replaced, since action stays within 0 to 4.
                                                        int opcode = 0;
                                                        if(0 == action) {
                                                            opcode = 39;
                                                        }

                                                        if(1 == action) {
                                                            if(check >= -1405698939) {
                                                                throw new IllegalStateException();
                                                            }

                                                            opcode = 40;
                                                        }

                                                        if(2 == action) {
                                                            if(check >= -1405698939) {
                                                                throw new IllegalStateException();
                                                            }

                                                            opcode = 41;
                                                        }

                                                        if(action == 3) {
                                                            if(check >= -1405698939) {
                                                                throw new IllegalStateException();
                                                            }

                                                            opcode = 42;
                                                        }

                                                        if(4 == action) {
                                                            if(check >= -1405698939) {
                                                                throw new IllegalStateException();
                                                            }

                                                            opcode = 43;
                                                        }

                                                        ChatSender.insertMenuItem(itemActions[action], GameConstants.colorTag(16748608, -1522229145) + definition.name, opcode, -743623299 * definition.id, slot, 1708719923 * component2.id, 97221305);
                                                    }
                                                }
                                            }

                                            // An occupied cell that reaches this branch always
                                            // ends with the examine entry, opcode 1005, after all
                                            // its other item options.
                                            ChatSender.insertMenuItem(MessageType.examineOption, GameConstants.colorTag(16748608, -1406388996) + definition.name, 1005, -743623299 * definition.id, slot, component2.id * 1708719923, 1977895321);
                                        }
                                    }
                                }
                            }
                        }

                        ++slot;
                    }
                }
            }

            // Component-wide options are added after any grid entries, for any component type with
            // hasActions set.
            if(component2.hasActions) {
                if(check >= -1405698939) {
                    throw new IllegalStateException();
                }

                if(client.targetModeActive) {
                    if(check >= -1405698939) {
                        throw new IllegalStateException();
                    }

                    // In target mode the component is offered as a target only when this flag test
                    // passes and the 32 bit of pendingCount is set; otherwise target mode adds
                    // nothing here.
                    if(AudioStream.testFlag(Definition2.lookupIndex(component2, (byte)-14), (byte)0)) {
                        if(check >= -1405698939) {
                            return;
                        }

                        if(32 == (1020141795 * ComponentType.pendingCount & 32)) {
                            ChatSender.insertMenuItem(client.selectedActionName, client.selectedTargetName + " " + TextFormat.separator + " " + component2.name, 58, 0, 467661249 * component2.childIndex, 1708719923 * component2.id, 1610399509);
                        }
                    }
                } else {
                    // Options 9 down to 5 are added first, with opcode 1007 and an identifier one
                    // above the option index, so option 7 carries 8; isOpcodeMatch tests for this
                    // opcode.
                    for(int option = 9; option >= 5; --option) {
                        if(check >= -1405698939) {
                            throw new IllegalStateException();
                        }

                        String optionText = ScriptOps2.getOption(component2, option, (byte)0);
                        if(optionText != null) {
                            if(check >= -1405698939) {
                                return;
                            }

                            ChatSender.insertMenuItem(optionText, component2.name, 1007, option + 1, component2.childIndex * 467661249, component2.id * 1708719923, 770284306);
                        }
                    }

                    // The select text sits between the two option ranges, using opcode 25 with
                    // childIndex as the fifth argument, unlike the button-type 2 entry.
                    String selectOption = WorldListLoader.getNonBlankText(component2, 1731079665);
                    if(null != selectOption) {
                        if(check >= -1405698939) {
                            throw new IllegalStateException();
                        }

                        ChatSender.insertMenuItem(selectOption, component2.name, 25, 0, component2.childIndex * 467661249, component2.id * 1708719923, 1935405083);
                    }

                    // Options 4 down to 0 go through ResourceLoader2.addMenuEntry with opcode 57
                    // and also pass menuTarget, again with option + 1 as identifier: option 0
                    // carries 1.
                    for(int option = 4; option >= 0; --option) {
                        String optionText = ScriptOps2.getOption(component2, option, (byte)0);
                        if(null != optionText) {
                            if(check >= -1405698939) {
                                throw new IllegalStateException();
                            }

                            ResourceLoader2.addMenuEntry(optionText, component2.name, 57, option + 1, 467661249 * component2.childIndex, component2.id * 1708719923, component2.menuTarget, (byte)-34);
                        }
                    }

                    // Bit 0 of lookupIndex gates the continue entry; it reuses opcode 30 from
                    // button type 6, but passes childIndex where that entry passes -1.
                    if(((Definition2.lookupIndex(component2, (byte)-33) & 1) != 0 ? 1 : 0) != 0) {
                        if(check >= -1405698939) {
                            throw new IllegalStateException();
                        }

                        ChatSender.insertMenuItem(MessageType.continueOption, "", 30, 0, 467661249 * component2.childIndex, component2.id * 1708719923, 587453949);
                    }
                }
            }
        } catch(RuntimeException e) {
            // Any RuntimeException from the lookups or array reads above leaves as whatever
            // wrapException returns, tagged with this method's name string.
            throw SceneUtil.wrapException(e, "gv.jn()");
        }
    }

    static {
        // These assignments run in textual order, before the updateAppearance initializer that
        // follows the block; that initializer reads OPTION_12, so it has to stay after this block,
        // or it would capture null.
        OPTION_0 = new MenuAction2(0, 8);
        OPTION_1 = new MenuAction2(1, 3);
        OPTION_2 = new MenuAction2(2, 14);
        OPTION_3 = new MenuAction2(3, 7);
        OPTION_4 = new MenuAction2(4, -1);
        OPTION_5 = new MenuAction2(5, 7);
        OPTION_6 = new MenuAction2(6, 7);
        OPTION_7 = new MenuAction2(7, 8);
        OPTION_8 = new MenuAction2(8, -1);
        OPTION_9 = new MenuAction2(9, 4);
        OPTION_10 = new MenuAction2(10, 7);
        OPTION_11 = new MenuAction2(11, 10);
        OPTION_12 = new MenuAction2(12, 13);
        OPTION_13 = new MenuAction2(13, -1);
        OPTION_14 = new MenuAction2(14, 8);
        OPTION_15 = new MenuAction2(15, 3);
        OPTION_16 = new MenuAction2(16, -2);
        OPTION_17 = new MenuAction2(17, 4);
        OPTION_18 = new MenuAction2(18, 15);
        OPTION_19 = new MenuAction2(19, 8);
        OPTION_20 = new MenuAction2(20, 0);
        OPTION_21 = new MenuAction2(21, 8);
        OPTION_22 = new MenuAction2(22, 0);
        OPTION_23 = new MenuAction2(23, 11);
        OPTION_24 = new MenuAction2(24, 2);
        OPTION_25 = new MenuAction2(25, -2);
        OPTION_26 = new MenuAction2(26, 8);
        OPTION_27 = new MenuAction2(27, 3);
        OPTION_28 = new MenuAction2(28, -1);
        OPTION_29 = new MenuAction2(29, 7);
        OPTION_30 = new MenuAction2(30, 2);
        OPTION_31 = new MenuAction2(31, 3);
        OPTION_32 = new MenuAction2(32, 8);
        OPTION_33 = new MenuAction2(33, 3);
        OPTION_34 = new MenuAction2(34, -1);
        OPTION_35 = new MenuAction2(35, 5);
        OPTION_36 = new MenuAction2(36, 2);
        OPTION_37 = new MenuAction2(37, 0);
        OPTION_38 = new MenuAction2(38, -1);
        OPTION_39 = new MenuAction2(39, 4);
        OPTION_40 = new MenuAction2(40, 8);
        OPTION_41 = new MenuAction2(41, 6);
        OPTION_42 = new MenuAction2(42, 2);
        OPTION_43 = new MenuAction2(43, -1);
        OPTION_44 = new MenuAction2(44, 15);
        OPTION_45 = new MenuAction2(45, 4);
        OPTION_46 = new MenuAction2(46, 8);
        OPTION_47 = new MenuAction2(47, 3);
        OPTION_48 = new MenuAction2(48, 8);
        OPTION_49 = new MenuAction2(49, 0);
        OPTION_50 = new MenuAction2(50, 3);
        OPTION_51 = new MenuAction2(51, 7);
        OPTION_52 = new MenuAction2(52, -1);
        OPTION_53 = new MenuAction2(53, 13);
        OPTION_54 = new MenuAction2(54, -1);
        OPTION_55 = new MenuAction2(55, 9);
        OPTION_56 = new MenuAction2(56, 3);
        OPTION_57 = new MenuAction2(57, 16);
        OPTION_58 = new MenuAction2(58, 8);
        OPTION_59 = new MenuAction2(59, 3);
        OPTION_60 = new MenuAction2(60, -1);
        OPTION_61 = new MenuAction2(61, 9);
        OPTION_62 = new MenuAction2(62, 3);
        OPTION_63 = new MenuAction2(63, 16);
        OPTION_64 = new MenuAction2(64, 8);
        OPTION_65 = new MenuAction2(65, 8);
        OPTION_66 = new MenuAction2(66, 8);
        OPTION_67 = new MenuAction2(67, -2);
        OPTION_68 = new MenuAction2(68, 8);
        OPTION_69 = new MenuAction2(69, 4);
        OPTION_70 = new MenuAction2(70, 6);
        OPTION_71 = new MenuAction2(71, 3);
        OPTION_72 = new MenuAction2(72, 8);
        OPTION_73 = new MenuAction2(73, 1);
        OPTION_74 = new MenuAction2(74, 7);
        OPTION_75 = new MenuAction2(75, 3);
        OPTION_76 = new MenuAction2(76, 0);
        OPTION_77 = new MenuAction2(77, -1);
        OPTION_78 = new MenuAction2(78, -1);
        OPTION_79 = new MenuAction2(79, 7);
        OPTION_80 = new MenuAction2(80, 9);
        OPTION_81 = new MenuAction2(81, 11);
        OPTION_82 = new MenuAction2(82, 16);
        OPTION_83 = new MenuAction2(83, 3);
        OPTION_84 = new MenuAction2(84, 8);
        OPTION_85 = new MenuAction2(85, 8);
        OPTION_86 = new MenuAction2(86, 9);
        OPTION_87 = new MenuAction2(87, 8);
        OPTION_88 = new MenuAction2(88, -1);
        OPTION_89 = new MenuAction2(89, 7);
        OPTION_90 = new MenuAction2(90, -1);
        OPTION_91 = new MenuAction2(91, -1);
        OPTION_92 = new MenuAction2(92, 13);
        OPTION_93 = new MenuAction2(93, 3);
        OPTION_94 = new MenuAction2(94, 7);
        OPTION_95 = new MenuAction2(95, -1);
        OPTION_96 = new MenuAction2(96, -1);
        OPTION_97 = new MenuAction2(97, -1);
        OPTION_98 = new MenuAction2(98, 8);
        // OPTION_99 and OPTION_100, like OPTION_43, are package-private, though they are built the
        // same way as the public constants.
        OPTION_99 = new MenuAction2(99, 7);
        OPTION_100 = new MenuAction2(100, 2);
    }

    /** The appearance packet: 13 bytes, gender, seven kits and five colours (PlayerAppearance.write). */
    static final MenuAction2 updateAppearance = OPTION_12;
}
