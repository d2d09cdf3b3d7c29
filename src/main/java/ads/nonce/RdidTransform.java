/*
 * Turns a vc into three query entries: "rdid" from a(), "idtype" from b() and "is_lat" from c().
 * SignalsCollector merges these before any other signal. Null strings make ImmutableMap.of throw
 * NullPointerException.
 */
package ads.nonce;

import com.google.android.gms.internal.pal.vc;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;

import java.util.Random;

public final class RdidTransform implements Function
{
    public static final RdidTransform INSTANCE;
    
    static {
        INSTANCE = new RdidTransform();
    }
    
    @Override
    public final Object apply(final Object obj) {
        final vc vc = (vc)obj;
        final Random random = NonceEngine.random;
        final String rdid = vc.a();
        final String idType = vc.b();
        final boolean c = vc.c();
        String s = "0";
        // The flag is sent as text, "1" for true and "0" for false.
        if (true == c) {
            s = "1";
        }
        return ImmutableMap.of("rdid", rdid, "idtype", idType, "is_lat", s);
    }
}
