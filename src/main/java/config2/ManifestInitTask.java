/*
 * Runnable that runs ManifestConfig.INSTANCE.fetchManifest and logs any exception it throws rather
 * than propagating it.
 */
package config2;

import android.util.Log;

public final class ManifestInitTask implements Runnable {
    public ManifestInitTask() {
    }

    @Override
    public final void run() {
        try {
            ManifestConfig.INSTANCE.fetchManifest();
        } catch (Exception e) {
            Log.e("BLConfig", "Error in initManifestProcess: " + e.getMessage(), e);
        }
    }
}
