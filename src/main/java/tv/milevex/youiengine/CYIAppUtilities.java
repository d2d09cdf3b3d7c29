/*
 * Static helpers the engine calls at start-up. They time and log a native library load, open and
 * close trace sections, name the current thread, and read the app's version name. Trace sections
 * nest per thread, so each EasyBlockEnd closes the most recent EasyBlockBegin on the same thread.
 */
package tv.milevex.youiengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

/** Loads the engine library and brackets start-up steps in trace sections. */
public final class CYIAppUtilities {
    private static final String LOG_TAG = "CYIAppUtilities";

    private CYIAppUtilities() {}

    public static void LoadLibraryWithProfiling(String libraryName) {
        // elapsedRealtime is monotonic, so a wall-clock change during the load doesn't distort the
        // logged duration.
        long start = SystemClock.elapsedRealtime();
        System.loadLibrary(libraryName);
        Log.i(LOG_TAG, "Loaded " + libraryName + " in " + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    public static void EasyBlockBegin(String name) {
        Trace.beginSection(name);
    }

    public static void EasyBlockEnd() {
        Trace.endSection();
    }

    public static void EasySetThreadName(String name) {
        Thread.currentThread().setName(name);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version name instead of an exception.
            return "";
        }
    }
}
