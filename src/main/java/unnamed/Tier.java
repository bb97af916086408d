/*
 * Defines ten Tier constants, each built with a level number that the constructor discards.
 * values, getAll, listAll and allValues each return a new array holding the same ten constants in
 * the same order.
 */
package unnamed;

public class Tier {

    static int lastIndex;

    public static final Tier THREE;

    public static final Tier FOURTEEN;

    public static final Tier SIX;

    public static final Tier FOUR;

    public static final Tier SEVEN = new Tier(7);

    public static final Tier TWO;

    public static final Tier FIVE_B;

    public static final Tier FIVE;

    public static final Tier FOUR_B;

    public static final Tier FIFTEEN = new Tier(15);

    static {
        FOURTEEN = new Tier(14);
        SIX = new Tier(6);
        FOUR = new Tier(4);
        FIVE = new Tier(5);
        TWO = new Tier(2);
        THREE = new Tier(3);
        FIVE_B = new Tier(5);
        FOUR_B = new Tier(4);
    }

    public static Tier[] values() {
        return new Tier[] {SEVEN, FIFTEEN, FOURTEEN, SIX, FOUR, FIVE, TWO, THREE, FIVE_B, FOUR_B};
    }

    public static Tier[] getAll() {
        return new Tier[] {SEVEN, FIFTEEN, FOURTEEN, SIX, FOUR, FIVE, TWO, THREE, FIVE_B, FOUR_B};
    }

    public static Tier[] listAll() {
        return new Tier[] {SEVEN, FIFTEEN, FOURTEEN, SIX, FOUR, FIVE, TWO, THREE, FIVE_B, FOUR_B};
    }

    /**
     * The level is not stored, so constants differ only by identity and cannot be compared by
     * level.
     */
    Tier(int level) {
    }

    public static Tier[] allValues() {
        return new Tier[] {SEVEN, FIFTEEN, FOURTEEN, SIX, FOUR, FIVE, TWO, THREE, FIVE_B, FOUR_B};
    }
}
