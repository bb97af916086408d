/*
 * Gathers static helpers for a tile-based scene and its interfaces. updateTileItem edits a tile's
 * queue in client.groundItems and then calls refreshTileItems, which picks up to three entries and
 * hands them to SceneHolder.scene. readNodeFlags decodes per-index update bits from a bit buffer
 * into PlayerSyncReader's flag and index arrays. processWidgets and processInterface call each
 * other to reach nested and opened interfaces and queue click or hover script events. The rest
 * sort parallel String/short arrays and rewrite text for casing and %n placeholders. Several
 * methods check a guard argument against a fixed value and wrap any RuntimeException through
 * SceneUtil.wrapException.
 */
package unnamed;

public class GameUtil {

    final static int limit = 10000;
    static int counter;
    public static ModelLoader handler;

    /**
     * Sorts keys[lo..hi] inclusive in place, moving values in lockstep so each short stays paired
     * with its key. One partition step runs here: the middle element becomes the pivot and is
     * parked at hi, then SceneShifter.sortByName is called on both sides. For keys {"b","a","c"}
     * with lo=0 and hi=2, pivot "a" ends at index 0 and the calls get the ranges 0..-1 and 1..2.
     */
    public static void quickSortPairs(String[] keys, short[] values, int lo, int hi) {
        if(lo < hi) {
            int keyPartition = (lo + hi) / 2;
            String pivotKey = keys[keyPartition];
            short pivotValue = values[keyPartition];
            keys[keyPartition] = keys[hi];
            values[keyPartition] = values[hi];
            keys[hi] = pivotKey;
            values[hi] = pivotValue;
            int store = lo;

            for(int i = lo; i < hi; i++) {
                // An element moves left when the pivot is null, or when its key is non-null and
                // compares below (i & 1): strictly smaller at even i, smaller or equal at odd i,
                // so keys equal to the pivot split between both sides by index parity. A null key
                // never moves left unless the pivot is null too.
                if(pivotKey == null || keys[i] != null && (keys[i].compareTo(pivotKey) < (i & 1))) {
                    String keyTemp = keys[i];
                    keys[i] = keys[store];
                    keys[store] = keyTemp;
                    short valueTemp = values[i];
                    values[i] = values[store];
                    // store advances only after the swap, so it always marks the first slot of the
                    // right-hand group.
                    values[store++] = valueTemp;
                }
            }

            // Moves the pivot from hi into store, its final place; everything in lo..store-1
            // passed the test above.
            keys[hi] = keys[store];
            keys[store] = pivotKey;
            values[hi] = values[store];
            values[store] = pivotValue;
            SceneShifter.sortByName(keys, values, lo, store - 1, -955068729);
            SceneShifter.sortByName(keys, values, store + 1, hi, -821985685);
        }

    }

    /**
     * Rebuilds the scene's item pile for tile (x, y) on the current plane from the entries queued
     * in client.groundItems. guard must be above 74759545; otherwise the method throws
     * IllegalStateException or returns early without touching the scene. updateTileItem passes
     * 74759546.
     */
    static final void refreshTileItems(int x, int y, int guard) {
        try {
            RequestQueue queue = client.groundItems[-311647147 * WorldState.plane][x][y];
            // An empty slot means nothing lies on the tile, so the pile is cleared.
            if(null == queue) {
                if(guard <= 74759545) {
                    throw new IllegalStateException();
                }
                SceneHolder.scene.clearItemPile(WorldState.plane * -311647147, x, y);
            } else {
                // Each entry scores definition.weight times a constant, further multiplied when
                // the definition's kind test is 1; the highest score wins, and the strict > keeps
                // the earliest of equal scores. A queue whose scores never exceed -99999999 leaves
                // tileData null and takes the clear-pile branch.
                long maxExperience = -99999999L;
                TileEntry tileData = null;

                for(TileEntry highest = (TileEntry) queue.first(); null != highest; highest = (TileEntry) queue.next()) {
                    NpcDefinition definition = ChatSender.getDefinition(-431370449 * highest.id, -1790209614);
                    long experience = definition.weight * -958289557;
                    if(1 == -1354276567 * definition.kind) {
                        if(guard <= 74759545) {
                            throw new IllegalStateException();
                        }
                        // Multiplies by the scaled rank plus one, so a scaled rank of 0 leaves the
                        // score as it is.
                        experience *= (long) (-143029991 * highest.rank + 1);
                    }

                    if(experience > maxExperience) {
                        if(guard <= 74759545) {
                            return;
                        }
                        maxExperience = experience;
                        tileData = highest;
                    }
                }

                if(tileData == null) {
                    if(guard <= 74759545) {
                        throw new IllegalStateException();
                    }
                    SceneHolder.scene.clearItemPile(WorldState.plane * -311647147, x, y);
                } else {
                    // Takes the chosen entry out of the queue, so the next scan sees only the
                    // remaining entries; it goes back at the head once they are picked.
                    queue.remove(tileData);
                    // secondEntry becomes the first remaining entry whose id differs from the
                    // chosen one, and thirdEntry the first later one whose id differs from both.
                    // Either stays null when no such entry exists; a queue holding only one id
                    // yields null for both.
                    TileEntry secondEntry = null;
                    TileEntry thirdEntry = null;

                    for(TileEntry next = (TileEntry) queue.first(); null != next; next = (TileEntry) queue.next()) {
                        if(guard <= 74759545) {
                            throw new IllegalStateException();
                        }
                        if(-431370449 * next.id != tileData.id * -431370449) {
                            if(guard <= 74759545) {
                                return;
                            }
                            if(secondEntry == null) {
                                if(guard <= 74759545) {
                                    return;
                                }
                                secondEntry = next;
                            }

                            if(-431370449 * secondEntry.id != next.id * -431370449) {
                                if(guard <= 74759545) {
                                    throw new IllegalStateException();
                                }
                                if(thirdEntry == null) {
                                    if(guard <= 74759545) {
                                        throw new IllegalStateException();
                                    }
                                    thirdEntry = next;
                                }
                            }
                        }
                    }

                    RequestQueue.insertAfter(tileData, queue.sentinel);
                    long hash = RegionData.packKey(x, y, 3, false, 0, -519528973);
                    // Samples the ground height at the tile's midpoint, x*128+64 and y*128+64, so
                    // tile (2, 3) is sampled at (320, 448) on the current plane.
                    int localHeight = SceneLoader.interpolateHeight(64 + x * 128, 64 + y * 128, WorldState.plane * -311647147, (byte) -7);
                    // Hands the top entry and up to two others to the scene, passing null for any
                    // slot not found.
                    SceneHolder.scene.setItemPile(-311647147 * WorldState.plane, x, y, localHeight, tileData, hash, secondEntry, thirdEntry);
                }
            }
        }
        catch (RuntimeException e) {
            // Any RuntimeException, including the IllegalStateException raised by the guard
            // checks, is rethrown as whatever SceneUtil.wrapException returns, tagged with a label
            // string for this method.
            throw SceneUtil.wrapException(e, "gw.hw(" + ')');
        }
    }



    /**
     * Same partition step as quickSortPairs; only the last arguments passed to sortByName differ.
     */
    public static void quickSortPairsB(String[] keys, short[] values, int lo, int hi) {
        if(lo < hi) {
            int keyPartition = (lo + hi) / 2;
            String pivotKey = keys[keyPartition];
            short pivotValue = values[keyPartition];
            keys[keyPartition] = keys[hi];
            values[keyPartition] = values[hi];
            keys[hi] = pivotKey;
            values[hi] = pivotValue;
            int store = lo;

            for(int i = lo; i < hi; i++) {
                if(pivotKey == null || keys[i] != null && (keys[i].compareTo(pivotKey) < (i & 1))) {
                    String keyTemp = keys[i];
                    keys[i] = keys[store];
                    keys[store] = keyTemp;
                    short valueTemp = values[i];
                    values[i] = values[store];
                    values[store++] = valueTemp;
                }
            }

            keys[hi] = keys[store];
            keys[store] = pivotKey;
            values[hi] = values[store];
            values[store] = pivotValue;
            SceneShifter.sortByName(keys, values, lo, store - 1, -1976507895);
            SceneShifter.sortByName(keys, values, store + 1, hi, -426543280);
        }

    }

    /**
     * Same partition step as quickSortPairs; only the last arguments passed to sortByName differ.
     */
    public static void quickSortPairsC(String[] keys, short[] values, int lo, int hi) {
        if(lo < hi) {
            int keyPartition = (lo + hi) / 2;
            String pivotKey = keys[keyPartition];
            short pivotValue = values[keyPartition];
            keys[keyPartition] = keys[hi];
            values[keyPartition] = values[hi];
            keys[hi] = pivotKey;
            values[hi] = pivotValue;
            int store = lo;

            for(int i = lo; i < hi; i++) {
                if(pivotKey == null || keys[i] != null && (keys[i].compareTo(pivotKey) < (i & 1))) {
                    String keyTemp = keys[i];
                    keys[i] = keys[store];
                    keys[store] = keyTemp;
                    short valueTemp = values[i];
                    values[i] = values[store];
                    values[store++] = valueTemp;
                }
            }

            keys[hi] = keys[store];
            keys[store] = pivotKey;
            values[hi] = values[store];
            values[store] = pivotValue;
            SceneShifter.sortByName(keys, values, lo, store - 1, -488006949);
            SceneShifter.sortByName(keys, values, store + 1, hi, -306681818);
        }

    }

    /**
     * Reads one round of per-index update bits from buffer in four bit-level passes: local indices
     * whose updateFlags bit 0 is clear, then local ones with it set, then inactive ones with it
     * set, then inactive ones with it clear. In each pass a matching index is either skipped,
     * which sets bit 1 in updateFlags, or has its update decoded. Any guard other than -1270638241
     * lets the method run; that value makes it throw or return.
     */
    static final void readNodeFlags(BitPacketBuffer buffer, int guard) {
        try {
            // skipCount carries a run of skipped indices across entries of one pass and must be
            // back at 0 when each pass ends.
            int skipCount = 0;
            buffer.setBitPosition(-340073235);

            for(int index = 0; index < PlayerSyncReader.localCount * 1067165743; ++index) {
                if(guard == -1270638241) {
                    return;
                }

                int playerIndex = PlayerSyncReader.localIndices[index];
                if(0 == (PlayerSyncReader.updateFlags[playerIndex] & 1)) {
                    if(guard == -1270638241) {
                        throw new IllegalStateException();
                    }

                    // While a run is active, the index reads no bits: the run is counted down and
                    // the index is marked with bit 1.
                    if(skipCount > 0) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        --skipCount;
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else if(0 == buffer.readBits(1, 912146837)) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        skipCount = PairComparator.readVarSize(buffer, 555200658);
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else {
                        // A 1 bit means an update for this index follows, and readPlayerMovement
                        // reads it from the buffer.
                        PlayerSyncReader.readPlayerMovement(buffer, playerIndex);
                    }
                }
            }

            // Each pass ends on a byte boundary; a run that reaches past the last matching index
            // is treated as an error and raises RuntimeException.
            buffer.skipToByte(-1870154924);
            if(0 != skipCount) {
                throw new RuntimeException();
            }
            buffer.setBitPosition(-340073235);

            // Second pass: local indices with bit 0 set, which after the shift at the end of the
            // method are those skipped in the previous round.
            for(int index = 0; index < 1067165743 * PlayerSyncReader.localCount; ++index) {
                if(guard == -1270638241) {
                    throw new IllegalStateException();
                }

                int playerIndex = PlayerSyncReader.localIndices[index];
                if(0 != (PlayerSyncReader.updateFlags[playerIndex] & 1)) {
                    if(guard == -1270638241) {
                        throw new IllegalStateException();
                    }

                    if(skipCount > 0) {
                        --skipCount;
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else if(0 == buffer.readBits(1, 912146837)) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        skipCount = PairComparator.readVarSize(buffer, -688914402);
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else {
                        PlayerSyncReader.readPlayerMovement(buffer, playerIndex);
                    }
                }
            }

            buffer.skipToByte(-2119096059);
            if(0 != skipCount) {
                if(guard == -1270638241) {
                    throw new IllegalStateException();
                }

                throw new RuntimeException();
            }
            buffer.setBitPosition(-340073235);

            // Third pass over inactive indices with bit 0 set; here decodeUpdate reads the update,
            // and a true result also marks the index with bit 1.
            for(int index = 0; index < -2082496335 * PlayerSyncReader.inactiveCount; ++index) {
                if(guard == -1270638241) {
                    throw new IllegalStateException();
                }

                int playerIndex = PlayerSyncReader.inactiveIndices[index];
                if(0 != (PlayerSyncReader.updateFlags[playerIndex] & 1)) {
                    if(guard == -1270638241) {
                        throw new IllegalStateException();
                    }

                    if(skipCount > 0) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        --skipCount;
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else if(buffer.readBits(1, 912146837) == 0) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        skipCount = PairComparator.readVarSize(buffer, -1840633143);
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else if(MovementType.decodeUpdate(buffer, playerIndex, 751514225)) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    }
                }
            }

            buffer.skipToByte(-1892781680);
            if(skipCount != 0) {
                if(guard == -1270638241) {
                    throw new IllegalStateException();
                }

                throw new RuntimeException();
            }
            buffer.setBitPosition(-340073235);

            // Fourth pass: inactive indices with bit 0 clear, decoded the same way as the third.
            for(int index = 0; index < -2082496335 * PlayerSyncReader.inactiveCount; ++index) {
                if(guard == -1270638241) {
                    throw new IllegalStateException();
                }

                int playerIndex = PlayerSyncReader.inactiveIndices[index];
                if((PlayerSyncReader.updateFlags[playerIndex] & 1) == 0) {
                    if(guard == -1270638241) {
                        throw new IllegalStateException();
                    }

                    if(skipCount > 0) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        --skipCount;
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else if(0 == buffer.readBits(1, 912146837)) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        skipCount = PairComparator.readVarSize(buffer, -1854840622);
                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    } else if(MovementType.decodeUpdate(buffer, playerIndex, 751514225)) {
                        if(guard == -1270638241) {
                            throw new IllegalStateException();
                        }

                        PlayerSyncReader.updateFlags[playerIndex] |= 2;
                    }
                }
            }

            buffer.skipToByte(-1951460543);
            if(skipCount != 0) {
                if(guard == -1270638241) {
                    throw new IllegalStateException();
                }

                throw new RuntimeException();
            }
            // Rebuilds both index lists for the next cycle. Index 0 is never listed, and each
            // index from 1 to 2047 goes into exactly one list, depending on whether client.actors
            // holds an entry.
            PlayerSyncReader.localCount = 0;
            PlayerSyncReader.inactiveCount = 0;

            for(int index = 1; index < 2048; ++index) {
                if(guard == -1270638241) {
                    throw new IllegalStateException();
                }

                // The shift moves this round's skip mark from bit 1 into bit 0, which chooses
                // whether the index is read in the first or second of its list's passes next
                // round; the old bit 0 is dropped.
                PlayerSyncReader.updateFlags[index] >>= 1;
                if(client.actors[index] != null) {
                    if(guard == -1270638241) {
                        throw new IllegalStateException();
                    }

                    // Appends index to localIndices, and the else branch does the same for
                    // inactiveIndices; each counter update and its index expression work as a
                    // pair, so change them together.
                    PlayerSyncReader.localIndices[(PlayerSyncReader.localCount += 176856783) * 1067165743 - 1] = index;
                } else {
                    PlayerSyncReader.inactiveIndices[(PlayerSyncReader.inactiveCount -= 1813338031) * -2082496335 - 1] = index;
                }
            }
        }
        catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gw.i(" + ')');
        }
    }

    /**
     * Walks an array of components depth-first and queues script events: for mode 0 each
     * component's onClickArgs, for mode 1 its onHoverArgs, and neither for any other mode.
     * Components whose type expression is 0 first recurse into their children and into any
     * interface opened on them, so nested events are queued before the container's own. guard must
     * be 2135074914; any other value makes the method throw or return before anything is queued.
     */
    static final void processWidgets(Component2[] components, int mode, int guard) {
        try {
            for (int index = 0; index < components.length; ++index) {
                if (guard != 2135074914)
                    return;
                Component2 component = components[index];
                // Null slots are skipped.
                if (null == component) {
                    if (guard != 2135074914)
                        throw new IllegalStateException();
                } else {
                    if (0 == -1925555435 * component.type) {
                        if (guard != 2135074914)
                            return;
                        if (null != component.children) {
                            if (guard != 2135074914)
                                throw new IllegalStateException();
                            processWidgets(component.children, mode, 2135074914);
                        }
                        // An interface opened on this component is looked up by the component's id
                        // and handed to processInterface, which acts only once that interface is
                        // loaded.
                        ScriptHandler script = (ScriptHandler) client.openInterfaces.get(component.id * 1708719923);
                        if (script != null) {
                            if (guard != 2135074914)
                                throw new IllegalStateException();
                            GameUtil.processInterface(345321709 * script.uid, mode, -89250643);
                        }
                    }
                    if (0 == mode) {
                        if (guard != 2135074914)
                            return;
                        if (component.onClickArgs != null) {
                            ScriptEvent scriptEvent = new ScriptEvent();
                            scriptEvent.source = component;
                            scriptEvent.arguments = component.onClickArgs;
                            TextFormat.queueScriptEvent(scriptEvent, 1766301676);
                        }
                    }
                    if (mode == 1) {
                        if (guard != 2135074914)
                            throw new IllegalStateException();
                        if (null != component.onHoverArgs) {
                            if (guard != 2135074914)
                                throw new IllegalStateException();
                            // When the child index expression is not negative, the hover event
                            // fires only if this component is still the child at that index of the
                            // component getMapObject returns for its id. A missing parent, a null
                            // children array, an index past the end or a different occupant all
                            // skip it.
                            if (component.childIndex * 467661249 >= 0) {
                                if (guard != 2135074914)
                                    throw new IllegalStateException();
                                Component2 changed = WorldMapElementDef.getMapObject(1708719923 * component.id, (byte) -82);
                                if (null == changed)
                                    continue;
                                if (guard != 2135074914)
                                    return;
                                if (changed.children == null)
                                    continue;
                                if (guard != 2135074914)
                                    throw new IllegalStateException();
                                if (467661249 * component.childIndex >= changed.children.length)
                                    continue;

                                if (guard != 2135074914)
                                    throw new IllegalStateException();
                                if (changed.children[467661249 * component.childIndex] != component) {
                                    if (guard != 2135074914)
                                        throw new IllegalStateException();
                                    continue;
                                }
                            }

                            ScriptEvent event = new ScriptEvent();
                            event.source = component;
                            event.arguments = component.onHoverArgs;
                            TextFormat.queueScriptEvent(event, 1766301676);
                        }
                    }
                }
            }
        }
        catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gw.jd(" + ')');
        }
    }

    /**
     * The body always throws Error, which the RuntimeException handler does not catch, so
     * constructing GameUtil always fails.
     */
    GameUtil() throws Throwable {
        try
        {
            throw new Error();
        }
        catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gw.<init>(" + ')');
        }
    }

    /**
     * Returns a new string of the same length with sentence-style casing; mode records the context
     * left by the previous character. Mode 2 (at the start, and after '.', '?' or '!' and any
     * spaces after them) sends the character through toTitleCaseSafe; mode 0 (after a letter)
     * lowercases it; mode 1 (after any other character) sends only uppercase letters through
     * toTitleCaseSafe. guard must be 1903618093, or any character other than '.' or '?' raises
     * IllegalStateException.
     */
    public static String filterText(String text, int guard) {
        try {
            int size = text.length();
            char[] characters = new char[size];
            int mode = 2;

            for(int i = 0; i < size; ++i) {
                char character = text.charAt(i);
                if(0 == mode) {
                    if(guard != 1903618093) {
                        throw new IllegalStateException();
                    }
                    character = Character.toLowerCase(character);
                } else if(mode != 2) {
                    if(guard != 1903618093) {
                        throw new IllegalStateException();
                    }
                    if(Character.isUpperCase(character)) {
                        if(guard != 1903618093) {
                            throw new IllegalStateException();
                        }
                        character = PlayerSortComparator.toTitleCaseSafe(character, (short) 8860);
                    }
                } else {
                    character = PlayerSortComparator.toTitleCaseSafe(character, (short) 8860);
                }

                // The character after conversion sets the mode for the next one. For "ok. GO", 'o'
                // is in mode 2 and 'k' in mode 0; '.' and the space keep mode 2, so 'G' goes
                // through toTitleCaseSafe, and if the result is a letter, the 'O' after it is
                // lowercased.
                if(Character.isLetter(character)) {
                    if(guard != 1903618093) {
                        throw new IllegalStateException();
                    }
                    mode = 0;
                } else if(character != 46 && 63 != character) {
                    if(guard != 1903618093) {
                        throw new IllegalStateException();
                    }
                    if(33 != character) {
                        // A space keeps mode 2 so a capital still follows ". " or "! ", but after
                        // a letter or another character it sets mode 1.
                        if(Character.isSpaceChar(character)) {
                            if(guard != 1903618093) {
                                throw new IllegalStateException();
                            }
                            if(2 != mode) {
                                if(guard != 1903618093) {
                                    throw new IllegalStateException();
                                }
                                mode = 1;
                            }
                        } else {
                            mode = 1;
                        }
                    } else {
                        mode = 2;
                    }
                } else {
                    mode = 2;
                }

                characters[i] = character;
            }

            return new String(characters);
        }
        catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gw.f(" + ')');
        }
    }

    /**
     * Replaces each "%1" to "%5" in text with the formatted result of running the script for slot
     * n-1 on context. For example, "Level %2" calls ByteBlock.runScript(context, 1, ...) and
     * splices ScriptOps2.formatCount of the result over those two characters. Text without '%'
     * comes back unchanged whatever mode is; otherwise mode must be 0.
     */
    static String substitutePlaceholders(String text, Component2 context, byte mode) {
        try {
            if (text.indexOf("%") != -1) {
                if (mode != 0)
                    throw new IllegalStateException();
                for (int index = 1; index <= 5; ++index) {
                    if (mode != 0)
                        throw new IllegalStateException();
                    // Each occurrence runs the script again, and each search starts from the
                    // beginning of the updated text; "%6" and higher, or a lone "%", are left as
                    // they are.
                    while (true) {
                        int placeholder = text.indexOf("%" + index);
                        if (placeholder == -1) {
                            if (mode != 0)
                                throw new IllegalStateException();
                            break;
                        }
                        int value = ByteBlock.runScript(context, index - 1, -1153974988);
                        text = text.substring(0, placeholder) + ScriptOps2.formatCount(value, -59560739) + text.substring(placeholder + 2);
                    }
                }
            }

            return text;
        }
        catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gw.is(" + ')');
        }
    }

    /**
     * Runs the script events of the components of interface id, as processWidgets does, once the
     * interface is loaded.
     */
    static void processInterface(int id, int mode, int guard) {
        if (WidgetCache.isLoaded(id, 0)) {
            // Passes 2135074914, the only guard value processWidgets runs with.
            processWidgets(Component2.components[id], mode, 2135074914);
        }
    }

    /**
     * Puts quantity of item id on the tile (x, y) of the player's plane, or with a quantity of 0
     * takes the first item of that id off it, then refreshes the tile's pile.
     */
    static void updateTileItem(int x, int y, int id, int quantity) {
        int plane = WorldState.plane * -311647147;
        RequestQueue queue = client.groundItems[plane][x][y];
        // Any quantity of 0 or less takes the removal branch.
        if (quantity > 0) {
            TileEntry item = new TileEntry();
            item.id = id * 192927695;
            item.rank = quantity * -279723223;
            if (queue == null) {
                // The tile's queue is created on its first item, so the slot stays null until
                // something is added.
                queue = client.groundItems[plane][x][y] = new RequestQueue();
            }
            // New entries go to the tail, so an earlier entry with an equal score stays on top in
            // refreshTileItems.
            queue.addLast(item);
        } else if (queue != null) {
            for (TileEntry item = (TileEntry) queue.first(); item != null; item = (TileEntry) queue.next()) {
                if (item.id * -431370449 == id) {
                    queue.remove(item);
                    // Only the first entry with this id is removed, so any duplicates remain.
                    break;
                }
            }
            // An emptied queue is dropped, so refreshTileItems finds a null slot and clears the
            // pile.
            if (queue.isEmpty()) {
                client.groundItems[plane][x][y] = null;
            }
        }
        // 74759546 is just above the threshold refreshTileItems checks, so it runs its full path.
        refreshTileItems(x, y, 74759546);
    }
}
