/*
 * Decodes small definitions, each holding one int field, from archive entries under id 5, and
 * keeps them by index in a 64-entry NodeCache. A getDefinition variant checks the cache first; on
 * a miss it fetches the bytes, runs the opcode loop into a fresh definition and caches the result.
 * Because a miss reads the static archive, one of the set methods must supply it before the first
 * lookup. The class also holds two unrelated static helpers: one clears both HealthBarDefinition
 * caches, the other updates each tracked player except the local one.
 */
package unnamed;

public class ConfigDefinition extends DualLinkedNode {
  static Archive archive;
  static NodeCache cache;
  /**
   * Holds the opcode 2 short, multiplied by a constant at decode time; it stays 0 when there is no
   * data or no opcode 2.
   */
  public int value;
  static final int CHECK_FLAG = 13;
  static final int SPARE_LIMIT = 70;
  public static final int MAGIC_VALUE = 19136992;
  public static final int SLOT_COUNT = 8;

  static {
    cache = new NodeCache(64);
  }

  public static void clearCaches(int unused) {
    try {
      HealthBarDefinition.definitionCache.clearTable();
      HealthBarDefinition.spriteCache.clearTable();
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iz.n(" + ')');
    }
  }

  /**
   * Reads one-byte opcodes until a 0 terminator and hands every other opcode to decodeOpcode. The
   * mode check runs only at the terminator: each caller here passes at least 1523490924, which is
   * above 912146837, so the loop returns normally, while a smaller mode throws
   * IllegalStateException.
   */
  void decodeOpcodes(PacketBuffer buf, int mode) {
    try {
      while (true) {
        int opcode = buf.readUByte2(-2124731501);
        if (opcode == 0) {
          if (mode <= 912146837) {
            throw new IllegalStateException();
          }

          return;
        }

        this.decodeOpcode(buf, opcode, 1993704887);
      }
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iz.i(" + ')');
    }
  }

  /**
   * Only opcode 2 consumes bytes (an unsigned short); any other opcode reads nothing, so its
   * payload bytes, if any, would be read as further opcodes.
   */
  void decodeOpcode(PacketBuffer buf, int opcode, int extra) {
    try {
      if (2 == opcode) {
        this.value = buf.readUShort((byte) 15) * -1793743509;
      }
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iz.k(" + ')');
    }
  }

  public static void setArchive(Archive source) {
    archive = source;
  }

  public static void setLoader(Archive source) {
    archive = source;
  }

  public static void setSource(Archive source) {
    archive = source;
  }

  void decodeField(PacketBuffer buf, int opcode) {
    if (2 == opcode) {
      this.value = buf.readUShort((byte) 15) * -1793743509;
    }

  }

  /**
   * A miss caches the definition even when getFile returns null, so a missing entry yields a
   * default definition with value 0 and is not fetched again until evicted.
   */
  public static ConfigDefinition getDefinition(int index) {
    ConfigDefinition cached = (ConfigDefinition) cache.getAndTouch(index);
    if (null != cached) {
      return cached;
    } else {
      byte[] data = archive.getFile(5, index, (byte) 66);
      ConfigDefinition def = new ConfigDefinition();
      if (null != data) {
        def.decodeOpcodes(new PacketBuffer(data), 1523490924);
      }

      cache.putNode(def, (long) index);
      return def;
    }
  }

  /**
   * Same lookup as getDefinition.
   */
  public static ConfigDefinition getDefinitionB(int index) {
    ConfigDefinition cached = (ConfigDefinition) cache.getAndTouch(index);
    if (null != cached) {
      return cached;
    } else {
      byte[] data = archive.getFile(5, index, (byte) 29);
      ConfigDefinition def = new ConfigDefinition();
      if (null != data) {
        def.decodeOpcodes(new PacketBuffer(data), 1574548036);
      }

      cache.putNode(def, (long) index);
      return def;
    }
  }

  /**
   * Same loop as decodeOpcodes, without the mode check.
   */
  void decodeAll(PacketBuffer buf) {
    while (true) {
      int opcode = buf.readUByte2(-1497977347);
      if (opcode == 0) {
        return;
      }

      this.decodeOpcode(buf, opcode, 1993704887);
    }
  }

  /**
   * Same single-opcode handling as decodeOpcode.
   */
  void decodeOne(PacketBuffer buf, int opcode) {
    if (2 == opcode) {
      this.value = buf.readUShort((byte) 15) * -1793743509;
    }

  }

  /**
   * Same lookup as getDefinition.
   */
  public static ConfigDefinition getDefinitionC(int index) {
    ConfigDefinition cached = (ConfigDefinition) cache.getAndTouch(index);
    if (null != cached) {
      return cached;
    } else {
      byte[] data = archive.getFile(5, index, (byte) 33);
      ConfigDefinition def = new ConfigDefinition();
      if (null != data) {
        def.decodeOpcodes(new PacketBuffer(data), 1943904892);
      }

      cache.putNode(def, (long) index);
      return def;
    }
  }

  ConfigDefinition() {
    try {
      this.value = 0;
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iz.<init>(" + ')');
    }
  }

  /**
   * Walks the first count entries of PlayerSyncReader.localIndices and calls updatePlayer for each
   * actor whose index differs from the client's own. A token other than 797834957 ends the loop at
   * the first entry, so nothing is updated.
   */
  static void refreshFriends(int token) {
    try {
      int count = 1067165743 * PlayerSyncReader.localCount;
      int[] indices = PlayerSyncReader.localIndices;

      for (int idx = 0; idx < count; ++idx) {
        if (token != 797834957) {
          return;
        }

        if (108652351 * client.localIndex != indices[idx]) {
          if (token != 797834957) {
            throw new IllegalStateException();
          }

          if (indices[idx] == 108652351 * client.localIndex) {
            if (token != 797834957) {
              return;
            }
          } else {
            PlayerUpdater.updatePlayer(client.actors[indices[idx]], true, (byte) 1);
          }
        }
      }
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iz.gx(" + ')');
    }
  }
}
