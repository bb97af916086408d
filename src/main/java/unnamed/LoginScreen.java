/*
 * Draws the pre-game screens each frame and holds a small record decoded from a PacketBuffer. The
 * constructor reads two strings, two scaled numbers and two ints in a fixed order, and the ints
 * configure a freshly created Network panel; the getters hand back the two strings under several
 * names. The static render method reads ServerState.worldSelectOpen to choose between a
 * world-select grid and the title view. The grid path lazily loads sprite groups from
 * ObjectTypes.spritesArchive into static fields, then lays out and draws the world list from
 * IntStack. The title view draws by client.gameState and ServerState.loginState, and writes
 * hoveredWorld, worldPages, the current link text and two link bounds back into static fields.
 * Calls must pass check below 8; otherwise render throws IllegalStateException or returns early at
 * its first guarded step, leaving the frame partly drawn.
 */
package unnamed;

import java.lang.management.GarbageCollectorMXBean;

/**
 * Instances keep only the decoded strings, the two scaled numbers and the panel; everything render
 * touches lives in other classes' static fields, so drawing needs no instance of this class.
 */
public class LoginScreen implements KeyedRecord {
   /**
    * Built once in the constructor; its sizeX and sortKey come from the two ints read off the
    * buffer, and its offsets start at zero.
    */
   public final Network panel;

   /**
    * Returned unchanged by getTitle, getLabel and getHeading, so all three give the same string.
    */
   String title;
   /**
    * Returned by both getSubtitle and getDescription.
    */
   String subtitle;

   /**
    * Holds the unsigned short from the buffer multiplied by 2080083581; int multiplication wraps,
    * so the stored number is not the plain value that was read.
    */
   public final int width;

   /**
    * Holds the long from the buffer multiplied by a fixed long constant, with wrapping long
    * arithmetic, so it is not the raw value read.
    */
   public final long timestamp;

   public static String[] menuLabels;

   static int frameCount;

   static Archive ids;

   static GarbageCollectorMXBean gcMonitor;

   static final String themeName = "oldschool";

   /**
    * Reads from the buffer's current position: two C strings, an unsigned short, a long, then two
    * ints. The reads must keep this order to match the sender's layout; moving any one would shift
    * every later field. Any RuntimeException during reading or panel setup comes out wrapped by
    * SceneUtil.wrapException.
    */
   LoginScreen(PacketBuffer buffer, byte flags, int index) {
      try {
         this.title = buffer.readCStringRaw((short)-5757);
         this.subtitle = buffer.readCStringRaw((short)-3723);
         this.width = buffer.readUShort((byte)15) * 2080083581;
         this.timestamp = -5914339508002087943L * buffer.readLong(1562470317);
         // Both ints are read before the panel exists; the first ends up in sizeX and the second
         // in sortKey, each multiplied by its own constant.
         int resX = buffer.readInt((byte)3);
         int resY = buffer.readInt((byte)3);
         this.panel = new Network();
         // The panel is put in mode 2 before its flags and sizes are set.
         this.panel.setMode(2, 1701823469);
         // The flags byte passed in by the caller, not one read from the buffer, goes to the
         // panel.
         this.panel.setFlags(flags, -184114003);
         this.panel.sizeX = resX * -1969360341;
         this.panel.sortKey = resY  * -353213077;
         // Both offsets start at zero, so the panel's placement depends only on the values set
         // here and any later changes made elsewhere.
         this.panel.offsetX = 0;
         this.panel.offsetY = 0;
         // The caller's index is stored on the panel after multiplying by a constant, in the same
         // way as the sizes above.
         this.panel.index = index * -1869771045;
      } catch (RuntimeException e) {
         // Each method here catches RuntimeException and rethrows it through
         // SceneUtil.wrapException with a short label, so a failure carries which method it came
         // from along with the original exception.
         throw SceneUtil.wrapException(e, "q.<init>(" + ')');
      }
   }

   /**
    * Ignores its int argument and returns the title read by the constructor, which may be whatever
    * readCStringRaw produced for that field.
    */
   public String getTitle(int dummy) {
      try {
         return this.title;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "q.s(" + ')');
      }
   }

   /**
    * Draws one full frame of the pre-game screen. font13 carries titles, field text and buttons,
    * font12 smaller labels and tooltips, and font11 some body lines. Each branch reads the shared
    * static state as it stands at call time, so whatever updates ServerState and client between
    * frames decides what appears.
    */
   static void render(FontRenderer font13, FontRenderer font12, FontRenderer font11, byte check) {
      try {
         // Centers a 765-pixel-wide layout: if -1059023965 * canvasWidth is 1000, the padding is
         // (1000 - 765) / 2 = 117 by integer division. A canvas narrower than 765 gives a negative
         // padding, moving the layout left. Later draws use xPadding * -1653930727 as the layout's
         // left edge.
         ServerState.xPadding =  -1525905623 * ((-1059023965 * ItemDefinition.canvasWidth - 765) / 2);
         // Must run after xPadding is written, and loginBoxCenterX below must run after this;
         // swapping them would mix in the previous frame's values.
         ServerState.loginWindowX = -345899414 + ServerState.xPadding * -1270513367;
         ServerState.loginBoxCenterX = ServerState.loginWindowX * -1692258135 + 1229301268;



         // World-select view: loads its sprite groups the first time they are needed, draws a
         // header with sort controls, then the paged grid of worlds.
         if (ServerState.worldSelectOpen) { // world select
            if ((check < 8)) {
               // Each sprite field stays null until a load succeeds, and the null test repeats
               // every frame, so a group that is not ready yet is simply retried on a later frame.
               if ((null == ModelLoader.loaders)) {
                  if ((check < 8)) {
                     // These backgrounds are indexed by the world's type flag, 0 to 7, when each
                     // grid cell is drawn.
                     ModelLoader.loaders = ClientHelper.loadSprites(ObjectTypes.spritesArchive, "sl_back", "", (byte)0);
                  } else {
                     throw new IllegalStateException();
                  }
               }

               if ((null == SceneLoader.flagSprites)) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  Archive archive = ObjectTypes.spritesArchive;
                  int groupId = archive.getGroupId("sl_flags", (byte)1);
                  MapRegion2[] sprites;
                  // A false result means the group could not be unpacked yet; null is stored so
                  // the whole load runs again next frame.
                  if (!SpriteData.load(archive, groupId, archive.getFileId(groupId, "", -1614824367), (byte)-13)) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     sprites = null;
                  } else {
                     // The entry count is SpriteData.count times 262273775, used as both the array
                     // size and the loop bound.
                     MapRegion2[] loaded = new MapRegion2[SpriteData.count * 262273775];
                     for (int index = 0; index < SpriteData.count * 262273775; index++) {
                        if (check >= 8) {
                           throw new IllegalStateException();
                        }
                        // Copies one entry's geometry and pixel array out of SpriteData's shared
                        // static fields into its own object. The palette is shared by reference
                        // across every sprite in the group.
                        MapRegion2 sprite = loaded[index] = new MapRegion2();
                        sprite.maxWidth = SpriteData.maxWidth * -1744737453;
                        sprite.maxHeight = SpriteData.maxHeight * 5051811;
                        sprite.offsetX = SpriteData.offsetsX[index];
                        sprite.offsetY = SpriteData.offsetsY[index];
                        sprite.width = SpriteData.widths[index];
                        sprite.height = SpriteData.heights[index];
                        sprite.palette = SpriteData.palette;
                        sprite.pixels = SpriteData.pixels[index];
                     }
                     // Runs only after the loop has copied every entry, because the loop reads
                     // SpriteData's arrays; clearing first would leave nothing to copy.
                     SpriteData.clear((byte)6);
                     sprites = loaded;
                  }
                  SceneLoader.flagSprites = sprites;
               }

               // Arrow sprites for the sort header; indices 0 to 3 are used below, so the group
               // needs at least four entries.
               if ((BitMath.arrowSprites == null)) {
                  Archive archive = ObjectTypes.spritesArchive;
                  int groupId = archive.getGroupId("sl_arrows", (byte)1);
                  MapRegion2[] sprites;
                  if (!SpriteData.load(archive, groupId, archive.getFileId(groupId, "", -1406794079), (byte)54)) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     sprites = null;
                  } else {
                     MapRegion2[] loaded = new MapRegion2[262273775 * SpriteData.count];
                     for (int index = 0; index < 262273775 * SpriteData.count; index++) {
                        if (check >= 8) {
                           return;
                        }
                        MapRegion2 sprite = loaded[index] = new MapRegion2();
                        sprite.maxWidth = SpriteData.maxWidth * -1744737453;
                        sprite.maxHeight = 5051811 * SpriteData.maxHeight;
                        sprite.offsetX = SpriteData.offsetsX[index];
                        sprite.offsetY = SpriteData.offsetsY[index];
                        sprite.width = SpriteData.widths[index];
                        sprite.height = SpriteData.heights[index];
                        sprite.palette = SpriteData.palette;
                        sprite.pixels = SpriteData.pixels[index];
                     }
                     SpriteData.clear((byte)-55);
                     sprites = loaded;
                  }
                  BitMath.arrowSprites = sprites;
               }

               // Star sprites for the legend in the header; entries 0 and 1 are drawn next to the
               // two star labels.
               if ((null == ObjectState.models)) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  Archive archive = ObjectTypes.spritesArchive;
                  int groupId = archive.getGroupId("sl_stars", (byte)1);
                  MapRegion2[] sprites;
                  if (!SpriteData.load(archive, groupId, archive.getFileId(groupId, "", -1459062835), (byte)21)) {
                     if (check >= 8) {
                        return;
                     }
                     sprites = null;
                  } else {
                     MapRegion2[] loaded = new MapRegion2[SpriteData.count * 262273775];
                     for (int index = 0; index < SpriteData.count * 262273775; index++) {
                        MapRegion2 sprite = loaded[index] = new MapRegion2();
                        sprite.maxWidth = -1744737453 * SpriteData.maxWidth;
                        sprite.maxHeight = 5051811 * SpriteData.maxHeight;
                        sprite.offsetX = SpriteData.offsetsX[index];
                        sprite.offsetY = SpriteData.offsetsY[index];
                        sprite.width = SpriteData.widths[index];
                        sprite.height = SpriteData.heights[index];
                        sprite.palette = SpriteData.palette;
                        sprite.pixels = SpriteData.pixels[index];
                     }
                     SpriteData.clear((byte)-54);
                     sprites = loaded;
                  }
                  ObjectState.models = sprites;
               }

               // The left and right page arrows load as single sprites through loadPixelData and,
               // like the groups, are retried while their fields stay null.
               if ((null == Hitbox.resourceCache)) {
                  Hitbox.resourceCache = SpriteBounds.loadPixelData(ObjectTypes.spritesArchive, "leftarrow", "", (short)3108);
               }

               if ((null == RegionObjects.rightArrow)) {
                  if ((check < 8)) {
                     RegionObjects.rightArrow = SpriteBounds.loadPixelData(ObjectTypes.spritesArchive, "rightarrow", "", (short)3108);
                  } else {
                     throw new IllegalStateException();
                  }
               }

               // Clears the 765 by 480 area below the 23-pixel header to 0 before anything else is
               // drawn over it.
               Canvas2D.fillRect(-1653930727 * ServerState.xPadding, 23, 765, 480, 0);
               // The header gradient is split into a 125-pixel left part and a 640-pixel right
               // part, 765 pixels in total, and the title is centered at 62, about the middle of
               // the left part.
               Canvas2D.fillGradient(ServerState.xPadding * -1653930727, 0, 125, 23, 12425273, 9135624);
               Canvas2D.fillGradient(ServerState.xPadding * -1653930727 + 125, 0, 640, 23, 5197647, 2697513);
               font13.drawCentered(MessageType.worldSelectTitle, ServerState.xPadding * -1653930727 + 62, 15, 0, -1);
               // The legend is skipped entirely while the star group has not loaded, so the header
               // still draws without it.
               if ((null != ObjectState.models)) {
                  ObjectState.models[1].drawTransparent(ServerState.xPadding * -1653930727 + 140, 1);
                  font12.drawLeft(MessageType.starLabelTop, ServerState.xPadding * -1653930727 + 152, 10, 16777215, -1);
                  ObjectState.models[0].drawTransparent(-1653930727 * ServerState.xPadding + 140, 12);
                  font12.drawLeft(MessageType.starLabelBottom, ServerState.xPadding * -1653930727 + 152, 21, 16777215, -1);
               }

               if (BitMath.arrowSprites != null) {
                  if ((check < 8)) {
                     // Four sort columns sit at offsets 280, 390, 500 and 610, each with a pair of
                     // arrows at x and x + 15 and its label at x + 32. For column c, the left
                     // arrow uses sprite 2 when sortColumns[0] is c and sortOrders[0] is 0,
                     // otherwise sprite 0; the right arrow uses sprite 3 when sortColumns[0] is c
                     // and sortOrders[0] is 1, otherwise sprite 1. With sortColumns[0] = 1 and
                     // sortOrders[0] = 1, the column at 390 shows sprites 0 and 3 and the other
                     // three columns show 0 and 1.
                     int jStart = ServerState.xPadding * -1653930727 + 280;
                     if ((0 == IntStack.sortColumns[0])) {
                        if ((check < 8)) {
                           if ((0 == IntStack.sortOrders[0])) {
                              if ((check < 8)) {
                                 BitMath.arrowSprites[2].drawTransparent(jStart, 4);
                              } else {
                                 throw new IllegalStateException();
                              }
                           } else {
                              BitMath.arrowSprites[0].drawTransparent(jStart, 4);
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     } else {
                        BitMath.arrowSprites[0].drawTransparent(jStart, 4);
                     }

                     // Same rule as the block above for the first column's right arrow, written as
                     // one combined test.
                     if ((0 == IntStack.sortColumns[0]) && IntStack.sortOrders[0] == 1) {
                        if ((check < 8)) {
                           BitMath.arrowSprites[3].drawTransparent(jStart + 15, 4);
                        } else {
                           throw new IllegalStateException();
                        }
                     } else {
                        BitMath.arrowSprites[1].drawTransparent(jStart + 15, 4);
                     }

                     font13.drawLeft(MessageType.sortWorld, jStart + 32, 17, 16777215, -1);
                     // Second column, sortColumns value 1.
                     int jEnd = ServerState.xPadding * -1653930727 + 390;
                     if (IntStack.sortColumns[0] == 1 && IntStack.sortOrders[0] == 0) {
                        BitMath.arrowSprites[2].drawTransparent(jEnd, 4);
                     } else {
                        BitMath.arrowSprites[0].drawTransparent(jEnd, 4);
                     }

                     if ((1 == IntStack.sortColumns[0])) {
                        if ((check < 8)) {
                           if ((IntStack.sortOrders[0] == 1)) {
                              BitMath.arrowSprites[3].drawTransparent(jEnd + 15, 4);
                           } else {
                              BitMath.arrowSprites[1].drawTransparent(jEnd + 15, 4);
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     } else {
                        BitMath.arrowSprites[1].drawTransparent(jEnd + 15, 4);
                     }

                     font13.drawLeft(MessageType.sortPlayers, jEnd + 32, 17, 16777215, -1);
                     // Third column, sortColumns value 2.
                     int kStart = ServerState.xPadding * -1653930727 + 500;
                     if ((IntStack.sortColumns[0] == 2)) {
                        if ((check < 8)) {
                           if ((IntStack.sortOrders[0] == 0)) {
                              if ((check < 8)) {
                                 BitMath.arrowSprites[2].drawTransparent(kStart, 4);
                              } else {
                                 return;
                              }
                           } else {
                              BitMath.arrowSprites[0].drawTransparent(kStart, 4);
                           }
                        } else {
                           return;
                        }
                     } else {
                        BitMath.arrowSprites[0].drawTransparent(kStart, 4);
                     }

                     if ((2 == IntStack.sortColumns[0])) {
                        if ((check < 8)) {
                           if ((IntStack.sortOrders[0] == 1)) {
                              if ((check < 8)) {
                                 BitMath.arrowSprites[3].drawTransparent(kStart + 15, 4);
                              } else {
                                 throw new IllegalStateException();
                              }
                           } else {
                              BitMath.arrowSprites[1].drawTransparent(kStart + 15, 4);
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     } else {
                        BitMath.arrowSprites[1].drawTransparent(kStart + 15, 4);
                     }

                     font13.drawLeft(MessageType.sortLocation, kStart + 32, 17, 16777215, -1);
                     // Fourth column, sortColumns value 3.
                     int kEnd = ServerState.xPadding * -1653930727 + 610;
                     if ((3 == IntStack.sortColumns[0])) {
                        if ((check < 8)) {
                           if ((IntStack.sortOrders[0] == 0)) {
                              BitMath.arrowSprites[2].drawTransparent(kEnd, 4);
                           } else {
                              BitMath.arrowSprites[0].drawTransparent(kEnd, 4);
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     } else {
                        BitMath.arrowSprites[0].drawTransparent(kEnd, 4);
                     }

                     if ((3 == IntStack.sortColumns[0])) {
                        if ((check < 8)) {
                           if ((IntStack.sortOrders[0] == 1)) {
                              if ((check < 8)) {
                                 BitMath.arrowSprites[3].drawTransparent(kEnd + 15, 4);
                              } else {
                                 throw new IllegalStateException();
                              }
                           } else {
                              BitMath.arrowSprites[1].drawTransparent(kEnd + 15, 4);
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     } else {
                        BitMath.arrowSprites[1].drawTransparent(kEnd + 15, 4);
                     }

                     font13.drawLeft(MessageType.sortType, kEnd + 32, 17, 16777215, -1);
                  } else {
                     return;
                  }
               }

               // The cancel button is a 50 by 16 block at offset 708 with its text centered at 708
               // + 25.
               Canvas2D.fillRect(ServerState.xPadding * -1653930727 + 708, 4, 50, 16, 0);
               font12.drawCentered(MessageType.cancel, ServerState.xPadding * -1653930727 + 708 + 25, 16, 16777215, -1);
               // Resets the hover each frame to -1 times 1352572231, the same factor applied to a
               // slot when a hover is recorded, so a hover from the previous frame never carries
               // over when the mouse has left the grid.
               ServerState.hoveredWorld = -1352572231;
               // The grid needs the background sprites; while they are not loaded the layout,
               // hover and tooltip are all skipped.
               if ((null != ModelLoader.loaders)) {
                  if ((check < 8)) {
                     int cellWidth = 88;
                     int cellHeight = 19;
                     // Starting bounds with a 1-pixel gap per cell: 765 / 89 - 1 = 7 columns and
                     // 480 / 20 = 24 rows, a capacity of 168.
                     int columns = (765 / (1 + cellWidth)) - 1;
                     int rows = (480 / (cellHeight + 1));

                     // shrink the grid while a smaller one still holds every world
                     while (true) {
                        // Each pass drops one column, then up to two rows, as long as the smaller
                        // grid still holds the world count; the loop ends on the first pass where
                        // neither rows nor columns changed. Traced for 50 worlds: 7x24 becomes
                        // 6x22, then 5x20, 4x18, then 3x17, where 3 * 16 = 48 is too small, and
                        // the next pass changes nothing, leaving 3 columns by 17 rows, capacity
                        // 51.
                        int oldRows = rows;
                        int oldColumns = columns;
                        // Tries one column fewer first, so narrow grids are preferred over short
                        // ones.
                        if ((columns - 1) * rows >= -1559226187 * IntStack.worldCount) {
                           if ((check < 8)) {
                              --columns;
                           } else {
                              return;
                           }
                        }

                        // This test and the next use the same product, the second seeing the row
                        // count already lowered, so a single pass can remove two rows.
                        if ((rows - 1) * columns >= IntStack.worldCount * -1559226187) {
                           if ((check < 8)) {
                              --rows;
                           } else {
                              throw new IllegalStateException();
                           }
                        }

                        if (columns * (rows - 1) >= IntStack.worldCount * -1559226187) {
                           if ((check < 8)) {
                              --rows;
                           } else {
                              throw new IllegalStateException();
                           }
                        }

                        // Only a pass with both counts unchanged reaches the layout; if either
                        // shrank, the while loop runs another pass.
                        if (oldRows == rows) {
                           if (check >= 8) {
                              return;
                           }
                           if ((columns == oldColumns)) {
                              if (check >= 8) {
                                 throw new IllegalStateException();
                              }

                              // Gaps spread the leftover space evenly but are capped at 5. For 3
                              // columns by 17 rows: (765 - 264) / 4 = 125 becomes 5, and (480 -
                              // 323) / 18 = 8 becomes 5.
                              int xGap = (765 - columns * cellWidth) / (columns + 1);
                              if ((xGap > 5)) {
                                 if ((check < 8)) {
                                    xGap = 5;
                                 } else {
                                    throw new IllegalStateException();
                                 }
                              }

                              int yGap = (480 - rows * cellHeight) / (1 + rows);
                              if ((yGap > 5)) {
                                 if ((check < 8)) {
                                    yGap = 5;
                                 } else {
                                    return;
                                 }
                              }

                              // Centers the grid using the capped gaps. For the 3 by 17 case:
                              // xStart = (765 - 264 - 10) / 2 = 245 and yStart = (480 - 323 - 80)
                              // / 2 = 38.
                              int xStart = (765 - columns * cellWidth - (columns - 1) * xGap) / 2;
                              int yStart = (480 - cellHeight * rows - yGap * (rows - 1)) / 2;
                              // Pages count the columns needed beyond those visible: ceil(worlds /
                              // rows) - columns. With 200 worlds no shrink is possible, so the
                              // grid stays 7 by 24 and pages = (200 + 23) / 24 - 7 = 9 - 7 = 2;
                              // for 50 worlds in 3 by 17 it is 3 - 3 = 0.
                              ServerState.worldPages = 401619819 * (((-1559226187 * IntStack.worldCount + rows - 1) / rows - columns));
                              // The left arrow appears only once the view has moved past the first
                              // column, at x 8, centered vertically on half of -2137893013 *
                              // ClientHelper.counter.
                              if ((null != Hitbox.resourceCache) && ServerState.worldPage * 585792987 > 0) {
                                 if ((check < 8)) {
                                    Hitbox.resourceCache.drawTransparent(8, -2137893013 * ClientHelper.counter / 2 - Hitbox.resourceCache.height / 2);
                                 } else {
                                    throw new IllegalStateException();
                                 }
                              }

                              if ((RegionObjects.rightArrow != null)) {
                                 if ((check < 8)) {
                                    // The right arrow appears while more columns remain, placed 8
                                    // pixels in from the full canvas width rather than from the
                                    // centered layout edge.
                                    if ((ServerState.worldPage * 585792987 < -2101798589 * ServerState.worldPages)) {
                                       if ((check < 8)) {
                                          RegionObjects.rightArrow.drawTransparent(ItemDefinition.canvasWidth * -1059023965 - RegionObjects.rightArrow.width - 8, -2137893013 * ClientHelper.counter / 2 - RegionObjects.rightArrow.height / 2);
                                       } else {
                                          return;
                                       }
                                    }
                                 } else {
                                    throw new IllegalStateException();
                                 }
                              }

                              // Cells start just below the 23-pixel header, offset by the centered
                              // yStart.
                              int yPos = yStart + 23;
                              int xPos = ServerState.xPadding * -1653930727 + xStart;
                              int row = 0;
                              boolean clicked = false;
                              // worldId counts the column being filled, starting at the page
                              // offset, and slot starts at rows times that offset, so each page
                              // step skips one full column; with 24 rows and page 2 the first
                              // world drawn is slot 48.
                              int worldId = ServerState.worldPage * 585792987;

                              // Stops at the end of the world list or, through the break below,
                              // once as many columns as fit have been filled.
                              for(int slot = rows * worldId; slot < IntStack.worldCount * -1559226187; ++slot) {
                                 if ((check < 8)) {
                                    if ((worldId - ServerState.worldPage * 585792987 < columns)) {
                                       IntStack world = IntStack.worlds[slot];
                                       boolean selectable = true;
                                       // A population of -1 shows the offline text and more than
                                       // 1980 shows the full text; both make the cell
                                       // unselectable, while every other value shows the number
                                       // itself.
                                       String members = Integer.toString(world.population * -999023629);
                                       if ((-999023629 * world.population == -1)) {
                                          if ((check < 8)) {
                                             selectable = false;
                                             members = MessageType.offline;
                                          } else {
                                             throw new IllegalStateException();
                                          }
                                       } else if ((world.population * -999023629 > 1980)) {
                                          if ((check < 8)) {
                                             selectable = false;
                                             members = MessageType.full;
                                          } else {
                                             throw new IllegalStateException();
                                          }
                                       }

                                       // Picks the background index as a free/members pair per
                                       // type: 0/1 plain, 2/3 skill total, 4/5 pvp, 6/7 deadman.
                                       // The tests run in that reverse order, so a world that
                                       // reports both deadman and pvp gets 6 or 7. Only pvp
                                       // changes the id colour from 0.
                                       int fontColor = 0;
                                       int flag;
                                       if (world.isDeadman(877895545)) {
                                          if ((check < 8)) {
                                             if (world.isMembers(1463155043)) {
                                                flag = 7;
                                             } else {
                                                flag = 6;
                                             }
                                          } else {
                                             throw new IllegalStateException();
                                          }
                                       } else if (world.isPvp(-1238207705)) {
                                          if ((check < 8)) {
                                             fontColor = 16711680;
                                             if (world.isMembers(1463155043)) {
                                                if ((check < 8)) {
                                                   flag = 5;
                                                } else {
                                                   return;
                                                }
                                             } else {
                                                flag = 4;
                                             }
                                          } else {
                                             return;
                                          }
                                       } else if (world.isSkillTotal(-2074539917)) {
                                          if ((check < 8)) {
                                             if (world.isMembers(1463155043)) {
                                                if ((check < 8)) {
                                                   flag = 3;
                                                } else {
                                                   return;
                                                }
                                             } else {
                                                flag = 2;
                                             }
                                          } else {
                                             throw new IllegalStateException();
                                          }
                                       } else if (world.isMembers(1463155043)) {
                                          flag = 1;
                                       } else {
                                          flag = 0;
                                       }

                                       // Half-open hit test: the mouse counts as inside when xPos
                                       // <= x < xPos + 88 and yPos <= y < yPos + 19. Only a
                                       // selectable cell under the mouse gets the blended
                                       // highlight, the hover record and the tooltip; all other
                                       // cells are drawn plain.
                                       if (-93099155 * RegionTextures.mouseX >= xPos && -1059786001 * RegionTextures.mouseY >= yPos) {
                                          if ((check < 8)) {
                                             if ((-93099155 * RegionTextures.mouseX < xPos + cellWidth)) {
                                                if ((check < 8)) {
                                                   if ((-1059786001 * RegionTextures.mouseY < yPos + cellHeight)) {
                                                      if ((check < 8)) {
                                                         if (selectable) {
                                                            if ((check < 8)) {
                                                               // Cells do not overlap, so at most one slot is
                                                               // recorded per frame; the tooltip below reads the
                                                               // world back from this field.
                                                               ServerState.hoveredWorld = slot * 1352572231;
                                                               ModelLoader.loaders[flag].drawBlended(xPos, yPos, 128, 16777215);
                                                               clicked = true;
                                                            } else {
                                                               throw new IllegalStateException();
                                                            }
                                                         } else {
                                                            ModelLoader.loaders[flag].draw(xPos, yPos);
                                                         }
                                                      } else {
                                                         throw new IllegalStateException();
                                                      }
                                                   } else {
                                                      ModelLoader.loaders[flag].draw(xPos, yPos);
                                                   }
                                                } else {
                                                   throw new IllegalStateException();
                                                }
                                             } else {
                                                ModelLoader.loaders[flag].draw(xPos, yPos);
                                             }
                                          } else {
                                             throw new IllegalStateException();
                                          }
                                       } else {
                                          ModelLoader.loaders[flag].draw(xPos, yPos);
                                       }

                                       // The flag icon index is the world's location plus 8 for
                                       // members worlds, so the flag group holds the free set
                                       // first and the members set after it; a members world with
                                       // location 3 uses entry 11.
                                       if ((null != SceneLoader.flagSprites)) {
                                          MapRegion2[] mapRegions = SceneLoader.flagSprites;
                                          int addend = 0;
                                          if (world.isMembers(1463155043)) {
                                             if ((check < 8)) {
                                                addend = 8;
                                             } else {
                                                return;
                                             }
                                          }

                                          mapRegions[addend + world.location * -307094013].drawTransparent(xPos + 29, yPos);
                                       }

                                       // The id is centered at x + 15 and the population text at x
                                       // + 60, both on a baseline 19 / 2 + 5 = 14 pixels below the
                                       // cell top.
                                       font13.drawCentered(Integer.toString(1230812985 * world.id), xPos + 15, yPos + cellHeight / 2 + 5, fontColor, -1);
                                       font12.drawCentered(members, xPos + 60, cellHeight / 2 + yPos + 5, 268435455, -1);
                                       // Fills column by column: after rows cells the position
                                       // wraps to the top of the next column and worldId advances.
                                       // With 17 rows, slot 17 lands at the top of the second
                                       // column.
                                       yPos += yGap + cellHeight;
                                       ++row;
                                       if (row >= rows) {
                                          if ((check < 8)) {
                                             yPos = yStart + 23;
                                             xPos += cellWidth + xGap;
                                             row = 0;
                                             ++worldId;
                                          } else {
                                             throw new IllegalStateException();
                                          }
                                       }
                                    } else {
                                       if (check >= 8) {
                                          return;
                                       }
                                       // Reached once worldId minus the page offset equals the
                                       // visible column count, ending the fill even if worlds
                                       // remain for later pages.
                                       break;
                                    }
                                 } else {
                                    throw new IllegalStateException();
                                 }
                              }

                              // Set only when a selectable cell was under the mouse this frame, so
                              // the tooltip never shows for offline or full worlds.
                              if (clicked) {
                                 if ((check < 8)) {
                                    // The box is the activity text's width plus 6 and the font's
                                    // line height plus 8.
                                    int infoWidth = font12.stringWidth(IntStack.worlds[ServerState.hoveredWorld * 1853226103].activity) + 6;
                                    int infoHeight = 8 + font12.lineHeight;

                                    int tooltipY = RegionTextures.mouseY * -1059786001 + 25;
                                    // The tooltip sits 25 pixels below the mouse unless it would
                                    // pass y 480, then it moves above. With mouse y 460 and height
                                    // 20: 485 + 20 = 505 > 480, so it is drawn at 460 - 25 - 20 =
                                    // 415.
                                    if (infoHeight + tooltipY > 480) {
                                       if ((check < 8)) {
                                          tooltipY = -1059786001 * RegionTextures.mouseY - 25 - infoHeight;
                                       } else {
                                          return;
                                       }
                                    }

                                    // Centered horizontally on the mouse; the fill comes before
                                    // the outline so the border is not covered, and the text
                                    // baseline is line height plus 4 below the box top.
                                    Canvas2D.fillRect(-93099155 * RegionTextures.mouseX - infoWidth / 2, tooltipY, infoWidth, infoHeight, 16777120);
                                    Canvas2D.drawRect(-93099155 * RegionTextures.mouseX - infoWidth / 2, tooltipY, infoWidth, infoHeight, 0);
                                    font12.drawCentered(IntStack.worlds[ServerState.hoveredWorld * 1853226103].activity, -93099155 * RegionTextures.mouseX, font12.lineHeight + tooltipY + 4, 0, -1);
                                 } else {
                                    throw new IllegalStateException();
                                 }
                              }
                              // Leaves the layout loop after exactly one full draw; without it the
                              // while loop would repeat the drawing forever.
                              break;
                           }
                        }
                     }
                  } else {
                     return;
                  }
               }

               // Drawn after the grid and tooltip, so it lies on top of them.
               Definition.renderConfig.drawAt(0, 0, 515491226);
            } else {
               return;
            }
         } else {
            // Title view: the two background halves meet at offset 382, where the logo is centered
            // horizontally, 18 pixels from the top.
            ServerState.leftBackground.draw(-1653930727 * ServerState.xPadding, 0);
            ServerState.rightBackground.draw(ServerState.xPadding * -1653930727 + 382, 0);
            ServerState.logo.drawTransparent(ServerState.xPadding * -1653930727 + 382 - ServerState.logo.width / 2, 18);

            // loading bar
            loadingBar: {
               // The loading bar shows only when gameState is 0 or 5; any other state leaves the
               // labeled block before drawing.
               if (600567601 * client.gameState != 0) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  if (5 != 600567601 * client.gameState) {
                     break loadingBar;
                  }
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
               }
               // Every text in the bar block is lifted 20 pixels by subtracting this offset.
               int yPos = 20;
               font13.drawCentered(MessageType.loadingTitle, ServerState.loginWindowX * 751514225 + 180, 245 - yPos, 16777215, -1);
               int yStart = 253 - yPos;
               // Outer frame 304 by 34 starting at center - 152, then an inner frame 302 by 32 at
               // center - 151, so the fill starting at center - 150 sits inside a 1-pixel border
               // on each side.
               Canvas2D.drawRect(751514225 * ServerState.loginWindowX + 180 - 152, yStart, 304, 34, 9179409);
               Canvas2D.drawRect(751514225 * ServerState.loginWindowX + 180 - 151, 1 + yStart, 302, 32, 0);
               // The filled part is as wide as 167529689 * loadingPercent and the rest of the
               // 300-pixel track is filled after it; a value of 120 fills 120 pixels and leaves
               // 180.
               Canvas2D.fillRect(751514225 * ServerState.loginWindowX + 180 - 150, 2 + yStart, 167529689 * ServerState.loadingPercent, 30, 9179409);
               Canvas2D.fillRect(751514225 * ServerState.loginWindowX + 180 - 150 + ServerState.loadingPercent * 167529689, 2 + yStart, 300 - 167529689 * ServerState.loadingPercent, 30, 0);
               font13.drawCentered(ServerState.loadingText, 751514225 * ServerState.loginWindowX + 180, 276 - yPos, 16777215, -1);
            }

            // In gameState 20 the three response lines are shown, and the username and password
            // lines follow unless loginState is 4.
            if (20 == 600567601 * client.gameState) {
               ServerState.titleBox.drawTransparent(751514225 * ServerState.loginWindowX + 180 - ServerState.titleBox.width / 2, 271 - ServerState.titleBox.height / 2);
               int yStart = 201;
               font13.drawCentered(ServerState.responseLine1, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
               yStart += 15;
               font13.drawCentered(ServerState.responseLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
               yStart += 15;
               font13.drawCentered(ServerState.responseLine3, 751514225 * ServerState.loginWindowX + 180, yStart, 16776960, 0);
               yStart += 15;
               // An extra 7 pixels separate the response lines from the credential lines.
               yStart += 7;
               if ((4 != -847558949 * ServerState.loginState)) {
                  font13.drawLeft(MessageType.usernameLabel, ServerState.loginWindowX * 751514225 + 180 - 110, yStart, 16777215, 0);
                  int maxWidth = 200;
                  String shownName;
                  if (Network.settings.hideUsername) {
                     if (check >= 8) {
                        return;
                     }
                     // When the hide setting is on, the masked form of the username is shown
                     // instead of the name itself.
                     shownName = Huffman.maskString(ServerState.username, (byte)24);
                  } else {
                     shownName = ServerState.username;
                  }

                  String ipAddress;
                  // Drops the last character until the text fits in 200 pixels, so in this state
                  // the start of the name stays visible.
                  for(ipAddress = shownName; font13.stringWidth(ipAddress) > maxWidth; ipAddress = ipAddress.substring(0, ipAddress.length() - 1)) {
                     if (check >= 8) {
                        return;
                     }
                  }



                  // The escaped form of the trimmed name is what gets drawn, 70 pixels left of the
                  // center line.
                  font13.drawLeft(FontBase.escape(ipAddress), 751514225 * ServerState.loginWindowX + 180 - 70, yStart, 16777215, 0);
                  yStart += 15;
                  // The password is masked here no matter how the username setting is set.
                  font13.drawLeft(MessageType.passwordLabel + Huffman.maskString(ServerState.password, (byte)63), ServerState.loginWindowX * 751514225 + 180 - 108, yStart, 16777215, 0);
                  yStart += 15;
               }
            }

            // login screens
            loginScreens: {
               // Login boxes show only in gameState 10 or 11; other states leave the labeled
               // block.
               if (10 != 600567601 * client.gameState) {
                  if (11 != 600567601 * client.gameState) {
                     break loginScreens;
                  }
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
               }
               ServerState.titleBox.drawTransparent(ServerState.loginWindowX * 751514225, 171);
               // Each branch handles one loginState value and lays out its own texts and buttons;
               // a value with no branch draws only the title box.
               if (0 == -847558949 * ServerState.loginState) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  int yStart = 251;
                  font13.drawCentered(MessageType.welcome, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 30;
                  // Button pairs sit at center - 80 and center + 80, and each button sprite is
                  // drawn at x - 73, y - 20. The reassignment to 291 replaces the +30 step above,
                  // so the buttons' y does not depend on the welcome line.
                  int xStart = 751514225 * ServerState.loginWindowX + 180 - 80;
                  yStart = 291;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yStart - 20);
                  font13.drawLines(MessageType.newUser, xStart - 73, yStart - 20, 144, 40, 16777215, 0, 1, 1, 0);
                  xStart = 180 + ServerState.loginWindowX * 751514225 + 80;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yStart - 20);
                  font13.drawLines(MessageType.existingUser, xStart - 73, yStart - 20, 144, 40, 16777215, 0, 1, 1, 0);
               } else if (-847558949 * ServerState.loginState == 1) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  // State 1 puts a header line at 201, three response lines from 236, and proceed
                  // and cancel buttons at y 321.
                  font13.drawCentered(ServerState.headerMessage, ServerState.loginWindowX * 751514225 + 180, 201, 16776960, 0);
                  int yStart = 236;
                  font13.drawCentered(ServerState.responseLine1, ServerState.loginWindowX * 751514225 + 180, yStart, 16777215, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16777215, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine3, 180 + ServerState.loginWindowX * 751514225, yStart, 16777215, 0);
                  int xStart = ServerState.loginWindowX * 751514225 + 180 - 80;
                  yStart = 321;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yStart - 20);
                  font13.drawCentered(MessageType.proceed, xStart, yStart + 5, 16777215, 0);
                  xStart = ServerState.loginWindowX * 751514225 + 180 + 80;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yStart - 20);
                  font13.drawCentered(MessageType.cancel, xStart, yStart + 5, 16777215, 0);
               } else if (2 == ServerState.loginState * -847558949) {
                  if (check >= 8) {
                     return;
                  }
                  // State 2, the credential form, centers on loginBoxCenterX instead of
                  // loginWindowX + 180 like the other states.
                  int yStart = 201;
                  font13.drawCentered(ServerState.responseLine1, ServerState.loginBoxCenterX * -1040783223, yStart, 16776960, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine2, ServerState.loginBoxCenterX * -1040783223, yStart, 16776960, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine3, ServerState.loginBoxCenterX * -1040783223, yStart, 16776960, 0);
                  yStart += 15;
                  yStart += 7;
                  font13.drawLeft(MessageType.usernameLabel, -1040783223 * ServerState.loginBoxCenterX - 110, yStart, 16777215, 0);
                  int maxWidth = 200;
                  String shownName;
                  if (Network.settings.hideUsername) {
                     if (check >= 8) {
                        return;
                     }
                     shownName = Huffman.maskString(ServerState.username, (byte)10);
                  } else {
                     shownName = ServerState.username;
                  }

                  String line;
                  // Here characters are dropped from the front, the opposite of the gameState 20
                  // view, so the end of the name, where the cursor goes, stays visible.
                  for(line = shownName; font13.stringWidth(line) > maxWidth; line = line.substring(1)) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                  }

                  String escaped = FontBase.escape(line);
                  int usernameFocused;
                  // focusedField 0 marks the username and 1 the password; only the focused line
                  // gets a cursor.
                  if (0 == -1465778129 * ServerState.focusedField) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     usernameFocused = 1;
                  } else {
                     usernameFocused = 0;
                  }
                  String cursor;
                  // The cursor shows for the first 20 of every 40 cycles: at cycle 57, 57 % 40 =
                  // 17 and it shows; at 65, 65 % 40 = 25 and it is hidden.
                  if ((usernameFocused & (client.cycle * -462561221 % 40 < 20 ? 1 : 0)) != 0) {
                     if (check >= 8) {
                        return;
                     }
                     cursor = GameConstants.colorTag(16776960, -1795530431) + TextFormat.pipe;
                  } else {
                     cursor = "";
                  }
                  line = escaped + cursor;
                  font13.drawLeft(line, -1040783223 * ServerState.loginBoxCenterX - 70, yStart, 16777215, 0);
                  yStart += 15;
                  // The password line is masked in every case; only its cursor depends on focus.
                  String maskedPassword = MessageType.passwordLabel + Huffman.maskString(ServerState.password, (byte)-64);
                  int passwordFocused = 1 == ServerState.focusedField * -1465778129 ? 1 : 0;
                  int blink;
                  if (-462561221 * client.cycle % 40 < 20) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     blink = 1;
                  } else {
                     blink = 0;
                  }
                  if ((passwordFocused & blink) != 0) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     cursor = GameConstants.colorTag(16776960, -1557853638) + TextFormat.pipe;
                  } else {
                     cursor = "";
                  }
                  line = maskedPassword + cursor;
                  font13.drawLeft(line, -1040783223 * ServerState.loginBoxCenterX - 108, yStart, 16777215, 0);
                  yStart += 15;
                  int boxY = 277;
                  int xStart = -1040783223 * ServerState.loginBoxCenterX - 117;
                  MapRegion2 rememberBox;
                  // Picks one of four checkbox sprites from two flags: checked and hovered,
                  // checked, unchecked and hovered, or unchecked.
                  if (client.rememberUsername) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     rememberBox = ServerState.rememberHovered ? ReflectiveLinker.handler : ServerState.checkedBox;
                  } else if (ServerState.rememberHovered) {
                     if (check >= 8) {
                        return;
                     }
                     rememberBox = RsaKeys.loginState;
                  } else {
                     rememberBox = ServerState.uncheckedBox;
                  }

                  rememberBox.drawTransparent(xStart, boxY);
                  // The label starts 5 pixels past the box's width, with its baseline 13 pixels
                  // below the box top.
                  font12.drawLeft(MessageType.rememberUsernameLabel, xStart + (rememberBox.width + 5), boxY + 13, 16776960, 0);
                  xStart = -1040783223 * ServerState.loginBoxCenterX + 24;
                  MapRegion2 hideBox;
                  // Same four-way choice as the remember box, keyed on the hide setting and its
                  // own hover flag.
                  if (Network.settings.hideUsername) {
                     if (ServerState.hideHovered) {
                        if (check >= 8) {
                           throw new IllegalStateException();
                        }
                        hideBox = ReflectiveLinker.handler;
                     } else {
                        hideBox = ServerState.checkedBox;
                     }
                  } else if (ServerState.hideHovered) {
                     if (check >= 8) {
                        return;
                     }
                     hideBox = RsaKeys.loginState;
                  } else {
                     hideBox = ServerState.uncheckedBox;
                  }

                  hideBox.drawTransparent(xStart, boxY);
                  font12.drawLeft(MessageType.hideUsernameLabel, xStart + (hideBox.width + 5), boxY + 13, 16776960, 0);
                  boxY += 15;
                  // Login and cancel buttons sit 80 pixels either side of loginBoxCenterX, at y
                  // 321.
                  xStart = ServerState.loginBoxCenterX * -1040783223 - 80;
                  int y = 321;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.loginButton, xStart, y + 5, 16777215, 0);
                  xStart = 80 + ServerState.loginBoxCenterX * -1040783223;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.cancel, xStart, y + 5, 16777215, 0);
                  y = 357;
                  // linkType 2 selects the alternate link text; every other value falls to the
                  // default text.
                  switch (ServerState.linkType * 226287731) {
                     case 2:
                        ActionDispatcher.currentLinkText = MessageType.linkTextAlternate;
                        break;
                     default:
                        ActionDispatcher.currentLinkText = MessageType.linkTextDefault;
                  }

                  // Both bounds are rebuilt every frame at the box center, y 357 and height 11,
                  // with widths taken from the current link text and the help link text, so they
                  // follow text changes.
                  BitMath.linkBounds = new HexCell(-1040783223 * ServerState.loginBoxCenterX, y, font12.stringWidth(ActionDispatcher.currentLinkText), 11);
                  LinkBounds.helpLinkBounds = new HexCell(-1040783223 * ServerState.loginBoxCenterX, y, font12.stringWidth(MessageType.helpLink), 11);
                  font12.drawCentered(ActionDispatcher.currentLinkText, -1040783223 * ServerState.loginBoxCenterX, y, 16777215, 0);
               } else if (3 == ServerState.loginState * -847558949) {
                  // State 3 stacks its two buttons on the center line, at y 276 and y 326, instead
                  // of side by side.
                  int yStart = 201;
                  font13.drawCentered(MessageType.errorTitle, 751514225 * ServerState.loginWindowX + 180, yStart, 16776960, 0);
                  yStart += 20;
                  font12.drawCentered(MessageType.errorLine1, 751514225 * ServerState.loginWindowX + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font12.drawCentered(MessageType.errorLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  int xStart = 180 + 751514225 * ServerState.loginWindowX;
                  int y = 276;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font11.drawCentered(MessageType.tryAgain, xStart, y + 5, 16777215, 0);
                  xStart = 751514225 * ServerState.loginWindowX + 180;
                  y = 326;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font11.drawCentered(MessageType.recover, xStart, y + 5, 16777215, 0);
               } else if (4 == -847558949 * ServerState.loginState) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  // State 4 shows three response lines from 236, then the masked PIN with a
                  // blinking cursor that needs no focus check.
                  font13.drawCentered(MessageType.authenticatorTitle, 180 + ServerState.loginWindowX * 751514225, 201, 16776960, 0);
                  int yStart = 236;
                  font13.drawCentered(ServerState.responseLine1, 751514225 * ServerState.loginWindowX + 180, yStart, 16777215, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine2, 751514225 * ServerState.loginWindowX + 180, yStart, 16777215, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine3, 180 + ServerState.loginWindowX * 751514225, yStart, 16777215, 0);
                  yStart += 15;
                  String pinText = MessageType.pinLabel + Huffman.maskString(RegionMap.label, (byte)-64);
                  String cursor;
                  if (-462561221 * client.cycle % 40 < 20) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     cursor = GameConstants.colorTag(16776960, -1438659033) + TextFormat.pipe;
                  } else {
                     cursor = "";
                  }
                  font13.drawLeft(pinText + cursor, 751514225 * ServerState.loginWindowX + 180 - 108, yStart, 16777215, 0);
                  // Moves up 8 pixels so the two trust lines start at 273 and 288 when the PIN
                  // line is at 281.
                  yStart -= 8;
                  font13.drawLeft(MessageType.trustLine1, 751514225 * ServerState.loginWindowX + 180 - 9, yStart, 16776960, 0);
                  yStart += 15;
                  font13.drawLeft(MessageType.trustLine2, 180 + ServerState.loginWindowX * 751514225 - 9, yStart, 16776960, 0);
                  // The checkbox goes 15 pixels past the end of the second trust line, and its top
                  // is one line height above that line's baseline.
                  int boxX = 180 + ServerState.loginWindowX * 751514225 - 9 + font13.stringWidth(MessageType.trustLine2) + 15;
                  int boxY = yStart - font13.lineHeight;
                  MapRegion2 trustBox;
                  if (ServerState.trustChecked) {
                     trustBox = ServerState.checkedBox;
                  } else {
                     trustBox = ServerState.uncheckedBox;
                  }

                  trustBox.drawTransparent(boxX, boxY);
                  yStart += 15;
                  int xStart = 180 + 751514225 * ServerState.loginWindowX - 80;
                  int y = 321;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.proceed, xStart, y + 5, 16777215, 0);
                  xStart = 180 + 751514225 * ServerState.loginWindowX + 80;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.cancel, xStart, y + 5, 16777215, 0);
                  font12.drawCentered(MessageType.authenticatorHint, 751514225 * ServerState.loginWindowX + 180, y + 36, 255, 0);
               } else if (5 == -847558949 * ServerState.loginState) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  // State 5 uses font11 for the three response lines and a single field line after
                  // a 14-pixel gap.
                  font13.drawCentered(MessageType.recoveryTitle, 180 + ServerState.loginWindowX * 751514225, 201, 16776960, 0);
                  int yStart = 221;
                  font11.drawCentered(ServerState.responseLine1, 751514225 * ServerState.loginWindowX + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(ServerState.responseLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(ServerState.responseLine3, 751514225 * ServerState.loginWindowX + 180, yStart, 16776960, 0);
                  yStart += 15;
                  yStart += 14;
                  font13.drawLeft(MessageType.emailLabel, 751514225 * ServerState.loginWindowX + 180 - 145, yStart, 16777215, 0);
                  // The field is narrower than on the login form because its text starts at center
                  // - 34 rather than center - 70; trimming is again from the front.
                  int maxWidth = 174;
                  String shownName;
                  if (Network.settings.hideUsername) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     shownName = Huffman.maskString(ServerState.username, (byte)3);
                  } else {
                     shownName = ServerState.username;
                  }

                  String line;
                  for(line = shownName; font13.stringWidth(line) > maxWidth; line = line.substring(1)) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                  }

                  String escaped = FontBase.escape(line);
                  String cursor;
                  // This cursor blinks whenever the state is shown, with no focus check.
                  if (-462561221 * client.cycle % 40 < 20) {
                     if (check >= 8) {
                        return;
                     }
                     cursor = GameConstants.colorTag(16776960, -1452560082) + TextFormat.pipe;
                  } else {
                     cursor = "";
                  }
                  line = escaped + cursor;
                  font13.drawLeft(line, ServerState.loginWindowX * 751514225 + 180 - 34, yStart, 16777215, 0);
                  yStart += 15;
                  int xStart = ServerState.loginWindowX * 751514225 + 180 - 80;
                  int y = 321;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.recoverButton, xStart, y + 5, 16777215, 0);
                  xStart = 180 + ServerState.loginWindowX * 751514225 + 80;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.back, xStart, y + 5, 16777215, 0);
                  // The help link is drawn centered on loginBoxCenterX at y 356.
                  font12.drawCentered(MessageType.helpLink, -1040783223 * ServerState.loginBoxCenterX, 356, 268435455, 0);
               } else if (6 == -847558949 * ServerState.loginState) {
                  // State 6 shows three response lines and a single back button on the center line
                  // at y 321.
                  int yStart = 201;
                  font13.drawCentered(ServerState.responseLine1, 180 + ServerState.loginWindowX * 751514225, yStart, 16776960, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine3, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  int xStart = 180 + 751514225 * ServerState.loginWindowX;
                  int yCoord = 321;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yCoord - 20);
                  font13.drawCentered(MessageType.back, xStart, yCoord + 5, 16777215, 0);
               } else if (7 == ServerState.loginState * -847558949) {
                  if (check >= 8) {
                     return;
                  }
                  // State 7 draws fixed message texts with an info button and a back button side
                  // by side.
                  int yStart = 216;
                  font13.drawCentered(MessageType.infoTitle, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(MessageType.infoLine1, 751514225 * ServerState.loginWindowX + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(MessageType.infoLine2, 751514225 * ServerState.loginWindowX + 180, yStart, 16776960, 0);
                  yStart += 15;
                  int xStart = ServerState.loginWindowX * 751514225 + 180 - 80;
                  int y = 321;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.infoButton, xStart, y + 5, 16777215, 0);
                  xStart = 180 + ServerState.loginWindowX * 751514225 + 80;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, y - 20);
                  font13.drawCentered(MessageType.back, xStart, y + 5, 16777215, 0);
               } else if (8 == -847558949 * ServerState.loginState) {
                  // State 8 mirrors state 7 with the alert texts and button.
                  int yStart = 216;
                  font13.drawCentered(MessageType.alertTitle, 180 + ServerState.loginWindowX * 751514225, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(MessageType.alertLine1, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(MessageType.alertLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  int xStart = ServerState.loginWindowX * 751514225 + 180 - 80;
                  int yCoord = 321;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yCoord - 20);
                  font13.drawCentered(MessageType.alertButton, xStart, yCoord + 5, 16777215, 0);
                  xStart = 180 + ServerState.loginWindowX * 751514225 + 80;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yCoord - 20);
                  font13.drawCentered(MessageType.back, xStart, yCoord + 5, 16777215, 0);
               } else if (12 == ServerState.loginState * -847558949) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  int yStart = 201;
                  // The three strings start empty so the draws below have values even when the
                  // notice type matches no case.
                  String noticeTitle = "";
                  String noticeLine1 = "";
                  String noticeLine2 = "";
                  // Type 0 selects the ban texts and 1 the lock texts; any other type calls
                  // GzipDecompressor.resetSession and the three empty strings are drawn.
                  switch (ServerState.noticeType * -577440455) {
                     case 0:
                        noticeTitle = MessageType.banTitle;
                        noticeLine1 = MessageType.banLine1;
                        noticeLine2 = MessageType.banLine2;
                        break;
                     case 1:
                        noticeTitle = MessageType.lockTitle;
                        noticeLine1 = MessageType.lockLine1;
                        noticeLine2 = MessageType.lockLine2;
                        break;
                     default:
                        GzipDecompressor.resetSession(false, 1390012936);
                  }

                  font13.drawCentered(noticeTitle, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(noticeLine1, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  font11.drawCentered(noticeLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16776960, 0);
                  yStart += 15;
                  int xStart = 751514225 * ServerState.loginWindowX + 180;
                  int yCoord = 276;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yCoord - 20);
                  font13.drawCentered(MessageType.rulesButton, xStart, yCoord + 5, 16777215, 0);
                  xStart = 180 + ServerState.loginWindowX * 751514225;
                  yCoord = 326;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yCoord - 20);
                  font13.drawCentered(MessageType.back, xStart, yCoord + 5, 16777215, 0);
               } else if (24 == -847558949 * ServerState.loginState) {
                  if (check >= 8) {
                     throw new IllegalStateException();
                  }
                  // State 24 shows three response lines in white with one ok button centered at y
                  // 301.
                  int yStart = 221;
                  font13.drawCentered(ServerState.responseLine1, 180 + ServerState.loginWindowX * 751514225, yStart, 16777215, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine2, ServerState.loginWindowX * 751514225 + 180, yStart, 16777215, 0);
                  yStart += 15;
                  font13.drawCentered(ServerState.responseLine3, ServerState.loginWindowX * 751514225 + 180, yStart, 16777215, 0);
                  yStart += 15;
                  int xStart = 180 + ServerState.loginWindowX * 751514225;
                  int yCoord = 301;
                  ServerState.buttonSprite.drawTransparent(xStart - 73, yCoord - 20);
                  font13.drawCentered(MessageType.ok, xStart, yCoord + 5, 16777215, 0);
               }
            }

            // From gameState 10 upward, two HexCell.pool renders are drawn inside a clip limited
            // to the layout's width.
            if (10 <= 600567601 * client.gameState) {
               if (check >= 8) {
                  throw new IllegalStateException();
               }
               // The previous clip is saved first and restored once both renders finish, so later
               // drawing in the frame is not confined to this area.
               int[] clip = new int[4];
               Canvas2D.saveClip(clip);
               Canvas2D.setClip(-1653930727 * ServerState.xPadding, 0, ServerState.xPadding * -1653930727 + 765, ClientHelper.counter * -2137893013);
               // The two renders sit 22 pixels outside each edge of the layout, the right one
               // starting 128 pixels back from xPadding + 765 + 22; both take the current cycle
               // value.
               HexCell.pool.render(-1653930727 * ServerState.xPadding - 22, -462561221 * client.cycle, (byte)-52);
               HexCell.pool.render(-1653930727 * ServerState.xPadding + 765 + 22 - 128, -462561221 * client.cycle, (byte)-28);
               Canvas2D.restoreClip(clip);
            }

            int toggleIndex;
            // The muted setting selects toggle icon 1, otherwise icon 0, drawn 40 pixels in from
            // the layout's right edge at y 463.
            if (Network.settings.muted) {
               if (check >= 8) {
                  throw new IllegalStateException();
               }
               toggleIndex = 1;
            } else {
               toggleIndex = 0;
            }
            ColorUtil.toggleIcons[toggleIndex].drawTransparent(-1653930727 * ServerState.xPadding + 765 - 40, 463);
            // The world button needs gameState above 5 and the default collation mode; its label
            // shows the current world number centered on a 100 by 35 area.
            if (600567601 * client.gameState > 5 && CollationMode.activeMode == CollationMode.DEFAULT_MODE) {
               if (null != ExceptionWrapper.itemDefinitions) {
                  if (check >= 8) {
                     return;
                  }
                  int xStart = ServerState.xPadding * -1653930727 + 5;
                  int yStart = 463;
                  int buttonWidth = 100;
                  int buttonHeight = 35;
                  ExceptionWrapper.itemDefinitions.drawTransparent(xStart, yStart);
                  font13.drawCentered(MessageType.worldLabel + " " + client.currentWorld * -99475413, xStart + buttonWidth / 2, yStart + buttonHeight / 2 - 2, 16777215, 0);
                  // The hint line switches on whether the world list is in.
                  if (ServerState.active) {
                     if (check >= 8) {
                        throw new IllegalStateException();
                     }
                     font12.drawCentered(MessageType.switchWorldHint, xStart + buttonWidth / 2, yStart + buttonHeight / 2 + 12, 16777215, 0);
                  } else {
                     font12.drawCentered(MessageType.worldListLoading, xStart + buttonWidth / 2, yStart + buttonHeight / 2 + 12, 16777215, 0);
                  }
               } else {
                  // The first qualifying frame only loads the sprite; the button and its texts are
                  // drawn from the next frame once the field is set.
                  ExceptionWrapper.itemDefinitions = SpriteBounds.loadPixelData(ObjectTypes.spritesArchive, "sl_button", "", (short)3108);
               }
            }

         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "q.x(" + ')');
      }
   }

   /**
    * Returns the same title as getTitle and getHeading.
    */
   public String getLabel() {
      return this.title;
   }

   /**
    * Returns the same title as getTitle and getLabel.
    */
   public String getHeading() {
      return this.title;
   }

   /**
    * Ignores its int argument and returns the subtitle, wrapping any RuntimeException the same way
    * as the other methods.
    */
   public String getSubtitle(int dummy) {
      try {
         return this.subtitle;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "q.j(" + ')');
      }
   }

   /**
    * Returns the same subtitle as getSubtitle, without the wrapping.
    */
   public String getDescription() {
      return this.subtitle;
   }
}
