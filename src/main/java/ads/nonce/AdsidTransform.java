/*
 * Turns a String into a one-entry ImmutableMap under the key "adsid", and SignalsCollector applies
 * INSTANCE to the adsid task's result. A null string makes ImmutableMap.of throw
 * NullPointerException.
 */
package ads.nonce;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;

import java.util.Random;

public final class AdsidTransform implements Function
{
    public static final AdsidTransform INSTANCE;
    
    static {
        INSTANCE = new AdsidTransform();
    }
    
    @Override
    public final Object apply(final Object obj) {
        final String s = "adsid";
        final String s2 = (String)obj;
        final Random random = NonceEngine.random;
        return ImmutableMap.of(s, s2);
    }
}
