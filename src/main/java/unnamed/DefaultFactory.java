/*
 * Implements ScriptSource by returning a new SourceLineOutput from each of its three factory
 * methods, whatever key is passed to lookup. Static helpers reset the IntStack depth, reset
 * Interpolator and GameConstants globals, and test a kind, size and flag combination, with runtime
 * exceptions rewrapped by SceneUtil.wrapException under a label.
 */
package unnamed;

public class DefaultFactory implements ScriptSource {
  @Override
  public AudioStream secondary() {
    return new SourceLineOutput();
  }

  @Override
  public AudioStream lookup(short key) {
    try {
    return new SourceLineOutput();
  }catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ad.s(" + ')');
  }}

  @Override
  public AudioStream primary() {
    return new SourceLineOutput();
  }

  static IntStack resetStack(int value) {
    try {
    // The depth is cleared before popStackEntry runs, so that call sees a depth of zero.
    IntStack.depth = 0;
    return RecordComparator2.popStackEntry(-312845133);
  }catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ad.t(" + ')');
  }}

  public static void resetGlobals(int value, int mode) {
    try {
    Interpolator.mode = -343011021;
    Interpolator.archive = null;
    Interpolator.width = 640472283;
    Interpolator.height = -1424372079;
    Interpolator.volume = 0;
    Interpolator.looping = false;
    // cacheCounter becomes value times a fixed constant, so a value of 0 stores 0.
    GameConstants.cacheCounter = 132858287 * value;
  }catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ad.u(" + ')');
  }}

  DefaultFactory() {
    try {
  }catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ad.<init>(" + ')');
  }}

  static boolean isBlocked(int kind, int size, byte flag) {
    try {
    // Only kind 4 with size 8 or more reaches the flag check, where flag 1 returns false and any
    // other flag throws; every other kind or size returns true.
    if (kind == 4 && size >= 8) {
      if (flag != 1) {
        throw new IllegalStateException();
      } else {
        return false;
      }
    } else {
      return true;
    }
  }catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "ad.s(" + ')');
  }}
}
