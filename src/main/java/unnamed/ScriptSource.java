/*
 * Supplies audio streams: a primary, a secondary, and one looked up by short sound id.
 */
package unnamed;

public interface ScriptSource {
    AudioStream primary();
    AudioStream secondary();
    AudioStream lookup(short soundId);
}
