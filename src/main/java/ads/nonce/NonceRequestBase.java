/*
 * Read-only view of a nonce request's settings, implemented by NonceRequest and read by
 * NonceGenerator and by NonceRequest's equals. NonceRequest compares and hashes the @NonNull
 * accessors without null checks, while the unmarked ones may return null.
 */
package ads.nonce;

import androidx.annotation.NonNull;

import java.util.Set;

public abstract class NonceRequestBase
{
    public abstract Boolean continuousPlayback();
    
    @NonNull
    public abstract Boolean iconsSupported();
    
    public abstract Integer nonceLengthLimit();
    
    public abstract Integer videoPlayerHeight();
    
    public abstract Integer videoPlayerWidth();
    
    public abstract Boolean willAdAutoPlay();
    
    public abstract Boolean willAdPlayMuted();
    
    @NonNull
    public abstract String descriptionURL();
    
    @NonNull
    public abstract String omidPartnerName();
    
    @NonNull
    public abstract String omidPartnerVersion();
    
    @NonNull
    public abstract String omidVersion();
    
    @NonNull
    public abstract String playerType();
    
    @NonNull
    public abstract String playerVersion();
    
    @NonNull
    public abstract String ppid();
    
    public abstract NonceLoaderProvider platformSignalCollector();
    
    @NonNull
    public abstract Boolean skippablesSupported();
    
    @NonNull
    public abstract Set supportedApiFrameworks();
    
    @NonNull
    public abstract String sessionId();
    
    /**
     * Declares no members.
     */
    public abstract static class NonceRequestBuilder
    {
    }
}
