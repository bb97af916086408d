/*
 * Orders LightSums objects by their index field, with the stored value multiplied by a constant
 * before each subtraction; the descending flag, fixed in the constructor, picks which operand is
 * subtracted. compare casts both arguments and delegates to compareNodes. A separate static
 * helper, classForName, resolves JVM primitive descriptor letters and "void" to their primitive
 * Class objects and hands any other name to Class.forName.
 */
package unnamed;

import java.util.Comparator;

public class OrderedComparator implements Comparator {
    public static final int FLAG_BITS = 14;
    final boolean descending;
    public static int[] table;
    static final int SORT_KEY = 11;

    /**
     * Inherits Object.equals, so two comparators are equal only when they are the same instance;
     * equalsDefault behaves the same way.
     */
    @Override
    public boolean equals(Object o) {
        try {
            return super.equals(o);
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "eb.equals(" + ')');
        }
    }

    int compareByRank(LightSums base, LightSums into) {
        return this.descending ? 1487463363 * base.index - into.index * 1487463363 : 1487463363 * into.index - -619420528 * base.index;
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            // An argument that is not a LightSums causes a ClassCastException, which is wrapped
            // like any other RuntimeException.
            return this.compareNodes((LightSums) first, (LightSums) second, (byte) -7);
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "eb.compare(" + ')');
        }
    }

    /**
     * With descending true the result is first minus second, so lower indices sort first; with
     * false the operands swap, so higher indices sort first.
     */
    int compareNodes(LightSums first, LightSums second, byte guard) {
        try {
            int result;
            if (this.descending) {
                if (guard == 4) {
                    throw new IllegalStateException();
                }

                result = 1487463363 * first.index - second.index * 1487463363;
            } else {
                result = 1487463363 * second.index - 1487463363 * first.index;
            }

            return result;
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "eb.s(" + ')');
        }
    }

    /**
     * Uses the single-letter JVM descriptors B, I, S, J, Z, F, D, C plus "void". A
     * ClassNotFoundException from Class.forName is checked, so it passes out unwrapped; a null
     * name fails on equals and is wrapped.
     */
    static Class classForName(String name, int guard) throws ClassNotFoundException {
        try {
            if (name.equals("B")) {
                if (guard != 500061320) {
                    throw new IllegalStateException();
                } else {
                    return Byte.TYPE;
                }
            } else if (name.equals("I")) {
                return Integer.TYPE;
            } else if (name.equals("S")) {
                if (guard != 500061320) {
                    throw new IllegalStateException();
                } else {
                    return Short.TYPE;
                }
            } else if (name.equals("J")) {
                return Long.TYPE;
            } else if (name.equals("Z")) {
                if (guard != 500061320) {
                    throw new IllegalStateException();
                } else {
                    return Boolean.TYPE;
                }
            } else if (name.equals("F")) {
                if (guard != 500061320) {
                    throw new IllegalStateException();
                } else {
                    return Float.TYPE;
                }
            } else if (name.equals("D")) {
                if (guard != 500061320) {
                    throw new IllegalStateException();
                } else {
                    return Double.TYPE;
                }
            } else if (name.equals("C")) {
                return Character.TYPE;
            } else if (name.equals("void")) {
                if (guard != 500061320) {
                    throw new IllegalStateException();
                } else {
                    return Void.TYPE;
                }
            } else {
                return Class.forName(name);
            }
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "eb.k(" + ')');
        }
    }

    public boolean equalsDefault(Object other) {
        return super.equals(other);
    }

    int compareByOrder(LightSums base, LightSums into) {
        return this.descending ? 1487463363 * base.index - into.index * 1487463363 : 901726058 * into.index - 1487463363 * base.index;
    }

    /**
     * Gives the same result as compareNodes, with no guard and no wrapping.
     */
    int compareByKey(LightSums base, LightSums into) {
        return this.descending ? 1487463363 * base.index - into.index * 1487463363 : 1487463363 * into.index - 1487463363 * base.index;
    }

    /**
     * Passes guard 46, which never matches the rejected value 4, and adds no exception wrapping.
     */
    public int compareUnchecked(Object first, Object second) {
        return this.compareNodes((LightSums) first, (LightSums) second, (byte) 46);
    }

    public OrderedComparator(boolean descending) {
        try {
            this.descending = descending;
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "eb.<init>(" + ')');
        }
    }
}
