/*
 * Answers two questions about bitmaps: whether a config is the hardware one, and how many bytes a
 * bitmap's pixels take.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.Build;

import org.jetbrains.annotations.NotNull;

public final class BitmapUtils {

    public static final boolean isHardwareConfig(@NotNull Bitmap.Config config) {
        return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;
    }

    public static final int getBitmapSize(@NotNull Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig());
        }
        try {
            return bitmap.getAllocationByteCount();
        }
        catch (Exception ignored) {}

        Bitmap.Config config;
        // Used when getAllocationByteCount fails: width times height times bytes per pixel, which
        // is 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, 8 for RGBA_F16 on API 26 and up, and 4
        // otherwise. For example, a 100 x 50 RGB_565 bitmap gives 10000.
        return (int)((bitmap.getWidth() * bitmap.getHeight()) * ((config = bitmap.getConfig()) == Bitmap.Config.ALPHA_8 ? 1 : (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2 : (Build.VERSION.SDK_INT < 26 ? 4 : (config == Bitmap.Config.RGBA_F16 ? 8 : 4)))));
    }
}
