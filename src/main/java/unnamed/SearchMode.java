/*
 * Defines five search modes, each keeping its id multiplied by 1931961565 in value, plus a 32-slot
 * byValue table filled at class initialisation from GameConstants.getSearchModes.
 * filterItemsByName is separate: it gathers ids of matching definitions into
 * SecureRandomProvider.shortBuffer, stores a scaled count in CollationMode.resultCount, then sorts
 * the ids by name.
 */
package unnamed;

public class SearchMode implements OptionSource {

    static final SearchMode sortAscending;
    static final SearchMode[] byValue;

    public static final SearchMode nameSearch = new SearchMode(14, 0);
    public static final SearchMode typeSearch;
    static final SearchMode defaultMode = new SearchMode(15, 4);
    public final int value;
    public static final SearchMode valueSearch = new SearchMode(16, -2);

    static {
        // Runs after the initialisers of nameSearch, defaultMode and valueSearch, so all five
        // constants exist before getSearchModes is called.
        typeSearch = new SearchMode(18, -2);
        sortAscending = new SearchMode(27, 0);
        byValue = (new SearchMode[32]);
        SearchMode[] modes = GameConstants.getSearchModes(1297368600);
        // Each mode goes to the slot given by its value times 1160024949. A slot outside 0 to 31
        // throws ArrayIndexOutOfBoundsException during class initialisation, and a repeated slot
        // keeps the later mode.
        for (int i = 0; i < modes.length; i++)
            byValue[1160024949 * modes[i].value] = modes[i];
    }

    /**
     * Builds a fresh array on each call, so callers may change it freely. getAllCopy returns the
     * same five modes in the same order.
     */
    static SearchMode[] getAll() {
        return (new SearchMode[] { nameSearch, typeSearch, sortAscending, valueSearch, defaultMode });
    }

    SearchMode(int id, int extra) {
        try {
            value = 1931961565 * id;
        } catch (RuntimeException runtimeexception) {
            throw SceneUtil.wrapException(runtimeexception,
                    "ge.<init>(" + ')');
        }
    }

    static SearchMode[] getAllCopy() {
        return (new SearchMode[] { nameSearch, typeSearch, sortAscending, valueSearch, defaultMode });
    }

    /**
     * Case-insensitive substring search over ids from 0 up to the scaled
     * MouseRecorder.sampleCount. An empty name matches every definition, and a null name throws
     * NullPointerException. Any guard other than 237960990 throws once the loop starts.
     */
    static void filterItemsByName(String name, boolean ftpOnly, int guard) {
        try {
            name = name.toLowerCase();
            short[] result = new short[16];
            int count = 0;
            for (int id = 0; id < -694423597 * MouseRecorder.sampleCount; id++) {
                if (guard != 237960990)
                    throw new IllegalStateException();
                NpcDefinition def = ChatSender.getDefinition(id, -2004034086);
                // With ftpOnly set, definitions whose members flag is false are skipped.
                if (ftpOnly) {
                    if (guard != 237960990)
                        throw new IllegalStateException();
                    if (!def.members) {
                        if (guard != 237960990)
                            throw new IllegalStateException();
                        continue;
                    }
                }
                // Definitions whose shadowId reads as anything but -1 are never matched.
                if (-1 != -563104197 * def.shadowId) {
                    if (guard != 237960990)
                        throw new IllegalStateException();
                } else {
                    String npcName = def.name.toLowerCase();
                    if (npcName.indexOf(name) == -1) {
                        if (guard != 237960990)
                            throw new IllegalStateException();
                    } else {
                        // A 251st match abandons the search: the buffer becomes null and
                        // resultCount is set to 2137662059 instead of a count. The array doubles
                        // from 16 through 32, 64 and 128 to 256, so it never grows beyond 256.
                        if (count >= 250) {
                            if (guard != 237960990)
                                throw new IllegalStateException();
                            CollationMode.resultCount = 2137662059;
                            SecureRandomProvider.shortBuffer = null;
                            return;
                        }
                        if (count >= result.length) {
                            if (guard != 237960990) return;
                            short[] list = new short[result.length * 2];
                            for (int index = 0; index < count; index++)
                                list[index] = result[index];
                            result = list;
                        }
                        result[count++] = (short) id;
                    }
                }
            }
            // Only the first count slots hold results, since the array may be longer. With no
            // matches, entries is empty and sortByName receives the range 0 to -1.
            SecureRandomProvider.shortBuffer = result;
            Network.status = 0;
            CollationMode.resultCount = count * -2137662059;
            String[] entries = new String[-16153155 * CollationMode.resultCount];
            for (int entryIndex = 0; entryIndex < CollationMode.resultCount * -16153155; entryIndex++) {
                NpcDefinition def = ChatSender.getDefinition(result[entryIndex], -1773126213);
                entries[entryIndex] = def.name;
            }
            SceneShifter.sortByName(entries, SecureRandomProvider.shortBuffer, 0, entries.length - 1, -893874979);
        } catch (RuntimeException runtimeexception) {
            throw SceneUtil.wrapException(runtimeexception,
                    "ge.ko(" + ')');
        }
    }

}
