/*
 * Chooses bitmap configs by platform level and measures a drawable in pixels. When a bitmap backs
 * the drawable, its real dimensions are used instead of the size the drawable reports.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import org.jetbrains.annotations.NotNull;

public final class BitmapConfigs {
    @NotNull
    public static final Bitmap.Config[] SUPPORTED_CONFIGS;
    @NotNull
    public static final Bitmap.Config DEFAULT_CONFIG;
    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // RGBA_F16 is added only from API 26, since earlier platforms lack it; ARGB_8888 is always
        // the first entry.
        SUPPORTED_CONFIGS = sdkInt >= 26 ? new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16}
                : new Bitmap.Config[]{Bitmap.Config.ARGB_8888};

        // HARDWARE exists only from API 26, so older levels default to ARGB_8888.
        DEFAULT_CONFIG = sdkInt >= 26 ? Bitmap.Config.HARDWARE : Bitmap.Config.ARGB_8888;
    }

    /**
     * A BitmapDrawable whose bitmap is null falls through to getIntrinsicWidth, which returns -1
     * for drawables with no intrinsic size.
     */
    public static final int getDrawableWidth(@NotNull Drawable drawable) {
        BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;

        int width;

        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                width = bitmap.getWidth();
                return width;
            }
        }

        width = drawable.getIntrinsicWidth();
        return width;
    }

    public static final int getDrawableHeight(@NotNull Drawable drawable) {
        BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;

        int height;
        Bitmap bitmap;

        if (bitmapDrawable != null && (bitmap = bitmapDrawable.getBitmap()) != null) {
            height = bitmap.getHeight();
        } else {
            height = drawable.getIntrinsicHeight();
        }
        return height;
    }
}
