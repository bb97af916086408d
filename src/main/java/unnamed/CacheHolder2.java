/*
 * Plain static references with no logic; outside code clears them.
 */
package unnamed;

/** Four shared references that NodeComparator.clearCaches drops so they can be rebuilt or collected. */
public class CacheHolder2 {
	static Object firstCache;
	static Object secondCache;
	static Object thirdCache;
	static Object fourthCache;
}
