/*
 * Shared timeout constants built from millisecond counts: defaultTimeout and loadTimeout of 20
 * seconds, and shortTimeout of 400 ms.
 */
package ads.nonce;

import timing.Duration;

public final class NonceTimeouts
{
    public static final Duration defaultTimeout;
    public static final Duration loadTimeout;
    public static final Duration shortTimeout;
    
    static {
        defaultTimeout = new Duration(20000L);
        loadTimeout = new Duration(20000L);
        shortTimeout = new Duration(400L);
    }
}
