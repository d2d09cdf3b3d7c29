/*
 * Pairs a string key with any value, both held in public final fields.
 */
package signals;

public final class SignalEntry {
    public final String key;
    public final Object value;

    public SignalEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
