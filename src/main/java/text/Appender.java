package text;

/**
 * Shared string helper (outlined by the shrinker): appends each part in order.
 */
public final class Appender {
    private Appender() {
    }

    public static void appendAll(final StringBuilder builder, final String... parts) {
        for (final String part : parts) {
            builder.append(part);
        }
    }
}
