package format;

/**
 * Shared string helper (outlined by the shrinker): appends the last value and the closing text.
 */
public final class Builders {
    private Builders() {
    }

    public static String finish(final StringBuilder builder, final String value, final String end) {
        return builder.append(value).append(end).toString();
    }
}
