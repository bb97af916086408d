/*
 * Runs a request/response protocol over one ByteStream to fetch archive files at two priorities.
 * queueRequest files each wanted (archive, file) key either as urgent in completedNodes or as a
 * prefetch in pendingQueue and requestedNodes. pump sends requests while fewer than 200 per
 * priority are in flight, moving them to readyNodes or prefetchNodes. It then rebuilds responses
 * from an 8-byte header plus 512-byte blocks, checks each file's CRC32 and hands it to its owning
 * CacheArchive. A read error, the idle counter passing 30000 or a CRC mismatch drops the
 * connection; setConnection and its twins install a new stream and requeue every in-flight
 * request.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;

public class ResourceLoader2 {
  /**
   * Collects the 8-byte response header and is reused for the one-byte block marker; its position
   * counts the bytes received so far.
   */
  static PacketBuffer headerBuffer;
  /** The reply to the master index request: a CRC and a version int per archive from offset 5. */
  static PacketBuffer masterIndex;
  /**
   * Accumulates the milliseconds between pump calls, each step capped at 200, and is reset
   * whenever bytes arrive; passing 30000 is treated as a dead connection.
   */
  static int idleTicks;
  /**
   * Prefetch requests not yet sent, keyed by (archive << 16) + file; the same nodes sit in
   * pendingQueue in send order.
   */
  static ScratchBuffer requestedNodes;
  /**
   * Prefetch requests already sent and waiting for a response.
   */
  static ScratchBuffer prefetchNodes;
  static long lastTime;
  /**
   * Urgent requests already sent and waiting for a response; readyCount tracks them.
   */
  static ScratchBuffer readyNodes;
  static int readyCount;
  /**
   * Urgent requests waiting to be sent; queuedCount tracks them.
   */
  static ScratchBuffer completedNodes = new ScratchBuffer(4096);
  public static ByteStream connection;
  static int prefetchCount;
  static NodeList pendingQueue;
  static int pendingTotal;
  /**
   * The request whose response is being received; null between responses, which makes pump expect
   * a new 8-byte header.
   */
  static ObjectState currentNode;
  static CRC32 checksum;
  static PacketBuffer currentBuffer;
  /**
   * Position within the current 512-byte block; when it reads 0, the next byte must be the block
   * marker.
   */
  static int currentOffset;
  static int queuedCount = 0;
  /**
   * Indexed by archive id 0 to 255; each non-null entry receives its expected CRC and version when
   * the master index arrives.
   */
  static CacheArchive[] callbacks;
  /**
   * When nonzero, every received byte is XORed with it; after a CRC mismatch it is picked at
   * random and announced with a type 4 request on the next connection.
   */
  static byte xorKey;
  public static int failureCount;
  public static int retryCount;
  static int spare;
  static final int HEADER_SIZE = 28;
  static final int BLOCK_TIMEOUT = 90;

  static {
    readyNodes = new ScratchBuffer(32);
    readyCount = 0;
    pendingQueue = new NodeList();
    requestedNodes = new ScratchBuffer(4096);
    prefetchCount = 0;
    prefetchNodes = new ScratchBuffer(4096);
    pendingTotal = 0;
    headerBuffer = new PacketBuffer(8);
    currentOffset = 0;
    checksum = new CRC32();
    callbacks = new CacheArchive[256];
    xorKey = 0;
    failureCount = 0;
    retryCount = 0;
  }

  /**
   * Sends a 4-byte request: type 2 when enabled, 3 otherwise, followed by three zero bytes. A
   * write failure calls setLimit on the stream, ignoring any exception, counts a retry and leaves
   * connection null, so pump returns false until a new stream is installed.
   */
  public static void sendPriorityMode(boolean enabled) {
    if (connection == null) {
      return;
    }
    try {
      PacketBuffer req = new PacketBuffer(4);
      req.writeByte(enabled ? 2 : 3, 393822544);
      req.writeMedium3(0, 2072255675);
      connection.writeRange(req.data, 0, 4, -503363069);
    } catch (IOException ex) {
      try {
        connection.setLimit(37766342);
      } catch (Exception ignored) {
      }
      retryCount -= 170418283;
      connection = null;
    }
  }

  /**
   * Returns true when there is nothing to do, no data is waiting or a response is only partly
   * read, and false when there is no connection or it was just dropped. Each call sends queued
   * requests first, then runs at most 100 read rounds.
   */
  public static boolean pump() {
    long now = MonotonicClock.nowMillis();
    int delta = (int) (now - ResourceLoader2.lastTime * -8280419898275786329L);
    ResourceLoader2.lastTime = now * 5188139365234476567L;
    // Capping at 200 ms means one long pause between calls cannot by itself push idleTicks past
    // the timeout.
    if (delta > 200) {
      delta = 200;
    }

    idleTicks += -1328003047 * delta;
    // All four counts at zero means nothing is queued or in flight, so a missing connection does
    // not matter here.
    if (0 == -1727306885 * pendingTotal &&
        0 == readyCount * -1662423267 &&
        -1308098009 * prefetchCount == 0 &&
        0 == -971608393 * queuedCount) {
      return true;
    } else if (connection == null) {
      return false;
    } else {
      try {
        // Throwing sends a stalled connection through the same catch as a read failure.
        if (idleTicks * -824273879 > 30000) {
          throw new IOException();
        }

        // Urgent requests go out as type 1 followed by the key's low 24 bits.
        while (readyCount * -1662423267 < 200 && -971608393 * queuedCount > 0) {
          ObjectState entry = (ObjectState) completedNodes.removeFirst();
          PacketBuffer req = new PacketBuffer(4);
          req.writeByte(1, -495816532);
          req.writeMedium3((int) entry.hash, 1849114778);
          connection.writeRange(req.data, 0, 4, -1856132705);
          readyNodes.put(entry, entry.hash);
          queuedCount -= -804532473;
          readyCount -= 707736779;
        }

        // Prefetch requests go out as type 0 and move from pendingQueue to prefetchNodes.
        while (pendingTotal * -1727306885 < 200 && prefetchCount * -1308098009 > 0) {
          ObjectState entry = (ObjectState) pendingQueue.removeHead();
          PacketBuffer req = new PacketBuffer(4);
          req.writeByte(0, -669449823);
          req.writeMedium3((int) entry.hash, 1407080349);
          connection.writeRange(req.data, 0, 4, -600863228);
          entry.detachDual();
          prefetchNodes.put(entry, entry.hash);
          prefetchCount -= 402083223;
          pendingTotal -= 1494416461;
        }

        for (int attempt = 0; attempt < 100; ++attempt) {
          int available = connection.available();
          // A negative count is handled like a closed stream.
          if (available < 0) {
            throw new IOException();
          }

          if (available == 0) {
            return true;
          }

          idleTicks = 0;
          // 8 bytes for a new response header, 1 byte for the marker that starts each 512-byte block
          int need = 0;
          if (currentNode == null) {
            need = 8;
          } else if (0 == currentOffset * 788483417) {
            need = 1;
          }

          // The header fills across calls: when fewer bytes than needed are available, the partial
          // count stays in position and pump returns, resuming on the next call.
          if (need > 0) {
            int chunk = need - headerBuffer.position * -823557765;
            if (chunk > available) {
              chunk = available;
            }

            connection.writeBytesWith(headerBuffer.data, headerBuffer.position * -823557765, chunk, (byte) 100);
            // The XOR covers only the bytes just received, starting at the old position.
            if (0 != xorKey) {
              for (int k = 0; k < chunk; ++k) {
                headerBuffer.data[k + -823557765 * headerBuffer.position] ^= xorKey;
              }
            }

            headerBuffer.position += 1325675955 * chunk;
            if (headerBuffer.position * -823557765 < need) {
              return true;
            }

            if (null == currentNode) {
              headerBuffer.position = 0;
              // The header holds an archive byte, a file short, a compression byte and a 4-byte
              // length; the key is rebuilt as (archive << 16) + file to match the request tables.
              int regionX = headerBuffer.readUByte2(-1571393824);
              int regionY = headerBuffer.readUShort((byte) 15);
              int compressFlag = headerBuffer.readUByte2(-1700241124);
              int extraLen = headerBuffer.readInt((byte) 3);
              long key = (regionX << 16) + regionY;

              // Huffman.debugEnabled records which table matched: true for readyNodes (urgent) and
              // false for prefetchNodes. It later picks which in-flight count to update and is
              // passed to writeFileChecked.
              ObjectState entry = (ObjectState) readyNodes.get(key);
              Huffman.debugEnabled = true;
              if (null == entry) {
                entry = (ObjectState) prefetchNodes.get(key);
                Huffman.debugEnabled = false;
              }

              // A response for a key that was never requested drops the connection.
              if (entry == null) {
                throw new IOException();
              }

              // The buffer holds the 5 bytes written below, with 4 more reserved when compressed,
              // then the data, then entry.mode trailing bytes that are never filled from the
              // stream. Example: compressFlag 1, extraLen 1000 and mode 2 give 1011 bytes, of
              // which 1009 are counted as the body.
              int headerSize = compressFlag == 0 ? 5 : 9;
              // The sum is computed as a long so that a huge declared length cannot wrap into a
              // small allocation.
              if (extraLen < 0 || (long) headerSize + extraLen + entry.mode > Integer.MAX_VALUE) {
                throw new IOException();
              }

              currentNode = entry;
              currentBuffer = new PacketBuffer(headerSize + extraLen + currentNode.mode);
              currentBuffer.writeByte(compressFlag, 1110153714);
              currentBuffer.writeIntBE4(extraLen, 1393781479);
              currentOffset = -1307486392;
              headerBuffer.position = 0;
            } else if (788483417 * currentOffset == 0) {
              // A marker byte of -1 (0xFF) continues the file; any other value clears currentNode,
              // so the next round expects a header rather than block data.
              if (-1 == headerBuffer.data[0]) {
                currentOffset = -700306711;
                headerBuffer.position = 0;
              } else {
                currentNode = null;
              }
            }
          } else {
            // total leaves out the trailing mode bytes. Each read is bounded by what is left of
            // the current 512-byte block, what is left of the file and what is available.
            int total = currentBuffer.data.length - currentNode.mode;
            int chunk = 512 - 788483417 * currentOffset;
            if (chunk > total - -823557765 * currentBuffer.position) {
              chunk = total - -823557765 * currentBuffer.position;
            }

            if (chunk > available) {
              chunk = available;
            }

            connection.writeBytesWith(currentBuffer.data, currentBuffer.position * -823557765, chunk, (byte) 100);
            if (xorKey != 0) {
              for (int k = 0; k < chunk; ++k) {
                currentBuffer.data[k + -823557765 * currentBuffer.position] ^= xorKey;
              }
            }

            currentBuffer.position += chunk * 1325675955;
            currentOffset += -700306711 * chunk;
            if (-823557765 * currentBuffer.position == total) {
              // Key 0xFF00FF carries the expected values for every registered archive
              if (currentNode.hash == 16711935L) {
                masterIndex = currentBuffer;

                for (int k = 0; k < 256; ++k) {
                  CacheArchive callback = callbacks[k];
                  if (callback != null) {
                    masterIndex.position = -1961554817 + k * 2015473048;
                    callback.setExpectedCrcVersion(masterIndex.readInt((byte) 3), masterIndex.readInt((byte) 3), (byte) -1);
                  }
                }
              } else {
                // Only the first total bytes are checked, against the frame value stored when the
                // request was queued.
                checksum.reset();
                checksum.update(currentBuffer.data, 0, total);
                if ((int) checksum.getValue() != currentNode.frame * 450253051) {
                  try {
                    connection.setLimit(-1242040920);
                  } catch (Exception ex) {
                  }

                  // Math.random() * 255 + 1 truncates to 1 through 255, so the new key is never 0
                  // and the next setConnection always sends the type 4 request announcing it.
                  failureCount += 2029272691;
                  connection = null;
                  xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
                  return false;
                }

                failureCount = 0;
                retryCount = 0;
                // The file id is the key's low 16 bits; the boolean is true only when bits 16 to
                // 23 are all set, that is, for archive 255.
                currentNode.owner.writeFileChecked((int) (currentNode.hash & 65535L), currentBuffer.data, (currentNode.hash & 16711680L) == 16711680L, Huffman.debugEnabled, (byte) -95);
              }

              // The finished node leaves its table, and the in-flight count of its priority is
              // updated.
              currentNode.unlinkNode();
              if (Huffman.debugEnabled) {
                readyCount -= -707736779;
              } else {
                pendingTotal -= -1494416461;
              }

              currentOffset = 0;
              currentNode = null;
              currentBuffer = null;
            } else {
              // A partly read block makes pump return and wait for more data; a full 512-byte
              // block resets the offset so that the next byte is read as a marker.
              if (512 != currentOffset * 788483417) {
                return true;
              }

              currentOffset = 0;
            }
          }
        }

        return true;
      } catch (IOException ex) {
        // After any read failure, queued and in-flight requests stay in their tables until a new
        // stream is installed and requeues them.
        try {
          connection.setLimit(-1533611600);
        } catch (Exception ex2) {
        }

        retryCount += 2004281691;
        connection = null;
        return false;
      }
    }
  }

  /**
   * Same type 2/3 request and failure handling as sendPriorityMode.
   */
  public static void sendRequestMode(boolean enabled) {
    if (connection == null) {
      return;
    }
    try {
      PacketBuffer req = new PacketBuffer(4);
      req.writeByte(enabled ? 2 : 3, -1848299035);
      req.writeMedium3(0, 1832691564);
      connection.writeRange(req.data, 0, 4, 1443891780);
    } catch (IOException ex) {
      try {
        connection.setLimit(-675997172);
      } catch (Exception ignored) {
      }
      retryCount += 2004281691;
      connection = null;
    }
  }

  /**
   * Gives progress for the (regionX << 16) + regionY key only while it is currentNode: 1 plus the
   * scaled count of bytes received, divided by the expected body length. Any other key, queued or
   * already done, gives 0.
   */
  static int progressFor(int regionX, int regionY) {
    if (currentNode != null && currentNode.hash == (regionX << 16) + regionY) {
      return 1 + 72159889 * currentBuffer.position / (currentBuffer.data.length - currentNode.mode);
    } else {
      return 0;
    }
  }

  /**
   * Same type 2/3 request and failure handling as sendPriorityMode.
   */
  public static void sendFlushMode(boolean enabled) {
    if (connection == null) {
      return;
    }
    try {
      PacketBuffer req = new PacketBuffer(4);
      req.writeByte(enabled ? 2 : 3, 1425079320);
      req.writeMedium3(0, 1761393502);
      connection.writeRange(req.data, 0, 4, 1875953514);
    } catch (IOException ex) {
      try {
        connection.setLimit(-1586621328);
      } catch (Exception ignored) {
      }
      retryCount += 2004281691;
      connection = null;
    }
  }

  /**
   * Same type 2/3 request and failure handling as sendPriorityMode.
   */
  public static void sendDrainMode(boolean enabled) {
    if (connection == null) {
      return;
    }
    try {
      PacketBuffer req = new PacketBuffer(4);
      req.writeByte(enabled ? 2 : 3, -122269304);
      req.writeMedium3(0, 1505916765);
      connection.writeRange(req.data, 0, 4, 518893222);
    } catch (IOException ex) {
      try {
        connection.setLimit(-1266957408);
      } catch (Exception ignored) {
      }
      retryCount -= 327043296;
      connection = null;
    }
  }

  /**
   * Installs a new stream and restarts reception from a fresh header, discarding any partial
   * response. Sent urgent requests go back to completedNodes and sent prefetches return to
   * pendingQueue, so pump sends them again. The priority request goes out first, and the XOR key
   * request follows only when a key is set.
   */
  public static void setConnection(ByteStream stream, boolean flag) {
    if (ResourceLoader2.connection != null) {
      try {
        ResourceLoader2.connection.setLimit(-266866969);
      } catch (Exception ignored) {
      }
      ResourceLoader2.connection = null;
    }
    ResourceLoader2.connection = stream;
    sendPriorityMode(flag);
    headerBuffer.position = 0;
    currentNode = null;
    currentBuffer = null;
    currentOffset = 0;

    // Requests that were in flight on the old connection are queued again
    while (true) {
      ObjectState entry = (ObjectState) readyNodes.removeFirst();
      if (entry == null) {
        while (true) {
          ObjectState entry2 = (ObjectState) prefetchNodes.removeFirst();
          if (entry2 == null) {
            if (xorKey != 0) {
              try {
                PacketBuffer req = new PacketBuffer(4);
                req.writeByte(4, 1656533187);
                req.writeByte(xorKey, -953289763);
                req.writeShort(0, 1309375768);
                ResourceLoader2.connection.writeRange(req.data, 0, 4, 361051426);
              } catch (IOException ex) {
                try {
                  ResourceLoader2.connection.setLimit(-621234494);
                } catch (Exception ignored) {
                }
                retryCount -= 1358725209;
                ResourceLoader2.connection = null;
              }
            }
            // Resetting the clock keeps the time spent reconnecting from counting toward the idle
            // timeout.
            idleTicks = 0;
            lastTime = MonotonicClock.nowMillis() * 5188139365234476567L;
            return;
          }
          pendingQueue.addAtHead(entry2);
          requestedNodes.put(entry2, entry2.hash);
          prefetchCount += 402083223;
          pendingTotal -= -1494416461;
        }
      }
      completedNodes.put(entry, entry.hash);
      queuedCount -= 804532473;
      readyCount -= -707736779;
    }
  }

  /**
   * a adds the urgent requests, queued plus in flight, and b adds the same pair for prefetches;
   * both false gives 0.
   */
  public static int pendingCount(boolean a, boolean b) {
    int total = 0;
    if (a) {
      total += queuedCount * -971608393 + readyCount * -1662423267;
    }

    if (b) {
      total += prefetchCount * -1308098009 + -1727306885 * pendingTotal;
    }

    return total;
  }

  /**
   * Every construction throws Error, which the RuntimeException catch does not intercept.
   */
  ResourceLoader2() throws Throwable {
    try {
      throw new Error();
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iy.<init>(" + ')');
    }
  }

  /**
   * Records one wanted file under (a << 16) + b. A key that is already urgent, queued or sent, is
   * left alone. An unsent prefetch is promoted to the urgent queue when immediate is set. A sent
   * prefetch blocks a new prefetch but not an urgent request, which then gets a second node.
   * frame, derived from frameIndex, is later compared with the received file's CRC32.
   */
  static void queueRequest(CacheArchive owner, int a, int b, int frameIndex, byte mode, boolean immediate) {
    long key = b + (a << 16);

    ObjectState key2 = (ObjectState) completedNodes.get(key);
    if (key2 != null) {
      return;
    }
    if ((ObjectState) readyNodes.get(key) != null) {
      return;
    }
    ObjectState existing = (ObjectState) requestedNodes.get(key);
    if (null != existing) {
      if (immediate) {
        existing.detachDual();
        completedNodes.put(existing, key);
        prefetchCount -= 402083223;
        queuedCount -= 804532473;
      }
      return;
    }
    if (!immediate && (ObjectState) prefetchNodes.get(key) != null) {
      return;
    }
    ObjectState node = new ObjectState();
    node.owner = owner;
    node.frame = 2060401203 * frameIndex;
    node.mode = mode;
    if (immediate) {
      completedNodes.put(node, key);
      queuedCount -= 804532473;
    } else {
      pendingQueue.addAfterTail(node);
      requestedNodes.put(node, key);
      prefetchCount += 402083223;
    }
  }

  /**
   * Same rules as queueRequest.
   */
  static void queueRequestB(CacheArchive owner, int a, int b, int frameIndex, byte mode, boolean immediate) {
    long key = b + (a << 16);

    ObjectState key2 = (ObjectState) completedNodes.get(key);
    if (key2 != null) {
      return;
    }
    if ((ObjectState) readyNodes.get(key) != null) {
      return;
    }
    ObjectState existing = (ObjectState) requestedNodes.get(key);
    if (null != existing) {
      if (immediate) {
        existing.detachDual();
        completedNodes.put(existing, key);
        prefetchCount -= 402083223;
        queuedCount -= 804532473;
      }
      return;
    }
    if (!immediate && (ObjectState) prefetchNodes.get(key) != null) {
      return;
    }
    ObjectState node = new ObjectState();
    node.owner = owner;
    node.frame = 2060401203 * frameIndex;
    node.mode = mode;
    if (immediate) {
      completedNodes.put(node, key);
      queuedCount -= 804532473;
    } else {
      pendingQueue.addAfterTail(node);
      requestedNodes.put(node, key);
      prefetchCount += 402083223;
    }
  }

  /**
   * Same rules as queueRequest.
   */
  static void queueRequestC(CacheArchive owner, int a, int b, int frameIndex, byte mode, boolean immediate) {
    long key = b + (a << 16);

    ObjectState key2 = (ObjectState) completedNodes.get(key);
    if (key2 != null) {
      return;
    }
    if ((ObjectState) readyNodes.get(key) != null) {
      return;
    }
    ObjectState existing = (ObjectState) requestedNodes.get(key);
    if (null != existing) {
      if (immediate) {
        existing.detachDual();
        completedNodes.put(existing, key);
        prefetchCount -= 402083223;
        queuedCount -= 804532473;
      }
      return;
    }
    if (!immediate && (ObjectState) prefetchNodes.get(key) != null) {
      return;
    }
    ObjectState node = new ObjectState();
    node.owner = owner;
    node.frame = 2060401203 * frameIndex;
    node.mode = mode;
    if (immediate) {
      completedNodes.put(node, key);
      queuedCount -= 804532473;
    } else {
      pendingQueue.addAfterTail(node);
      requestedNodes.put(node, key);
      prefetchCount += 402083223;
    }
  }

  /**
   * Same rules as queueRequest.
   */
  static void queueRequestD(CacheArchive owner, int a, int b, int frameIndex, byte mode, boolean immediate) {
    long key = b + (a << 16);

    ObjectState key2 = (ObjectState) completedNodes.get(key);
    if (key2 != null) {
      return;
    }
    if ((ObjectState) readyNodes.get(key) != null) {
      return;
    }
    ObjectState existing = (ObjectState) requestedNodes.get(key);
    if (null != existing) {
      if (immediate) {
        existing.detachDual();
        completedNodes.put(existing, key);
        prefetchCount -= 402083223;
        queuedCount -= 804532473;
      }
      return;
    }
    if (!immediate && (ObjectState) prefetchNodes.get(key) != null) {
      return;
    }
    ObjectState node = new ObjectState();
    node.owner = owner;
    node.frame = 2060401203 * frameIndex;
    node.mode = mode;
    if (immediate) {
      completedNodes.put(node, key);
      queuedCount -= 804532473;
    } else {
      pendingQueue.addAfterTail(node);
      requestedNodes.put(node, key);
      prefetchCount += 402083223;
    }
  }

  /**
   * Same calculation as progressFor.
   */
  static int progressAt(int regionX, int regionY) {
    if (currentNode != null && currentNode.hash == (regionX << 16) + regionY) {
      return 1 + 72159889 * currentBuffer.position / (currentBuffer.data.length - currentNode.mode);
    } else {
      return 0;
    }
  }

  /**
   * Same calculation as progressFor.
   */
  static int progressOf(int a, int b) {
    if (currentNode != null && currentNode.hash == (a << 16) + b) {
      return 1 + 72159889 * currentBuffer.position / (currentBuffer.data.length - currentNode.mode);
    } else {
      return 0;
    }
  }

  /**
   * Same steps as setConnection.
   */
  public static void switchConnection(ByteStream stream, boolean flag) {
    if (ResourceLoader2.connection != null) {
      try {
        ResourceLoader2.connection.setLimit(-1802686715);
      } catch (Exception ignored) {
      }
      ResourceLoader2.connection = null;
    }
    ResourceLoader2.connection = stream;
    sendPriorityMode(flag);
    headerBuffer.position = 0;
    currentNode = null;
    currentBuffer = null;
    currentOffset = 0;

    while (true) {
      ObjectState entry = (ObjectState) readyNodes.removeFirst();
      if (entry == null) {
        while (true) {
          ObjectState entry2 = (ObjectState) prefetchNodes.removeFirst();
          if (entry2 == null) {
            if (xorKey != 0) {
              try {
                PacketBuffer req = new PacketBuffer(4);
                req.writeByte(4, 132005888);
                req.writeByte(xorKey, -66006199);
                req.writeShort(0, 1309375768);
                ResourceLoader2.connection.writeRange(req.data, 0, 4, 318885366);
              } catch (IOException ex) {
                try {
                  ResourceLoader2.connection.setLimit(-1827995499);
                } catch (Exception ignored) {
                }
                retryCount += 2004281691;
                ResourceLoader2.connection = null;
              }
            }
            idleTicks = 0;
            lastTime = MonotonicClock.nowMillis() * 5188139365234476567L;
            return;
          }
          pendingQueue.addAtHead(entry2);
          requestedNodes.put(entry2, entry2.hash);
          prefetchCount += 402083223;
          pendingTotal -= -1494416461;
        }
      }
      completedNodes.put(entry, entry.hash);
      queuedCount -= 804532473;
      readyCount -= -707736779;
    }
  }

  /**
   * Same steps as setConnection.
   */
  public static void replaceConnection(ByteStream stream, boolean flag) {
    if (ResourceLoader2.connection != null) {
      try {
        ResourceLoader2.connection.setLimit(-774091222);
      } catch (Exception ignored) {
      }
      ResourceLoader2.connection = null;
    }
    ResourceLoader2.connection = stream;
    sendPriorityMode(flag);
    headerBuffer.position = 0;
    currentNode = null;
    currentBuffer = null;
    currentOffset = 0;

    while (true) {
      ObjectState entry = (ObjectState) readyNodes.removeFirst();
      if (entry == null) {
        while (true) {
          ObjectState entry2 = (ObjectState) prefetchNodes.removeFirst();
          if (entry2 == null) {
            if (xorKey != 0) {
              try {
                PacketBuffer req = new PacketBuffer(4);
                req.writeByte(4, -1951392608);
                req.writeByte(xorKey, -1702563724);
                req.writeShort(0, 1309375768);
                ResourceLoader2.connection.writeRange(req.data, 0, 4, -1711369499);
              } catch (IOException ex) {
                try {
                  ResourceLoader2.connection.setLimit(-2122634538);
                } catch (Exception ignored) {
                }
                retryCount += 2004281691;
                ResourceLoader2.connection = null;
              }
            }
            idleTicks = 0;
            lastTime = MonotonicClock.nowMillis() * 5188139365234476567L;
            return;
          }
          pendingQueue.addAtHead(entry2);
          requestedNodes.put(entry2, entry2.hash);
          prefetchCount += 402083223;
          pendingTotal -= -1494416461;
        }
      }
      completedNodes.put(entry, entry.hash);
      queuedCount -= 804532473;
      readyCount -= -707736779;
    }
  }

  /**
   * Writes one entry into the client's parallel menu arrays at the current count, then notifies
   * the client. Nothing is added while the menu is open or once 500 entries exist. In the open
   * branch and the below-limit branch, a non-negative mode throws IllegalStateException instead.
   */
  static final void addMenuEntry(String name, String action, int type, int arg1, int arg2, int arg3, boolean flag, byte mode) {
    try {
      if (client.menuOpen) {
        if (mode >= 0) {
          throw new IllegalStateException();
        }
      } else if (670271749 * client.menuOptionCount < 500) {
        if (mode >= 0) {
          throw new IllegalStateException();
        }

        client.menuActions[670271749 * client.menuOptionCount] = name;
        client.menuTargets[client.menuOptionCount * 670271749] = action;
        client.menuOpcodes[670271749 * client.menuOptionCount] = type;
        client.menuIdentifiers[670271749 * client.menuOptionCount] = arg1;
        client.menuArguments1[670271749 * client.menuOptionCount] = arg2;
        client.menuArguments2[670271749 * client.menuOptionCount] = arg3;
        client.menuShiftClick[client.menuOptionCount * 670271749] = flag;
        client.menuOptionCount += 938793933;
        client.onMenuOptionsChanged(-1);
      }
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iy.iz(" + ')');
    }
  }

  /**
   * Same sum as pendingCount.
   */
  public static int pendingCountAlt(boolean a, boolean b) {
    int total = 0;
    if (a) {
      total += queuedCount * -971608393 + readyCount * -1662423267;
    }

    if (b) {
      total += prefetchCount * -1308098009 + -1727306885 * pendingTotal;
    }

    return total;
  }

  /**
   * Same calculation as progressFor.
   */
  static int progressOfRegion(int regionX, int regionY) {
    if (currentNode != null && currentNode.hash == (regionX << 16) + regionY) {
      return 1 + 72159889 * currentBuffer.position / (currentBuffer.data.length - currentNode.mode);
    } else {
      return 0;
    }
  }

  /**
   * Returns true for '0' through '9' when level is below -80844746. With a larger level, any
   * character from '0' up throws IllegalStateException, while characters below '0' still return
   * false.
   */
  public static boolean isDigit(char ch, int level) {
    try {
      if (ch >= '0') {
        if (level >= -80844746) {
          throw new IllegalStateException();
        }

        if (ch <= '9') {
          if (level >= -80844746) {
            throw new IllegalStateException();
          }

          return true;
        }
      }

      return false;
    } catch (RuntimeException ex) {
      throw SceneUtil.wrapException(ex, "iy.x(" + ')');
    }
  }

  /** The parent id of the component last clicked with a pending click script (read as viewX * 1642839291). */
  static int viewX;
}
