package ads.nonce;

import com.google.android.gms.internal.pal.bk_2;
import com.google.android.gms.internal.pal.hk_2;
import com.google.android.gms.internal.pal.wk_2;

import java.util.Random;

public final class AdsidTransform implements bk_2
{
    public static final AdsidTransform INSTANCE;
    
    static {
        INSTANCE = new AdsidTransform();
    }
    
    @Override
    public final Object a(final Object obj) {
        final String s = "adsid";
        final String s2 = (String)obj;
        final Random random = NonceEngine.random;
        hk_2.a(s, s2);
        // The count 1 matches the single adsid key/value pair. obj must be a String.
        return wk_2.d(1, new Object[] { s, s2 }, null);
    }
}
