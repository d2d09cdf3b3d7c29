package app.errors;

/** An exception wrapping another exception. */
public final class WrappedCauseException extends Exception {
    /**
     * The message is cause.toString(), or null when the cause is null.
     */
    public WrappedCauseException(Throwable cause) {
        super(cause);
    }
}
