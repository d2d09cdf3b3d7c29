package app.errors;

/** An exception with a message and cause. */
public final class MessageCauseException extends Exception {
    /**
     * Keeps both the given message and the cause; either may be null.
     */
    public MessageCauseException(String message, Throwable cause) {
        super(message, cause);
    }
}
