/*
 * Loads decoded sound samples (RawSound) for a group and file from one of two archives and keeps
 * them in modelCache, which both archives share. The primary path loads a SoundEffect and converts
 * it with toSampleObject. The secondary path loads a BitStream, parks it in fileCache, and caches
 * a result only once stream.decode returns non-null, then releases the stream. Secondary keys set
 * bit 32 on top of the group/file mix that primary keys use. An optional one-element budget array
 * stops uncached loads once it reaches zero or below. The by-id methods turn a single id into a
 * group and file; the class also holds a client target switcher and a marker drawer driven by
 * client minimap state.
 */
package unnamed;

public class ModelLoader {

    /**
     * Holds RawSound results from both archives under the keys the load methods compute.
     */
    ScratchBuffer modelCache;

    /**
     * The five colour tables of the player's look (PlayerAppearance), in the 16-bit HSL form
     * models carry (hue << 10 | saturation << 7 | lightness): four hues a table, each table a
     * lightness of its own. Plain placeholder colours: the first commit declares the table and
     * holds none.
     */
    public static short[][] shadeTable = {
        {544, 8736, 16928, 25120},
        {560, 8752, 16944, 25136},
        {576, 8768, 16960, 25152},
        {592, 8784, 16976, 25168},
        {608, 8800, 16992, 25184}};

    /**
     * Holds BitStream objects read from the secondary archive, so a stream whose decode returned
     * null can be picked up on a later call instead of reloaded.
     */
    ScratchBuffer fileCache;

    // the secondary archive's keys carry bit 32 so they never clash with the primary's
    RawSound loadModelFromCache(int groupId, int fileId, int[] budget) {
        // Example: group 1, file 2 gives 2 ^ (16 | 0) = 18, the OR with 1 << 16 makes 65554, and
        // bit 32 makes 4295032850; shifts and ^ bind tighter than |, so the group's high part is
        // ORed in last.
        long key = (fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16) ^ 0x100000000L;
        RawSound cached = (RawSound)this.modelCache.get(key);
        // The cache is checked before the budget, so samples already cached come back even when
        // the budget is spent; a null budget means no limit, otherwise its first element is read.
        if(cached != null) {
            return cached;
        } else if(budget != null && budget[0] <= 0) {
            return null;
        } else {
            BitStream stream = (BitStream)this.fileCache.get(key);
            if(stream == null) {
                stream = BitStream.load(this.secondaryArchive, groupId, fileId);
                if(stream == null) {
                    return null;
                }

                this.fileCache.put(stream, key);
            }

            // decode receives the budget; this path does not subtract from it itself.
            cached = stream.decode(budget);
            if(null == cached) {
                return null;
            } else {
                // The stream is released only after a successful decode; a null result leaves it
                // in fileCache for the next call.
                stream.release();
                this.modelCache.put(cached, key);
                return cached;
            }
        }
    }

    RawSound getModelFromPrimary(int groupId, int fileId, int[] budget, int guard) {
        try {
            // Same mix as the secondary key, without bit 32; group 1, file 2 gives 65554.
            long key = fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16;
            RawSound cached = (RawSound)this.modelCache.get(key);
            if(cached != null) {
                // Every branch throws when guard equals 1267204541, and the catch wraps the
                // exception; the callers in this class pass other values.
                if (guard == 1267204541) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            if(budget != null) {
                if (guard == 1267204541) {
                    throw new IllegalStateException();
                }
                // The budget is checked only after the cache, so the limit applies to new loads
                // alone.
                if(budget[0] <= 0) {
                    if (guard == 1267204541) {
                        throw new IllegalStateException();
                    }
                    return null;
                }
            }
            SoundEffect archive = SoundEffect.loadFromArchive(this.primaryArchive, groupId, fileId);
            if(null == archive) {
                if (guard == 1267204541) {
                    throw new IllegalStateException();
                }
                return null;
            }
            // The result is cached before the budget is charged, so a sound that pushes the budget
            // below zero is still returned and kept.
            cached = archive.toSampleObject();
            this.modelCache.put(cached, key);
            if(null != budget) {
                if (guard == 1267204541) {
                    throw new IllegalStateException();
                }
                // Charged by sample count: a budget of 1000 and a 1500-sample sound leave -500,
                // and the next uncached request returns null.
                budget[0] -= cached.samples.length;
            }

            return cached;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "dh.s(" + ')');
        }
    }

    RawSound getModelFromSecondary(int groupId, int fileId, int[] budget, int guard) {
        try {
            // Bit 32 separates these keys from the primary keys computed from the same pair.
            long key = (fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16) ^ 0x100000000L;
            RawSound cached = (RawSound)this.modelCache.get(key);
            if(cached != null) {
                return cached;
            }
            if(budget != null) {
                // Here guard must equal -1528849608 on every path past a cache hit; every caller
                // in this class passes that value.
                if (guard != -1528849608) {
                    throw new IllegalStateException();
                }
                if(budget[0] <= 0) {
                    if (guard != -1528849608) {
                        throw new IllegalStateException();
                    }
                    return null;
                }
            }
            BitStream stream = (BitStream)this.fileCache.get(key);
            if(stream == null) {
                if (guard != -1528849608) {
                    throw new IllegalStateException();
                }
                stream = BitStream.load(this.secondaryArchive, groupId, fileId);
                if(stream == null) {
                    if (guard != -1528849608) {
                        throw new IllegalStateException();
                    }
                    return null;
                }

                // Stored before decoding so an unfinished decode keeps its stream for the next
                // call.
                this.fileCache.put(stream, key);
            }

            cached = stream.decode(budget);
            if(null == cached) {
                if (guard != -1528849608) {
                    throw new IllegalStateException();
                }
                return null;
            }
            stream.release();
            this.modelCache.put(cached, key);
            return cached;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "dh.j(" + ')');
        }
    }

    /**
     * Despite the name, this reads and fills modelCache; it follows getModelFromPrimary step for
     * step, without guard checks or wrapping.
     */
    RawSound getModelFromPrimaryNoCache(int groupId, int fileId, int[] budget) {
        long key = fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16;
        RawSound cached = (RawSound)this.modelCache.get(key);
        if(cached != null) {
            return cached;
        } else if(budget != null && budget[0] <= 0) {
            return null;
        } else {
            SoundEffect archive = SoundEffect.loadFromArchive(this.primaryArchive, groupId, fileId);
            if(null == archive) {
                return null;
            } else {
                cached = archive.toSampleObject();
                this.modelCache.put(cached, key);
                if(null != budget) {
                    budget[0] -= cached.samples.length;
                }

                return cached;
            }
        }
    }

    public RawSound getModelByIdSecondary(int id, int[] budget, byte guard) {
        try {
            // An archive with exactly one group stores every sound as a file of group 0, so id is
            // the file number: id 7 becomes group 0, file 7.
            if(this.secondaryArchive.getGroupCount((byte)-70) == 1) {
                // A guard of 1 throws on either branch.
                if (guard == 1) {
                    throw new IllegalStateException();
                }
                return this.getModelFromSecondary(0, id, budget, -1528849608);
            }
            // Otherwise id is taken as a group, which must hold exactly one file, loaded as file
            // 0.
            if(this.secondaryArchive.getFileCount(id, -1967727419) == 1) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }
                return this.getModelFromSecondary(id, 0, budget, -1528849608);
            }
            // Neither layout fits, so the id cannot be resolved; the catch wraps this exception.
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "dh.k(" + ')');
        }
    }

    public RawSound getModelByIdPrimary(int id, int[] budget, int guard) {
        try {
            if(this.primaryArchive.getGroupCount((byte)-34) == 1) {
                // Requires guard -743934209, and passes guard values that differ from the one
                // getModelFromPrimary rejects.
                if (guard != -743934209) {
                    throw new IllegalStateException();
                }
                return this.getModelFromPrimary(0, id, budget, 2104823387);
            }
            if(this.primaryArchive.getFileCount(id, -1967727419) == 1) {
                if (guard != -743934209) {
                    throw new IllegalStateException();
                }
                return this.getModelFromPrimary(id, 0, budget, 1689846154);
            }
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "dh.i(" + ')');
        }
    }

    /**
     * Same steps as getModelFromPrimaryNoCache.
     */
    RawSound getModelNoCacheA(int groupId, int fileId, int[] budget) {
        long key = fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16;
        RawSound cached = (RawSound)this.modelCache.get(key);
        if(cached != null) {
            return cached;
        } else if(budget != null && budget[0] <= 0) {
            return null;
        } else {
            SoundEffect archive = SoundEffect.loadFromArchive(this.primaryArchive, groupId, fileId);
            if(null == archive) {
                return null;
            } else {
                cached = archive.toSampleObject();
                this.modelCache.put(cached, key);
                if(null != budget) {
                    budget[0] -= cached.samples.length;
                }

                return cached;
            }
        }
    }

    /**
     * Same steps as loadModelFromCache: secondary key, fileCache, decode, release.
     */
    RawSound getModelNoCacheB(int groupId, int fileId, int[] budget) {
        long key = (fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16) ^ 0x100000000L;
        RawSound cached = (RawSound)this.modelCache.get(key);
        if(cached != null) {
            return cached;
        } else if(budget != null && budget[0] <= 0) {
            return null;
        } else {
            BitStream stream = (BitStream)this.fileCache.get(key);
            if(stream == null) {
                stream = BitStream.load(this.secondaryArchive, groupId, fileId);
                if(stream == null) {
                    return null;
                }

                this.fileCache.put(stream, key);
            }

            cached = stream.decode(budget);
            if(null == cached) {
                return null;
            } else {
                stream.release();
                this.modelCache.put(cached, key);
                return cached;
            }
        }
    }

    static void setCurrentTarget(int target, int guard) {
        try {
            // When targetLocked is false, -1 resets Interpolator's synth sequence, sets its mode,
            // clears its archive, stores -1 and returns.
            if(-1 == target) {
                if (guard == 1522492745) {
                    throw new IllegalStateException();
                }
                if(!client.targetLocked) {
                    Interpolator.synth.resetSequence((byte)17);
                    Interpolator.mode = -343011021;
                    Interpolator.archive = null;
                    client.currentTarget = target * 1349802397;
                    return;
                }
            }
            // currentTarget is read back through its multiplier; a request is considered only for
            // a target other than -1 that differs from the current one.
            if(target != -1 && client.currentTarget * -290458443 != target) {
                if (guard == 1522492745) {
                    throw new IllegalStateException();
                }
                // Zero volume skips the request, but the new target is still stored below.
                if(0 != -1271857437 * client.musicVolume) {
                    if (guard == 1522492745) {
                        throw new IllegalStateException();
                    }
                    if(!client.targetLocked) {
                        // The request passes the volume read back through its multiplier and uses
                        // Interpolator.musicArchive.
                        Interpolator.request(2, Interpolator.musicArchive, target, 0, client.musicVolume * -1271857437, false, 1645985428);
                    }
                }
            }

            // Stores target, multiplied, on every path that reaches here: a new target, a repeat,
            // or -1 while targetLocked, which skips the reset above.
            client.currentTarget = target * 1349802397;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "dh.ft(" + ')');
        }
    }

    /**
     * Same steps as loadModelFromCache.
     */
    RawSound getModelNoCacheC(int groupId, int fileId, int[] budget) {
        long key = (fileId ^ (groupId << 4 & 0xffff | groupId >>> 12) | groupId << 16) ^ 0x100000000L;
        RawSound cached = (RawSound)this.modelCache.get(key);
        if(cached != null) {
            return cached;
        } else if(budget != null && budget[0] <= 0) {
            return null;
        } else {
            BitStream stream = (BitStream)this.fileCache.get(key);
            if(stream == null) {
                stream = BitStream.load(this.secondaryArchive, groupId, fileId);
                if(stream == null) {
                    return null;
                }

                this.fileCache.put(stream, key);
            }

            cached = stream.decode(budget);
            if(null == cached) {
                return null;
            } else {
                stream.release();
                this.modelCache.put(cached, key);
                return cached;
            }
        }
    }

    /**
     * Same resolution as getModelByIdPrimary, without guard checks or wrapping.
     */
    public RawSound getModelPrimaryById(int id, int[] budget) {
        if(this.primaryArchive.getGroupCount((byte)-90) == 1) {
            return this.getModelFromPrimary(0, id, budget, -468533673);
        }
        if(this.primaryArchive.getFileCount(id, -1967727419) == 1) {
            return this.getModelFromPrimary(id, 0, budget, -741725894);
        }
        throw new RuntimeException();
    }

    /**
     * Same resolution as getModelByIdSecondary, without guard checks or wrapping;
     * getModelSecondaryByIdB to D differ only in the byte passed to getGroupCount.
     */
    public RawSound getModelSecondaryById(int id, int[] budget) {
        if(this.secondaryArchive.getGroupCount((byte)-69) == 1) {
            return this.getModelFromSecondary(0, id, budget, -1528849608);
        }
        if(this.secondaryArchive.getFileCount(id, -1967727419) == 1) {
            return this.getModelFromSecondary(id, 0, budget, -1528849608);
        }
        throw new RuntimeException();
    }

    public RawSound getModelSecondaryByIdB(int id, int[] budget) {
        if(this.secondaryArchive.getGroupCount((byte)-112) == 1) {
            return this.getModelFromSecondary(0, id, budget, -1528849608);
        }
        if(this.secondaryArchive.getFileCount(id, -1967727419) == 1) {
            return this.getModelFromSecondary(id, 0, budget, -1528849608);
        }
        throw new RuntimeException();
    }

    public RawSound getModelSecondaryByIdC(int id, int[] budget) {
        if(this.secondaryArchive.getGroupCount((byte)-26) == 1) {
            return this.getModelFromSecondary(0, id, budget, -1528849608);
        }
        if(this.secondaryArchive.getFileCount(id, -1967727419) == 1) {
            return this.getModelFromSecondary(id, 0, budget, -1528849608);
        }
        throw new RuntimeException();
    }

    public RawSound getModelSecondaryByIdD(int id, int[] budget) {
        if(this.secondaryArchive.getGroupCount((byte)-16) == 1) {
            return this.getModelFromSecondary(0, id, budget, -1528849608);
        }
        if(this.secondaryArchive.getFileCount(id, -1967727419) == 1) {
            return this.getModelFromSecondary(id, 0, budget, -1528849608);
        }
        throw new RuntimeException();
    }

    Archive primaryArchive;

    Archive secondaryArchive;

    static LoadState[] loaders;

    public ModelLoader(Archive primaryArchive, Archive secondaryArchive) {
        try {
            // Each instance builds its own two caches, both with the argument 256, before taking
            // the archives.
            this.fileCache = new ScratchBuffer(256);
            this.modelCache = new ScratchBuffer(256);
            this.primaryArchive = primaryArchive;
            this.secondaryArchive = secondaryArchive;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "dh.<init>(" + ')');
        }
    }

    static final void drawMarker(Component2 actor, int x, int y, int unused, int guard) {
        try {
            // The RangeTable supplies the base values, starts and lengths for both drawing
            // branches; without one nothing is drawn, and the parameter named unused is not read.
            RangeTable table = actor.getRangeTable(false, (byte)-16);
            if(null == table) {
                if (guard >= 221227838) {
                    throw new IllegalStateException();
                }
                return;
            }
            // minimapState is read through its multiplier; below 3, a rotated sprite is drawn
            // using the table and client.minimapAngle, and from 3 up, Canvas2D.fillMask fills the
            // table's area with 0.
            if(1818057855 * client.minimapState < 3) {
                // A guard of 221227838 or more returns here without drawing.
                if (guard >= 221227838) {
                    return;
                }
                LocationLoader.spriteCache.drawRotated(x, y, table.baseIndex * 1889581331, table.baseY * -300799133, 25, 25, -1970714441 * client.minimapAngle, 256, table.starts, table.lengths);
            } else {
                Canvas2D.fillMask(x, y, 0, table.starts, table.lengths);
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "dh.kt(" + ')');
        }

    }

    static Archive cachedObjects;

    public static final int MODEL_ARCHIVE_ID = 35;

    static int cacheCounter;

    static AudioStream dataStore;

}
