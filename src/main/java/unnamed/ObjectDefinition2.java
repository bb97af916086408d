/*
 * Builds definition records from opcode-tagged byte data fetched from group 32 of a static
 * archive, caches them by id, and lazily loads the models and fonts they reference. Lookups go
 * through objectCache. On a miss, the file is decoded by reading opcodes in a loop until a zero
 * byte, handing each one to a per-opcode reader that fills fields. The result is then cached, even
 * when no file exists. Records carrying opcode 17 or 18 resolve at run time to a child record
 * chosen from VarBits state. Integer fields are stored multiplied by a fixed factor and multiplied
 * by a second fixed factor wherever they are read, so any new write must use the same factor as
 * that field's existing writes.
 */
package unnamed;

public class ObjectDefinition2 extends DualLinkedNode {

    /**
     * Decoded records keyed by id, with capacity 64. All three lookup methods share it and
     * clearCaches empties it.
     */
    static NodeCache objectCache = new NodeCache(64);

    /**
     * One cache serves all four model fields, so two fields holding the same model id share one
     * entry. A primary id of 5 and an override id of 5 both hit key 5.
     */
    static NodeCache modelCache = new NodeCache(64);
    /**
     * Loaded font renderers keyed by the read-back spriteId, with capacity 20.
     */
    static NodeCache spriteCache = new NodeCache(20);

    /**
     * Low 24 bits set, 16777215 being 0xFFFFFF.
     */
    static final int RGB_MASK = 16777215;

    /**
     * Written only by opcode 2 from a three-byte read and kept in scaled form.
     */
    public int colour;
    int modelIdOverride;
    int modelIdAlt;
    int modelId;
    int modelIdBase;
    /** The font of the value's text (opcode 1). */
    int spriteId;
    public int sizeX;
    public int interactType;
    /**
     * Index passed to VarBits.getVarbit when a child is resolved. It takes priority over
     * transformLast whenever its read-back value is not -1.
     */
    int transformFirst;
    /**
     * Index into VarBits.varpValues. It is consulted only when transformFirst reads back as -1.
     */
    int transformLast;
    /** The cycles a hitsplat shows (opcode 9), and the x offset of its text (opcode 7). */
    public int mapIconId;
    public int width;
    /** The y offset of the text's baseline below the top of the hitsplat (opcode 13). */
    public int ambientLight;
    public int scale;
    public static final int SIZE = 256;
    /**
     * Null until opcode 17 or 18 is decoded. Slots 0 to last hold child ids, with 65535 in the
     * data turned into -1. The final slot holds the fallback: the extra id from opcode 18, or -1
     * for opcode 17.
     */
    public int[] childIds;
    /**
     * Must be assigned before any lookup runs, because every cache miss calls getFile on it.
     */
    public static Archive archive;
    /**
     * Empty by default and replaced by opcode 8. Both name formatters substitute into it.
     */
    String name;

    /**
     * Returns the cached record, or decodes file id of group 32. When the archive has no file, a
     * record with constructor defaults is built and cached anyway, so later calls for that id
     * never fetch again.
     */
    public static ObjectDefinition2 getObject(int id) {
        ObjectDefinition2 def = (ObjectDefinition2) objectCache.getAndTouch(id);
        if (null != def) {
            return def;
        } else {
            byte[] data = archive.getFile(32, id, (byte) 112);
            def = new ObjectDefinition2();
            if (data != null) {
                // The sentinel passed here is the one value decodeFrom accepts at the terminator;
                // any other value makes decoding throw after all fields are already set.
                def.decodeFrom(new PacketBuffer(data), 513120287);
            }
            objectCache.putNode(def, id);
            return def;
        }
    }

    /**
     * Loops over opcode bytes until a zero byte, so fields are applied in data order and a
     * repeated opcode overwrites the earlier value. The sentinel is checked only on reaching the
     * terminator. Any RuntimeException, including a read past the end of the buffer, is rethrown
     * through SceneUtil.wrapException.
     */
    void decodeFrom(PacketBuffer buffer, int sentinel) {
        try {
            while (true) {
                int opcode = buffer.readUByte2(-1262859099);
                if (0 == opcode) {
                    if (sentinel != 513120287) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                // The feature value passed here is not 161055819, so none of the guards in
                // decodeOpcode fire.
                decodeOpcode(buffer, opcode, 198357624);
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.j(" + ')');
        }
    }

    /**
     * Maps each opcode to one field read. Any opcode other than 1–14, 17 and 18 returns after
     * consuming only the opcode byte. Every guard compares feature with 161055819: that value
     * throws or returns early, and every caller in this class passes something else.
     */
    void decodeOpcode(PacketBuffer buffer, int opcode, int feature) {
        try {
            if (opcode == 1) {
                // Opcode 1 reads a smart-encoded value and stores it scaled, and getSprite reads
                // it back.
                spriteId = buffer.readSmartChecked2(-551220605) * 310184181;
            } else if (2 == opcode) {
                if (feature == 161055819) {
                    throw new IllegalStateException();
                }

                colour = buffer.readMedium5(-598726421) * -853781353;
            } else if (opcode == 3) {
                if (feature == 161055819) {
                    throw new IllegalStateException();
                }

                modelId = buffer.readSmartChecked2(-551220605) * 302745905;
            } else if (4 == opcode) {
                modelIdOverride = buffer.readSmartChecked2(-551220605) * -1377374353;
            } else if (5 == opcode) {
                if (feature == 161055819) {
                    throw new IllegalStateException();
                }

                modelIdBase = buffer.readSmartChecked2(-551220605) * 1287195067;
            } else if (opcode == 6) {
                if (feature == 161055819) {
                    throw new IllegalStateException();
                }

                modelIdAlt = buffer.readSmartChecked2(-551220605) * 1621970483;
            } else if (opcode == 7) {
                // Opcodes 7, 10 and 13 use readShortOffset, while opcodes 9 and 14 use readUShort.
                // Changing which read an opcode uses shifts every later field in the record.
                width = buffer.readShortOffset(-861597845) * 1255196417;
            } else if (opcode == 8) {
                name = buffer.readCString(463379898);
            } else if (opcode == 9) {
                mapIconId = buffer.readUShort((byte) 15) * 2096160893;
            } else if (opcode == 10) {
                if (feature == 161055819) {
                    throw new IllegalStateException();
                }

                sizeX = buffer.readShortOffset(-861597845) * 313798279;
            } else if (opcode == 11) {
                if (feature == 161055819) {
                    throw new IllegalStateException();
                }

                // Opcode 11 carries no payload: it stores 0 and reads nothing further.
                scale = 0;
            } else if (opcode == 12) {
                if (feature == 161055819) {
                    throw new IllegalStateException();
                }

                // Opcode 12 reads a single unsigned byte.
                interactType = buffer.readUByte2(-2066350159) * 1923074187;
            } else if (opcode == 13) {
                ambientLight = buffer.readShortOffset(-861597845) * 425325151;
            } else if (14 == opcode) {
                scale = buffer.readUShort((byte) 15) * -910960649;
            } else {
                // Opcode 17 skips this block and falls through to the shared decoding below.
                // Opcode 18 also reaches it, while every other unmatched opcode returns here.
                if (17 != opcode) {
                    if (feature == 161055819) {
                        throw new IllegalStateException();
                    }

                    if (18 != opcode) {
                        return;
                    }

                    if (feature == 161055819) {
                        throw new IllegalStateException();
                    }
                }

                // The transform payload begins with two unsigned shorts, the varbit index and then
                // the varp index.
                transformFirst = buffer.readUShort((byte) 15) * -1931175561;
                if (transformFirst * 1435373639 == 65535) {
                    if (feature == 161055819) {
                        throw new IllegalStateException();
                    }

                    // Stores exactly what the write formula above gives for -1, so 65535 in the
                    // data ends up as a read-back of -1.
                    transformFirst = 1931175561;
                }

                transformLast = buffer.readUShort((byte) 15) * 74990641;
                if (-1817930543 * transformLast == 65535) {
                    if (feature == 161055819) {
                        throw new IllegalStateException();
                    }

                    // Same -1 encoding as for transformFirst, using this field's own write factor.
                    transformLast = -74990641;
                }

                // Only opcode 18 carries this extra short. It becomes the fallback child, with
                // 65535 mapped to -1.
                int varOrStruct = -1;
                if (opcode == 18) {
                    if (feature == 161055819) {
                        return;
                    }

                    varOrStruct = buffer.readUShort((byte) 15);
                    if (varOrStruct == 65535) {
                        if (feature == 161055819) {
                            throw new IllegalStateException();
                        }

                        varOrStruct = -1;
                    }
                }

                // The count byte is the last index, not the number of ids. For last = 2, three ids
                // fill slots 0 to 2, slot 3 receives the fallback, and the array length is 4.
                int last = buffer.readUByte2(-1412069083);
                childIds = new int[2 + last];

                for (int idx = 0; idx <= last; ++idx) {
                    if (feature == 161055819) {
                        return;
                    }

                    childIds[idx] = buffer.readUShort((byte) 15);
                    if (65535 == childIds[idx]) {
                        if (feature == 161055819) {
                            throw new IllegalStateException();
                        }

                        childIds[idx] = -1;
                    }
                }

                childIds[last + 1] = varOrStruct;
                return;
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.i(" + ')');
        }
    }

    /**
     * Picks a child record. The index comes from the varbit when transformFirst is set, else from
     * the varp value when transformLast is set, else it is -1. An index from 0 to length-2 selects
     * that slot, and anything else uses the final fallback slot. For childIds {10, -1, 12, 7}:
     * index 0 gives getObject(10), 1 gives null, and 5 or -1 gives getObject(7). It must only be
     * called after opcode 17 or 18, since childIds is null before then.
     */
    public final ObjectDefinition2 getVarbitChild(int sentinel) {
        try {
            int choice = -1;
            if (1435373639 * transformFirst != -1) {
                // This sentinel check runs only when the varbit path is taken, so wrong sentinels
                // go unnoticed on other paths.
                if (sentinel != -1634643296) {
                    throw new IllegalStateException();
                }

                choice = VarBits.getVarbit(transformFirst * 1435373639);
            } else if (-1817930543 * transformLast != -1) {
                choice = VarBits.varpValues[-1817930543 * transformLast];
            }

            int choiceId;
            if (choice >= 0) {
                if (choice < childIds.length - 1) {
                    choiceId = childIds[choice];
                } else {
                    // The sentinel is also checked when a non-negative index runs past the child
                    // slots and the fallback is used.
                    if (sentinel != -1634643296) {
                        throw new IllegalStateException();
                    }

                    choiceId = childIds[childIds.length - 1];
                }
            } else {
                choiceId = childIds[childIds.length - 1];
            }

            // An id of -1 yields null rather than a record, and any other id goes through the
            // shared cache lookup.
            return choiceId != -1 ? ObjectDefinition2.getObject(choiceId) : null;
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.k(" + ')');
        }
    }

    /**
     * Replaces "%1" in name with Friend.formatSigned(value, ...) one occurrence at a time,
     * searching again from the start after each replacement, until none remains. "%1 / %1" with
     * value 3 becomes two copies of the formatted 3. The sentinel is checked only when returning
     * and must be above -566715144.
     */
    public String formatName(int value, int sentinel) {
        try {
            String formattedName = name;

            while (true) {
                int offset = formattedName.indexOf("%1");
                if (offset < 0) {
                    if (sentinel <= -566715144) {
                        throw new IllegalStateException();
                    }

                    return formattedName;
                }

                formattedName = formattedName.substring(0, offset) + Friend.formatSigned(value, false, (byte) 22) + formattedName.substring(offset + 2);
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.u(" + ')');
        }
    }

    /**
     * Runs the same zero-terminated loop as decodeFrom, but with no sentinel check and no wrapping
     * of exceptions at this level.
     */
    void decodeAll(PacketBuffer buffer) {
        while (true) {
            int opcode = buffer.readUByte2(-2051945608);

            if (opcode == 0) {
                break;
            }

            decodeOpcode(buffer, opcode, -1666177165);
        }
    }

    /**
     * Identical to decodeAll apart from the feature value passed on, which also avoids 161055819.
     */
    void decodeOpcodes(PacketBuffer buffer) {
        while (true) {
            int opcode = buffer.readUByte2(-1469312033);

            if (opcode == 0) {
                break;
            }

            decodeOpcode(buffer, opcode, 52217000);
        }
    }

    /**
     * Repeats decodeOpcode's field mapping and read sizes with no guards, and ignores unknown
     * opcodes. Any format change has to be made identically in this method, readField, readFieldB,
     * readFieldC and decodeOpcode, or records decoded through different paths will diverge.
     */
    void decodeMany(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            spriteId = buffer.readSmartChecked2(-551220605) * 310184181;
        } else if (2 == opcode) {
            colour = buffer.readMedium5(-598726421) * -853781353;
        } else if (opcode == 3) {
            modelId = buffer.readSmartChecked2(-551220605) * 302745905;
        } else if (4 == opcode) {
            modelIdOverride = buffer.readSmartChecked2(-551220605) * -1377374353;
        } else if (5 == opcode) {
            modelIdBase = buffer.readSmartChecked2(-551220605) * 1287195067;
        } else if (opcode == 6) {
            modelIdAlt = buffer.readSmartChecked2(-551220605) * 1621970483;
        } else if (opcode == 7) {
            width = buffer.readShortOffset(-861597845) * 1255196417;
        } else if (opcode == 8) {
            name = buffer.readCString(-2121356537);
        } else if (opcode == 9) {
            mapIconId = buffer.readUShort((byte) 15) * 2096160893;
        } else if (opcode == 10) {
            sizeX = buffer.readShortOffset(-861597845) * 313798279;
        } else if (opcode == 11) {
            scale = 0;
        } else if (opcode == 12) {
            interactType = buffer.readUByte2(-1350563857) * 1923074187;
        } else if (opcode == 13) {
            ambientLight = buffer.readShortOffset(-861597845) * 425325151;
        } else if (14 == opcode) {
            scale = buffer.readUShort((byte) 15) * -910960649;
        } else if (17 == opcode || 18 == opcode) {
            transformFirst = buffer.readUShort((byte) 15) * -1931175561;
            if (transformFirst * 1435373639 == 65535) {
                transformFirst = 1931175561;
            }

            transformLast = buffer.readUShort((byte) 15) * 74990641;
            if (-1817930543 * transformLast == 65535) {
                transformLast = -74990641;
            }

            int varOrStruct = -1;
            if (opcode == 18) {
                varOrStruct = buffer.readUShort((byte) 15);
                if (varOrStruct == 65535) {
                    varOrStruct = -1;
                }
            }

            int last = buffer.readUByte2(-1829636422);
            // Same layout as in decodeOpcode: last+1 ids followed by one fallback slot.
            childIds = new int[2 + last];

            for (int idx = 0; idx <= last; ++idx) {
                childIds[idx] = buffer.readUShort((byte) 15);
                if (65535 == childIds[idx]) {
                    childIds[idx] = -1;
                }
            }

            childIds[last + 1] = varOrStruct;
            return;
        }
    }

    /**
     * Same cache-then-decode path as getObject, differing only in the byte argument to getFile. It
     * shares objectCache, so a record cached by either method is returned by both.
     */
    public static ObjectDefinition2 getObjectAlt(int id) {
        ObjectDefinition2 def = (ObjectDefinition2) objectCache.getAndTouch(id);

        if (null != def) {
            return def;
        } else {
            byte[] data = archive.getFile(32, id, (byte) 100);
            def = new ObjectDefinition2();

            if (data != null) {
                def.decodeFrom(new PacketBuffer(data), 513120287);
            }

            objectCache.putNode(def, id);
            return def;
        }
    }

    /**
     * Drops every cached record, model and font. Records already held by callers keep their
     * fields, and later lookups decode or load afresh.
     */
    public static void clearCaches() {
        objectCache.clearTable();
        modelCache.clearTable();
        spriteCache.clearTable();
    }

    /**
     * A read-back model id below zero means no model, and null is returned. Otherwise the shared
     * cache is checked, then ModelLoader2.load is called. A null load result is not cached, so the
     * next call tries again.
     */
    public LoadState getModelPrimary() {
        if (modelId * -478859311 < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(-478859311 * modelId);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, -478859311 * modelId, 0, 814976535);

                if (model != null) {
                    modelCache.putNode(model, -478859311 * modelId);
                }

                return model;
            }
        }
    }

    /**
     * Same lookup as getModelPrimary, differing only in the last argument to ModelLoader2.load.
     */
    public LoadState getModelPrimaryAlt() {
        if (-478859311 * modelId < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(-478859311 * modelId);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, -478859311 * modelId, 0, -812922604);

                if (model != null) {
                    modelCache.putNode(model, -478859311 * modelId);
                }

                return model;
            }
        }
    }

    /**
     * Another copy of the primary-model lookup with a different final load argument.
     */
    public LoadState getModelPrimaryB() {
        if (modelId * -478859311 < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(modelId * -478859311);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, modelId * -478859311, 0, 611557526);

                if (model != null) {
                    modelCache.putNode(model, modelId * -478859311);
                }

                return model;
            }
        }
    }

    /**
     * Primary-model lookup that requires sentinel above 1 on a cache hit or a non-null load. A
     * negative id or a null load returns without checking it.
     */
    public LoadState getModelPrimaryChecked(byte sentinel) {
        try {
            if (modelId * -478859311 < 0) {
                return null;
            } else {
                LoadState model = (LoadState) modelCache.getAndTouch(-478859311 * modelId);

                if (null != model) {
                    if (sentinel <= 1) {
                        throw new IllegalStateException();
                    }

                    return model;
                } else {
                    model = ModelLoader2.load(SceneLoader.settings, -478859311 * modelId, 0, 240141699);

                    if (model != null) {
                        if (sentinel <= 1) {
                            throw new IllegalStateException();
                        }

                        modelCache.putNode(model, -478859311 * modelId);
                    }

                    return model;
                }
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.n(" + ')');
        }
    }

    /**
     * Lookup for modelIdBase. The feature value must be below 1740052862 on a hit or a successful
     * load, and failures are wrapped through SceneUtil.
     */
    public LoadState getModelBase(int feature) {
        try {
            if (1276859251 * modelIdBase < 0) {
                return null;
            } else {
                LoadState model = (LoadState) modelCache.getAndTouch(1276859251 * modelIdBase);

                if (null != model) {
                    if (feature >= 1740052862) {
                        throw new IllegalStateException();
                    }

                    return model;
                } else {
                    model = ModelLoader2.load(SceneLoader.settings, modelIdBase * 1276859251, 0, 1345308228);

                    if (null != model) {
                        if (feature >= 1740052862) {
                            throw new IllegalStateException();
                        }

                        modelCache.putNode(model, modelIdBase * 1276859251);
                    }

                    return model;
                }
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.t(" + ')');
        }
    }

    /**
     * Unchecked base-model lookup with the same caching rules as getModelPrimary.
     */
    public LoadState getModelBaseAlt() {
        if (modelIdBase * 1276859251 < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(modelIdBase * 1276859251);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, modelIdBase * 1276859251, 0, -2086843593);

                if (null != model) {
                    modelCache.putNode(model, modelIdBase * 1276859251);
                }

                return model;
            }
        }
    }

    /**
     * Copy of getModelBaseAlt differing only in the final load argument.
     */
    public LoadState getModelBaseB() {
        if (1276859251 * modelIdBase < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(1276859251 * modelIdBase);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, modelIdBase * 1276859251, 0, 1876592999);

                if (null != model) {
                    modelCache.putNode(model, modelIdBase * 1276859251);
                }

                return model;
            }
        }
    }

    /**
     * Lookup for modelIdAlt. Like the other model lookups, it stores into the shared modelCache
     * under the raw model id.
     */
    public LoadState getModelAlt() {
        if (740187387 * modelIdAlt < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(740187387 * modelIdAlt);

            if (model != null) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, 740187387 * modelIdAlt, 0, 283480274);

                if (null != model) {
                    modelCache.putNode(model, modelIdAlt * 740187387);
                }

                return model;
            }
        }
    }

    /**
     * Unlike the other checked lookups, the sentinel matters only when there is no model: it must
     * then be negative, or the call throws instead of returning null.
     */
    public LoadState getModelAltChecked(byte sentinel) {
        try {
            if (740187387 * modelIdAlt < 0) {
                if (sentinel >= 0) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                LoadState model = (LoadState) modelCache.getAndTouch(740187387 * modelIdAlt);

                if (model != null) {
                    return model;
                } else {
                    model = ModelLoader2.load(SceneLoader.settings, 740187387 * modelIdAlt, 0, 200810986);

                    if (null != model) {
                        modelCache.putNode(model, modelIdAlt * 740187387);
                    }

                    return model;
                }
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.x(" + ')');
        }
    }

    /**
     * A sentinel of 48 throws on every path, and any other value behaves like getModelOverrideB.
     */
    public LoadState getModelOverride(byte sentinel) {
        try {
            if (-348958833 * modelIdOverride < 0) {
                if (sentinel == 48) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                LoadState model = (LoadState) modelCache.getAndTouch(-348958833 * modelIdOverride);

                if (null != model) {
                    if (sentinel == 48) {
                        throw new IllegalStateException();
                    }

                    return model;
                } else {
                    model = ModelLoader2.load(SceneLoader.settings, -348958833 * modelIdOverride, 0, -77705373);

                    if (null != model) {
                        if (sentinel == 48) {
                            throw new IllegalStateException();
                        }

                        modelCache.putNode(model, modelIdOverride * -348958833);
                    }

                    return model;
                }
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.q(" + ')');
        }
    }

    /**
     * Unchecked lookup for modelIdOverride, with misses that load as null left uncached.
     */
    public LoadState getModelOverrideB() {
        if (modelIdOverride * -348958833 < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(-348958833 * modelIdOverride);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, -348958833 * modelIdOverride, 0, -986400699);

                if (null != model) {
                    modelCache.putNode(model, modelIdOverride * -348958833);
                }

                return model;
            }
        }
    }

    /**
     * Same as getModelOverrideB apart from the final load argument.
     */
    public LoadState getModelOverrideC() {
        if (-348958833 * modelIdOverride < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(-348958833 * modelIdOverride);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, -348958833 * modelIdOverride, 0, 381263001);

                if (null != model) {
                    modelCache.putNode(model, modelIdOverride * -348958833);
                }

                return model;
            }
        }
    }

    /**
     * Same as getModelOverrideB apart from the final load argument.
     */
    public LoadState getModelOverrideD() {
        if (-348958833 * modelIdOverride < 0) {
            return null;
        } else {
            LoadState model = (LoadState) modelCache.getAndTouch(-348958833 * modelIdOverride);

            if (null != model) {
                return model;
            } else {
                model = ModelLoader2.load(SceneLoader.settings, -348958833 * modelIdOverride, 0, -703569863);

                if (null != model) {
                    modelCache.putNode(model, modelIdOverride * -348958833);
                }

                return model;
            }
        }
    }

    /**
     * Unlike the model lookups, absence is tested as exactly -1, so other negative ids still reach
     * the cache and the loader. Loading reads from CacheUtil.mainStore, and a null result is not
     * cached. The session value must exceed 16711935 on a hit or a successful load.
     */
    public FontRenderer getSprite(int session) {
        try {
            if (-1215732899 * spriteId == -1) {
                return null;
            } else {
                FontRenderer sprite = (FontRenderer) spriteCache.getAndTouch(spriteId * -1215732899);

                if (sprite != null) {
                    if (session <= 16711935) {
                        throw new IllegalStateException();
                    }

                    return sprite;
                } else {
                    sprite = SpriteLoader.loadFont(SceneLoader.settings, CacheUtil.mainStore, -1215732899 * spriteId, 0, 1379629981);

                    if (sprite != null) {
                        if (session <= 16711935) {
                            throw new IllegalStateException();
                        }

                        spriteCache.putNode(sprite, -1215732899 * spriteId);
                    }

                    return sprite;
                }
            }
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.d(" + ')');
        }
    }

    /**
     * Unchecked font lookup with the same -1 test and caching rules as getSprite.
     */
    public FontRenderer getSpriteA() {
        if (-1215732899 * spriteId == -1) {
            return null;
        } else {
            FontRenderer sprite = (FontRenderer) spriteCache.getAndTouch(spriteId * -1215732899);

            if (sprite != null) {
                return sprite;
            } else {
                sprite = SpriteLoader.loadFont(SceneLoader.settings, CacheUtil.mainStore, -1215732899 * spriteId, 0, 1581770552);

                if (sprite != null) {
                    spriteCache.putNode(sprite, -1215732899 * spriteId);
                }

                return sprite;
            }
        }
    }

    /**
     * Copy of getSpriteA differing only in the final loader argument.
     */
    public FontRenderer getSpriteB() {
        if (-1215732899 * spriteId == -1) {
            return null;
        } else {
            FontRenderer sprite = (FontRenderer) spriteCache.getAndTouch(spriteId * -1215732899);

            if (sprite != null) {
                return sprite;
            } else {
                sprite = SpriteLoader.loadFont(SceneLoader.settings, CacheUtil.mainStore, -1215732899 * spriteId, 0, 80375338);
                if (sprite != null) {
                    spriteCache.putNode(sprite, -1215732899 * spriteId);
                }

                return sprite;
            }
        }
    }

    /**
     * Copy of getSpriteA differing only in the final loader argument.
     */
    public FontRenderer getSpriteC() {
        if (-1215732899 * spriteId == -1) {
            return null;
        } else {
            FontRenderer sprite = (FontRenderer) spriteCache.getAndTouch(spriteId * -1215732899);

            if (sprite != null) {
                return sprite;
            } else {
                sprite = SpriteLoader.loadFont(SceneLoader.settings, CacheUtil.mainStore, -1215732899 * spriteId, 0, 1745218640);
                if (sprite != null) {
                    spriteCache.putNode(sprite, spriteId * -1215732899);
                }

                return sprite;
            }
        }
    }

    /**
     * Unguarded per-opcode reader matching decodeMany field for field. It is not driven by any
     * loop in this class.
     */
    void readField(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            spriteId = buffer.readSmartChecked2(-551220605) * 310184181;
        } else if (2 == opcode) {
            colour = buffer.readMedium5(-598726421) * -853781353;
        } else if (opcode == 3) {
            modelId = buffer.readSmartChecked2(-551220605) * 302745905;
        } else if (4 == opcode) {
            modelIdOverride = buffer.readSmartChecked2(-551220605) * -1377374353;
        } else if (5 == opcode) {
            modelIdBase = buffer.readSmartChecked2(-551220605) * 1287195067;
        } else if (opcode == 6) {
            modelIdAlt = buffer.readSmartChecked2(-551220605) * 1621970483;
        } else if (opcode == 7) {
            width = buffer.readShortOffset(-861597845) * 1255196417;
        } else if (opcode == 8) {
            name = buffer.readCString(-1210446452);
        } else if (opcode == 9) {
            mapIconId = buffer.readUShort((byte) 15) * 2096160893;
        } else if (opcode == 10) {
            sizeX = buffer.readShortOffset(-861597845) * 313798279;
        } else if (opcode == 11) {
            scale = 0;
        } else if (opcode == 12) {
            interactType = buffer.readUByte2(-1381902225) * 1923074187;
        } else if (opcode == 13) {
            ambientLight = buffer.readShortOffset(-861597845) * 425325151;
        } else if (14 == opcode) {
            scale = buffer.readUShort((byte) 15) * -910960649;
        } else if (17 == opcode || 18 == opcode) {
            transformFirst = buffer.readUShort((byte) 15) * -1931175561;
            if (transformFirst * 1435373639 == 65535) {
                transformFirst = 1931175561;
            }

            transformLast = buffer.readUShort((byte) 15) * 74990641;
            if (-1817930543 * transformLast == 65535) {
                transformLast = -74990641;
            }

            int varOrStruct = -1;
            if (opcode == 18) {
                varOrStruct = buffer.readUShort((byte) 15);
                if (varOrStruct == 65535) {
                    varOrStruct = -1;
                }
            }

            int last = buffer.readUByte2(-1756724973);
            childIds = new int[2 + last];

            for (int idx = 0; idx <= last; ++idx) {
                childIds[idx] = buffer.readUShort((byte) 15);
                if (65535 == childIds[idx]) {
                    childIds[idx] = -1;
                }
            }

            childIds[last + 1] = varOrStruct;
            return;
        }
    }

    /**
     * Another unguarded copy of the per-opcode mapping, differing only in the int arguments passed
     * to the read calls.
     */
    void readFieldB(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            spriteId = buffer.readSmartChecked2(-551220605) * 310184181;
        } else if (2 == opcode) {
            colour = buffer.readMedium5(-598726421) * -853781353;
        } else if (opcode == 3) {
            modelId = buffer.readSmartChecked2(-551220605) * 302745905;
        } else if (4 == opcode) {
            modelIdOverride = buffer.readSmartChecked2(-551220605) * -1377374353;
        } else if (5 == opcode) {
            modelIdBase = buffer.readSmartChecked2(-551220605) * 1287195067;
        } else if (opcode == 6) {
            modelIdAlt = buffer.readSmartChecked2(-551220605) * 1621970483;
        } else if (opcode == 7) {
            width = buffer.readShortOffset(-861597845) * 1255196417;
        } else if (opcode == 8) {
            name = buffer.readCString(-109719459);
        } else if (opcode == 9) {
            mapIconId = buffer.readUShort((byte) 15) * 2096160893;
        } else if (opcode == 10) {
            sizeX = buffer.readShortOffset(-861597845) * 313798279;
        } else if (opcode == 11) {
            scale = 0;
        } else if (opcode == 12) {
            interactType = buffer.readUByte2(-1659057875) * 1923074187;
        } else if (opcode == 13) {
            ambientLight = buffer.readShortOffset(-861597845) * 425325151;
        } else if (14 == opcode) {
            scale = buffer.readUShort((byte) 15) * -910960649;
        } else if (17 == opcode || 18 == opcode) {
            transformFirst = buffer.readUShort((byte) 15) * -1931175561;
            if (transformFirst * 1435373639 == 65535) {
                transformFirst = 1931175561;
            }

            transformLast = buffer.readUShort((byte) 15) * 74990641;
            if (-1817930543 * transformLast == 65535) {
                transformLast = -74990641;
            }

            int varOrStruct = -1;
            if (opcode == 18) {
                varOrStruct = buffer.readUShort((byte) 15);
                if (varOrStruct == 65535) {
                    varOrStruct = -1;
                }
            }

            int last = buffer.readUByte2(-2113247931);
            childIds = new int[2 + last];

            for (int idx = 0; idx <= last; ++idx) {
                childIds[idx] = buffer.readUShort((byte) 15);
                if (65535 == childIds[idx]) {
                    childIds[idx] = -1;
                }
            }

            childIds[last + 1] = varOrStruct;
            return;
        }
    }

    /**
     * Third unguarded copy, which must stay in step with decodeOpcode's read sizes.
     */
    void readFieldC(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            spriteId = buffer.readSmartChecked2(-551220605) * 310184181;
        } else if (2 == opcode) {
            colour = buffer.readMedium5(-598726421) * -853781353;
        } else if (opcode == 3) {
            modelId = buffer.readSmartChecked2(-551220605) * 302745905;
        } else if (4 == opcode) {
            modelIdOverride = buffer.readSmartChecked2(-551220605) * -1377374353;
        } else if (5 == opcode) {
            modelIdBase = buffer.readSmartChecked2(-551220605) * 1287195067;
        } else if (opcode == 6) {
            modelIdAlt = buffer.readSmartChecked2(-551220605) * 1621970483;
        } else if (opcode == 7) {
            width = buffer.readShortOffset(-861597845) * 1255196417;
        } else if (opcode == 8) {
            name = buffer.readCString(-1029281810);
        } else if (opcode == 9) {
            mapIconId = buffer.readUShort((byte) 15) * 2096160893;
        } else if (opcode == 10) {
            sizeX = buffer.readShortOffset(-861597845) * 313798279;
        } else if (opcode == 11) {
            scale = 0;
        } else if (opcode == 12) {
            interactType = buffer.readUByte2(-1476628470) * 1923074187;
        } else if (opcode == 13) {
            ambientLight = buffer.readShortOffset(-861597845) * 425325151;
        } else if (14 == opcode) {
            scale = buffer.readUShort((byte) 15) * -910960649;
        } else if (17 == opcode || 18 == opcode) {
            transformFirst = buffer.readUShort((byte) 15) * -1931175561;
            if (transformFirst * 1435373639 == 65535) {
                transformFirst = 1931175561;
            }

            transformLast = buffer.readUShort((byte) 15) * 74990641;
            if (-1817930543 * transformLast == 65535) {
                transformLast = -74990641;
            }

            int varOrStruct = -1;
            if (opcode == 18) {
                varOrStruct = buffer.readUShort((byte) 15);
                if (varOrStruct == 65535) {
                    varOrStruct = -1;
                }
            }

            int last = buffer.readUByte2(-1953908068);
            childIds = new int[2 + last];

            for (int idx = 0; idx <= last; ++idx) {
                childIds[idx] = buffer.readUShort((byte) 15);
                if (65535 == childIds[idx]) {
                    childIds[idx] = -1;
                }
            }

            childIds[last + 1] = varOrStruct;
            return;
        }
    }

    /**
     * Same child selection as getVarbitChild without sentinel checks: an index from 0 to length-2
     * picks a slot, and anything else picks the final fallback.
     */
    public final ObjectDefinition2 getVariantA() {
        int choice = -1;

        if (1435373639 * transformFirst != -1) {
            choice = VarBits.getVarbit(transformFirst * 1435373639);
        } else if (-1817930543 * transformLast != -1) {
            choice = VarBits.varpValues[-1817930543 * transformLast];
        }

        int id;
        if (choice >= 0 && choice < childIds.length - 1) {
            id = childIds[choice];
        } else {
            id = childIds[childIds.length - 1];
        }

        return id != -1 ? ObjectDefinition2.getObject(id) : null;
    }

    /**
     * Same child selection as getVariantA, with childIds again required to be non-null.
     */
    public final ObjectDefinition2 getVariantB() {
        int choice = -1;

        if (1435373639 * transformFirst != -1) {
            choice = VarBits.getVarbit(transformFirst * 1435373639);
        } else if (-1817930543 * transformLast != -1) {
            choice = VarBits.varpValues[-1817930543 * transformLast];
        }

        int id;
        if (choice >= 0 && choice < childIds.length - 1) {
            id = childIds[choice];
        } else {
            id = childIds[childIds.length - 1];
        }

        return id != -1 ? ObjectDefinition2.getObject(id) : null;
    }

    /**
     * Unchecked form of formatName. It differs only in the byte passed to Friend.formatSigned and
     * in letting exceptions through unwrapped.
     */
    public String formatNameRaw(int value) {
        String formattedName = name;

        while (true) {
            int offset = formattedName.indexOf("%1");
            if (offset < 0) {
                return formattedName;
            }

            formattedName = formattedName.substring(0, offset) + Friend.formatSigned(value, false, (byte) 124) + formattedName.substring(offset + 2);
        }
    }

    /**
     * Third copy of the cached lookup, sharing objectCache with getObject and getObjectAlt.
     */
    public static ObjectDefinition2 getObjectAltB(int id) {
        ObjectDefinition2 def = (ObjectDefinition2) objectCache.getAndTouch(id);
        if (null != def) {
            return def;
        }

        byte[] data = archive.getFile(32, id, (byte) 65);
        def = new ObjectDefinition2();

        if (data != null) {
            def.decodeFrom(new PacketBuffer(data), 513120287);
        }

        objectCache.putNode(def, id);
        return def;
    }

    /**
     * Most defaults are stored as the field's write factor times -1, which is exactly what
     * decoding a -1 would store. That covers spriteId, the four model ids, scale, interactType and
     * both transform indices. Models and fonts therefore start absent, and a record with no
     * transform reads back -1 for both indices.
     */
    ObjectDefinition2() {
        try {
            spriteId = -310184181;
            colour = -907826327;
            mapIconId = 702374446;
            modelId = -302745905;
            modelIdBase = -1287195067;
            modelIdOverride = 1377374353;
            modelIdAlt = -1621970483;
            width = 0;
            sizeX = 0;
            scale = 910960649;
            name = "";
            interactType = -1923074187;
            ambientLight = 0;
            transformFirst = 1931175561;
            transformLast = -74990641;
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.<init>(" + ')');
        }
    }

    /**
     * Draws a 16-pixel-wide vertical scrollbar. Two 16-pixel cap images from ClientPrefs.cache go
     * at the top and bottom, and the track fills the space between them. The handle is drawn over
     * the track with light edges on the left and top and dark edges on the right and bottom.
     */
    static final void drawScrollbar(int x, int y, int scrollPos, int scrollHeight, int contentHeight, int sentinel) {
        try {
            ClientPrefs.cache[0].drawTransparent(x, y);
            ClientPrefs.cache[1].drawTransparent(x, y + scrollHeight - 16);
            Canvas2D.fillRect(x, 16 + y, 16, scrollHeight - 32, 676975455 * client.scrollbarTrackColour);

            // The handle height scales the track length by visible over total height. For
            // scrollHeight 100 and contentHeight 400 it is 100 * 68 / 400 = 17. A contentHeight of
            // 0 throws ArithmeticException, which is then wrapped.
            int handleSize = scrollHeight * (scrollHeight - 32) / contentHeight;

            // Clamped to 8 pixels so very long content still leaves a visible handle. The sentinel
            // check fires only when the clamp applies.
            if (handleSize < 8) {
                if (sentinel == 1267204541) {
                    throw new IllegalStateException();
                }

                handleSize = 8;
            }

            // Offset within the track, running from 0 at scrollPos 0 to the full free space when
            // scrollPos equals contentHeight - scrollHeight. With the numbers above and scrollPos
            // 150, it is 51 * 150 / 300 = 25. Equal contentHeight and scrollHeight divide by zero.
            int handleY = (scrollHeight - 32 - handleSize) * scrollPos / (contentHeight - scrollHeight);
            Canvas2D.fillRect(x, 16 + y + handleY, 16, handleSize, client.scrollbarHandleColour * 1917879357);
            // The two light columns and two light rows form a two-pixel bevel on the handle's
            // top-left edge.
            Canvas2D.drawVerticalLine(x, handleY + (y + 16), handleSize, client.scrollbarLightColour * -1131531425);
            Canvas2D.drawVerticalLine(x + 1, handleY + (16 + y), handleSize, -1131531425 * client.scrollbarLightColour);
            Canvas2D.drawHorizontalLine(x, 16 + y + handleY, 16, client.scrollbarLightColour * -1131531425);
            Canvas2D.drawHorizontalLine(x, handleY + (17 + y), 16, client.scrollbarLightColour * -1131531425);
            // The dark lines mirror that bevel on the right and bottom, each inner line one pixel
            // shorter so the corners meet.
            Canvas2D.drawVerticalLine(15 + x, handleY + (16 + y), handleSize, 1550854211 * client.scrollbarDarkColour);
            Canvas2D.drawVerticalLine(14 + x, handleY + (17 + y), handleSize - 1, 1550854211 * client.scrollbarDarkColour);
            Canvas2D.drawHorizontalLine(x, handleY + (y + 15) + handleSize, 16, client.scrollbarDarkColour * 1550854211);
            Canvas2D.drawHorizontalLine(1 + x, handleSize + (y + 14 + handleY), 15, client.scrollbarDarkColour * 1550854211);
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.ih(" + ')');
        }
    }

    /**
     * Returns whether the value with bit 4 of the read-back client.optionBits is set. The sentinel
     * must be below 1672689432, but it is checked only when the bit is set.
     */
    static boolean isFlagSet(int sentinel) {
        try {
            boolean result;
            if (0 != (-1853655733 * client.optionBits & 4)) {
                if (sentinel >= 1672689432) {
                    throw new IllegalStateException();
                }

                result = true;
            } else {
                result = false;
            }

            return result;
        } catch (RuntimeException ex) {
            throw SceneUtil.wrapException(ex, "io.gn(" + ')');
        }
    }
}
