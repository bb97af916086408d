/*
 * Loads definitions of placeable scene objects from a config archive, decodes each one from an
 * opcode stream, and builds the models used to draw it. loadObjectDef checks objectCache, reads
 * group 6 of configArchive, runs decode, and then computeFlags fills in derived values before the
 * definition is cached. Model requests pass through buildModel, which loads raw parts from
 * modelArchive via modelDataCache and applies mirroring, rotation, recolouring and offsets. The
 * results are lit and cached in modelCache or combinedModelCache under a key made from id, type
 * and orientation, and ground shading is applied on each call. At runtime, impostorIds together
 * with a varbit or varp choose an alternate definition. Many int fields are stored multiplied by
 * one constant and read back through another, so any new reader or writer must use the same pair
 * that the existing code uses for that field.
 */
package unnamed;

import net.runelite.rs.api.RSObjectDefinition;

/**
 * Extends DualLinkedNode so that a definition can be the node that objectCache stores directly.
 * RSObjectDefinition is served by the getters at the end.
 */
public class ObjectDefinition extends DualLinkedNode implements RSObjectDefinition {
    /**
     * Holds the id multiplied by 1809144453, as set by the loaders. Every reader multiplies it by
     * -1417245107, both in getId and in each cache-key computation.
     */
    public int objectId;
    /**
     * Source of definition records: the loaders read group 6 with the object id as the file. It
     * must be assigned before the first load, because no loader checks it for null.
     */
    public static Archive configArchive;
    /**
     * Model files for buildModel and for every readiness check. Ids are masked to their low 16
     * bits before each lookup.
     */
    public static Archive modelArchive;
    /**
     * Decoded definitions keyed by plain object id. Impostor resolution and the hasVisibleParts
     * family also fill it, because they load through loadObjectDef.
     */
    static NodeCache objectCache;
    public String name;
    /**
     * Parallel to recolorTo and filled by opcode 40. Entry i of this array is replaced by entry i
     * of recolorTo, in array order, inside buildModel. Null means no recolouring, which makes
     * buildModel pass keepColors as true.
     */
    short[] recolorFrom;
    short[] recolorTo;
    /**
     * Parallel to retextureTo and filled by opcode 41. buildModel applies the pairs in order, and
     * null makes it pass keepTextures as true.
     */
    short[] retextureFrom;
    short[] retextureTo;
    /**
     * Set by opcode 1 in parallel with modelIds: entry i is the placement type that modelIds[i]
     * serves. Opcode 5 sets it to null, and the ids are then parts of a single model that is
     * produced only for type 10.
     */
    int[] modelTypes;
    /**
     * Model file ids read as u16. With modelTypes set, one id is chosen per type; without it, all
     * ids are merged.
     */
    int[] modelIds;
    public int sizeY;
    /**
     * Opcode 17 sets it to 0 and opcode 27 sets it to a fixed scaled value. The loaders also force
     * it to 0 for hollow definitions. computeFlags derives interactMask from whether it reads
     * nonzero.
     */
    public int interactType;
    /**
     * Opcode 75 stores a byte here. If it still reads -1 after decoding, computeFlags sets it to 1
     * or 0 from interactType.
     */
    public int interactMask;
    /**
     * Opcode 19 stores a byte here. If it still reads -1 after decoding, computeFlags sets it from
     * the models and action slots.
     */
    public int modelState;
    /**
     * Opcodes 65, 66 and 67 set the three values. buildModel calls setLighting with them only when
     * at least one does not read back as 128.
     */
    int lightX;
    int lightY;
    int lightZ;
    public boolean solid;
    public boolean blocksRender;
    boolean hollow;
    public boolean culled;
    /**
     * Five option slots filled by opcodes 30 to 34. A slot whose text equals
     * MessageType.NULL_NAME, ignoring case, is stored as null, and any non-null slot forces
     * modelState in computeFlags.
     */
    public String[] actions;
    /**
     * Opcodes 70, 71 and 72 read signed shorts into the three offsets. If any of them reads
     * nonzero, buildModel ends with a transform by all three.
     */
    int modelOffsetX;
    int modelOffsetY;
    int modelOffsetZ;
    /**
     * Set by opcode 78 together with the radius. The hasVisibleParts family count a value other
     * than -1 as present.
     */
    public int animId;
    public int ambientSoundMin;
    public int ambientSoundMax;
    public int ambientSoundRadius;
    /**
     * Filled by opcode 79 and left null otherwise. The hasVisibleParts family test it for null as
     * their second condition.
     */
    public int[] ambientSoundIds;
    public int mapSceneId;
    public int mapIconId;
    /**
     * Set by opcode 77 or 92 and holds count + 1 ids read from the stream plus one fallback slot
     * at the end. Entries read as 65535 are stored as -1, and the getImpostor methods return null
     * for them.
     */
    public int[] impostorIds;
    /**
     * The getImpostor methods use varbitId first and varpId only when the varbit reads -1. Each is
     * set from a u16 by opcode 77 or 92.
     */
    int varbitId;
    int varpId;
    /**
     * Filled by opcode 249. The current table is passed to ActionDispatcher.read and the result
     * replaces it. The param getters fall back to their default when it is null.
     */
    LinkedHashTable paramMap;
    /**
     * Set by opcode 62. buildModel XORs it with orientation > 3 to decide whether a typed model is
     * mirrored.
     */
    boolean flipped;
    public int footprintRadius;
    public int textureId;
    public int contrast;
    /**
     * Read through 56177517 in every model getter: at 0 or above it is passed to applyLight, and
     * only a value of exactly -1 lets the animated getters return the cached model untouched.
     * Opcode 21 stores 0 and opcode 81 stores a read byte.
     */
    int mapOverride;
    public boolean shadowed;
    /**
     * Set by opcode 22. When set, the placement getters cache an unlit Model2 with posX and posZ
     * written into it, and return a copy of it on each call instead of a lit Model.
     */
    boolean swapAxes;
    /**
     * Opcodes 29 and 39 read signed bytes into offsetX and offsetZ. Every model getter passes 64 +
     * offsetX and 768 + offsetZ to light, each read back through its own multiplier.
     */
    int offsetX;
    int offsetZ;
    /**
     * When false, a model opcode that meets an existing modelIds list skips its entries. When
     * true, the later list replaces the earlier one.
     */
    public static boolean skipModelData;
    /**
     * Raw Model2 parts keyed by model id. Mirrored versions are keyed by id + 65536, so both forms
     * of one file can be held at the same time.
     */
    public static NodeCache modelDataCache;
    /**
     * Placement entities keyed by the id, type and orientation key. An entry is a lit Model, or an
     * unlit Model2 when swapAxes is set.
     */
    static NodeCache modelCache;
    /**
     * Lit Models keyed in the same layout as modelCache, but kept apart from it, so the same key
     * can hold one entry in each cache.
     */
    static NodeCache combinedModelCache;
    static final int cacheCapacity;
    /**
     * Scratch array used by buildModel to gather the parts of a multi-part model. It is shared by
     * every definition and has four slots.
     */
    static Model2[] tempModels;

    static {
        // Capacities: 4096 definitions, 500 raw model parts, and 30 entries in each of the two
        // built-model caches.
        objectCache = new NodeCache(4096);
        skipModelData = false;
        modelDataCache = new NodeCache(500);
        modelCache = new NodeCache(30);
        combinedModelCache = new NodeCache(30);
        cacheCapacity = 500;
        tempModels = new Model2[4];
    }

    /**
     * True when every id in modelIds is loaded in modelArchive, and also when there are no ids.
     * The &= operator does not short-circuit, so isFileLoaded is called for every id even after
     * one reports false.
     */
    public final boolean modelsReady() {
        if (this.modelIds == null) {
            return true;
        }
        boolean ready = true;

        for (int i = 0; i < this.modelIds.length; ++i) {
            // Only the low 16 bits of each id are passed to isFileLoaded.
            ready &= ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, -709474650);
        }

        return ready;
    }

    /**
     * Empties all four static caches. Later loads decode again from configArchive and rebuild
     * models. resetCaches, flushCaches and purgeCaches do exactly the same.
     */
    public static void clearCaches() {
        objectCache.clearTable();
        modelDataCache.clearTable();
        modelCache.clearTable();
        combinedModelCache.clearTable();
    }

    /**
     * Returns the lit, optionally animated and shaded Model for a placement type and orientation,
     * or null when buildModel has no model for the type. The unanimated lit model is cached in
     * combinedModelCache, and animation and shading run per call on top of it. Callers must pass a
     * guard other than 1389839029; that value throws at the first check reached.
     */
    public final Model getAnimatedModel(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ, Animator animator, int frame, int guard) {
        try {
            // Key layout: the scaled id shifted left 10 bits, plus type shifted left 3 when
            // per-type models exist, plus orientation. For type 10 at orientation 2 the low bits
            // are 80 + 2 = 82. The sum is computed in int arithmetic and then widened to long.
            long key;
            if (this.modelTypes == null) {
                key = (this.objectId * -1417245107 << 10) + orientation;
            } else {
                key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
            }

            Model model = (Model)combinedModelCache.getAndTouch(key);
            if (null == model) {
                if (guard == 1389839029) {
                    throw new IllegalStateException();
                }
                Model2 model2 = this.buildModel(type, orientation, 976816708);
                if (null == model2) {
                    if (guard == 1389839029) {
                        throw new IllegalStateException();
                    }
                    return null;
                }

                // Lights the built model with 64 + offsetX, 768 + offsetZ and the fixed values
                // -50, -10, -50. Only this lit result goes into the cache.
                model = model2.light(64 + this.offsetX * 1091050737, 147368649 * this.offsetZ + 768, -50, -10, -50);

                combinedModelCache.putNode(model, key);
            }
            // With no animator and mapOverride reading exactly -1, the cached instance itself is
            // returned, so nothing is done per call.
            if (animator == null && -1 == this.mapOverride * 56177517) {
                if (guard == 1389839029) {
                    throw new IllegalStateException();
                }
                return model;
            }
            if (null != animator) {
                // The animator receives the cached lit model, the frame and the orientation, and
                // its result is what gets shaded and returned.
                Model newm = animator.animate(model, frame, orientation, 1397099935);
                if (56177517 * this.mapOverride >= 0) {
                    if (guard == 1389839029) {
                        throw new IllegalStateException();
                    }
                    // The false flag passed here differs from the placement getters, which pass
                    // true to applyLight.
                    newm = newm.applyLight(shadeGrid, shadeX, shadeY, shadeZ, false, 56177517 * this.mapOverride);
                }

                return newm;
            }
            // Without an animator, the shade step runs on the result of duplicate(true) rather
            // than on the entry held in combinedModelCache.
            Model newm = model.duplicate(true);
            if (56177517 * this.mapOverride >= 0) {
                if (guard == 1389839029) {
                    throw new IllegalStateException();
                }

                newm = newm.applyLight(shadeGrid, shadeX, shadeY, shadeZ, false, 56177517 * this.mapOverride);
            }

            return newm;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.x(" + ')');
        }
    }

    /**
     * Returns the placement entity for a type and orientation through modelCache, using the same
     * key layout as getAnimatedModel. It returns null when buildModel finds no model.
     * getBaseModel, getRenderable and getRenderableAlt follow the same steps.
     */
    public final SceneEntity getWorldModel(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ) {
        long key;
        if (this.modelTypes == null) {
            key = orientation + (this.objectId * -1417245107 << 10);
        } else {
            key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
        }

        SceneEntity entity = (SceneEntity)modelCache.getAndTouch(key);
        if (entity == null) {
            Model2 model = this.buildModel(type, orientation, 976816708);
            if (null == model) {
                return null;
            }
            // Normal case: the built model is lit and the lit Model is cached. With swapAxes, the
            // two light inputs are written into posX and posZ as shorts and commit is called, so
            // the cached entry stays an unlit Model2.
            if (!this.swapAxes) {
                entity = model.light(64 + 1091050737 * this.offsetX, this.offsetZ * 147368649 + 768, -50, -10, -50);
            } else {
                model.posX = (short)(64 + 1091050737 * this.offsetX);
                model.posZ = (short)(768 + this.offsetZ * 147368649);
                model.commit();
                entity = model;
            }

            modelCache.putNode(entity, key);
        }

        // A swapAxes entry is copied on every call, so the shading below is applied to the copy
        // and not to the Model2 held in modelCache.
        if (this.swapAxes) {
            entity = ((Model2)entity).copy();
        }

        // The cache holds both classes, so applyLight is dispatched on whichever one the entry
        // actually is. The true flag here differs from the animated getters.
        if (56177517 * this.mapOverride >= 0) {
            if (entity instanceof Model) {
                entity = ((Model)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, this.mapOverride * 56177517);
            } else if (entity instanceof Model2) {
                entity = ((Model2)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, 56177517 * this.mapOverride);
            }
        }

        return entity;
    }

    /**
     * Same test as modelsReady. A guard of -1415579918 throws instead of returning, both before
     * and inside the loop.
     */
    public final boolean areModelsLoaded(int guard) {
        try {
            if (this.modelIds == null) {
                if (guard == -1415579918) {
                    throw new IllegalStateException();
                }
                return true;
            }
            boolean ready = true;
            for (int i = 0; i < this.modelIds.length; ++i) {
                if (guard == -1415579918) {
                    throw new IllegalStateException();
                }
                ready &= ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, -335317381);
            }

            return ready;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.n(" + ')');
        }
    }

    /**
     * Fills values left unset after decoding, and runs before the definition is cached so that
     * values set by opcodes take priority. The loaders pass guards above 71814351; a smaller guard
     * throws, or returns early in the typed-models branch, which then leaves interactMask
     * underived. setDefaults and computeFlagsAlt apply the same rules without a guard.
     */
    void computeFlags(int guard) {
        try {
            if (-1 == -302869057 * this.modelState) {
                if (guard <= 71814351) {
                    throw new IllegalStateException();
                }

                // modelState still read -1 after decoding. It starts at 0 and is raised by the
                // model and action checks below.
                this.modelState = 0;
                if (null != this.modelIds) {
                    if (guard <= 71814351) {
                        throw new IllegalStateException();
                    }

                    if (this.modelTypes != null) {
                        if (guard <= 71814351) {
                            return;
                        }

                        // Only the first type is examined: types {10, 0} qualify, while {0, 10} do
                        // not.
                        if (10 == this.modelTypes[0]) {
                            this.modelState = 291002943;
                        }
                    } else {
                        // A typeless model list always qualifies, because those ids form one
                        // type-10 model.
                        this.modelState = 291002943;
                    }
                }

                // The loop covers all five slots that the constructor allocates, so actions is
                // never null here.
                for (int i = 0; i < 5; ++i) {
                    if (this.actions[i] != null) {
                        if (guard <= 71814351) {
                            throw new IllegalStateException();
                        }

                        this.modelState = 291002943;
                    }
                }
            }

            if (1688064541 * this.interactMask == -1) {
                if (guard <= 71814351) {
                    throw new IllegalStateException();
                }

                int mask;
                if (this.interactType * 1421419631 != 0) {
                    if (guard <= 71814351) {
                        throw new IllegalStateException();
                    }

                    mask = 1;
                } else {
                    mask = 0;
                }

                // Example: if interactType reads 0, the mask becomes 0; any other value gives 1.
                // Either result is stored times 944341045.
                this.interactMask = mask * 944341045;
            }

        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.j(" + ')');
        }
    }

    /**
     * SceneEntity for placement, using modelCache and the same key layout. guard must be below 25,
     * or the method throws.
     */
    public final SceneEntity getBaseModel(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ, byte guard) {
        try {
            long key;
            if (this.modelTypes == null) {
                key = orientation + (this.objectId * -1417245107 << 10);
            } else {
                key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
            }

            SceneEntity entity = (SceneEntity)modelCache.getAndTouch(key);
            if (entity == null) {
                // Every guard check in this method throws at 25 or above, including on the
                // cache-hit path through the swapAxes and shading steps.
                if (guard >= 25) {
                    throw new IllegalStateException();
                }

                Model2 model = this.buildModel(type, orientation, 976816708);
                if (null == model) {
                    if (guard >= 25) {
                        throw new IllegalStateException();
                    }

                    return null;
                }

                if (!this.swapAxes) {
                    if (guard >= 25) {
                        throw new IllegalStateException();
                    }

                    entity = model.light(64 + 1091050737 * this.offsetX, 768 + 147368649 * this.offsetZ, -50, -10, -50);
                } else {
                    model.posX = (short)(64 + 1091050737 * this.offsetX);
                    model.posZ = (short)(768 + this.offsetZ * 147368649);
                    model.commit();
                    entity = model;
                }

                modelCache.putNode(entity, key);
            }

            // The copy keeps the cached swapAxes Model2 untouched by the shading step that
            // follows.
            if (this.swapAxes) {
                if (guard >= 25) {
                    throw new IllegalStateException();
                }

                entity = ((Model2)entity).copy();
            }

            if (56177517 * this.mapOverride >= 0) {
                if (entity instanceof Model) {
                    if (guard >= 25) {
                        throw new IllegalStateException();
                    }

                    entity = ((Model)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, this.mapOverride * 56177517);
                } else if (entity instanceof Model2) {
                    if (guard >= 25) {
                        throw new IllegalStateException();
                    }

                    entity = ((Model2)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, 56177517 * this.mapOverride);
                }
            }

            return entity;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.t(" + ')');
        }
    }

    /**
     * Tells whether the model that buildModel would use for this type is loaded in modelArchive.
     * Callers pass a guard other than 340622083, which throws on every path. checkModelsFor and
     * checkModelsForType give the same answers without a guard.
     */
    public final boolean isModelLoaded(int type, int guard) {
        try {
            if (null == this.modelTypes) {
                if (guard == 340622083) {
                    throw new IllegalStateException();
                }

                // With no models at all there is nothing to wait for.
                if (this.modelIds == null) {
                    if (guard == 340622083) {
                        throw new IllegalStateException();
                    }

                    return true;
                }

                // Typeless models are built only for type 10, matching buildModel, so any other
                // type needs nothing loaded.
                if (10 != type) {
                    if (guard == 340622083) {
                        throw new IllegalStateException();
                    }

                    return true;
                }

                boolean ready = true;
                for (int i = 0; i < this.modelIds.length; ++i) {
                    if (guard == 340622083) {
                        throw new IllegalStateException();
                    }

                    ready &= ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, 797157497);
                }

                return ready;
            } else {
                for (int i = 0; i < this.modelTypes.length; ++i) {
                    if (guard == 340622083) {
                        throw new IllegalStateException();
                    }

                    // Only the first entry with this type is checked, which is the same entry
                    // buildModel picks.
                    if (type == this.modelTypes[i]) {
                        if (guard == 340622083) {
                            throw new IllegalStateException();
                        }

                        return ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, -2058848587);
                    }
                }

                // No entry has this type: there is nothing to load, and buildModel would return
                // null for it.
                return true;
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.u(" + ')');
        }
    }

    /**
     * When impostorIds is null, this object's own ambient sound (animId) or sounds decide the result.
     * Otherwise only the impostors count: each id other than -1 is loaded and checked for a scaled
     * animId other than -1 or a non-null ambientSoundIds.
     */
    public boolean hasVisibleParts() {
        if (this.impostorIds == null) {
            return -1 != this.animId * -2074842335 || null != this.ambientSoundIds;
        } else {
            for (int i = 0; i < this.impostorIds.length; ++i) {
                if (-1 != this.impostorIds[i]) {
                    // Loading goes through loadObjectDef, so this check decodes and caches every
                    // listed variant, including the fallback slot, until one qualifies.
                    ObjectDefinition def = ObjectDefinition.loadObjectDef(this.impostorIds[i]);
                    if (-2074842335 * def.animId != -1 || def.ambientSoundIds != null) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Reads one property whose opcode the caller has already consumed, and writes it into this
     * definition. Callers pass guard 0; with any other value most branches throw or return before
     * reading, which leaves the buffer out of step. An opcode with no branch reads nothing, so the
     * next byte is taken as the next opcode. decodeLegacy holds the same table without guards.
     */
    void decodeOpcode(PacketBuffer buf, int opcode, byte guard) {
        try {
            if (opcode == 1) {
                if (guard != 0) {
                    return;
                }

                // Opcode 1 layout: a u8 count, then count pairs of a u16 model id and a u8 type. A
                // count of 0 changes nothing.
                int count = buf.readUByte2(-1942827859);
                if (count > 0) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    if (null != this.modelIds) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }

                        if (!skipModelData) {
                            // Models already defined: skip the entries
                            buf.position += count * -317939431;
                            return;
                        }
                    }

                    // Both arrays are sized to count before the loop, so modelIds[i] and
                    // modelTypes[i] always describe the same entry.
                    this.modelTypes = new int[count];
                    this.modelIds = new int[count];

                    for (int i = 0; i < count; ++i) {
                        if (guard != 0) {
                            return;
                        }

                        this.modelIds[i] = buf.readUShort((byte) 15);
                        this.modelTypes[i] = buf.readUByte2(-1754599477);
                    }
                }
            } else if (opcode == 2) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                this.name = buf.readCStringRaw((short) 5343);
            } else if (opcode == 5) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                // Opcode 5 layout: a u8 count, then count u16 ids with no types. modelTypes is
                // cleared so that buildModel merges these ids for type 10.
                int count = buf.readUByte2(-1810558216);
                if (count > 0) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    if (null != this.modelIds) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }

                        if (!skipModelData) {
                            // Models already defined: skip the entries
                            buf.position += count * -1643615386;
                            return;
                        }

                        if (guard != 0) {
                            return;
                        }
                    }

                    this.modelTypes = null;
                    this.modelIds = new int[count];

                    for (int i = 0; i < count; ++i) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }

                        this.modelIds[i] = buf.readUShort((byte) 15);
                    }
                }
            } else if (opcode == 14) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                // Opcode 14 reads an unsigned byte into sizeY. Opcode 15 does the same for
                // footprintRadius.
                this.sizeY = buf.readUByte2(-1361697676) * 1417521133;
            } else if (15 == opcode) {
                if (guard != 0) {
                    return;
                }

                this.footprintRadius = buf.readUByte2(-1954989706) * -1355899655;
            } else if (17 == opcode) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                // Opcode 17 clears both interactType and solid. Opcode 18 below clears only solid.
                this.interactType = 0;
                this.solid = false;
            } else if (18 == opcode) {
                if (guard != 0) {
                    return;
                }

                this.solid = false;
            } else if (opcode == 19) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                // An explicit value here stops computeFlags from deriving modelState, as long as
                // it does not read -1.
                this.modelState = buf.readUByte2(-1635587835) * 291002943;
            } else if (opcode == 21) {
                if (guard != 0) {
                    return;
                }

                // Opcode 21 carries no data; it sets mapOverride so that it reads 0, which turns
                // on shading in the model getters.
                this.mapOverride = 0;
            } else if (opcode == 22) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                this.swapAxes = true;
            } else if (opcode == 23) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                this.culled = true;
            } else if (24 == opcode) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                // Opcode 24: the animation (textureId); 65535 means none and restores the default.
                this.textureId = buf.readUShort((byte) 15) * -989347603;
                if (this.textureId * -796877595 == 65535) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    this.textureId = 989347603;
                }
            } else if (opcode == 27) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                this.interactType = -1079723377;
            } else if (opcode == 28) {
                // Opcode 28 reads a byte into contrast, and does so for any guard value.
                this.contrast = buf.readUByte2(-1535546371) * -1965804855;
            } else if (opcode == 29) {
                if (guard != 0) {
                    return;
                }

                // readByte returns a signed value here, unlike readUByte2, so negative offsets are
                // possible.
                this.offsetX = buf.readByte(2067539630) * 1617384465;
            } else if (39 == opcode) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }

                this.offsetZ = buf.readByte(2067539630) * -1331756335;
            } else {
                // Opcodes 30 to 34 map to action slots 0 to 4; for example, opcode 32 fills
                // actions[2]. They return at once and skip the rest of the chain.
                if (opcode >= 30) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    if (opcode < 35) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }

                        this.actions[opcode - 30] = buf.readCStringRaw((short) 13929);
                        if (this.actions[opcode - 30].equalsIgnoreCase(MessageType.NULL_NAME)) {
                            this.actions[opcode - 30] = null;
                        }

                        return;
                    }
                }

                if (opcode == 40) {
                    if (guard != 0) {
                        return;
                    }

                    // Opcode 40 layout: a u8 count, then count pairs of u16 values. Each value is
                    // narrowed to short, so values above 32767 are stored as negative.
                    int count = buf.readUByte2(-1703236943);

                    this.recolorFrom = new short[count];
                    this.recolorTo = new short[count];

                    for (int i = 0; i < count; ++i) {
                        if (guard != 0) {
                            return;
                        }

                        this.recolorFrom[i] = (short) buf.readUShort((byte) 15);
                        this.recolorTo[i] = (short) buf.readUShort((byte) 15);
                    }
                } else if (opcode == 41) {
                    if (guard != 0) {
                        return;
                    }

                    // Opcode 41 has the same layout as 40, but fills the retexture pair.
                    int count = buf.readUByte2(-1653295405);

                    this.retextureFrom = new short[count];
                    this.retextureTo = new short[count];

                    for (int i = 0; i < count; ++i) {
                        this.retextureFrom[i] = (short) buf.readUShort((byte) 15);
                        this.retextureTo[i] = (short) buf.readUShort((byte) 15);
                    }
                } else if (opcode == 62) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    // Opcode 62 sets flipped and opcode 64 clears shadowed; neither reads any
                    // data.
                    this.flipped = true;
                } else if (opcode == 64) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    this.shadowed = false;
                } else if (opcode == 65) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    // Opcodes 65 to 67 each read a u16 into one of the three light fields.
                    this.lightX = buf.readUShort((byte) 15) * 1658614415;
                } else if (opcode == 66) {
                    if (guard != 0) {
                        return;
                    }

                    this.lightY = buf.readUShort((byte) 15) * -167189291;
                } else if (opcode == 67) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    this.lightZ = buf.readUShort((byte) 15) * 1181011075;
                } else if (opcode == 68) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    // Opcode 68 reads a u16 into mapSceneId, which getMapSceneId returns through
                    // its own multiplier.
                    this.mapSceneId = buf.readUShort((byte) 15) * 2061913677;
                } else if (opcode == 69) {
                    // Opcode 69 reads one byte and keeps nothing. The read is still needed to keep
                    // the stream aligned.
                    buf.readUByte2(-1517855115);
                } else if (70 == opcode) {
                    if (guard != 0) {
                        return;
                    }

                    // Opcodes 70 to 72 read their values with readShortOffset; any nonzero result
                    // makes buildModel translate the model.
                    this.modelOffsetX = buf.readShortOffset(-861597845) * 1307719689;
                } else if (71 == opcode) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    this.modelOffsetY = buf.readShortOffset(-861597845) * 93442735;
                } else if (opcode == 72) {
                    if (guard != 0) {
                        return;
                    }

                    this.modelOffsetZ = buf.readShortOffset(-861597845) * -1361008685;
                } else if (73 == opcode) {
                    if (guard != 0) {
                        return;
                    }

                    // blocksRender and hollow take no data. hollow is applied by the loaders after
                    // computeFlags.
                    this.blocksRender = true;
                } else if (74 == opcode) {
                    if (guard != 0) {
                        return;
                    }

                    this.hollow = true;
                } else if (75 == opcode) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    this.interactMask = buf.readUByte2(-1656585370) * 944341045;
                } else {
                    // Opcodes other than 77 and 92 branch into the remaining table here and
                    // return. Opcodes 77 and 92 fall through to the shared impostor read below.
                    if (opcode != 77) {
                        if (guard != 0) {
                            return;
                        }

                        if (92 != opcode) {
                            if (78 == opcode) {
                                if (guard != 0) {
                                    return;
                                }

                                // Opcode 78 reads a u16 ambient sound (animId) and a u8 radius.
                                this.animId = buf.readUShort((byte) 15) * 1680529633;
                                this.ambientSoundRadius = buf.readUByte2(-1930344392) * 343428465;
                                return;
                            }

                            if (79 == opcode) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 79 layout: u16 min, u16 max, u8 radius, then a u8 count
                                // followed by that many u16 sound ids. A count of 0 leaves an
                                // empty, non-null array.
                                this.ambientSoundMin = buf.readUShort((byte) 15) * 1096893141;
                                this.ambientSoundMax = buf.readUShort((byte) 15) * 1397787309;
                                this.ambientSoundRadius = buf.readUByte2(-1906051850) * 343428465;

                                int count = buf.readUByte2(-1476201291);
                                this.ambientSoundIds = new int[count];

                                for (int i = 0; i < count; ++i) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }

                                    this.ambientSoundIds[i] = buf.readUShort((byte) 15);
                                }
                                return;
                            }

                            if (opcode == 81) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 81 stores a byte times 30303488. The model getters read
                                // it back through 56177517 and pass it to applyLight.
                                this.mapOverride = buf.readUByte2(-1957421523) * 30303488;
                                return;
                            }

                            if (opcode == 82) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }

                                this.mapIconId = buf.readUShort((byte) 15) * -1808134945;
                                return;
                            }

                            if (opcode == 249) {
                                // Opcode 249 is the last handled opcode; any other opcode that
                                // reaches this point reads nothing.
                                this.paramMap = ActionDispatcher.read(buf, this.paramMap, 1334419139);
                            }

                            return;
                        }

                        if (guard != 0) {
                            return;
                        }
                    }

                    // Opcodes 77 and 92 both start with a u16 varbit and then a u16 varp. A value
                    // of 65535 in either is replaced by the value that the constructor assigns.
                    this.varbitId = buf.readUShort((byte) 15) * 514136633;
                    if (this.varbitId * -338512887 == 65535) {
                        if (guard != 0) {
                            return;
                        }

                        this.varbitId = -514136633;
                    }

                    this.varpId = buf.readUShort((byte) 15) * -1805652913;
                    if (1932503727 * this.varpId == 65535) {
                        this.varpId = 1805652913;
                    }

                    // Only opcode 92 carries an explicit fallback id; for opcode 77 the last slot
                    // stays -1.
                    int fallbackId = -1;
                    if (92 == opcode) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }

                        fallbackId = buf.readUShort((byte) 15);
                        if (fallbackId == 65535) {
                            if (guard != 0) {
                                throw new IllegalStateException();
                            }

                            fallbackId = -1;
                        }
                    }

                    int count = buf.readUByte2(-1311549766);

                    // The array has count + 2 slots: the loop reads count + 1 ids into slots 0 to
                    // count, and the fallback goes into the last slot. For count 2, ids fill slots
                    // 0, 1 and 2, and slot 3 holds the fallback.
                    this.impostorIds = new int[2 + count];

                    for (int i = 0; i <= count; ++i) {
                        if (guard != 0) {
                            return;
                        }

                        this.impostorIds[i] = buf.readUShort((byte) 15);
                        if (65535 == this.impostorIds[i]) {
                            this.impostorIds[i] = -1;
                        }
                    }

                    this.impostorIds[count + 1] = fallbackId;
                }
            }

        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.k(" + ')');
        }
    }

    /**
     * Reads opcodes until a zero byte and hands each one to decodeOpcode with guard 0. The loaders
     * pass 1500766173; any other guard throws when the terminator is reached. readAllOpcodes and
     * readOpcodes loop the same way without a guard.
     */
    void decode(PacketBuffer buf, int guard) {
        try {
            while (true) {
                int opcode = buf.readUByte2(-1502872346);
                if (opcode == 0) {
                    if (guard != 1500766173) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                this.decodeOpcode(buf, opcode, (byte) 0);
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.i(" + ')');
        }
    }

    /**
     * Looks param up in paramMap and returns defaultValue when the table is null or has no node
     * for it. Callers pass -802928447; any other guard throws, but only on the two default paths.
     */
    public int getIntParam(int param, int defaultValue, int guard) {
        try {
            LinkedHashTable params = this.paramMap;
            int result;
            if (params == null) {
                if (guard != -802928447) {
                    throw new IllegalStateException();
                }

                result = defaultValue;
            } else {
                LinkedNode2 node = (LinkedNode2)params.get(param);
                if (node == null) {
                    if (guard != -802928447) {
                        throw new IllegalStateException();
                    }

                    result = defaultValue;
                } else {
                    result = node.value;
                }
            }

            return result;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.c(" + ')');
        }
    }

    /**
     * Builds the untransformed-cache Model2 for a type and orientation, or returns null. Typed
     * definitions use the first model whose type matches. Typeless definitions produce a model
     * only for type 10 and merge all their parts. Raw parts come from modelDataCache, or from
     * modelArchive on a miss. A fresh Model2 is then built, rotated, recoloured, relit and
     * translated. Every caller passes guard 976816708; any other value throws.
     */
    final Model2 buildModel(int type, int orientation, int guard) {
        try {
            Model2 m = null;
            if (null != this.modelTypes) {
                // Linear search for the first matching type; if none matches, the method returns
                // null before anything is loaded.
                int index = -1;

                for (int i = 0; i < this.modelTypes.length; ++i) {
                    int modelType = this.modelTypes[i];
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    if (type == modelType) {
                        index = i;
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        break;
                    }
                }

                if (index == -1) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    return null;
                }

                int modelId = this.modelIds[index];
                // Orientations 4 to 7 invert flipped. With flipped false and orientation 5 the
                // model is mirrored; with flipped true it is not.
                boolean flipped = this.flipped ^ orientation > 3;
                // Mirrored variants are cached under id + 65536
                if (flipped) {
                    modelId += 65536;
                }

                // On a miss, the file is loaded by its 16-bit id and mirrored once before caching,
                // so a cached mirrored entry is reused without being mirrored again.
                m = (Model2) modelDataCache.getAndTouch(modelId);
                if (m == null) {
                    // A null here means the file could not be loaded yet, and the whole build
                    // returns null so that no entry is cached.
                    m = Model2.load(modelArchive, modelId & '\uffff', 0);
                    if (m == null) {
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        return null;
                    }

                    if (flipped) {
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        m.mirror();
                    }

                    modelDataCache.putNode(m, modelId);
                }
            } else {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                if (10 != type) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    return null;
                }

                // A typeless definition without models is reached when neither opcode 1 nor opcode
                // 5 supplied any.
                if (this.modelIds == null) {
                    return null;
                }

                boolean mirror = this.flipped;
                if (2 == type && orientation > 3) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    mirror = !this.flipped;
                }

                // With one part, m is used directly. With more, each part is placed in tempModels
                // and the parts are merged by the array constructor. If any part fails to load,
                // the method returns null before the merge.
                int partCount = this.modelIds.length;

                for (int i = 0; i < partCount; ++i) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    int modelId = this.modelIds[i];
                    if (mirror) {
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        modelId += 65536;
                    }

                    m = (Model2) modelDataCache.getAndTouch(modelId);
                    if (null == m) {
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        m = Model2.load(modelArchive, modelId & 65535, 0);
                        if (m == null) {
                            if (guard != 976816708) {
                                throw new IllegalStateException();
                            }

                            return null;
                        }

                        if (mirror) {
                            if (guard != 976816708) {
                                throw new IllegalStateException();
                            }

                            m.mirror();
                        }

                        modelDataCache.putNode(m, modelId);
                    }

                    if (partCount > 1) {
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        tempModels[i] = m;
                    }
                }

                if (partCount > 1) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    m = new Model2(tempModels, partCount);
                }
            }

            // scale is false only when all three light fields read back as 128. It decides the
            // setLighting call further down.
            boolean scale;
            if (260729967 * this.lightX == 128) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                if (128 == this.lightY * -1929825155) {
                    if (128 == this.lightZ * 1921180203) {
                        scale = false;
                    } else {
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        scale = true;
                    }
                } else {
                    scale = true;
                }
            } else {
                scale = true;
            }

            // translate is false only when all three model offsets read 0. It decides the final
            // transform call.
            boolean translate;
            if (0 == -487926215 * this.modelOffsetX) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                if (2096022607 * this.modelOffsetY == 0) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    if (531318875 * this.modelOffsetZ == 0) {
                        translate = false;
                    } else {
                        translate = true;
                    }
                } else {
                    translate = true;
                }
            } else {
                translate = true;
            }

            // unchanged is true only at orientation 0 with neither lighting nor offset changes;
            // any rotation makes it false.
            boolean unchanged;
            if (orientation == 0) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                if (!scale) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    if (!translate) {
                        if (guard != 976816708) {
                            throw new IllegalStateException();
                        }

                        unchanged = true;
                    } else {
                        unchanged = false;
                    }
                } else {
                    unchanged = false;
                }
            } else {
                unchanged = false;
            }

            // keepColors and keepTextures are true exactly when the matching from-array is null.
            // They are passed to the Model2 constructor along with unchanged.
            boolean keepColors;
            if (this.recolorFrom == null) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                keepColors = true;
            } else {
                keepColors = false;
            }

            boolean keepTextures;
            if (null == this.retextureFrom) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                keepTextures = true;
            } else {
                keepTextures = false;
            }

            // Every step below works on newM and never on m, which is the object held in
            // modelDataCache.
            Model2 newM = new Model2(m, unchanged, keepColors, keepTextures, true);

            // This check runs before orientation is masked, so type 4 at orientations 4 to 7 is
            // scaled by 256 and moved by 45, 0, -45.
            if (4 == type) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                if (orientation > 3) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    newM.scale(256);
                    newM.transform(45, 0, -45);
                }
            }

            // Masking keeps only the rotation quarter, after the mirror and type-4 checks have
            // already used the full value. For example, orientation 6 calls rotate180.
            orientation &= 3;
            if (1 == orientation) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                newM.rotate90();
            } else if (2 == orientation) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                newM.rotate180();
            } else if (3 == orientation) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                newM.rotate270();
            }

            // Pairs are applied in array order, one recolor call each.
            if (this.recolorFrom != null) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                for (int i = 0; i < this.recolorFrom.length; ++i) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    newM.recolor(this.recolorFrom[i], this.recolorTo[i]);
                }
            }

            if (null != this.retextureFrom) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                for (int i = 0; i < this.retextureFrom.length; ++i) {
                    if (guard != 976816708) {
                        throw new IllegalStateException();
                    }

                    newM.retexture(this.retextureFrom[i], this.retextureTo[i]);
                }
            }

            // Lighting is applied after the colour and texture changes, and the offset transform
            // comes last.
            if (scale) {
                newM.setLighting(260729967 * this.lightX, this.lightY * -1929825155, this.lightZ * 1921180203);
            }

            if (translate) {
                if (guard != 976816708) {
                    throw new IllegalStateException();
                }

                newM.transform(-487926215 * this.modelOffsetX, this.modelOffsetY * 2096022607, this.modelOffsetZ * 531318875);
            }

            return newM;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.d(" + ')');
        }
    }

    /**
     * Picks the variant shown now. The index comes from the varbit or, failing that, the varp.
     * impostorIds must be non-null, which resolve checks. getImpostorAlt, getImpostorB and
     * getImpostorFor select the same way.
     */
    public final ObjectDefinition getImpostor() {
        int index = -1;

        if (-338512887 * this.varbitId != -1) {
            index = VarBits.getVarbit(-338512887 * this.varbitId);
        } else if (-1 != 1932503727 * this.varpId) {
            index = VarBits.varpValues[this.varpId * 1932503727];
        }

        int objId;
        // Example with impostorIds of length 4: index 2 picks entry 2, while index 3, index 7 or
        // an unset index of -1 all pick entry 3, the fallback slot.
        if (index >= 0 && index < this.impostorIds.length - 1) {
            objId = this.impostorIds[index];
        } else {
            objId = this.impostorIds[this.impostorIds.length - 1];
        }

        // A chosen id of -1 means no variant, and null is returned.
        return -1 != objId ? ObjectDefinition.loadObjectDef(objId) : null;
    }

    /**
     * Returns the definition for id from objectCache, or decodes it from configArchive and caches
     * it. The same instance is shared by every caller until the caches are cleared.
     * loadObjectDefFast, loadObjectDefSlow and loadObjectDefCached repeat these steps.
     */
    public static ObjectDefinition loadObjectDef(int id) {
        ObjectDefinition def = (ObjectDefinition) objectCache.getAndTouch(id);
        if (null != def)
            return def;

        byte[] data = configArchive.getFile(6, id, (byte) 94);
        def = new ObjectDefinition();
        def.objectId = id * 1809144453;
        // Missing data leaves the constructor defaults in place; the definition is still finished
        // and cached under the id.
        if (data != null)
            def.decode(new PacketBuffer(data), 1500766173);
        def.computeFlags(1457486301);
        // Runs after computeFlags, so interactMask has already been derived from the pre-hollow
        // interactType. A hollow object whose interactType read nonzero keeps a mask of 1 even
        // though interactType is now 0.
        if (def.hollow) {
            def.interactType = 0;
            def.solid = false;
        }

        objectCache.putNode(def, id);
        return def;
    }

    /**
     * Same steps as loadObjectDef, sharing objectCache; only the constant arguments differ.
     */
    public static ObjectDefinition loadObjectDefFast(int id) {
        ObjectDefinition def = (ObjectDefinition) objectCache.getAndTouch(id);
        if (null != def)
            return def;

        byte[] data = configArchive.getFile(6, id, (byte) 96);
        def = new ObjectDefinition();
        def.objectId = id * 1809144453;
        if (data != null)
            def.decode(new PacketBuffer(data), 1500766173);
        def.computeFlags(871605247);
        if (def.hollow) {
            def.interactType = 0;
            def.solid = false;
        }

        objectCache.putNode(def, id);
        return def;
    }

    /**
     * Same steps as loadObjectDef, sharing objectCache; only the constant arguments differ.
     */
    public static ObjectDefinition loadObjectDefSlow(int id) {
        ObjectDefinition def = (ObjectDefinition) objectCache.getAndTouch(id);
        if (null != def)
            return def;

        byte[] data = configArchive.getFile(6, id, (byte) 68);
        def = new ObjectDefinition();
        def.objectId = id * 1809144453;
        if (data != null)
            def.decode(new PacketBuffer(data), 1500766173);
        def.computeFlags(2056972236);
        if (def.hollow) {
            def.interactType = 0;
            def.solid = false;
        }

        objectCache.putNode(def, id);
        return def;
    }

    /**
     * Same steps as loadObjectDef, sharing objectCache; only the constant arguments differ.
     */
    public static ObjectDefinition loadObjectDefCached(int id) {
        ObjectDefinition def = (ObjectDefinition) objectCache.getAndTouch(id);
        if (null != def)
            return def;

        byte[] data = configArchive.getFile(6, id, (byte) 101);
        def = new ObjectDefinition();
        def.objectId = id * 1809144453;
        if (data != null)
            def.decode(new PacketBuffer(data), 1500766173);
        def.computeFlags(1853893985);
        if (def.hollow) {
            def.interactType = 0;
            def.solid = false;
        }

        objectCache.putNode(def, id);
        return def;
    }

    /**
     * Same rules as computeFlags with no guard. The two modelState conditions are joined in one
     * test: models must exist and have either no types or a first type of 10.
     */
    void setDefaults() {
        if (-1 == -302869057 * this.modelState) {
            this.modelState = 0;
            if (null != this.modelIds && (this.modelTypes == null || 10 == this.modelTypes[0])) {
                this.modelState = 291002943;
            }
            for (int i = 0; i < 5; ++i) {
                if (this.actions[i] != null) {
                    this.modelState = 291002943;
                }
            }
        }
        if (1688064541 * this.interactMask == -1) {
            this.interactMask = 944341045 * (this.interactType * 1421419631 != 0 ? 1 : 0);
        }

    }

    /**
     * Same selection as getImpostor, wrapped in exception tagging. Callers must pass a guard below
     * 612602337; getImpostor_2 passes -1654967679.
     */
    public final ObjectDefinition getImpostorFor(int guard) {
        try {
            int index = -1;
            if (-338512887 * this.varbitId != -1) {
                index = VarBits.getVarbit(-338512887 * this.varbitId);
            } else if (-1 != 1932503727 * this.varpId) {
                if (guard >= 612602337) {
                    throw new IllegalStateException();
                }

                index = VarBits.varpValues[1932503727 * this.varpId];
            }

            int objId;
            if (index >= 0) {
                if (guard >= 612602337) {
                    throw new IllegalStateException();
                }

                if (index < this.impostorIds.length - 1) {
                    objId = this.impostorIds[index];
                } else {
                    if (guard >= 612602337) {
                        throw new IllegalStateException();
                    }

                    objId = this.impostorIds[this.impostorIds.length - 1];
                }
            } else {
                objId = this.impostorIds[this.impostorIds.length - 1];
            }

            if (-1 != objId) {
                if (guard >= 612602337) {
                    throw new IllegalStateException();
                }

                return ObjectDefinition.loadObjectDef(objId);
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.f(" + ')');
        }
    }

    /**
     * Same loop as decode without the guard test on the terminator.
     */
    void readAllOpcodes(PacketBuffer buf) {
        while (true) {
            int opcode = buf.readUByte2(-1868625948);
            if (opcode == 0) {
                return;
            }

            this.decodeOpcode(buf, opcode, (byte) 0);
        }
    }

    void readOpcodes(PacketBuffer buf) {
        while (true) {
            int opcode = buf.readUByte2(-1622027564);
            if (opcode == 0) {
                return;
            }

            this.decodeOpcode(buf, opcode, (byte) 0);
        }
    }

    /**
     * The full opcode table of decodeOpcode in a single chain with no guard. The formats, the
     * 65535 replacements and the impostor layout are identical. An opcode with no branch reads
     * nothing.
     */
    void decodeLegacy(PacketBuffer buf, int opcode) {
        if (opcode == 1) {
            int count = buf.readUByte2(-1389572212);
            if (count > 0) {
                if (null != this.modelIds && !skipModelData) {
                    buf.position += count * -317939431;
                } else {
                    this.modelTypes = new int[count];
                    this.modelIds = new int[count];

                    for (int i = 0; i < count; ++i) {
                        this.modelIds[i] = buf.readUShort((byte) 15);
                        this.modelTypes[i] = buf.readUByte2(-1421053726);
                    }
                }
            }
        } else if (opcode == 2) {
            this.name = buf.readCStringRaw((short) -12130);
        } else if (opcode == 5) {
            int count = buf.readUByte2(-1848262529);
            if (count > 0) {
                if (null != this.modelIds && !skipModelData) {
                    buf.position += count * -1643615386;
                } else {
                    this.modelTypes = null;
                    this.modelIds = new int[count];

                    for (int i = 0; i < count; ++i) {
                        this.modelIds[i] = buf.readUShort((byte) 15);
                    }
                }
            }
        } else if (opcode == 14) {
            this.sizeY = buf.readUByte2(-1384367964) * 1417521133;
        } else if (15 == opcode) {
            this.footprintRadius = buf.readUByte2(-1338495714) * -1355899655;
        } else if (17 == opcode) {
            this.interactType = 0;
            this.solid = false;
        } else if (18 == opcode) {
            this.solid = false;
        } else if (opcode == 19) {
            this.modelState = buf.readUByte2(-1827930150) * 291002943;
        } else if (opcode == 21) {
            this.mapOverride = 0;
        } else if (opcode == 22) {
            this.swapAxes = true;
        } else if (opcode == 23) {
            this.culled = true;
        } else if (24 == opcode) {
            this.textureId = buf.readUShort((byte) 15) * -989347603;
            if (this.textureId * -796877595 == 65535) {
                this.textureId = 989347603;
            }
        } else if (opcode == 27) {
            this.interactType = -1079723377;
        } else if (opcode == 28) {
            this.contrast = buf.readUByte2(-1883213379) * -1965804855;
        } else if (opcode == 29) {
            this.offsetX = buf.readByte(2067539630) * 1617384465;
        } else if (39 == opcode) {
            this.offsetZ = buf.readByte(2067539630) * -1331756335;
        } else if (opcode >= 30 && opcode < 35) {
            // Slot index is opcode - 30, for example opcode 34 writes actions[4].
            this.actions[opcode - 30] = buf.readCStringRaw((short) 10772);
            if (this.actions[opcode - 30].equalsIgnoreCase(MessageType.NULL_NAME)) {
                this.actions[opcode - 30] = null;
            }
        } else if (opcode == 40) {
            int count = buf.readUByte2(-1694830577);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int i = 0; i < count; ++i) {
                this.recolorFrom[i] = (short) buf.readUShort((byte) 15);
                this.recolorTo[i] = (short) buf.readUShort((byte) 15);
            }
        } else if (opcode == 41) {
            int count = buf.readUByte2(-1295432792);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];
            for (int i = 0; i < count; ++i) {
                this.retextureFrom[i] = (short) buf.readUShort((byte) 15);
                this.retextureTo[i] = (short) buf.readUShort((byte) 15);
            }
        } else if (opcode == 62) {
            this.flipped = true;
        } else if (opcode == 64) {
            this.shadowed = false;
        } else if (opcode == 65) {
            this.lightX = buf.readUShort((byte) 15) * 1658614415;
        } else if (opcode == 66) {
            this.lightY = buf.readUShort((byte) 15) * -167189291;
        } else if (opcode == 67) {
            this.lightZ = buf.readUShort((byte) 15) * 1181011075;
        } else if (opcode == 68) {
            this.mapSceneId = buf.readUShort((byte) 15) * 2061913677;
        } else if (opcode == 69) {
            buf.readUByte2(-1815542854);
        } else if (70 == opcode) {
            this.modelOffsetX = buf.readShortOffset(-861597845) * 1307719689;
        } else if (71 == opcode) {
            this.modelOffsetY = buf.readShortOffset(-861597845) * 93442735;
        } else if (opcode == 72) {
            this.modelOffsetZ = buf.readShortOffset(-861597845) * -1361008685;
        } else if (73 == opcode) {
            this.blocksRender = true;
        } else if (74 == opcode) {
            this.hollow = true;
        } else if (75 == opcode) {
            this.interactMask = buf.readUByte2(-1762094868) * 944341045;
        } else if (opcode == 77 || 92 == opcode) {
            this.varbitId = buf.readUShort((byte) 15) * 514136633;
            if (this.varbitId * -338512887 == 65535) {
                this.varbitId = -514136633;
            }

            this.varpId = buf.readUShort((byte) 15) * -1805652913;
            if (1932503727 * this.varpId == 65535) {
                this.varpId = 1805652913;
            }

            int fallbackId = -1;
            if (92 == opcode) {
                fallbackId = buf.readUShort((byte) 15);
                if (fallbackId == 65535) {
                    fallbackId = -1;
                }
            }

            int count = buf.readUByte2(-1455009553);
            // The impostor array again has count + 2 slots: count + 1 read ids plus the trailing
            // fallback.
            this.impostorIds = new int[2 + count];
            for (int i = 0; i <= count; ++i) {
                this.impostorIds[i] = buf.readUShort((byte) 15);
                if (65535 == this.impostorIds[i]) {
                    this.impostorIds[i] = -1;
                }
            }

            this.impostorIds[count + 1] = fallbackId;
        } else if (78 == opcode) {
            this.animId = buf.readUShort((byte) 15) * 1680529633;
            this.ambientSoundRadius = buf.readUByte2(-1350685138) * 343428465;
        } else if (79 == opcode) {
            this.ambientSoundMin = buf.readUShort((byte) 15) * 1096893141;
            this.ambientSoundMax = buf.readUShort((byte) 15) * 1397787309;
            this.ambientSoundRadius = buf.readUByte2(-2060194546) * 343428465;
            int count = buf.readUByte2(-2065480834);
            this.ambientSoundIds = new int[count];
            for (int i = 0; i < count; ++i)
                this.ambientSoundIds[i] = buf.readUShort((byte) 15);
        } else if (opcode == 81) {
            this.mapOverride = buf.readUByte2(-2136465584) * 30303488;
        } else if (opcode == 82) {
            this.mapIconId = buf.readUShort((byte) 15) * -1808134945;
        } else if (opcode == 249) {
            this.paramMap = ActionDispatcher.read(buf, this.paramMap, 1682494135);
        }

    }

    /**
     * Same answer as isModelLoaded without the guard: true when the type needs no model, otherwise
     * whether the chosen file or files are loaded.
     */
    public final boolean checkModelsFor(int type) {
        if (null == this.modelTypes) {
            if (this.modelIds == null) {
                return true;
            }

            if (10 != type) {
                return true;
            }

            boolean ready = true;
            for (int i = 0; i < this.modelIds.length; ++i) {
                ready &= ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, -1318831340);
            }

            return ready;
        } else {
            for (int i = 0; i < this.modelTypes.length; ++i) {
                if (type == this.modelTypes[i]) {
                    return ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, -1417094471);
                }
            }

            return true;
        }
    }

    /**
     * Same test as checkModelsFor.
     */
    public final boolean checkModelsForType(int type) {
        if (null == this.modelTypes) {
            if (this.modelIds == null) {
                return true;
            }

            if (10 != type) {
                return true;
            }

            boolean ready = true;
            for (int i = 0; i < this.modelIds.length; ++i) {
                ready &= ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, 1693867079);
            }

            return ready;
        } else {
            for (int i = 0; i < this.modelTypes.length; ++i) {
                if (type == this.modelTypes[i]) {
                    return ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, 565641668);
                }
            }

            return true;
        }
    }

    /**
     * Same all-models test as modelsReady. Every id is queried because &= does not short-circuit.
     */
    public final boolean allModelsReady() {
        if (this.modelIds == null) {
            return true;
        }

        boolean ready = true;
        for (int i = 0; i < this.modelIds.length; ++i) {
            ready &= ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, 153077563);
        }

        return ready;
    }

    /**
     * Returns the string param from paramMap through Strings.getString, with defaultValue for a
     * missing entry as that helper decides.
     */
    public String getParamString(int param, String defaultValue, int guard) {
        try {
            return Strings.getString(this.paramMap, param, defaultValue);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.r(" + ')');
        }
    }

    /**
     * Sets defaults before decoding; opcodes overwrite them. Several fields receive scaled
     * constants that are read back through each field's own multiplier, and these are the values
     * that the 65535 replacements in the decoders restore.
     */
    ObjectDefinition() {
        try {
            this.name = MessageType.DEFAULT_NAME;
            this.sizeY = 1417521133;
            this.footprintRadius = -1355899655;
            this.interactType = 2135520542;
            this.solid = true;
            this.modelState = -291002943;
            this.mapOverride = 1627271579;
            this.swapAxes = false;
            this.culled = false;
            this.textureId = 989347603;
            this.contrast = -1388106608;
            this.offsetX = 0;
            this.offsetZ = 0;
            // Five slots are allocated here, so opcodes 30 to 34 and the computeFlags loop can
            // index the array without a null check.
            this.actions = new String[5];
            this.mapIconId = 1808134945;
            this.mapSceneId = -2061913677;
            this.flipped = false;
            this.shadowed = true;
            this.lightX = 1849247616;
            this.lightY = 74607232;
            this.lightZ = 845562240;
            this.modelOffsetX = 0;
            this.modelOffsetY = 0;
            this.modelOffsetZ = 0;
            this.blocksRender = false;
            this.hollow = false;
            this.interactMask = -944341045;
            this.varbitId = -514136633;
            this.varpId = 1805652913;
            this.animId = -1680529633;
            this.ambientSoundRadius = 0;
            this.ambientSoundMin = 0;
            this.ambientSoundMax = 0;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.<init>(" + ')');
        }
    }

    /**
     * Same steps as getAnimatedModel without guard checks: the animator is applied when present, a
     * duplicate is taken otherwise, and shading uses the false flag.
     */
    public final Model getModelNoAnim(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ, Animator animator, int frame) {
        long key;
        if (this.modelTypes == null) {
            key = orientation + (this.objectId * -1417245107 << 10);
        } else {
            key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
        }

        Model model = (Model)combinedModelCache.getAndTouch(key);
        if (null == model) {
            Model2 base = this.buildModel(type, orientation, 976816708);
            if (null == base) {
                return null;
            }

            model = base.light(64 + this.offsetX * 1091050737, this.offsetZ * 147368649 + 768, -50, -10, -50);
            combinedModelCache.putNode(model, key);
        }

        if (animator == null && -1 == this.mapOverride * 56177517) {
            return model;
        } else {
            Model result;
            if (null != animator) {
                result = animator.animate(model, frame, orientation, 1397099935);
            } else {
                result = model.duplicate(true);
            }

            if (56177517 * this.mapOverride >= 0) {
                result = result.applyLight(shadeGrid, shadeX, shadeY, shadeZ, false, 56177517 * this.mapOverride);
            }

            return result;
        }
    }

    /**
     * Same steps as getWorldModel: lookup in modelCache, the swapAxes copy, and shading with the
     * true flag.
     */
    public final SceneEntity getRenderable(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ) {
        long key;
        if (this.modelTypes == null) {
            key = orientation + (this.objectId * -1417245107 << 10);
        } else {
            key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
        }

        SceneEntity entity = (SceneEntity)modelCache.getAndTouch(key);
        if (entity == null) {
            Model2 model = this.buildModel(type, orientation, 976816708);
            if (null == model) {
                return null;
            }
            if (!this.swapAxes) {
                entity = model.light(64 + 1091050737 * this.offsetX, this.offsetZ * 147368649 + 768, -50, -10, -50);
            } else {
                model.posX = (short)(64 + 1091050737 * this.offsetX);
                model.posZ = (short)(768 + this.offsetZ * 147368649);
                model.commit();
                entity = model;
            }

            modelCache.putNode(entity, key);
        }

        if (this.swapAxes) {
            entity = ((Model2)entity).copy();
        }

        if (56177517 * this.mapOverride >= 0) {
            if (entity instanceof Model) {
                entity = ((Model)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, this.mapOverride * 56177517);
            } else if (entity instanceof Model2) {
                entity = ((Model2)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, 56177517 * this.mapOverride);
            }
        }

        return entity;
    }

    /**
     * Same steps as getWorldModel and getRenderable.
     */
    public final SceneEntity getRenderableAlt(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ) {
        long key;
        if (this.modelTypes == null) {
            key = orientation + (this.objectId * -1417245107 << 10);
        } else {
            key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
        }

        SceneEntity entity = (SceneEntity)modelCache.getAndTouch(key);
        if (entity == null) {
            Model2 model = this.buildModel(type, orientation, 976816708);
            if (null == model) {
                return null;
            }
            if (!this.swapAxes) {
                entity = model.light(64 + 1091050737 * this.offsetX, this.offsetZ * 147368649 + 768, -50, -10, -50);
            } else {
                model.posX = (short)(64 + 1091050737 * this.offsetX);
                model.posZ = (short)(768 + this.offsetZ * 147368649);
                model.commit();
                entity = model;
            }

            modelCache.putNode(entity, key);
        }

        if (this.swapAxes) {
            entity = ((Model2)entity).copy();
        }

        if (56177517 * this.mapOverride >= 0) {
            if (entity instanceof Model) {
                entity = ((Model)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, this.mapOverride * 56177517);
            } else if (entity instanceof Model2) {
                entity = ((Model2)entity).applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, 56177517 * this.mapOverride);
            }
        }

        return entity;
    }

    /**
     * Lit model from combinedModelCache with no animation. When mapOverride reads 0 or above,
     * applyLight is called directly on the cached model with the true flag, without a prior
     * duplicate step.
     */
    public final Model getModelSimple(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ) {
        long key;
        if (null == this.modelTypes) {
            key = orientation + (-1417245107 * this.objectId << 10);
        } else {
            key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
        }

        Model model = (Model)combinedModelCache.getAndTouch(key);
        if (null == model) {
            Model2 base = this.buildModel(type, orientation, 976816708);
            if (base == null) {
                return null;
            }

            model = base.light(64 + 1091050737 * this.offsetX, 147368649 * this.offsetZ + 768, -50, -10, -50);
            combinedModelCache.putNode(model, key);
        }

        if (56177517 * this.mapOverride >= 0) {
            model = model.applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, this.mapOverride * 56177517);
        }

        return model;
    }

    /**
     * Same steps as getModelSimple.
     */
    public final Model getModelSimpleB(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ) {
        long key;
        if (null == this.modelTypes) {
            key = orientation + (-1417245107 * this.objectId << 10);
        } else {
            key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
        }

        Model model = (Model)combinedModelCache.getAndTouch(key);
        if (null == model) {
            Model2 base = this.buildModel(type, orientation, 976816708);
            if (base == null) {
                return null;
            }

            model = base.light(64 + 1091050737 * this.offsetX, 147368649 * this.offsetZ + 768, -50, -10, -50);
            combinedModelCache.putNode(model, key);
        }

        if (56177517 * this.mapOverride >= 0) {
            model = model.applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, this.mapOverride * 56177517);
        }

        return model;
    }

    /**
     * Same steps as getModelNoAnim.
     */
    public final Model getAnimatedModelB(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ, Animator animator, int frame) {
        long key;
        if (this.modelTypes == null) {
            key = orientation + (this.objectId * -1417245107 << 10);
        } else {
            key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
        }

        Model model = (Model)combinedModelCache.getAndTouch(key);
        if (null == model) {
            Model2 base = this.buildModel(type, orientation, 976816708);
            if (null == base) {
                return null;
            }

            model = base.light(64 + this.offsetX * 1091050737, 147368649 * this.offsetZ + 768, -50, -10, -50);
            combinedModelCache.putNode(model, key);
        }

        if (animator == null && -1 == this.mapOverride * 56177517) {
            return model;
        } else {
            Model result;
            if (null != animator) {
                result = animator.animate(model, frame, orientation, 1397099935);
            } else {
                result = model.duplicate(true);
            }

            if (56177517 * this.mapOverride >= 0) {
                result = result.applyLight(shadeGrid, shadeX, shadeY, shadeZ, false, 56177517 * this.mapOverride);
            }

            return result;
        }
    }

    /**
     * Same test as modelsReady.
     */
    public final boolean allModelsLoadedAz() {
        if (this.modelIds == null) {
            return true;
        }

        boolean ready = true;
        for (int i = 0; i < this.modelIds.length; ++i) {
            ready &= ObjectDefinition.modelArchive.isFileLoaded(this.modelIds[i] & '\uffff', 0, 2110927481);
        }

        return ready;
    }

    /**
     * Same selection as getImpostor. impostorIds must be non-null.
     */
    public final ObjectDefinition getImpostorAlt() {
        int index = -1;
        if (-338512887 * this.varbitId != -1) {
            index = VarBits.getVarbit(-338512887 * this.varbitId);
        } else if (-1 != 1932503727 * this.varpId) {
            index = VarBits.varpValues[1932503727 * this.varpId];
        }

        int objId;
        if (index >= 0 && index < this.impostorIds.length - 1) {
            objId = this.impostorIds[index];
        } else {
            objId = this.impostorIds[this.impostorIds.length - 1];
        }
        return -1 != objId ? ObjectDefinition.loadObjectDef(objId) : null;
    }

    /**
     * Same rules as setDefaults.
     */
    void computeFlagsAlt() {
        if (-1 == -302869057 * this.modelState) {
            this.modelState = 0;
            if (null != this.modelIds && (this.modelTypes == null || 10 == this.modelTypes[0])) {
                this.modelState = 291002943;
            }

            for (int i = 0; i < 5; ++i) {
                if (this.actions[i] != null) {
                    this.modelState = 291002943;
                }
            }
        }

        if (1688064541 * this.interactMask == -1) {
            this.interactMask = 944341045 * (this.interactType * 1421419631 != 0 ? 1 : 0);
        }

    }

    /**
     * Same selection as getImpostor. impostorIds must be non-null.
     */
    public final ObjectDefinition getImpostorB() {
        int index = -1;
        if (-338512887 * this.varbitId != -1) {
            index = VarBits.getVarbit(-338512887 * this.varbitId);
        } else if (-1 != this.varpId * 1932503727) {
            index = VarBits.varpValues[1932503727 * this.varpId];
        }

        int objId;
        if (index >= 0 && index < this.impostorIds.length - 1) {
            objId = this.impostorIds[index];
        } else {
            objId = this.impostorIds[this.impostorIds.length - 1];
        }
        return -1 != objId ? ObjectDefinition.loadObjectDef(objId) : null;
    }

    /**
     * Same lookup as getIntParam without a guard: the default is returned for a null table or a
     * missing node.
     */
    public int getImpostorParamInt(int param, int defaultValue) {
        LinkedHashTable paramMap = this.paramMap;
        int value;
        if (paramMap == null) {
            value = defaultValue;
        } else {
            LinkedNode2 node = (LinkedNode2)paramMap.get(param);
            if (node == null) {
                value = defaultValue;
            } else {
                value = node.value;
            }
        }
        return value;
    }

    /**
     * Delegates to Strings.getString with paramMap, as getStringParamAlt and getStringParamAlt2
     * also do.
     */
    public String getStringParam(int param, String defaultValue) {
        return Strings.getString(this.paramMap, param, defaultValue);
    }

    public String getStringParamAlt(int param, String defaultValue) {
        return Strings.getString(this.paramMap, param, defaultValue);
    }

    public String getStringParamAlt2(int param, String defaultValue) {
        return Strings.getString(this.paramMap, param, defaultValue);
    }

    /**
     * Clears the same four caches as clearCaches.
     */
    public static void resetCaches() {
        objectCache.clearTable();
        modelDataCache.clearTable();
        modelCache.clearTable();
        combinedModelCache.clearTable();
    }

    /**
     * Clears the same four caches as clearCaches.
     */
    public static void flushCaches() {
        objectCache.clearTable();
        modelDataCache.clearTable();
        modelCache.clearTable();
        combinedModelCache.clearTable();
    }

    /**
     * Clears the same four caches as clearCaches.
     */
    public static void purgeCaches() {
        objectCache.clearTable();
        modelDataCache.clearTable();
        modelCache.clearTable();
        combinedModelCache.clearTable();
    }

    /**
     * Same result as hasVisibleParts, including loading each impostor through loadObjectDef.
     * Callers pass -2084886497; any other guard throws on the first check reached.
     */
    public boolean hasRenderableModel(int guard) {
        try {
            if (this.impostorIds == null) {
                if (guard != -2084886497) {
                    throw new IllegalStateException();
                }

                if (-1 == this.animId * -2074842335) {
                    if (guard != -2084886497) {
                        throw new IllegalStateException();
                    }

                    if (null == this.ambientSoundIds) {
                        return false;
                    }

                    if (guard != -2084886497) {
                        throw new IllegalStateException();
                    }
                }

                return true;
            }

            for (int i = 0; i < this.impostorIds.length; ++i) {
                if (guard != -2084886497) {
                    throw new IllegalStateException();
                }

                if (-1 != this.impostorIds[i]) {
                    if (guard != -2084886497) {
                        throw new IllegalStateException();
                    }

                    ObjectDefinition def = ObjectDefinition.loadObjectDef(this.impostorIds[i]);
                    if (-2074842335 * def.animId == -1) {
                        if (def.ambientSoundIds == null) {
                            continue;
                        }

                        if (guard != -2084886497) {
                            throw new IllegalStateException();
                        }
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.p(" + ')');
        }
    }

    /**
     * Lit model from combinedModelCache, shaded with the true flag when mapOverride reads 0 or
     * above, as in getModelSimple. Callers pass -1392170814; any other guard throws on the first
     * check reached.
     */
    public final Model getModelWithLight(int type, int orientation, int[][] shadeGrid, int shadeX, int shadeY, int shadeZ, int guard) {
        try {
            long key;
            if (null == this.modelTypes) {
                if (guard != -1392170814) {
                    throw new IllegalStateException();
                }

                key = orientation + (this.objectId * -1417245107 << 10);
            } else {
                key = (this.objectId * -1417245107 << 10) + (type << 3) + orientation;
            }

            Model model = (Model) combinedModelCache.getAndTouch(key);
            if (null == model) {
                if (guard != -1392170814) {
                    throw new IllegalStateException();
                }

                Model2 base = this.buildModel(type, orientation, 976816708);
                if (base == null) {
                    if (guard != -1392170814) {
                        throw new IllegalStateException();
                    }

                    return null;
                }

                model = base.light(64 + 1091050737 * this.offsetX, this.offsetZ * 147368649 + 768, -50, -10, -50);

                combinedModelCache.putNode(model, key);
            }
            if (56177517 * this.mapOverride >= 0) {
                if (guard != -1392170814) {
                    throw new IllegalStateException();
                }

                model = model.applyLight(shadeGrid, shadeX, shadeY, shadeZ, true, this.mapOverride * 56177517);
            }

            return model;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.q(" + ')');
        }
    }

    /**
     * Same rule as hasVisibleParts: without impostors, this definition's own animId or sound list
     * decides; with impostors, any listed variant having either one gives true.
     */
    public boolean hasImpostorSound() {
        if (this.impostorIds == null) {
            return -1 != this.animId * -2074842335 || null != this.ambientSoundIds;
        } else {
            for (int i = 0; i < this.impostorIds.length; ++i) {
                if (-1 != this.impostorIds[i]) {
                    ObjectDefinition def = ObjectDefinition.loadObjectDef(this.impostorIds[i]);
                    if (-2074842335 * def.animId != -1 || def.ambientSoundIds != null) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Returns the level used for a tile. If bit 8 is set on the tile at this plane, the result is
     * 0. Otherwise, for plane above 0, if bit 2 is set on plane 1 at the same x and y, the result
     * is one plane down. Example: plane 2 with bit 2 set on tileFlags[1][x][y] gives 1. A guard of
     * 1780539938 throws instead of returning.
     */
    static int getPlaneLevel(int plane, int x, int y, int guard) {
        try {
            if (0 != (SceneBuilder.tileFlags[plane][x][y] & 8)) {
                if (guard == 1780539938) {
                    throw new IllegalStateException();
                }

                return 0;
            }
            if (plane > 0) {
                if (guard == 1780539938) {
                    throw new IllegalStateException();
                }

                if (0 != (SceneBuilder.tileFlags[1][x][y] & 2)) {
                    if (guard == 1780539938) {
                        throw new IllegalStateException();
                    }

                    return plane - 1;
                }
            }
            return plane;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ik.x(" + ')');
        }
    }

    @Override
    public int getId() {
        // Reads objectId back through the same multiplier that the cache keys use.
        return -1417245107 * this.objectId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String[] getActions() {
        return this.actions;
    }

    @Override
    public int getMapIconId() {
        // mapIconId and mapSceneId are returned through their own multipliers, which differ from
        // the ones used when storing them.
        return 2069147423 * this.mapIconId;
    }

    @Override
    public int getMapSceneId() {
        return -1917085051 * this.mapSceneId;
    }

    @Override
    public int[] getImpostorIds() {
        return this.impostorIds;
    }

    @Override
    public RSObjectDefinition getImpostor_2() {
        // Passes a guard below the 612602337 limit, so getImpostorFor selects normally.
        return this.getImpostorFor(-1654967679);
    }
	/**
	 * Returns the variant of this object shown now: the impostor chosen by its varbit or varp when it
	 * has variants, otherwise the object itself.
	 */
	public final ObjectDefinition resolve(int guard) {
		// getImpostor returns null when the selected entry is -1, so callers of resolve must
		// handle a null result as well as this object.
		return this.impostorIds == null ? this : this.getImpostor();
	}
}
