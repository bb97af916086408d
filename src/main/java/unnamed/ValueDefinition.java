/*
 * Loads small definitions from archive group 16 that each carry a single int, and separately
 * removes the client-side traces of a script handler. lookup, fetchFresh and load all check the
 * shared 64-entry cache. On a miss they read and decode the file, and they cache the result even
 * when no data exists. Decoding reads one-byte opcodes until 0, and only opcode 5 sets value. One
 * of the archive setters must run before any lookup.
 */
package unnamed;

public class ValueDefinition extends DualLinkedNode {
  public static final int LIMIT = 10000;
  
  static final int CAPACITY = 16384;
  
  public int value;
  
  static Archive archive;
  
  static NodeCache cache = new NodeCache(64);
  
  public static int archiveSize;
  
  /**
   * The three setters do the same thing. archiveSize is the file count of group 16 times a
   * constant.
   */
  public static void setArchive(Archive paramArchive) {
    archive = paramArchive;
    archiveSize = archive.getFileCount(16, -1967727419) * -224501241;
  }
  
  public static void initArchive(Archive paramArchive) {
    archive = paramArchive;
    archiveSize = archive.getFileCount(16, -1967727419) * -224501241;
  }
  
  public static void loadArchive(Archive paramArchive) {
    archive = paramArchive;
    archiveSize = archive.getFileCount(16, -1967727419) * -224501241;
  }
  
  public static void clearCache() {
    cache.clearTable();
  }
  
  /**
   * A missing file yields a definition with value 0, which is cached like any other, so the
   * archive isn't asked again until the cache is cleared.
   */
  public static ValueDefinition lookup(int id) {
    ValueDefinition def = (ValueDefinition)cache.getAndTouch(id);
    if (null != def)
      return def; 
    byte[] data = archive.getFile(16, id, (byte)86);
    def = new ValueDefinition();
    if (null != data)
      def.decode(new PacketBuffer(data), (byte)-20); 
    cache.putNode(def, id);
    return def;
  }
  
  public static void flushCache() {
    cache.clearTable();
  }
  
  public static ValueDefinition fetchFresh(int id) {
    ValueDefinition def = (ValueDefinition)cache.getAndTouch(id);
    if (null != def)
      return def; 
    byte[] data = archive.getFile(16, id, (byte)55);
    def = new ValueDefinition();
    if (null != data)
      def.decode(new PacketBuffer(data), (byte)-92); 
    cache.putNode(def, id);
    return def;
  }
  
  public static ValueDefinition load(int id) {
    ValueDefinition def = (ValueDefinition)cache.getAndTouch(id);
    if (null != def)
      return def; 
    byte[] data = archive.getFile(16, id, (byte)57);
    def = new ValueDefinition();
    if (null != data)
      def.decode(new PacketBuffer(data), (byte)-67); 
    cache.putNode(def, id);
    return def;
  }
  
  /**
   * Reads opcode and payload pairs until the terminating 0. startFlag isn't consulted.
   */
  void decode(PacketBuffer buffer, byte startFlag) {
    try {
      while (true) {
        int opcode = buffer.readUByte2(-1626074771);
        if (opcode == 0)
          break; 
        readOpcode(buffer, opcode, (byte)-93);
      } 
    } catch (RuntimeException exception) {
      throw SceneUtil.wrapException(exception, "in.i(" + ')');
    } 
  }
  
  void readV2(PacketBuffer buffer, int format) {
    if (format == 5)
      this.value = buffer.readUShort((byte)15) * -1461014607; 
  }
  
  /**
   * Opcode 5 carries one unsigned short. Any other opcode reads no bytes, so its payload would be
   * taken as the next opcode.
   */
  void readOpcode(PacketBuffer buffer, int opcode, byte startFlag) {
    try {
      if (opcode == 5)
        this.value = buffer.readUShort((byte)15) * -1461014607; 
    } catch (RuntimeException exception) {
      throw SceneUtil.wrapException(exception, "in.k(" + ')');
    } 
  }
  
  void readLoop(PacketBuffer buffer) {
    while (true) {
      int opcode = buffer.readUByte2(-1732094374);
      if (opcode == 0)
        break; 
      readOpcode(buffer, opcode, (byte)-126);
    } 
  }
  
  void readV1(PacketBuffer buffer, int format) {
    if (format == 5)
      this.value = buffer.readUShort((byte)15) * 888354440; 
  }
  
  /**
   * value stays 0 when there is no data or the data lacks opcode 5.
   */
  ValueDefinition() {
    try {
      this.value = 0;
    } catch (RuntimeException exception) {
      throw SceneUtil.wrapException(exception, String.valueOf("in.<init>(" + ')'));
    } 
  }
  
  /**
   * Order of work: unlink the handler, optionally release its uid, drop matching linked nodes,
   * mark the map object dirty, remove menu entries, then refresh state and the root interface. A
   * tileStateMask at or below -145430791 returns or throws at the first check reached.
   */
  static final void removeClientObject(ScriptHandler handler, boolean release, int tileStateMask) {
    try {
      // uid and hash are captured before unlinkNode, and both are used after the handler has been
      // removed.
      int uid = 345321709 * handler.uid;
      int hash = (int)handler.hash;
      handler.unlinkNode();
      if (release) {
        if (tileStateMask <= -145430791)
          return; 
        UrlFetcher.release(uid, (byte)-51); 
      } 
      LinkedNode2 node = (LinkedNode2)client.linkedNodes.first();
      while (null != node) {
        if (tileStateMask <= -145430791)
          return; 
        // Bits 48 to 63 of each node's hash are compared with the handler's uid, and nodes that
        // match are unlinked during the walk.
        if (uid == (node.hash >> 48L & 0xFFFFL)) {
          if (tileStateMask <= -145430791)
            throw new IllegalStateException(); 
          node.unlinkNode();
        } 
        node = (LinkedNode2)client.linkedNodes.next();
      } 
      Component2 mapObject = WorldMapElementDef.getMapObject(hash, (byte)-102);
      if (null != mapObject) {
        if (tileStateMask <= -145430791)
          throw new IllegalStateException(); 
        Renderer.markDirty(mapObject, -1019792182); 
      } 
      for (int op = 0; op < 670271749 * client.menuOptionCount; op++) {
        if (tileStateMask <= -145430791)
          throw new IllegalStateException(); 
        // A matching entry is removed by shifting every later entry down one slot across all seven
        // parallel menu arrays. For example, with entries A, B and C where B matches, C moves to
        // slot 1, the count drops to 2, and op-- makes the loop check slot 1 again, so C isn't
        // skipped.
        if (ScriptOps.isSpecialOp(client.menuOpcodes[op], 215444906)) {
          if (op < 670271749 * client.menuOptionCount - 1) {
            if (tileStateMask <= -145430791)
              throw new IllegalStateException(); 
            for (int shift = op; shift < client.menuOptionCount * 670271749 - 1; shift++) {
              if (tileStateMask <= -145430791)
                throw new IllegalStateException(); 
              client.menuArguments1[shift] = client.menuArguments1[shift + 1];
              client.menuArguments2[shift] = client.menuArguments2[shift + 1];
              client.menuOpcodes[shift] = client.menuOpcodes[shift + 1];
              client.menuIdentifiers[shift] = client.menuIdentifiers[shift + 1];
              client.menuActions[shift] = client.menuActions[shift + 1];
              client.menuTargets[shift] = client.menuTargets[shift + 1];
              client.menuShiftClick[shift] = client.menuShiftClick[shift + 1];
            }  
          } 
          op--;
          client.menuOptionCount -= 938793933;
          client.onMenuOptionsChanged(-1);
        } 
      } 
      RecordComparator.refreshState(1895114197);
      // The root interface is processed again only when one is set, that is, not -1.
      if (452430417 * client.rootInterface != -1) {
        if (tileStateMask <= -145430791)
          throw new IllegalStateException(); 
        GameUtil.processInterface(452430417 * client.rootInterface, 1, 512980439); 
      } 
    } catch (RuntimeException exception) {
      throw SceneUtil.wrapException(exception, "in.jv(" + ')');
    } 
  }
}
