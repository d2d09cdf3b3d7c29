/*
 * Tells whether an rdid result holds a usable id. It returns true only when c() is false and a()
 * differs from the fixed 36-character pattern, and SignalsCollector drops the pvid entries when it
 * is true.
 */
package ads.nonce;

import com.google.common.base.Function;
import com.google.android.gms.internal.pal.vc;

import java.util.Random;

public final class UuidValidator implements Function
{
    public static final UuidValidator INSTANCE;
    
    static {
        INSTANCE = new UuidValidator();
    }
    
    @Override
    public final Object apply(final Object obj) {
        final vc vc = (vc)obj;
        final Random random = NonceEngine.random;
        final boolean limitAdTracking = vc.c();
        boolean b = false;
        // When c() is true the id is never read and the result is false; a null a() throws
        // NullPointerException at length().
        if (!limitAdTracking) {
            final String id = vc.a();
            final int length = id.length();
            // An all-zero id, compared ignoring letter case, counts as no id.
            if (id != "00000000-0000-0000-0000-000000000000") {
                mismatch: {
                    // Any length other than 36 skips the loop and gives true.
                    if (length == 36) {
                        for (int i = 0; i < length; i++) {
                            final char actual = id.charAt(i);
                            final char expected = "00000000-0000-0000-0000-000000000000".charAt(i);
                            if (actual != expected) {
                                // OR-ing with 0x20 lowercases ASCII letters, and subtracting 97
                                // maps 'a'..'z' to 0..25: 'B' gives 1, while '0' wraps to a large
                                // char.
                                final char letter = (char) ((actual | 0x20) - 97);
                                // A differing character ends the check unless both characters are
                                // the same letter ignoring case.
                                if (letter >= '\u001a' || letter != (char) ((expected | 0x20) - 97)) {
                                    break mismatch;
                                }
                            }
                        }
                        // Every character matched the pattern, so the result is false.
                        return b;
                    }
                }
                // Reached after a mismatch or a length other than 36.
                b = true;
            }
        }
        return b;
    }
}
