/*
 * Produces a bitmap of a requested config and target size from a drawable. It returns the
 * drawable's own bitmap when config and scale already fit, and otherwise renders the drawable into
 * a new bitmap. k7.h.a packs the size as width in the high 32 bits and height in the low 32.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

public final class DrawableConverter {


    @NotNull
    public static Bitmap toBitmap(@NotNull Drawable drawable, @NotNull Bitmap.Config config, @NotNull w7.g_2 size, @NotNull w7.f_2 scale, boolean allowInexactSize) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            // A null or hardware request is compared as ARGB_8888, which is the config a rendered
            // bitmap would get.
            if (bitmap.getConfig() == (config != null && !BitmapUtils.isHardwareConfig(config) ? config : Bitmap.Config.ARGB_8888)) {
                if (allowInexactSize) {
                    return bitmap;
                }
                long scaledSize = k7.h.a(bitmap.getWidth(), bitmap.getHeight(), size, scale, w7.g_2.c);
                // The existing bitmap is reused only when the computed multiplier is exactly 1.0.
                if (k7.h.b(bitmap.getWidth(), bitmap.getHeight(), (int)(scaledSize >> 32), (int)(scaledSize & 0xFFFFFFFFL), scale) == 1.0) {
                    return bitmap;
                }
            }
        }
        Drawable mutated = drawable.mutate();

        int width = BitmapConfigs.getDrawableWidth(mutated);
        int height = BitmapConfigs.getDrawableHeight(mutated);
        // A non-positive size, such as -1 from a drawable with no intrinsic size, falls back to
        // 512.
        width = width > 0 ? width : 512;
        height = height > 0 ? height : 512;

        long scaledSize = k7.h.a(width, height, size, scale, w7.g_2.c);
        double multiplier = k7.h.b(width, height, (int)(scaledSize >> 32), (int)(scaledSize & 0xFFFFFFFFL), scale);
        int bitmapWidth = nw.a_2.a(width * multiplier);
        int bitmapHeight = nw.a_2.a(multiplier * height);

        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config == null || BitmapUtils.isHardwareConfig(config) ? Bitmap.Config.ARGB_8888 : config);

        Rect rect = mutated.getBounds();
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // Bounds are set to the bitmap size so that draw fills the bitmap, then restored
        // afterwards.
        mutated.setBounds(0, 0, bitmapWidth, bitmapHeight);
        mutated.draw(new Canvas(result));
        mutated.setBounds(left, top, right, bottom);
        return result;
    }
}
