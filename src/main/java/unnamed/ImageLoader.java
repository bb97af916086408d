/*
 * Decodes encoded image bytes into an int pixel array through ImageIO and PixelGrabber and returns
 * it as a LoadState. It also dispatches a group of script opcodes that pop values from, or push
 * values onto, the shared ScriptRuntime int stack and read or write client viewport fields. The
 * three decode methods have identical bodies. runClientOp returns 1 when it handles an opcode and
 * 2 otherwise. Every handled opcode needs guard equal to 1937427319, or it throws
 * IllegalStateException.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageLoader {
  static int[] pixelBuffer;

  static {
    // With the ImageIO cache off, ImageIO.read buffers its streams in memory instead of in a
    // temporary file.
    ImageIO.setUseCache(false);
  }

  ImageLoader() throws Throwable {
    try {
      // The constructor always throws an Error, which is not a RuntimeException, so it escapes the
      // catch unwrapped and no instance can be made.
      throw new Error();
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ab.<init>(" + ')');
    }
  }

  public static final LoadState decodeImage(byte[] bytes) {
    Object o = null;
    try {
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
      int width = image.getWidth();
      int height = image.getHeight();
      // There is one int per pixel in row-major order, because the scansize passed to PixelGrabber
      // equals width. For example, a 4x3 image gives 12 entries, and row y starts at index
      // y*width.
      int[] pixels = new int[height * width];
      PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
      // grabPixels waits until the pixels are copied into the array; an interrupt raises
      // InterruptedException, which leads to the fallback result.
      pg.grabPixels();
      return new LoadState(pixels, width, height);
    } catch (IOException | InterruptedException e) {
      // Only IOException and InterruptedException are caught here and turned into LoadState(0, 0);
      // any other exception propagates to the caller.
      return new LoadState(0, 0);
    } 
  }

  /**
   * Same steps and same fallback as decodeImage.
   */
  public static final LoadState decodeImageCopy(byte[] bytes) {
    Object o = null;
    try {
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
      int width = image.getWidth();
      int height = image.getHeight();
      int[] pixels = new int[height * width];
      PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
      pg.grabPixels();
      return new LoadState(pixels, width, height);
    } catch (IOException | InterruptedException e) {
      return new LoadState(0, 0);
    } 
  }

  /**
   * Same steps and same fallback as decodeImage.
   */
  public static final LoadState decodeImageRaw(byte[] bytes) {
    Object o = null;
    try {
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
      int width = image.getWidth();
      int height = image.getHeight();
      int[] pixels = new int[height * width];
      PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
      pg.grabPixels();
      return new LoadState(pixels, width, height);
    } catch (IOException | InterruptedException e) {
      return new LoadState(0, 0);
    } 
  }

  static void runScripts(int guard) {
    try {
      // Walks LocSpawn.spawns from first() until next() returns null, calling resolveImpostor on
      // each node whose definition is set. The guard is checked inside the loop, so an empty list
      // returns without checking it.
      for (LocSpawn node = (LocSpawn) LocSpawn.spawns.first(); node != null; node = (LocSpawn) LocSpawn.spawns.next()) {
        if (guard != -1821509751) {
          throw new IllegalStateException();
        }
        if (null != node.definition) {
          node.resolveImpostor((byte) -8);
        }
      }
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ab.s(" + ')');
    }
  }

  // Returns 1 when the opcode was handled here, 2 otherwise.
  static int runClientOp(int op, Script script, boolean flag, int guard) {
    try {
      if (6200 == op) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          // Lowering the size field moves the top index down, and the width and height are then
          // read from the new top index and the index after it.
          ScriptRuntime.intStackSize -= 1824293674;
          // The width passes through Bzip2State.powerOfTwo before the short cast, and a
          // non-positive result falls back to 256; the height below is handled the same way.
          client.scaleWidth =
              (short) Bzip2State.powerOfTwo(ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize], -3321312);
          if (client.scaleWidth <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.scaleWidth = 256;
          }

          client.scaleHeight =
              (short)
                  Bzip2State.powerOfTwo(ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541], -3321312);
          if (client.scaleHeight <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.scaleHeight = 256;
          }

          return 1;
        }
      } else if (op == 6201) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          // Unlike 6200, the popped values are stored raw, with fallbacks of 256 for a
          // non-positive zoomWidth and 320 for a non-positive zoomHeight.
          ScriptRuntime.intStackSize -= 1824293674;
          client.zoomWidth =
              (short) ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
          if (client.zoomWidth <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.zoomWidth = 256;
          }

          client.zoomHeight =
              (short) ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
          if (client.zoomHeight <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.zoomHeight = 320;
          }

          return 1;
        }
      } else if (6202 == op) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          // Reads four consecutive entries from the adjusted top index: minimum width, maximum
          // width, minimum height and viewportMaxZoom as the height maximum.
          ScriptRuntime.intStackSize -= -646379948;
          client.minWidth =
              (short) ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
          if (client.minWidth <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.minWidth = 1;
          }

          client.maxWidth =
              (short) ScriptRuntime.intStack[1 + 1267204541 * ScriptRuntime.intStackSize];
          if (client.maxWidth <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            // A non-positive maximum becomes 32767, the largest short value. A maximum below the
            // minimum is raised to it, so a minimum of 50 with a maximum of 20 gives a maximum of
            // 50.
            client.maxWidth = 32767;
          } else if (client.maxWidth < client.minWidth) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.maxWidth = client.minWidth;
          }

          client.minHeight =
              (short) ScriptRuntime.intStack[2 + ScriptRuntime.intStackSize * 1267204541];
          if (client.minHeight <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.minHeight = 1;
          }

          client.viewportMaxZoom =
              (short) ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 3];
          if (client.viewportMaxZoom <= 0) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            client.viewportMaxZoom = 32767;
          } else if (client.viewportMaxZoom < client.minHeight) {
            client.viewportMaxZoom = client.minHeight;
          }

          return 1;
        }
      } else if (op == 6203) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          // resizeViewport is called with the widget's size before the two pushes, so the pushed
          // viewportWidth and viewportHeight are read after it returns. Without a widget, -1 is
          // pushed twice.
          if (client.viewportWidget != null) {
            if (guard != 1937427319) {
              throw new IllegalStateException();
            }

            FireEffect.resizeViewport(
                0,
                0,
                -330046731 * client.viewportWidget.width,
                -1817487801 * client.viewportWidget.height,
                false,
                2116461279);
            // Each push first advances the size field and then writes at the derived index minus
            // one, the slot just claimed.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] =
                client.viewportWidth * -784086909;
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.viewportHeight * -1159342953;
          } else {
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
          }

          return 1;
        }
      } else if (6204 == op) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.zoomWidth;
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.zoomHeight;
          return 1;
        }
      } else if (op == 6205) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          // Reports the scale values that 6200 stores, each passed through
          // NodeGroup.inversePowerOfTwo.
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] =
              NodeGroup.inversePowerOfTwo(client.scaleWidth, 1934933433);
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] =
              NodeGroup.inversePowerOfTwo(client.scaleHeight, 1833407408);
          return 1;
        }
      } else if (6220 == op) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          // Opcodes 6220 and 6221 push the constant 0.
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          return 1;
        }
      } else if (6221 == op) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          return 1;
        }
      } else if (6222 == op) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ItemDefinition.canvasWidth * -1059023965;
          return 1;
        }
      } else if (6223 == op) {
        if (guard != 1937427319) {
          throw new IllegalStateException();
        } else {
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -2137893013 * ClientHelper.counter;
          return 1;
        }
      } else {
        // Opcodes outside this set return 2 without touching the stack.
        return 2;
      }
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ab.ar(" + ')');
    }
  }

  static final int MAX_SCRIPT_ID = 503;
  static final int SCRIPT_LIMIT = 171;
  static final int LOOP_STEP = 4;
  static final int DEFAULT_FLAG = 1;
}
