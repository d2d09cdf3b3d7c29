/*
 * Turns a String into a one-entry ImmutableMap under the key "ms", and SignalsCollector applies
 * INSTANCE to the ms task's result. A null string makes ImmutableMap.of throw
 * NullPointerException.
 */
package ads.nonce;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;

import java.util.Random;

public final class MsTransform implements Function
{
    public static final MsTransform INSTANCE;
    
    static {
        INSTANCE = new MsTransform();
    }
    
    @Override
    public final Object apply(final Object obj) {
        final String s = "ms";
        final String s2 = (String)obj;
        final Random random = NonceEngine.random;
        return ImmutableMap.of(s, s2);
    }
}
