// Stand-in for Google PAL's platform signal collector (PAL is served by no registry): on Android TV the
// request carries one; it reads the device's platform, model and OS level on the loader's executor.
package signals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import ads.nonce.NonceLoaderProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutorService;

public final class PlatformSignalCollector implements NonceLoaderProvider {
    @Override
    public Task createLoader(final Context context, final ExecutorService executor) {
        return Tasks.call(executor, () -> {
            final boolean tv = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
            return ImmutableMap.of(
                    "platform", tv ? "android_tv" : "android",
                    "model", String.valueOf(Build.MODEL),
                    "osv", String.valueOf(Build.VERSION.SDK_INT));
        });
    }
}
