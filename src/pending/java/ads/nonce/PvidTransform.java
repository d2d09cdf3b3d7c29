package ads.nonce;

import com.google.android.gms.internal.pal.bk_2;
import com.google.android.gms.internal.pal.hk_2;
import com.google.android.gms.internal.pal.wk_2;

import java.util.Random;

import signals.PvidInfo;

public final class PvidTransform implements bk_2
{
    public static final PvidTransform INSTANCE;
    
    static {
        INSTANCE = new PvidTransform();
    }
    
    @Override
    public final Object a(final Object obj) {
        final PvidInfo pvidInfo = (PvidInfo)obj;
        final Random random = NonceEngine.random;
        final String pvid = pvidInfo.id;
        // The status goes through String.valueOf before being sent as pvid_s.
        final String value = String.valueOf(pvidInfo.status);
        hk_2.a("pvid", pvid);
        hk_2.a("pvid_s", value);
        // The count 2 matches the two key/value pairs.
        return wk_2.d(2, new Object[] { "pvid", pvid, "pvid_s", value }, null);
    }
}
