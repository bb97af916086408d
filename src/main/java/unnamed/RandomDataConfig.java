/*
 * Holds constants and a shared DataStore slot tied to the file named random.dat, and declares no
 * methods.
 */
package unnamed;

public class RandomDataConfig implements ConfigConstants {

   static final int DEFAULT_FLAGS = 32;
   static final int randomTypeFlag = 1;
   static final String randomFileName = "random.dat";
   static final int randomBufferSize = 256;
   static final int BASE_INDEX = 0;
   static DataStore randomStore;
   static final int MODE_COUNT = 2;

}
