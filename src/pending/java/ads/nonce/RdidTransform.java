package ads.nonce;

import com.google.android.gms.internal.pal.bk_2;
import com.google.android.gms.internal.pal.hk_2;
import com.google.android.gms.internal.pal.vc;
import com.google.android.gms.internal.pal.wk_2;

import java.util.Random;

public final class RdidTransform implements bk_2
{
    public static final RdidTransform INSTANCE;
    
    static {
        INSTANCE = new RdidTransform();
    }
    
    @Override
    public final Object a(final Object obj) {
        // obj must be a vc, or the cast throws.
        final vc vc = (vc)obj;
        final Random random = NonceEngine.random;
        final String rdid = vc.a();
        final String idType = vc.b();
        final boolean c = vc.c();
        // is_lat is "1" when the flag is true, otherwise "0".
        String s = "0";
        if (true == c) {
            s = "1";
        }
        hk_2.a("rdid", rdid);
        hk_2.a("idtype", idType);
        // The count 3 matches the three key/value pairs in the array.
        return wk_2.d(3, new Object[] { "rdid", rdid, "idtype", idType, "is_lat", s }, null);
    }
}
