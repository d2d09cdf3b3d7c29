/*
 * Checked exception carrying the numeric errorCode that NonceFailureListener forwards to
 * telemetry. The message is built from that code and a fixed prefix.
 */
package ads.nonce;

import androidx.annotation.NonNull;

public final class NonceLoaderException extends Exception
{
    public final int errorCode;
    
    public NonceLoaderException(final int errorCode, @NonNull final Exception cause) {
        super(unnamed.StringFormat.withCode(errorCode, "NonceLoader exception, errorCode : "), cause);
        this.errorCode = errorCode;
    }
}
