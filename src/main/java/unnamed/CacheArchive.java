/*
 * Keeps one cache archive and its files checked against an expected CRC32 and version. The
 * constructor takes the index CRC and version from ResourceLoader2.masterIndex or requests them;
 * setExpectedCrcVersion and its copies then pass the index request to AsyncLoader for masterStore,
 * or to ResourceLoader2 when there is none. The data callbacks check each reply before
 * writeFileBuffer and initFileStatus take it in, and initFileStatus then queues a local read of
 * each file with a positive size. The request paths and the replies share fileValid, complete and
 * lastFileIndex, so fileValid must exist before any per-file reply arrives.
 */
package unnamed;

import java.util.zip.CRC32;

import net.runelite.rs.api.RSArchive;

/**
 * An archive whose index and files are checked against a CRC32 and a version before use. It reads
 * them from a local BlockStore when one is set, and otherwise asks ResourceLoader2 for them. It
 * reports progress as a percentage.
 */
public class CacheArchive extends Archive implements RSArchive {
   /**
    * Expected index version, stored scaled; every comparison multiplies it by -1798815125 first.
    */
   int version;
   /**
    * Store for the archive's files; when null, initFileStatus marks the archive complete without
    * queuing any read.
    */
   BlockStore dataStore;
   static final int MAX_FILE_BYTES = 200;
   /**
    * Scaled index of the last file initFileStatus queued; the reply for that index sets complete.
    */
   int lastFileIndex;
   /**
    * Set when the reply for the last queued file arrives, or at once when there is no dataStore or
    * nothing to read; after that a new index is refused with a RuntimeException.
    */
   volatile boolean complete;
   /**
    * When true, a file that fails its check is requested again even when the reply came with flag
    * false.
    */
   boolean autoRequest;
   static final int PROTOCOL_VERSION = 2;
   /**
    * One CRC32 shared by every instance; each check resets it before updating it.
    */
   static CRC32 crc = new CRC32();
   /**
    * CRC32 the whole compressed index must match, stored scaled and read back by multiplying by
    * 1456312337.
    */
   int expectedCrc;
   /**
    * One entry per file, true once that file's local copy has passed its CRC and version check or
    * was just written to dataStore; initFileStatus allocates it.
    */
   volatile boolean[] fileValid;
   /**
    * Stored scaled; every use multiplies it by -1228227843 to get this archive's index.
    */
   int archiveId;
   /**
    * Store holding this archive's index; replies from it take the index branch of the callbacks.
    */
   BlockStore masterStore;
   static final int ARCHIVE_TYPE = 104;

   /**
    * Three levels: 100 once complete, 99 once the index is parsed into entities while files are
    * still pending, and otherwise ResourceLoader2's progress on the index request, which is entry
    * archiveIndex of archive 255.
    */
   public int getProgress() {
      if(this.complete) {
         return 100;
      } else if(null != this.entities) {
         return 99;
      } else {
         int percent = ResourceLoader2.progressFor(255, this.archiveId * -1228227843);
         // ResourceLoader2.progressFor may report 100 before this archive is complete, so the value is held at
         // 99.
         if(percent >= 100) {
            percent = 99;
         }

         return percent;
      }
   }

   /**
    * Returns the volatile complete flag; mode is not read.
    */
   public boolean isComplete(int mode) {
      try {
         return this.complete;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.cs(" + ')');
      }
   }

   /**
    * The same three levels as getProgress, except that a flag of 1 or more throws
    * IllegalStateException on the complete and parsed branches.
    */
   public int getProgressChecked(byte flag) {
      try {
         if(this.complete) {
            if(flag >= 1) {
               throw new IllegalStateException();
            }

            return 100;
         } else if(null != this.entities) {
            if(flag >= 1) {
               throw new IllegalStateException();
            }

            return 99;
         } else {
            int percent = ResourceLoader2.progressFor(255, this.archiveId * -1228227843);
            if(percent >= 100) {
               percent = 99;
            }

            return percent;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.co(" + ')');
      }
   }

   @Override
   void removeFromCache(int index, int mode) {
      try {
         long key = (this.archiveId * -1228227843 << 16) + index;
         ObjectState state = (ObjectState)ResourceLoader2.requestedNodes.get(key);
         if(null == state) {
            if(mode >= 565200852) {
               throw new IllegalStateException();
            }
         } else {
            state.detachDual();
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.j(" + ')');
      }
   }

   @Override
   void requestFile(int index, int mode) {
      try {
         if(this.dataStore != null && this.fileValid != null && this.fileValid[index]) {
            if(mode <= -556820204) {
               throw new IllegalStateException();
            }

            AsyncLoader.fetchCached(index, this.dataStore, this);
         } else {
            ResourceLoader2.queueRequestD(this, this.archiveId * -1228227843, index, this.crcs[index], (byte)2, true);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.r(" + ')');
      }
   }

   @Override
   void discardCached(int index) {
      long key = (this.archiveId * -1228227843 << 16) + index;
      ObjectState state = (ObjectState)ResourceLoader2.requestedNodes.get(key);
      if(null != state) {
         state.detachDual();
      }

   }

   /**
    * The expected CRC and version come from ResourceLoader2.masterIndex when it is present. Otherwise a request
    * goes out, and this archive registers in ResourceLoader2.callbacks so the reply can reach it.
    */
   public CacheArchive(BlockStore dataStore, BlockStore masterStore, int archiveId, boolean baseFlag, boolean baseOption, boolean autoRequest) {
      super(baseFlag, baseOption);
      try {
         this.complete = false;
         this.autoRequest = false;
         // Starts at the same value that initFileStatus resets it to before queuing reads.
         this.lastFileIndex = 1924754037;
         this.dataStore = dataStore;
         this.masterStore = masterStore;
         this.archiveId = 152875605 * archiveId;
         // autoRequest was set false above and takes the argument here.
         this.autoRequest = autoRequest;
         CacheArchive archive = this;
         // The plain archive index, used both for the masterIndex entry and for the callbacks
         // slot.
         int index = this.archiveId * -1228227843;
         if(null != ResourceLoader2.masterIndex) {
            // Moves masterIndex to this archive's entry. Java evaluates the two readInt arguments
            // left to right, so the first int becomes the CRC and the second the version.
            ResourceLoader2.masterIndex.position = -1961554817 + 2015473048 * index;
            archive.setExpectedCrcVersion(ResourceLoader2.masterIndex.readInt((byte)3), ResourceLoader2.masterIndex.readInt((byte)3), (byte)-1);
         } else {
            // With no master index yet, entry 255 of archive 255 is requested with CRC 0, and this
            // archive waits in callbacks under its index for the reply.
            ResourceLoader2.queueRequestD(null, 255, 255, 0, (byte)0, true);
            ResourceLoader2.callbacks[index] = archive;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.<init>(" + ')');
      }

   }

   /**
    * Handles a reply for the index when store is masterStore, or for one file otherwise. A mode of
    * -2014496027 makes several branches throw IllegalStateException or return early.
    */
   void onDataReceived(BlockStore store, int index, byte[] data, boolean flag, int mode) {
      try {
         if(store != this.masterStore) {
            // With flag false, the reply for the last queued index sets complete before its bytes
            // are checked, so a failing last file still completes the archive.
            if(!flag) {
               if(mode == -2014496027) {
                  throw new IllegalStateException();
               }

               if(index == this.lastFileIndex * -1710593501) {
                  if(mode == -2014496027) {
                     throw new IllegalStateException();
                  }

                  this.complete = true;
               }
            }

            // The CRC covers all bytes except the trailing two. For example, a 10-byte file is
            // checked over bytes 0 to 7, and trailing bytes 0x01 and 0x2C give version 1*256+44 =
            // 300.
            if(null != data && data.length > 2) {
               crc.reset();
               crc.update(data, 0, data.length - 2);
               int crcValue = (int)crc.getValue();
               // the last two bytes of a stored file hold its version
               int version = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
               if(this.crcs[index] == crcValue) {
                  if(mode == -2014496027) {
                     throw new IllegalStateException();
                  }

                  if(this.versions[index] == version) {
                     // CRC and version both match, so the file is marked valid; with flag set, the
                     // bytes are also kept in entities.
                     this.fileValid[index] = true;
                     if(flag) {
                        if(mode == -2014496027) {
                           throw new IllegalStateException();
                        }

                        this.entities[index] = SceneEntity.wrapBytes(data, false, (byte)42);
                     }

                     return;
                  }
               }

               // On a mismatch the file is marked invalid and requested again from
               // ResourceLoader2, except when autoRequest is off and flag is false.
               this.fileValid[index] = false;
               if(!this.autoRequest) {
                  if(mode == -2014496027) {
                     throw new IllegalStateException();
                  }

                  if(!flag) {
                     return;
                  }
               }

               ResourceLoader2.queueRequestD(this, this.archiveId * -1228227843, index, this.crcs[index], (byte)2, flag);
            } else {
               // Missing data, or data of two bytes or fewer, is treated the same as a mismatch.
               this.fileValid[index] = false;
               if(!this.autoRequest) {
                  if(mode == -2014496027) {
                     return;
                  }

                  if(!flag) {
                     return;
                  }

                  if(mode == -2014496027) {
                     throw new IllegalStateException();
                  }
               }

               ResourceLoader2.queueRequestD(this, this.archiveId * -1228227843, index, this.crcs[index], (byte)2, flag);
            }
         } else {
            if(mode == -2014496027) {
               return;
            }

            // Index branch: a second index after completion is refused.
            if(this.complete) {
               if(mode == -2014496027) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            }

            // A missing index is requested again as entry archiveIndex of archive 255 with the
            // expected CRC.
            if(data == null) {
               if(mode == -2014496027) {
                  return;
               }

               ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, 1456312337 * this.expectedCrc, (byte)0, true);
               return;
            }

            // Unlike a file, the index is checked over every byte because it carries no trailing
            // version.
            crc.reset();
            crc.update(data, 0, data.length);
            int crcValue = (int)crc.getValue();
            if(1456312337 * this.expectedCrc != crcValue) {
               ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, 1456312337 * this.expectedCrc, (byte)0, true);
               return;
            }

            // After decompression, the first byte is a format type. Only 5 and 6 are accepted, and
            // only type 6 carries a version int, so a type 5 index is compared as version 0.
            PacketBuffer packetBuffer = new PacketBuffer(decompress(data, (byte) -68));
            int type = packetBuffer.readUByte2(-1414338667);
            if(5 != type) {
               if(mode == -2014496027) {
                  throw new IllegalStateException();
               }

               if(type != 6) {
                  if(mode == -2014496027) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException(type + "," + -1228227843 * this.archiveId + "," + index);
               }
            }

            int version = 0;
            if(type >= 6) {
               if(mode == -2014496027) {
                  throw new IllegalStateException();
               }

               version = packetBuffer.readInt((byte)3);
            }

            // A version mismatch requests the index again instead of parsing it.
            if(-1798815125 * this.version != version) {
               if(mode == -2014496027) {
                  throw new IllegalStateException();
               }

               ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, this.expectedCrc * 1456312337, (byte)0, true);
               return;
            }

            // initFileStatus reads entities.length, so writeFileBuffer has to run first.
            this.writeFileBuffer(data, (byte)64);
            this.initFileStatus(-1518016463);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.dv(" + ')');
      }
   }

   /**
    * Resets every file to invalid. Then it either completes at once, when there is no dataStore,
    * or passes each file with a positive size to AsyncLoader.queueCallbackB with dataStore and
    * records the last such index so that reply ends loading.
    */
   void initFileStatus(int mode) {
      try {
         this.fileValid = new boolean[this.entities.length];

         for(int i = 0; i < this.fileValid.length; ++i) {
            if(mode == 927305822) {
               throw new IllegalStateException();
            }

            this.fileValid[i] = false;
         }

         if(this.dataStore == null) {
            if(mode == 927305822) {
               throw new IllegalStateException();
            }

            this.complete = true;
            return;
         }

         // Reset before the loop, so an archive with no file to read keeps the starting value.
         this.lastFileIndex = 1924754037;

         for(int i = 0; i < this.fileValid.length; ++i) {
            if(mode == 927305822) {
               throw new IllegalStateException();
            }

            if(this.fileSizes[i] > 0) {
               if(mode == 927305822) {
                  return;
               }

               AsyncLoader.queueCallbackB(i, this.dataStore, this);
               this.lastFileIndex = -1924754037 * i;
            }
         }

         // When the tracked last index reads as -1, complete is set here, because no reply is
         // waited on.
         if(-1710593501 * this.lastFileIndex == -1) {
            if(mode == 927305822) {
               return;
            }

            this.complete = true;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.da(" + ')');
      }
   }

   @Override
   int getFileProgress(int index, int mode) {
      try {
         if(null != this.entities[index]) {
            if(mode >= 126480026) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else if(this.fileValid[index]) {
            if(mode >= 126480026) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else {
            long key = (this.archiveId * -1228227843 << 16) + index;
            if(ResourceLoader2.currentNode != null) {
               if(mode >= 126480026) {
                  throw new IllegalStateException();
               } else if(key == ResourceLoader2.currentNode.hash) {
                  return 72159889 * ResourceLoader2.currentBuffer.position / (ResourceLoader2.currentBuffer.data.length - ResourceLoader2.currentNode.mode) + 1;
               } else {
                  if(mode >= 126480026) {
                     throw new IllegalStateException();
                  }

                  return 0;
               }
            } else {
               return 0;
            }
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.x(" + ')');
      }
   }

   public boolean isFileValid(int index, int flag) {
      try {
         return this.fileValid[index];
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.dh(" + ')');
      }
   }

   /**
    * Averages per-file progress over files with a positive size only. For example, three sized
    * files at 100, 50 and 0 give 150*100/300 = 50. An archive with no sized file reports 100.
    */
   public int getOverallPercent() {
      int total = 0;
      int loaded = 0;

      for(int i = 0; i < this.entities.length; ++i) {
         if(this.fileSizes[i] > 0) {
            total += 100;
            loaded += this.getFileProgress(i, -140660822);
         }
      }

      if(0 == total) {
         return 100;
      } else {
         return loaded * 100 / total;
      }
   }

   /**
    * The same average as getOverallPercent, but a flag of 1 or less throws IllegalStateException
    * on the first loop pass or on the empty branch, so such a flag never returns a value.
    */
   public int getOverallPercentChecked(byte flag) {
      try {
         int total = 0;
         int loaded = 0;

         for(int i = 0; i < this.entities.length; ++i) {
            if(flag <= 1) {
               throw new IllegalStateException();
            }

            if(this.fileSizes[i] > 0) {
               total += 100;
               loaded += this.getFileProgress(i, -1902634670);
            }
         }

         if(0 == total) {
            if(flag <= 1) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else {
            return loaded * 100 / total;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.dj(" + ')');
      }
   }

   public boolean isFileReady(int index) {
      return this.fileValid[index];
   }

   @Override
   void evictCached(int index) {
      long key = (this.archiveId * -1228227843 << 16) + index;
      ObjectState state = (ObjectState)ResourceLoader2.requestedNodes.get(key);
      if(null != state) {
         state.detachDual();
      }

   }

   @Override
   void dropCached(int index) {
      long key = (this.archiveId * -1228227843 << 16) + index;
      ObjectState state = (ObjectState)ResourceLoader2.requestedNodes.get(key);
      if(null != state) {
         state.detachDual();
      }

   }

   @Override
   void clearCachedFile(int index) {
      long key = (this.archiveId * -1228227843 << 16) + index;
      ObjectState state = (ObjectState)ResourceLoader2.requestedNodes.get(key);
      if(null != state) {
         state.detachDual();
      }

   }

   /**
    * Stores the expected index CRC and version, then asks for the index: AsyncLoader.fetchCached
    * with masterStore when one is set, otherwise a ResourceLoader2 request. With a masterStore,
    * any flag other than -1 returns before the fetch.
    */
   void setExpectedCrcVersion(int crcValue, int versionValue, byte flag) {
      try {
         this.expectedCrc = crcValue * 1613062385;
         this.version = 2046253635 * versionValue;
         if(this.masterStore != null) {
            if(flag != -1) {
               return;
            }

            AsyncLoader.fetchCached(-1228227843 * this.archiveId, this.masterStore, this);
         } else {
            ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, 1456312337 * this.expectedCrc, (byte)0, true);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.dr(" + ')');
      }
   }

   @Override
   int getFileProgressEstimate(int index) {
      if(null != this.entities[index]) {
         return 100;
      } else if(this.fileValid[index]) {
         return 100;
      } else {
         long key = (this.archiveId * -1228227843 << 16) + index;
         return ResourceLoader2.currentNode != null && key == ResourceLoader2.currentNode.hash?72159889 * ResourceLoader2.currentBuffer.position / (ResourceLoader2.currentBuffer.data.length - ResourceLoader2.currentNode.mode) + 1:0;
      }
   }

   /**
    * The same three-level result as getProgress.
    */
   public int getRawProgress() {
      if(this.complete) {
         return 100;
      } else if(null != this.entities) {
         return 99;
      } else {
         int percent = ResourceLoader2.progressFor(255, -1228227843 * this.archiveId);
         if(percent >= 100) {
            percent = 99;
         }

         return percent;
      }
   }

   @Override
   void prefetchFile(int index) {
      if(this.dataStore != null && this.fileValid != null && this.fileValid[index]) {
         AsyncLoader.fetchCached(index, this.dataStore, this);
      } else {
         ResourceLoader2.queueRequestD(this, this.archiveId * -1228227843, index, this.crcs[index], (byte)2, true);
      }

   }

   @Override
   void fetchFile(int index) {
      if(this.dataStore != null && this.fileValid != null && this.fileValid[index]) {
         AsyncLoader.fetchCached(index, this.dataStore, this);
      } else {
         ResourceLoader2.queueRequestD(this, this.archiveId * -1228227843, index, this.crcs[index], (byte)2, true);
      }

   }

   /**
    * The same three-level result as getProgress.
    */
   public int getPercentLoaded() {
      if(this.complete) {
         return 100;
      } else if(null != this.entities) {
         return 99;
      } else {
         int percent = ResourceLoader2.progressFor(255, this.archiveId * -1228227843);
         if(percent >= 100) {
            percent = 99;
         }

         return percent;
      }
   }

   /**
    * The same three-level result as getProgress.
    */
   public int getPercentReady() {
      if(this.complete) {
         return 100;
      } else if(null != this.entities) {
         return 99;
      } else {
         int percent = ResourceLoader2.progressFor(255, this.archiveId * -1228227843);
         if(percent >= 100) {
            percent = 99;
         }

         return percent;
      }
   }

   /**
    * True when getFlatFile returns bytes for the index; flag is not read.
    */
   public boolean hasFile(int index, byte flag) {
      try {
         return this.getFlatFile(index, 572453084) != null;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.dm(" + ')');
      }
   }

   /**
    * setExpectedCrcVersion without the flag, so a masterStore always gets the fetch.
    */
   void setCrcAndVersion(int crcValue, int versionValue) {
      this.expectedCrc = crcValue * 1613062385;
      this.version = 2046253635 * versionValue;
      if(this.masterStore != null) {
         AsyncLoader.fetchCached(-1228227843 * this.archiveId, this.masterStore, this);
      } else {
         ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, 1456312337 * this.expectedCrc, (byte)0, true);
      }

   }

   /**
    * The same average as getOverallPercent.
    */
   public int getOverallProgress() {
      int total = 0;
      int loaded = 0;

      for(int i = 0; i < this.entities.length; ++i) {
         if(this.fileSizes[i] > 0) {
            total += 100;
            loaded += this.getFileProgress(i, -229418963);
         }
      }

      if(0 == total) {
         return 100;
      } else {
         return loaded * 100 / total;
      }
   }

   /**
    * Accepts a downloaded index (master true) or file. An index is refused once the archive is
    * complete; otherwise it goes to AsyncLoader.queueLoad for masterStore when one exists, then it
    * is parsed and per-file loading starts. A file first gets its expected version written into
    * its last two bytes, overwriting them, so the caller's array must reserve those bytes; for
    * example, version 300 writes 0x01 then 0x2C.
    */
   void writeFile(int index, byte[] data, boolean master, boolean wrap) {
      if(master) {
         if(this.complete) {
            throw new RuntimeException();
         }

         if(this.masterStore != null) {
            AsyncLoader.queueLoad(this.archiveId * -1228227843, data, this.masterStore);
         }

         this.writeFileBuffer(data, (byte)64);
         this.initFileStatus(-218258529);
      } else {
         data[data.length - 2] = (byte)(this.versions[index] >> 8);
         data[data.length - 1] = (byte)this.versions[index];
         // A file is marked valid only when it is queued for dataStore; without one, it is kept at
         // most in entities.
         if(this.dataStore != null) {
            AsyncLoader.queueLoad(index, data, this.dataStore);
            this.fileValid[index] = true;
         }

         if(wrap) {
            this.entities[index] = SceneEntity.wrapBytes(data, false, (byte) 73);
         }
      }

   }

   /**
    * The same steps as writeFile.
    */
   void storeFile(int index, byte[] data, boolean master, boolean wrap) {
      if(master) {
         if(this.complete) {
            throw new RuntimeException();
         }

         if(this.masterStore != null) {
            AsyncLoader.queueLoad(this.archiveId * -1228227843, data, this.masterStore);
         }

         this.writeFileBuffer(data, (byte)64);
         this.initFileStatus(-1547342077);
      } else {
         data[data.length - 2] = (byte)(this.versions[index] >> 8);
         data[data.length - 1] = (byte)this.versions[index];
         if(this.dataStore != null) {
            AsyncLoader.queueLoad(index, data, this.dataStore);
            this.fileValid[index] = true;
         }

         if(wrap) {
            this.entities[index] = SceneEntity.wrapBytes(data, false, (byte) 31);
         }
      }

   }

   /**
    * The same steps as writeFile.
    */
   void writeFileRaw(int index, byte[] data, boolean master, boolean wrap) {
      if(master) {
         if(this.complete) {
            throw new RuntimeException();
         }

         if(this.masterStore != null) {
            AsyncLoader.queueLoad(this.archiveId * -1228227843, data, this.masterStore);
         }

         this.writeFileBuffer(data, (byte)64);
         this.initFileStatus(-560926039);
      } else {
         data[data.length - 2] = (byte)(this.versions[index] >> 8);
         data[data.length - 1] = (byte)this.versions[index];
         if(this.dataStore != null) {
            AsyncLoader.queueLoad(index, data, this.dataStore);
            this.fileValid[index] = true;
         }

         if(wrap) {
            this.entities[index] = SceneEntity.wrapBytes(data, false, (byte) 117);
         }
      }

   }

   /**
    * The same checks as onDataReceived without the mode guards. An index from masterStore is
    * checked by CRC, type and version before it is parsed; a file is checked by CRC over all bytes
    * but the last two and by the version stored in them.
    */
   void onMasterData(BlockStore store, int index, byte[] data, boolean flag) {
      if(store == this.masterStore) {
         if(this.complete) {
            throw new RuntimeException();
         }

         if(data == null) {
            ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, 1456312337 * this.expectedCrc, (byte)0, true);
            return;
         }

         crc.reset();
         crc.update(data, 0, data.length);
         int crcValue = (int)crc.getValue();
         if(this.expectedCrc * 1456312337 != crcValue) {
            ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, 1456312337 * this.expectedCrc, (byte)0, true);
            return;
         }

         PacketBuffer packetBuffer = new PacketBuffer(decompress(data, (byte) -3));
         int type = packetBuffer.readUByte2(-1597372021);
         if(5 != type && type != 6) {
            throw new RuntimeException(type + "," + -1228227843 * this.archiveId + "," + index);
         }

         int version = 0;
         if(type >= 6) {
            version = packetBuffer.readInt((byte)3);
         }

         if(this.version * -1798815125 != version) {
            ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, this.expectedCrc * 1456312337, (byte)0, true);
            return;
         }

         this.writeFileBuffer(data, (byte)64);
         this.initFileStatus(-265681683);
      } else {
         // The reply for the last queued index completes the archive whatever its bytes hold.
         if(!flag && index == -1710593501 * this.lastFileIndex) {
            this.complete = true;
         }

         if(null == data || data.length <= 2) {
            this.fileValid[index] = false;
            // A request is sent again only when autoRequest is on or the reply carried flag.
            if(this.autoRequest || flag) {
               ResourceLoader2.queueRequestD(this, this.archiveId * -1228227843, index, this.crcs[index], (byte)2, flag);
            }

            return;
         }

         crc.reset();
         crc.update(data, 0, data.length - 2);
         int crcValue = (int)crc.getValue();
         int version = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
         if(this.crcs[index] != crcValue || this.versions[index] != version) {
            this.fileValid[index] = false;
            if(this.autoRequest || flag) {
               ResourceLoader2.queueRequestD(this, this.archiveId * -1228227843, index, this.crcs[index], (byte)2, flag);
            }

            return;
         }

         this.fileValid[index] = true;
         if(flag) {
            this.entities[index] = SceneEntity.wrapBytes(data, false, (byte) 88);
         }
      }

   }

   /**
    * initFileStatus without the mode parameter: clears validity, then queues a local read of each
    * sized file or completes at once.
    */
   void requestAllFiles() {
      this.fileValid = new boolean[this.entities.length];

      int i;
      for(i = 0; i < this.fileValid.length; ++i) {
         this.fileValid[i] = false;
      }

      if(this.dataStore == null) {
         this.complete = true;
      } else {
         this.lastFileIndex = 1924754037;

         for(i = 0; i < this.fileValid.length; ++i) {
            if(this.fileSizes[i] > 0) {
               AsyncLoader.queueCallbackB(i, this.dataStore, this);
               this.lastFileIndex = -1924754037 * i;
            }
         }

         if(-1710593501 * this.lastFileIndex == -1) {
            this.complete = true;
         }
      }
   }

   /**
    * The same steps as requestAllFiles.
    */
   void requestMissingFiles() {
      this.fileValid = new boolean[this.entities.length];

      int i;
      for(i = 0; i < this.fileValid.length; ++i) {
         this.fileValid[i] = false;
      }

      if(this.dataStore == null) {
         this.complete = true;
      } else {
         this.lastFileIndex = 1924754037;

         for(i = 0; i < this.fileValid.length; ++i) {
            if(this.fileSizes[i] > 0) {
               AsyncLoader.queueCallbackB(i, this.dataStore, this);
               this.lastFileIndex = -1924754037 * i;
            }
         }

         if(-1710593501 * this.lastFileIndex == -1) {
            this.complete = true;
         }
      }
   }

   /**
    * The same as setCrcAndVersion.
    */
   void setExpectedAndVersion(int crcValue, int versionValue) {
      this.expectedCrc = crcValue * 1613062385;
      this.version = 2046253635 * versionValue;
      if(this.masterStore != null) {
         AsyncLoader.fetchCached(-1228227843 * this.archiveId, this.masterStore, this);
      } else {
         ResourceLoader2.queueRequestD(this, 255, this.archiveId * -1228227843, 1456312337 * this.expectedCrc, (byte)0, true);
      }

   }

   public boolean isFileAvailable(int index) {
      return this.fileValid[index];
   }

   public boolean isFileCached(int index) {
      return this.fileValid[index];
   }

   @Override
   int getFileProgressLoaded(int index) {
      if(null != this.entities[index]) {
         return 100;
      } else if(this.fileValid[index]) {
         return 100;
      } else {
         long key = (this.archiveId * -1228227843 << 16) + index;
         return ResourceLoader2.currentNode != null && key == ResourceLoader2.currentNode.hash?72159889 * ResourceLoader2.currentBuffer.position / (ResourceLoader2.currentBuffer.data.length - ResourceLoader2.currentNode.mode) + 1:0;
      }
   }

   /**
    * True when getFlatFile returns bytes for the index.
    */
   public boolean hasFileData(int index) {
      return this.getFlatFile(index, 891958922) != null;
   }

   public boolean hasFileEntry(int index) {
      return this.getFlatFile(index, 728350552) != null;
   }

   /**
    * The same as requestAllFiles. The completion check after the loop still compares with -1.
    */
   void resetAllRequests() {
      this.fileValid = new boolean[this.entities.length];

      int i;
      for(i = 0; i < this.fileValid.length; ++i) {
         this.fileValid[i] = false;
      }

      if(this.dataStore == null) {
         this.complete = true;
      } else {
         this.lastFileIndex = 1924754037;

         for(i = 0; i < this.fileValid.length; ++i) {
            if(this.fileSizes[i] > 0) {
               AsyncLoader.queueCallbackB(i, this.dataStore, this);
               this.lastFileIndex = -1924754037 * i;
            }
         }

         if(-1710593501 * this.lastFileIndex == -1) {
            this.complete = true;
         }
      }
   }

   /**
    * writeFile with a flag guard. A flag of 0 or more throws IllegalStateException at once on the
    * index path. On the file path it throws only after the version bytes are written, when a
    * dataStore exists or wrap is set.
    */
   void writeFileChecked(int index, byte[] data, boolean master, boolean wrap, byte flag) {
      try {
         if(master) {
            if(flag >= 0) {
               throw new IllegalStateException();
            }

            if(this.complete) {
               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            }

            if(this.masterStore != null) {
               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               AsyncLoader.queueLoad(this.archiveId * -1228227843, data, this.masterStore);
            }

            this.writeFileBuffer(data, (byte)64);
            this.initFileStatus(-464410617);
         } else {
            data[data.length - 2] = (byte)(this.versions[index] >> 8);
            data[data.length - 1] = (byte)this.versions[index];
            if(this.dataStore != null) {
               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               AsyncLoader.queueLoad(index, data, this.dataStore);
               this.fileValid[index] = true;
            }

            if(wrap) {
               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               this.entities[index] = SceneEntity.wrapBytes(data, false, (byte) 8);
            }
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "id.dd(" + ')');
      }
   }

   /**
    * The same average as getOverallPercent.
    */
   public int getOverallLoadPercent() {
      int total = 0;
      int loaded = 0;

      for(int i = 0; i < this.entities.length; ++i) {
         if(this.fileSizes[i] > 0) {
            total += 100;
            loaded += this.getFileProgress(i, -1182924292);
         }
      }

      if(0 == total) {
         return 100;
      } else {
         return loaded * 100 / total;
      }
   }

   @Override
   public int getIndex() {
      return -1228227843 * this.archiveId;
   }
}
