// Stand-in for Google PAL's internal handler factory (PAL is served by no registry): a handler on the main looper.
package util;

import android.os.Handler;
import android.os.Looper;

public final class Handlers {
    private Handlers() {
    }

    public static Handler get() {
        return new Handler(Looper.getMainLooper());
    }
}
