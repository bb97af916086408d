/*
 * Holds integer codes in the range 10 to 17 and three static tests. Each test returns true exactly
 * when the code lies in that range, using the same comparisons.
 */
package unnamed;

/**
 * Code constants and checks for the codes 10 to 17.
 */
public class StatusCodes {

   public static final int CODE_10 = 10;

public static final int CODE_11 = 11;

public static final int CODE_12 = 12;

public static final int CODE_13 = 13;

static BlockStore handler;

   static final int DEFAULT_FLAG = 1;

   public static final int CODE_16 = 16;

public static final int CODE_17 = 17;

   StatusCodes() throws Throwable {
      throw new Error();
   }

   public static boolean isCodeValid(int code) {
       // Eight equality tests, with 14 and 15 written as literals; 9 and 18 both return false.
       return code == CODE_10 || code == CODE_11 || code == CODE_12 || code == CODE_13 || 14 == code || code == 15 || 16 == code || CODE_17 == code;
   }

   public static boolean isInRange(int code) {
      return code == CODE_10 || code == CODE_11 || code == CODE_12 || code == CODE_13 || (14 == code || code == 15 || 16 == code || CODE_17 == code);
   }

   public static boolean isTokenCode(int code) {
      return code == CODE_10 || code == CODE_11 || code == CODE_12 || code == CODE_13 || 14 == code || code == 15 || 16 == code || CODE_17 == code;
   }
}
