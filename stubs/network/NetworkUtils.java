// Stand-in for the interactive-ad (BrightLine) SDK's network check: whether the device has a network.
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public final class NetworkUtils {
    private NetworkUtils() {}

    public static boolean isConnected(WeakReference<Context> context) {
        Context ctx = context == null ? null : context.get();
        if (ctx == null) return false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
