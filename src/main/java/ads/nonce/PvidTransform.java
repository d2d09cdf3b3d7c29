/*
 * Turns a PvidInfo into two entries: "pvid" holds its id and "pvid_s" holds its status as text, so
 * a status of 2 becomes "2". SignalsCollector adds these only when no usable rdid is present. A
 * null id makes ImmutableMap.of throw.
 */
package ads.nonce;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;

import java.util.Random;

import signals.PvidInfo;

public final class PvidTransform implements Function
{
    public static final PvidTransform INSTANCE;
    
    static {
        INSTANCE = new PvidTransform();
    }
    
    @Override
    public final Object apply(final Object obj) {
        final PvidInfo pvidInfo = (PvidInfo)obj;
        final Random random = NonceEngine.random;
        final String pvid = pvidInfo.id;
        final String value = String.valueOf(pvidInfo.status);
        return ImmutableMap.of("pvid", pvid, "pvid_s", value);
    }
}
