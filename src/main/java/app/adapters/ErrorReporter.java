package app.adapters;

import android.util.Log;
import android.view.WindowManager;

/**
 * Reports a caught exception under the message its caller has started, and reads the cutout mode
 * of a window's attributes.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {}

    public static void log(Throwable e, StringBuilder message) {
        Log.w(TAG, message.append(e).toString(), e);
    }

    public static void report(Throwable e, StringBuilder message) {
        Log.e(TAG, message.append(e).toString(), e);
    }

    public static void logException(Throwable e, StringBuilder message) {
        Log.e(TAG, message.append(e.getMessage()).toString(), e);
    }

    public static int getLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes) {
        return attributes.layoutInDisplayCutoutMode;
    }
}
