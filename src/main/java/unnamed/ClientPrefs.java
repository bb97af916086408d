/*
 * Holds the client's saved preferences and converts them to and from a PacketBuffer. The
 * preferences are a remember flag, a chat-hidden flag, a layout mode, an integer-to-integer
 * settings map, a remembered username and an auto-login flag. The buffer constructor reads a
 * version byte first and reads each later field only when the version passes that field's
 * threshold, so older data keeps the defaults set before the reads. The write methods emit the
 * same fields in the same order, starting with a version byte derived from maxVersion. The static
 * save methods serialize the shared Network.settings object with writeWithFlag and write the bytes
 * to the file from TaskScheduler.openPreferencesFile, ignoring any exception.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.rs.api.RSClientPreferences;

public class ClientPrefs implements RSClientPreferences {
   /**
    * Never used directly: every use multiplies it by -1051861033. That product is both the version
    * byte written and the highest version the buffer constructor accepts.
    */
   static int maxVersion = -35448982;
   static final int DEFAULT_LEN = 10;
   boolean remember;
   /**
    * Insertion-ordered, so the write methods emit entries in the order they were put. Keys and
    * values are Integer objects, each written as a 4-byte int, and the entry count is written as
    * one byte.
    */
   LinkedHashMap settings;
   /**
    * Stored multiplied by -435903141 when read and multiplied by -1686961453 when written. The
    * constructors' default equals what reading a layout byte of 1 would store.
    */
   int layoutMode;
   /**
    * A null value means no remembered name; every writer emits an empty string in its place.
    */
   String username;
   boolean autoLogin;
   public static final int CODE_A = 81;
   static final int CODE_B = 71;
   boolean chatHidden;
   public static final int FORMAT_VERSION = 2;
   static MapRegion2[] cache;

   void setRememberFlag(boolean value) {
   }

   void reset(boolean shouldSave, int guard) {
      try {
         return;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("bx.s(").append(')').toString());
      }
   }

   /**
    * A null buffer, a buffer with null data, or a version outside 0 to the maxVersion limit all
    * fall back to reset and keep the defaults set above. Example: a version-3 buffer gives
    * remember, chatHidden, then the settings count and pairs; there is no layout byte because 3 is
    * not above 3, and username and autoLogin keep null and false.
    */
   ClientPrefs(PacketBuffer data) {
      try {
         this.layoutMode = -435903141;
         this.username = null;
         this.autoLogin = false;
         this.settings = new LinkedHashMap();
         // The defaults above must be assigned before this branch, because the early-exit paths
         // rely on them.
         if(null == data || null == data.data) {
            this.reset(true, 912146837);
         } else {
            int version = data.readUByte2(-1857576671);
            if(version >= 0 && version <= -1051861033 * maxVersion) {
               // Only a byte equal to exactly 1 sets remember; any other value leaves it false.
               if(data.readUByte2(-2112840381) == 1) {
                  this.remember = true;
               }

               if(version > 1) {
                  this.chatHidden = data.readUByte2(-1826798329) == 1;
               }

               if(version > 3) {
                  // The layout byte comes before the settings block in the stream, even though its
                  // threshold (above 3) is higher than the settings threshold (above 2). The write
                  // methods use the same order.
                  this.layoutMode = data.readUByte2(-2145442419) * -435903141;
               }

               int i;
               int size;
               if(version > 2) {
                  size = data.readUByte2(-1234855160);

                  for(i = 0; i < size; ++i) {
                     // Each entry is two 4-byte ints. A key that appears twice keeps the later
                     // value, because put replaces the earlier one.
                     int key = data.readInt((byte)3);
                     int val = data.readInt((byte)3);
                     this.settings.put(Integer.valueOf(key), Integer.valueOf(val));
                  }
               }

               if(version > 4) {
                  this.username = data.readNullableCString(-373862586);
               }

               if(version > 5) {
                  this.autoLogin = data.readBoolean(2141139990);
               }
            } else {
               this.reset(true, 912146837);
            }

         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("bx.<init>(").append(')').toString());
      }
   }

   /**
    * Writes version, remember, chatHidden, layout, the settings count with key/value pairs, the
    * username, then autoLogin. This matches the read order in the buffer constructor. A guard of
    * 670505302 throws IllegalStateException if remember or chatHidden is set or any settings entry
    * exists; the three save methods pass other values.
    */
   PacketBuffer writeWithFlag(int guard) {
      try {
         PacketBuffer buf = new PacketBuffer(100);
         buf.writeByte(-1051861033 * maxVersion, 1768153969);
         byte flags1;
         if(this.remember) {
            if(guard == 670505302) {
               throw new IllegalStateException();
            }

            flags1 = 1;
         } else {
            flags1 = 0;
         }

         buf.writeByte(flags1, -649389548);
         if(this.chatHidden) {
            if(guard == 670505302) {
               throw new IllegalStateException();
            }

            flags1 = 1;
         } else {
            flags1 = 0;
         }

         buf.writeByte(flags1, 1815483218);
         buf.writeByte(-1686961453 * this.layoutMode, 610531046);
         // The count is one byte, so the reader's loop bound comes from this single byte.
         buf.writeByte(this.settings.size(), -718930417);
         Iterator iterator = this.settings.entrySet().iterator();

         while(iterator.hasNext()) {
            if(guard == 670505302) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            buf.writeIntBE4(((Integer)entry.getKey()).intValue(), 1393781479);
            buf.writeIntBE4(((Integer)entry.getValue()).intValue(), 1393781479);
         }

         byte numBits = -59;
         byte flags2;
         String storedName;
         if(null != this.username) {
            storedName = this.username;
            flags2 = numBits;
         } else {
            // A null username is written as an empty string, so the username field is always
            // present in the output.
            storedName = "";
            flags2 = numBits;
         }

         buf.writeCString(storedName, flags2);
         buf.writeBoolean(this.autoLogin, (byte)15);
         return buf;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("bx.j(").append(')').toString());
      }
   }

   /**
    * Produces the same byte layout as writeWithFlag without the guard checks; only the byte passed
    * to writeCString differs.
    */
   PacketBuffer toBuffer() {
      PacketBuffer buf = new PacketBuffer(100);
      buf.writeByte(-1051861033 * maxVersion, -669785889);
      buf.writeByte(this.remember?1:0, 847357856);
      buf.writeByte(this.chatHidden?1:0, -349155226);
      buf.writeByte(-1686961453 * this.layoutMode, -1746303502);
      buf.writeByte(this.settings.size(), -1733117417);
      Iterator iterator = this.settings.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         buf.writeIntBE4(((Integer)entry.getKey()).intValue(), 1393781479);
         buf.writeIntBE4(((Integer)entry.getValue()).intValue(), 1393781479);
      }

      byte numBits = 18;
      String storedName;
      byte flags;
      if(null != this.username) {
         storedName = this.username;
         flags = numBits;
      } else {
         storedName = "";
         flags = numBits;
      }

      buf.writeCString(storedName, flags);
      buf.writeBoolean(this.autoLogin, (byte)15);
      return buf;
   }

   /**
    * Produces the same state as the buffer constructor given a null buffer.
    */
   ClientPrefs() {
      try {
         this.layoutMode = -435903141;
         this.username = null;
         this.autoLogin = false;
         this.settings = new LinkedHashMap();
         this.reset(true, 912146837);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("bx.<init>(").append(')').toString());
      }
   }

   void setAutoLogin(boolean value) {
   }

   /**
    * Produces the same field order and encoding as toBuffer.
    */
   PacketBuffer toBufferAlt() {
      PacketBuffer buf = new PacketBuffer(100);
      buf.writeByte(-1051861033 * maxVersion, 1266324136);
      buf.writeByte(this.remember?1:0, -122946280);
      buf.writeByte(this.chatHidden?1:0, -1577735690);
      buf.writeByte(-1686961453 * this.layoutMode, -1541511587);
      buf.writeByte(this.settings.size(), 894174828);
      Iterator iterator = this.settings.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         buf.writeIntBE4(((Integer)entry.getKey()).intValue(), 1393781479);
         buf.writeIntBE4(((Integer)entry.getValue()).intValue(), 1393781479);
      }

      byte numBits = 60;
      String storedName;
      byte flags;
      if(null != this.username) {
         storedName = this.username;
         flags = numBits;
      } else {
         storedName = "";
         flags = numBits;
      }

      buf.writeCString(storedName, flags);
      buf.writeBoolean(this.autoLogin, (byte)15);
      return buf;
   }

   /**
    * Produces the same field order and encoding as toBuffer.
    */
   PacketBuffer toBufferCopy() {
      PacketBuffer buf = new PacketBuffer(100);
      buf.writeByte(-1051861033 * maxVersion, 1064474882);
      buf.writeByte(this.remember?1:0, -1650087482);
      buf.writeByte(this.chatHidden?1:0, 741387164);
      buf.writeByte(-1686961453 * this.layoutMode, -814513474);
      buf.writeByte(this.settings.size(), 1105971837);
      Iterator iterator = this.settings.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         buf.writeIntBE4(((Integer)entry.getKey()).intValue(), 1393781479);
         buf.writeIntBE4(((Integer)entry.getValue()).intValue(), 1393781479);
      }

      byte numBits = 52;
      String storedName;
      byte flags;
      if(null != this.username) {
         storedName = this.username;
         flags = numBits;
      } else {
         storedName = "";
         flags = numBits;
      }

      buf.writeCString(storedName, flags);
      buf.writeBoolean(this.autoLogin, (byte)15);
      return buf;
   }

   /**
    * Any failure during opening, serializing or writing is swallowed. The close runs in its own
    * try block so the file is still closed after a failed write, provided it was opened.
    */
   static void saveToFile() {
      FileStore file = null;

      try {
         file = TaskScheduler.openPreferencesFile("", TileRange.game.name, true, 2144325759);
         PacketBuffer buffer = Network.settings.writeWithFlag(-698374569);
         // Writes from offset 0 for buffer.position multiplied by -823557765 bytes, so only the
         // bytes actually written, not the 100-byte capacity, reach the file.
         file.writeBoundedChecked(buffer.data, 0, -823557765 * buffer.position, 160189816);
      } catch (Exception e) {
      }

      try {
         if(file != null) {
            file.closeFileChecked(true, 2037421183);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Performs the same open, serialize, write and close sequence as saveToFile, with its own guard
    * values.
    */
   static void writePrefsBackup() {
      FileStore file = null;

      try {
         file = TaskScheduler.openPreferencesFile("", TileRange.game.name, true, -418855998);
         PacketBuffer buffer = Network.settings.writeWithFlag(1538335969);
         file.writeBoundedChecked(buffer.data, 0, -823557765 * buffer.position, 160189816);
      } catch (Exception e) {
      }

      try {
         if(file != null) {
            file.closeFileChecked(true, 2043919074);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Performs the same open, serialize, write and close sequence as saveToFile, with its own guard
    * values.
    */
   static void writePrefsTemp() {
      FileStore file = null;

      try {
         file = TaskScheduler.openPreferencesFile("", TileRange.game.name, true, 2002797053);
         PacketBuffer buffer = Network.settings.writeWithFlag(-907799152);
         file.writeBoundedChecked(buffer.data, 0, -823557765 * buffer.position, 160189816);
      } catch (Exception e) {
      }

      try {
         if(file != null) {
            file.closeFileChecked(true, 1884399221);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Stores the name as given, including null, which the write methods then turn into an empty
    * string.
    */
   @Override
   public void setRememberedUsername(String username) {
      this.username = username;
   }

   @Override
   public String getRememberedUsername() {
      return this.username;
   }
   /** Show the username on the title screen as asterisks. */
   boolean hideUsername;
   /** Title-screen music switched off with the sound toggle. */
   boolean muted;
}
