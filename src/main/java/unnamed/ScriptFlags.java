/*
 * Defines a fixed table of sprite-flag sets, each pairing an encoded id with a set of
 * SpriteRenderer values, and also holds a script handler for opcodes 3600 to 3657 plus two static
 * helpers. The sets are built once in the static initializer, and the four overridden getters each
 * return the same value derived from the stored id. The opcode handler takes its arguments from
 * the shared ScriptRuntime int and string stacks and writes its results back to them, acting on
 * SceneTiles.sceneSprites (its spriteList and spriteTable) and on client.playerSession, which may
 * be null. saveScriptState copies CacheCleaner fields into saved fields under CacheCleaner.lock
 * and clears the pending count.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Every instance is created in the static initializer below, so the set of instances is fixed once
 * the class is loaded; the Bounded getters all return the same value computed from flagBits.
 */
public class ScriptFlags implements Bounded {
  /**
   * An instance of the {@link ScriptFlags} sprite flag set comprised solely of the
   * {@link SpriteRenderer#RIGHT} flag.
   */
  static final ScriptFlags NONE;
  /**
   * An instance of the {@link ScriptFlags} sprite flag set comprised of the
   * {@link SpriteRenderer#LEFT} and {@link SpriteRenderer#RIGHT} flags.
   */
  static final ScriptFlags ANY;
  /**
   * An instance of the {@link ScriptFlags} sprite flag set comprised of the
   * {@link SpriteRenderer#LEFT}, {@link SpriteRenderer#INSTANCE} and
   * {@link SpriteRenderer#RIGHT} flags.
   */
  static final ScriptFlags TWO_SET;
  /**
   * Id 3, holding only SpriteRenderer.LEFT.
   */
  static final ScriptFlags THREE_SET;
  /**
   * Id 4, built with the two-argument constructor, so its flagSet stays empty.
   */
  static final ScriptFlags FOUR_EMPTY;
  /**
   * An instance of the {@link ScriptFlags} sprite flag set comprised of the
   * {@link SpriteRenderer#LEFT} and {@link SpriteRenderer#RIGHT} flags.
   */
  static final ScriptFlags FIVE_SET;
  /**
   * Passed as the id of FIVE_SET in the static initializer, so FIVE_SET and this constant must
   * change together.
   */
  static final int FLAG_FIVE = 5;
  /**
   * Id 6, holding only SpriteRenderer.RIGHT, the same contents as NONE under a different id.
   */
  static final ScriptFlags SIX_SET;
  static final int FLAG_SEVEN = 7;
  /**
   * Id 8, holding LEFT and RIGHT, the same contents as ANY, FIVE_SET and TWELVE_SET.
   */
  static final ScriptFlags EIGHT_SET;
  /**
   * Id 9, holding LEFT and INSTANCE.
   */
  static final ScriptFlags NINE_SET;
  /**
   * Id 10, holding only LEFT.
   */
  static final ScriptFlags TEN_SET;
  /**
   * Id 11, holding only LEFT.
   */
  static final ScriptFlags ELEVEN_SET;
  /**
   * Id 12, holding LEFT and RIGHT.
   */
  static final ScriptFlags TWELVE_SET;
  /**
   * Id 13, holding only LEFT; several sets share these contents and differ only by id.
   */
  static final ScriptFlags THIRTEEN_SET;
  static final int FLAG_NINETY_ONE = 91;
  /**
   * The {@link SpriteRenderer} flags of this {@link ScriptFlags} instance.
   */
  final Set flagSet;
  /**
   * The id of this {@link ScriptFlags} instance, stored in encoded form.
   */
  final int flagBits;
  static int[] scriptValues;

  @Override
  public int getCapacity() {
    // Multiplies the stored value by 100373977 in wrapping 32-bit int arithmetic; lookup,
    // getLength and getOffsetX compute the same product, so all four getters return one value per
    // instance.
    return this.flagBits * 100373977;
  }

  /**
   * Constructs a new {@link ScriptFlags} instance holding the given flags.
   *
   * @param name Unused name.
   * @param bit The id of this {@link ScriptFlags} instance.
   * @param flagArray The flags added to {@link #flagSet}.
   */
  ScriptFlags(String name, int bit, SpriteRenderer[] flagArray) {
    // The try block only wraps failures, for example a null flagArray, into the exception built by
    // SceneUtil.wrapException.
    try {
      // A HashSet keeps one copy of each flag, so an array that lists the same SpriteRenderer
      // twice gives a set of one, and iteration order is not the array order.
      this.flagSet = new HashSet();
      // The id is kept only in this multiplied form; callers read it back through the getters
      // rather than from this field.
      this.flagBits = bit * 253991529;
      // A null element is added like any other, since HashSet allows one null entry; a null array
      // makes the loop throw, which the catch rewraps.
      for (SpriteRenderer flag : flagArray) {
        this.flagSet.add(flag);
      }
    } catch (RuntimeException exception) {
      // The label passed here marks the failure as coming from this constructor.
      throw SceneUtil.wrapException(exception, "gm.<init>(" + ')');
    }
  }

  @Override
  public int lookup(byte signum) {
    try {
      // The signum argument plays no part in the result; this returns the same product as
      // getCapacity.
      return this.flagBits * 100373977;
    } catch (RuntimeException exception) {
      throw SceneUtil.wrapException(exception, "gm.j(" + ')');
    }
  }

  @Override
  public int getLength() {
    // Uses the reversing constant, so this returns the id, like the other three getters.
    return 100373977 * this.flagBits;
  }

  static {
    // Ids run 0 to 6 and 8 to 13; each set is built with a fresh array, and the name argument is
    // always the empty string.
    NONE = new ScriptFlags("", 0, new SpriteRenderer[] {SpriteRenderer.RIGHT});
    ANY = new ScriptFlags("", 1, new SpriteRenderer[] {SpriteRenderer.LEFT, SpriteRenderer.RIGHT});
    TWO_SET = new ScriptFlags("", 2, new SpriteRenderer[] {SpriteRenderer.LEFT,
      SpriteRenderer.INSTANCE, SpriteRenderer.RIGHT});
    THREE_SET = new ScriptFlags("", 3, new SpriteRenderer[] {SpriteRenderer.LEFT});
    // Uses the two-argument constructor, which builds no flags, unlike every other set here.
    FOUR_EMPTY = new ScriptFlags("", 4);
    // FLAG_FIVE is a compile-time constant, so it holds 5 here even though the static block runs
    // in declaration order.
    FIVE_SET = new ScriptFlags("", FLAG_FIVE, new SpriteRenderer[] {SpriteRenderer.LEFT,
      SpriteRenderer.RIGHT});
    SIX_SET = new ScriptFlags("", 6, new SpriteRenderer[] {SpriteRenderer.RIGHT});
    EIGHT_SET = new ScriptFlags("", 8, new SpriteRenderer[] {SpriteRenderer.LEFT,
      SpriteRenderer.RIGHT});
    NINE_SET = new ScriptFlags("", 9, new SpriteRenderer[] {SpriteRenderer.LEFT,
      SpriteRenderer.INSTANCE});
    TEN_SET = new ScriptFlags("", 10, new SpriteRenderer[] {SpriteRenderer.LEFT});
    ELEVEN_SET = new ScriptFlags("", 11, new SpriteRenderer[] {SpriteRenderer.LEFT});
    TWELVE_SET = new ScriptFlags("", 12, new SpriteRenderer[] {SpriteRenderer.LEFT,
      SpriteRenderer.RIGHT});
    THIRTEEN_SET = new ScriptFlags("", 13, new SpriteRenderer[] {SpriteRenderer.LEFT});
  }

  /**
   * Installs the given archive as the shared VarbitDefinition.varbitArchive, replacing any archive
   * set before; pad plays no part.
   */
  public static void setActiveSource(Archive source, int pad) {
    try {
      VarbitDefinition.varbitArchive = source;
    } catch (RuntimeException exception) {
      throw SceneUtil.wrapException(exception, "gm.s(" + ')');
    }
  }

  @Override
  public int getOffsetX() {
    // Same product as the other three getters, so the offset is the stored id value and not a
    // separate field.
    return this.flagBits * 100373977;
  }

  /**
   * Constructs a new {@link ScriptFlags} instance representing an empty set of sprite
   * flags.
   *
   * @param name Unused name.
   * @param bit The id of this {@link ScriptFlags} instance.
   */
  ScriptFlags(String name, int bit) {
    // Mirrors the three-argument constructor without the loop, so flagSet is an empty, still
    // mutable HashSet.
    try {
      this.flagSet = new HashSet();
      // Same multiplication as the other constructor, so both forms give getters the same value
      // for the same id.
      this.flagBits = 253991529 * bit;
    } catch (RuntimeException exception) {
      throw SceneUtil.wrapException(exception, "gm.<init>(" + ')');
    }
  }

  /**
   * Handles the script opcodes 3600 to 3657.
   *
   * @param opcode The opcode to execute.
   * @param script The running script.
   * @param tail Unused.
   * @param guard Guard value; an {@link IllegalStateException} is thrown when it is
   *              -1908843507.
   * @return 1 if the opcode was handled, 2 otherwise.
   */
  static int runScriptOp(int opcode, Script script, boolean tail, int guard) {
    try {
      // Each branch below either returns 1 after leaving its results on the runtime stacks or, for
      // an opcode not listed, falls to the final return of 2; opcode 3610 has no branch and so
      // returns 2.
      if(3600 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // The sprite count is read through a multiplier, and two cases are singled out: a
          // product of 0 pushes -2 and a product of 1 pushes -1, otherwise the spriteList size is
          // pushed.
          if(0 == SceneTiles.sceneSprites.spriteCount * 1694848325) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // The int stack size is raised first and the result is written one slot below it;
            // every int result in this method uses this form.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -2;
          } else if(1 == 1694848325 * SceneTiles.sceneSprites.spriteCount) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
          } else {
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = SceneTiles.sceneSprites.spriteList.size(-1472873524);
          }

          return 1;
        }
      } else if(opcode == 3601) {
        // Pops the index before any check, so the stack shrinks even when the range test fails and
        // empty strings are pushed.
        int indexCtrl = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
        // Only when the sprites are loaded and the index lies in 0 up to spriteList size minus one
        // is the entry read.
        if(SceneTiles.sceneSprites.isLoaded((short) -3646)) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          if(indexCtrl >= 0) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            if(indexCtrl < SceneTiles.sceneSprites.spriteList.size(1486724370)) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              // The entry is cast to Friend, so spriteList must hold Friend objects at these
              // positions or the cast throws and is rewrapped.
              Friend entry = (Friend) SceneTiles.sceneSprites.spriteList.get(indexCtrl, 2065222965);
              // Name is written first and title second, so the title sits on top of the string
              // stack after this opcode.
              ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = entry.getName(-1978694168);
              ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = entry.getTitle((byte) 1);
              return 1;
            }
          }
        }

        // The fallback pushes two empty strings, keeping the same number of results as the success
        // path so callers can pop a fixed count.
        ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
        ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
        return 1;
      } else if(3602 == opcode) {
        // Same bounds rule as 3601; a value of 0 is pushed when the sprites are not loaded or the
        // index is out of range.
        int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
        // Unlike most branches, the guard is checked only after the pop, so the index is consumed
        // even when the guard throws.
        if(SceneTiles.sceneSprites.isLoaded((short) -7478)) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          if(index >= 0) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            if(index < SceneTiles.sceneSprites.spriteList.size(-558118827)) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              // Reads the world field of the entry as LightSums, scaled by a multiplier, and
              // pushes it.
              ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ((LightSums) SceneTiles.sceneSprites.spriteList.get(index, 1987906134)).world * 453016847;
              return 1;
            }
          }
        }

        ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
        return 1;
      } else if(opcode == 3603) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // The guard check comes before the pop here, so a throwing call leaves the int stack
          // untouched.
          int relTile = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          if(SceneTiles.sceneSprites.isLoaded((short) -13836)) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            if(relTile >= 0) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              if(relTile < SceneTiles.sceneSprites.spriteList.size(294738216)) {
                // Pushes the entry's rank field scaled by a multiplier; out of range or unloaded
                // cases push 0 below.
                ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ((LightSums) SceneTiles.sceneSprites.spriteList.get(relTile, 1590368515)).rank * -838100941;
                return 1;
              }
            }
          }

          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          return 1;
        }
      } else if(3604 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Takes a name from the string stack and a value from the int stack, evaluated left to
          // right, and hands both to setRank.
          SceneTiles.sceneSprites.setRank(ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881], ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], (byte) 87);
          // Sets friendsUpdateCycle from the current updateCycle after the change; opcodes 3604 to
          // 3608 all do this after their list call.
          client.friendsUpdateCycle = client.updateCycle * -761651571;
          return 1;
        }
      } else if(opcode == 3605) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // The string size update here has the opposite sign to the one used when writing
          // strings, and the slot read has no minus one, so this takes the top string.
          String name = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
          SceneTiles.sceneSprites.select(name, (byte) 6);
          client.friendsUpdateCycle = client.updateCycle * -761651571;
          return 1;
        }
      } else if(3606 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          String name = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
          // Passes the popped name to load and then refreshes friendsUpdateCycle like its
          // neighbours.
          SceneTiles.sceneSprites.load(name, (byte) -123);
          client.friendsUpdateCycle = client.updateCycle * -761651571;
          return 1;
        }
      } else if(opcode == 3607) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          String name = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
          // Passes the popped name to remove, followed by the same friendsUpdateCycle refresh.
          SceneTiles.sceneSprites.remove(name, 1615716489);
          client.friendsUpdateCycle = client.updateCycle * -761651571;
          return 1;
        }
      } else if(opcode == 3608) {
        // This branch never checks the guard; it pops a name, passes it to rename and refreshes
        // friendsUpdateCycle.
        String name = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
        SceneTiles.sceneSprites.rename(name, (byte) 2);
        client.friendsUpdateCycle = client.updateCycle * -761651571;
        return 1;
      } else if(opcode == 3609) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          String name = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
          // The popped name is replaced by the result of Base37Codec.encodeBase37 before it is
          // wrapped in a Username of type InterfaceState.NAME_TYPE.
          name = Base37Codec.encodeBase37(name, (byte) 1);
          int[] stack = ScriptRuntime.intStack;
          // The result slot is reserved before the lookup runs, so the stack already holds the new
          // slot if containsName throws.
          int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
          int found;
          // Pushes 1 when containsName reports a match for the wrapped name and 0 otherwise.
          if(SceneTiles.sceneSprites.containsName(new Username(name, InterfaceState.NAME_TYPE), false, 1695640889)) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            found = 1;
          } else {
            found = 0;
          }

          stack[slot] = found;
          return 1;
        }
      } else if(opcode == 3611) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // With no playerSession the owner name is replaced by an empty string, so one string is
          // always pushed.
          if(null != client.playerSession) {
            ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = client.playerSession.ownerName;
          } else {
            ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
          }

          return 1;
        }
      } else if(opcode == 3612) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // Pushes the session size, or 0 below when there is no session, so 0 covers both an
            // empty and an absent session.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.playerSession.size(973417775);
          } else {
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          }

          return 1;
        }
      } else if(3613 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // The index is popped before the null check, so it is consumed even with no session.
          int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // Only the upper bound against the session size is tested before the entry is fetched.
            if(index < client.playerSession.size(-607300747)) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              // Follows the entry's key to its display name and pushes that; any fallback pushes
              // an empty string.
              ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = client.playerSession.get(index, 2027508055).getKey((byte) 103).getDisplayName((byte) -14);
              return 1;
            }
          }



          ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
          return 1;
        }
      } else if(opcode == 3614) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          // The null check runs first, so size is never called on a missing session; failure
          // pushes 0.
          if(null != client.playerSession && index < client.playerSession.size(917974204)) {
            // The entry is treated as LightSums and its getPriority result is pushed.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ((LightSums) client.playerSession.get(index, 1713401730)).getPriority(1528890855);
          } else {
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          }

          return 1;
        }
      } else if(3615 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          // Same guard as 3614, but pushes the entry's rank field scaled by a multiplier.
          if(client.playerSession != null && index < client.playerSession.size(87009239)) {
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ((LightSums) client.playerSession.get(index, 1511039797)).rank * -838100941;
          } else {
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          }



          return 1;
        }
      } else if(opcode == 3616) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          int[] stack = ScriptRuntime.intStack;
          // The slot is reserved before the session is read, and the byte mode is widened to int
          // when stored.
          int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
          byte mode;
          if(client.playerSession != null) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            mode = client.playerSession.mode;
          } else {
            // With no session the mode pushed is 0.
            mode = 0;
          }

          stack[slot] = mode;
          return 1;
        }
      } else if(3617 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Pops one name and passes it to PlayerSession.kick; nothing is pushed.
          PlayerSession.kick(ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881], 350490543);
          return 1;
        }
      } else if(3618 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          int[] stack = ScriptRuntime.intStack;
          int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
          int rank;
          if(client.playerSession != null) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // The session rank is read through a multiplier; 0 is pushed when there is no session.
            rank = client.playerSession.rank * 1566602861;
          } else {
            rank = 0;
          }

          stack[slot] = rank;
          return 1;
        }
      } else if(3619 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Pops one string and passes it to ParamUtil.applyParam; nothing is pushed.
          ParamUtil.applyParam(ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881], 1725811836);
          return 1;
        }
      } else if(3620 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Takes no stack arguments and pushes nothing; it only calls
          // SceneBuilder.sendOptionPacket.
          SceneBuilder.sendOptionPacket((byte) -63);
          return 1;
        }
      } else if(3621 == opcode) {
        // Pushes -1 when the sprites are not loaded and the spriteTable size otherwise, so -1
        // tells unloaded apart from an empty table of size 0.
        if(!SceneTiles.sceneSprites.isLoaded((short) -11479)) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
        } else {
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = SceneTiles.sceneSprites.spriteTable.size(1924123205);
        }

        return 1;
      } else if(3622 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Same bounds rule as 3601, but reads spriteTable instead of spriteList.
          int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          if(SceneTiles.sceneSprites.isLoaded((short) -23398)) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            if(index >= 0) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              if(index < SceneTiles.sceneSprites.spriteTable.size(222724630)) {
                if(guard == -1908843507) {
                  throw new IllegalStateException();
                }

                // The entry is cast to Ignored, so spriteTable must hold Ignored objects at these
                // positions.
                Ignored entry = (Ignored) SceneTiles.sceneSprites.spriteTable.get(index, 1349824837);
                // Name first, then title, matching the order 3601 uses for spriteList entries.
                ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = entry.getName(-2106964091);
                ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = entry.getTitle((byte) 1);
                return 1;
              }
            }
          }

          // Two empty strings keep the result count equal to the success path.
          ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
          ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
          return 1;
        }
      } else if(opcode == 3623) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          String name = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
          // Encoded the same way as in 3609 before the Username is built.
          name = Base37Codec.encodeBase37(name, (byte) 1);
          // Pushes 1 when hasName reports a match and 0 otherwise.
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = SceneTiles.sceneSprites.hasName(new Username(name, InterfaceState.NAME_TYPE), -1068178523) ? 1 : 0;
          return 1;
        }
      } else if(opcode == 3624) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          if(client.playerSession != null) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            if(index < client.playerSession.size(1786958665)) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              // Compares the entry's key with the username in CameraController.sharedBuffer and
              // pushes 1 only on equality.
              if(client.playerSession.get(index, 1577609295).getKey((byte) 57).equals(CameraController.sharedBuffer.username)) {
                if(guard == -1908843507) {
                  throw new IllegalStateException();
                }

                ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1;
                return 1;
              }
            }
          }



          // Every failed step, from a null session to an index past the end or a different key,
          // ends here and pushes 0.
          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          return 1;
        }
      } else if(opcode == 3625) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // Both the session and its title must be non-null; otherwise an empty string is
            // pushed.
            if(null != client.playerSession.title) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = client.playerSession.title;
              return 1;
            }
          }

          ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
          return 1;
        }
      } else if(opcode == 3626) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            if(index < client.playerSession.size(-34205768)) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              // The entry is cast to PlayerEntry and 1 is pushed only when isHidden returns true.
              if(((PlayerEntry) client.playerSession.get(index, 1764538165)).isHidden(-431370449)) {
                ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1;
                return 1;
              }
            }
          }

          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          return 1;
        }
      } else if(opcode == 3627) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          int index = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            if(index < client.playerSession.size(1056714184)) {
              if(guard == -1908843507) {
                throw new IllegalStateException();
              }

              // Same pattern as 3626 but tests isActive; every other case pushes 0.
              if(((PlayerEntry) client.playerSession.get(index, 2082919483)).isActive(1045653770)) {
                if(guard == -1908843507) {
                  throw new IllegalStateException();
                }

                ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1;
                return 1;
              }
            }
          }

          ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
          return 1;
        }
      } else if(opcode == 3628) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Calls reset on spriteList and touches neither stack.
          SceneTiles.sceneSprites.spriteList.reset((byte) 0);
          return 1;
        }
      } else if(opcode == 3629) {
        boolean flag;
        // Only a popped value of exactly 1 gives true; 0, 2 or -1 all give false, and the same
        // rule holds for every sort opcode below.
        if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          flag = true;
        } else {
          flag = false;
        }

        boolean bool = flag;
        // Adds the comparator to spriteList through addListener; opcodes 3629 to 3638 and 3656
        // differ only in the comparator class they add.
        SceneTiles.sceneSprites.spriteList.addListener(new OrderedComparator2(bool), -1472739906);
        return 1;
      } else if(3630 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Same pop-and-add pattern as 3629, using OrderComparator2.
          SceneTiles.sceneSprites.spriteList.addListener(new OrderComparator2(bool), -285590458);
          return 1;
        }
      } else if(3631 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Adds a DirectionalComparator built from the popped flag to spriteList.
          SceneTiles.sceneSprites.spriteList.addListener(new DirectionalComparator(bool), -681797822);
          return 1;
        }
      } else if(3632 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Adds an OrderedComparator built from the popped flag to spriteList.
          SceneTiles.sceneSprites.spriteList.addListener(new OrderedComparator(bool), 177289569);
          return 1;
        }
      } else if(3633 == opcode) {
        boolean flag;
        // This branch checks the guard only inside the true case, so a popped 1 with the guard
        // value throws after the pop.
        if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          flag = true;
        } else {
          flag = false;
        }

        boolean bool = flag;
        // Adds an ItemComparator built from the popped flag to spriteList.
        SceneTiles.sceneSprites.spriteList.addListener(new ItemComparator(bool), 803134010);
        return 1;
      } else if(3634 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Adds an OrderComparator built from the popped flag to spriteList.
          SceneTiles.sceneSprites.spriteList.addListener(new OrderComparator(bool), -728396279);
          return 1;
        }
      } else if(opcode == 3635) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Adds a NodeComparator built from the popped flag to spriteList.
          SceneTiles.sceneSprites.spriteList.addListener(new NodeComparator(bool), -632479134);
          return 1;
        }
      } else if(opcode == 3636) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Adds a PlayerSortComparator built from the popped flag to spriteList.
          SceneTiles.sceneSprites.spriteList.addListener(new PlayerSortComparator(bool), -50969554);
          return 1;
        }
      } else if(opcode == 3637) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Written as a direct comparison, but the rule is the same: only a popped 1 gives true.
          boolean bool = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1;
          SceneTiles.sceneSprites.spriteList.addListener(new PairComparator(bool), 862298332);
          return 1;
        }
      } else if(3638 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // A SceneRenderer is built from the flag and added like the comparators.
          SceneTiles.sceneSprites.spriteList.addListener(new SceneRenderer(bool), 630423582);
          return 1;
        }
      } else if(3639 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Calls clear on spriteList; no stack arguments are used.
          SceneTiles.sceneSprites.spriteList.clear(27193455);
          return 1;
        }
      } else if(opcode == 3640) {
        // Runs without checking the guard and resets spriteTable instead of spriteList.
        SceneTiles.sceneSprites.spriteTable.reset((byte) 0);
        return 1;
      } else if(3641 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Opcodes 3641 and 3642 add comparators to spriteTable, following the 3629 pattern.
          SceneTiles.sceneSprites.spriteTable.addListener(new OrderedComparator2(bool), 685536392);
          return 1;
        }
      } else if(opcode == 3642) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          SceneTiles.sceneSprites.spriteTable.addListener(new OrderComparator2(bool), -1859223166);
          return 1;
        }
      } else if(3643 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          // Calls clear on spriteTable; nothing is popped or pushed.
          SceneTiles.sceneSprites.spriteTable.clear(-1004739005);
          return 1;
        }
      } else if(3644 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // With no session this opcode does nothing and still returns 1.
            client.playerSession.reset((byte) 0);
          }

          return 1;
        }
      } else if(3645 == opcode) {
        // The flag is popped before the null check, so the stack shrinks even when there is no
        // session to sort.
        boolean bool = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1;
        if(null != client.playerSession) {
          // Opcodes 3645 to 3654 and 3657 add the same comparator classes to playerSession that
          // the 3629 group adds to spriteList.
          client.playerSession.addListener(new OrderedComparator2(bool), -1477848787);
        }

        return 1;
      } else if(3646 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // Only called when a session exists; the popped flag is otherwise discarded.
            client.playerSession.addListener(new OrderComparator2(bool), 64313964);
          }

          return 1;
        }
      } else if(3647 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // Adds a DirectionalComparator to the session when one exists.
            client.playerSession.addListener(new DirectionalComparator(bool), -1942131403);
          }

          return 1;
        }
      } else if(3648 == opcode) {
        boolean flag;
        if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          flag = true;
        } else {
          flag = false;
        }

        boolean bool = flag;
        if(client.playerSession != null) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          // Adds an OrderedComparator to the session when one exists.
          client.playerSession.addListener(new OrderedComparator(bool), 347608745);
        }

        return 1;
      } else if(3649 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean bool = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1;
          if(null != client.playerSession) {
            // Adds an ItemComparator to the session when one exists.
            client.playerSession.addListener(new ItemComparator(bool), -162223549);
          }

          return 1;
        }
      } else if(3650 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          if(client.playerSession != null) {
            // Adds an OrderComparator to the session when one exists.
            client.playerSession.addListener(new OrderComparator(bool), 850503119);
          }

          return 1;
        }
      } else if(opcode == 3651) {
        boolean flag;
        if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          flag = true;
        } else {
          flag = false;
        }

        boolean bool = flag;
        if(null != client.playerSession) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          // Adds a NodeComparator to the session when one exists.
          client.playerSession.addListener(new NodeComparator(bool), -1499105933);
        }

        return 1;
      } else if(3652 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          if(client.playerSession != null) {
            // Adds a PlayerSortComparator to the session when one exists.
            client.playerSession.addListener(new PlayerSortComparator(bool), 212637680);
          }

          return 1;
        }
      } else if(opcode == 3653) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          if(client.playerSession != null) {
            // Adds a PairComparator to the session when one exists.
            client.playerSession.addListener(new PairComparator(bool), 532236334);
          }

          return 1;
        }
      } else if(3654 == opcode) {
        boolean flag;
        if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          flag = true;
        } else {
          flag = false;
        }

        boolean bool = flag;
        if(client.playerSession != null) {
          if(guard == -1908843507) {
            throw new IllegalStateException();
          }

          // Adds a SceneRenderer to the session when one exists.
          client.playerSession.addListener(new SceneRenderer(bool), -843330137);
        }

        return 1;
      } else if(3655 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          if(client.playerSession != null) {
            // Clears the session only when it exists; the opcode returns 1 in both cases.
            client.playerSession.clear(-186032251);
          }

          return 1;
        }
      } else if(3656 == opcode) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          // Adds a ScoreComparator to spriteList; 3657 does the same for playerSession.
          SceneTiles.sceneSprites.spriteList.addListener(new ScoreComparator(bool), -1871178262);
          return 1;
        }
      } else if(opcode == 3657) {
        if(guard == -1908843507) {
          throw new IllegalStateException();
        } else {
          boolean flag;
          if(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            flag = true;
          } else {
            flag = false;
          }

          boolean bool = flag;
          if(null != client.playerSession) {
            if(guard == -1908843507) {
              throw new IllegalStateException();
            }

            // Skipped with no session, though the flag has already been popped.
            client.playerSession.addListener(new ScoreComparator(bool), -95222746);
          }

          return 1;
        }

      } else {
        // A return of 2 tells the caller this handler did not take the opcode, with no stack
        // change.
        return 2;
      }
    } catch (RuntimeException exception) {
      // Any RuntimeException from the branches, including the IllegalStateException raised for the
      // guard value, is rewrapped with this method's label.
      throw SceneUtil.wrapException(exception, "gm.am(" + ')');
    }
  }

  public static void saveScriptState(int pad) {
    try {
      // Holding CacheCleaner.lock makes the copies and the reset of pending one step with respect
      // to other code that locks on the same object.
      synchronized (CacheCleaner.lock) {
        // Each saved value is the source field times a multiplier, so the stored form is not a
        // plain copy.
        CacheCleaner.savedTick = -1744720409 * CacheCleaner.tick;
        RegionTextures.mouseX = -357789537 * CacheCleaner.frame;
        RegionTextures.mouseY = CacheCleaner.sequence * -715073631;
        RegionTextures.mouseTime = CacheCleaner.timestamp * -5004582212890952219L;
        RegionTextures.clickButton = -334768295 * CacheCleaner.pending;
        RegionTextures.clickX = CacheCleaner.limit * -1540600419;
        RegionTextures.clickY = CacheCleaner.marker * -1360285159;
        CacheCleaner.savedMark = -736460882496021509L * CacheCleaner.mark;
        // Clearing pending after the copy means a pending value is carried into clickButton once
        // and then dropped.
        CacheCleaner.pending = 0;
      }
    } catch (RuntimeException exception) {
      // Failures inside the locked block are rewrapped with this method's label; the lock is
      // released as the exception leaves the synchronized block.
      throw SceneUtil.wrapException(exception, "gm.i(" + ')');
    }
  }
}
