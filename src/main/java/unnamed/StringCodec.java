/*
 * Implements FieldCodec for String values and also locates and records the client's cache
 * directory. Every encode method casts the value to String and goes through writeString to
 * PacketBuffer.writeCString, and every decode method returns readCStringRaw. getCacheDir reads a
 * small .dat file naming the cache path, falls back to searching known roots and then to a default
 * under InterfaceState.cacheDir, and moves files over from any recorded old path. It then rewrites
 * the .dat through writeCacheDir when the choice changed.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

final class StringCodec implements FieldCodec {
   static final int defaultLength = 35;
   static int[][] dataTable;
   protected static String cachePathOverride;
   public static final int maxRetries = 33;


   public void encodeAlternate(Object value, PacketBuffer buffer) {
      this.writeString((String)value, buffer, -1994321493);
   }

   /**
    * This is the single path for all five FieldCodec encode methods. A value of another type fails
    * in the caller's cast before reaching here.
    */
   void writeString(String value, PacketBuffer buffer, int check) {
      try {
         buffer.writeCString(value, (byte) -62);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "u.x(" + ')');
      }
   }

   public void encodeSized(Object value, PacketBuffer buffer, int check) {
      try {
         this.writeString((String)value, buffer, 779729893);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "u.s(" + ')');
      }
   }

   public Object decodeValue(PacketBuffer buffer) {
      return buffer.readCStringRaw((short)4338);
   }

   public void encodeTagged(Object value, PacketBuffer buffer) {
      this.writeString((String)value, buffer, 2124762647);
   }

   /**
    * This helper and the other write helpers below call writeCString directly and are not part of
    * FieldCodec.
    */
   void writeNamedString(String value, PacketBuffer buffer) {
      buffer.writeCString(value, (byte) 37);
   }

   public void encodeValue(Object value, PacketBuffer buffer) {
      this.writeString((String)value, buffer, -1416198150);
   }

   void writeLabel(String value, PacketBuffer buffer) {
      buffer.writeCString(value, (byte) 48);
   }

   public Object decodeTagged(PacketBuffer buffer) {
      return buffer.readCStringRaw((short) -12528);
   }

   void writeTitle(String value, PacketBuffer buffer) {
      buffer.writeCString(value, (byte) 5);
   }

   public void encodeKeyed(Object value, PacketBuffer buffer) {
      this.writeString((String)value, buffer, 208032354);
   }

   void writeComment(String value, PacketBuffer buffer) {
      buffer.writeCString(value, (byte) -70);
   }

   void writeHeader(String value, PacketBuffer buffer) {
      buffer.writeCString(value, (byte) 18);
   }

   void writeFooter(String value, PacketBuffer buffer) {
      buffer.writeCString(value, (byte) -97);
   }

   public Object decodeSized(PacketBuffer buffer, int check) {
      try {
         return buffer.readCStringRaw((short) -15865);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "u.j(" + ')');
      }
   }

   /**
    * The .dat file is named acme_cl_<gameName>_<variantName><suffix>.dat, where suffix is empty
    * for instance 0 and the number otherwise; instance 2 of game g, variant v gives
    * acme_cl_g_v2.dat. Its location is left in StringUtils.file, which writeCacheDir writes to, so
    * this must run first. A recorded path is kept only if usable; otherwise instance 0 searches
    * candidate roots, and anything still unresolved gets a default path.
    */
   public static File getCacheDir(String gameName, String variantName, int instance, byte check) {
      try {
         String suffixValue;
         if(0 == instance) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            suffixValue = "";
         } else {
            suffixValue = "" + instance;
         }

         String suffix = suffixValue;
         StringUtils.file = new File(InterfaceState.cacheDir, "acme_cl_" + gameName + "_" + variantName + suffix + ".dat");
         String cachePath = null;
         String oldCachePath = null;
         // created marks a path that differs from what the .dat file holds, so the file must be
         // rewritten at the end.
         boolean created = false;
         if(StringUtils.file.exists()) {
            // the .dat file stores the cache path and, optionally, an older path whose files are moved over
            try {
               FileStore store = new FileStore(StringUtils.file, "rw", 10000L);
               PacketBuffer buffer = new PacketBuffer((int)store.length(1464819252));

               // readChecked may return fewer bytes than asked, so reading repeats until the
               // buffer, sized to the file length, is full. A return of -1 means the file ended
               // early and is treated as an I/O failure.
               while(buffer.position * -823557765 < buffer.data.length) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  int read = store.readChecked(buffer.data, buffer.position * -823557765, buffer.data.length - buffer.position * -823557765, 1508897201);
                  if(-1 == read) {
                     if(check >= 0) {
                        throw new IllegalStateException();
                     }

                     throw new IOException();
                  }

                  buffer.position += 1325675955 * read;
               }

               buffer.position = 0;
               int version = buffer.readUByte2(-1804591207);
               if(version >= 1 && check >= 0) {
                  throw new IllegalStateException();
               }

               // Only formats 1 to 3 are known. Any other first byte aborts with the version as
               // the message, and the handler below just prints it, leaving both paths null.
               if(version < 1 || version > 3) {
                  throw new IOException("" + version);
               }

               int hasOldPath = 0;
               // Format 1 has no old-path flag, so hasOldPath stays 0 and no old path is read.
               if(version > 1) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  hasOldPath = buffer.readUByte2(-1794691395);
               }

               // Formats 1 and 2 store paths read with readCString; format 3 uses readJString4,
               // matching what writeCacheDir produces.
               if(version <= 2) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  cachePath = buffer.readCString(1244023154);
                  if(hasOldPath == 1) {
                     if(check >= 0) {
                        throw new IllegalStateException();
                     }

                     oldCachePath = buffer.readCString(538920643);
                  }
               } else {
                  cachePath = buffer.readJString4(812121562);
                  if(hasOldPath == 1) {
                     if(check >= 0) {
                        throw new IllegalStateException();
                     }

                     oldCachePath = buffer.readJString4(1166638702);
                  }
               }

               store.close((byte)78);
            } catch (IOException ex) {
               ex.printStackTrace();
            }

            // A recorded path is dropped if its directory is gone or test.dat in it cannot be
            // written, which sends control to the search below.
            if(cachePath != null && !(new File(cachePath)).exists()) {
               cachePath = null;
            }

            if(null != cachePath) {
               if(check >= 0) {
                  throw new IllegalStateException();
               }

               if(!GcState.isWritable(new File(cachePath, "test.dat"), true, (byte)1)) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  cachePath = null;
               }
            }
         }

         if(cachePath == null) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            // look for an existing writable cache directory
            search: {
               // The search runs only for instance 0. The outer loop is over
               // ServerState.cacheSubdirs and the inner loop over LoginScreen.menuLabels, so an
               // earlier subdirectory found under any root beats later subdirectories. A candidate
               // is root + subdir + separator + gameName + separator and must exist and pass the
               // test.dat write check.
               if(instance == 0) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  for(int subdirIndex = 0; subdirIndex < ServerState.cacheSubdirs.length; ++subdirIndex) {
                     if(check >= 0) {
                        throw new IllegalStateException();
                     }

                     for(int rootIndex = 0; rootIndex < LoginScreen.menuLabels.length; ++rootIndex) {
                        if(check >= 0) {
                           throw new IllegalStateException();
                        }

                        File dir = new File(LoginScreen.menuLabels[rootIndex] + ServerState.cacheSubdirs[subdirIndex] + File.separatorChar + gameName + File.separatorChar);
                        if(dir.exists()) {
                           if(check >= 0) {
                              throw new IllegalStateException();
                           }

                           if(GcState.isWritable(new File(dir, "test.dat"), true, (byte)1)) {
                              if(check >= 0) {
                                 throw new IllegalStateException();
                              }

                              cachePath = dir.toString();
                              created = true;
                              break search;
                           }
                        }
                     }
                  }
               }
            }
         }

         if(null == cachePath) {
            // The default layout is cacheDir/acmecache<suffix>/<gameName>/<variantName>/.
            cachePath = InterfaceState.cacheDir + File.separatorChar + "acmecache" + suffix + File.separatorChar + gameName + File.separatorChar + variantName + File.separatorChar;
            created = true;
         }

         // Moves every file from the old directory into the new one by rename. The first failed
         // rename throws, so later files stay behind. A missing old directory makes listFiles
         // return null and fails the same way. Either failure is printed, and the method still
         // continues with the new path.
         if(null != oldCachePath) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            File oldDir = new File(oldCachePath);
            File newDir = new File(cachePath);

            try {
               File[] files = oldDir.listFiles();

               for(int fileIndex = 0; fileIndex < files.length; ++fileIndex) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  File file = files[fileIndex];
                  boolean moved = file.renameTo(new File(newDir, file.getName()));
                  if(!moved) {
                     throw new IOException();
                  }
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }

            created = true;
         }

         // Rewrites the .dat with the new path and no old path, so a migration is attempted only
         // once. When a valid recorded path was reused unchanged, the file is left alone.
         if(created) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            writeCacheDir(new File(cachePath), null, -768479838);
         }

         return new File(cachePath);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "u.s(" + ')');
      }
   }

   /**
    * Records the chosen cache directory in StringUtils.file in format 3 (version byte, old-path
    * flag, then each path as a JString), which getCacheDir reads back. A failure is only printed.
    */
   static void writeCacheDir(File cacheDir, File oldDir, int guard) {
      try {
         FileStore store = new FileStore(StringUtils.file, "rw", 10000L);
         PacketBuffer buffer = new PacketBuffer(500);
         buffer.writeByte(3, 0);
         buffer.writeByte(oldDir != null ? 1 : 0, 0);
         buffer.writeUtf8(cacheDir.getPath(), (short)6527);
         if(oldDir != null) {
            buffer.writeUtf8(oldDir.getPath(), (short)6527);
         }

         // Only the used part of the 500-byte buffer is written.
         store.writeBoundedChecked(buffer.data, 0, buffer.position * -823557765, 160189816);
         store.close((byte)78);
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }
}
