package unnamed;

/**
 * Shared string helper (outlined by the shrinker): a message followed by its code.
 */
public final class StringFormat {
    private StringFormat() {
    }

    public static String withCode(final int code, final String message) {
        return message + code;
    }
}
