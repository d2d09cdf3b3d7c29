/*
 * Turns the check on only while a shared directory holds fewer than 800 entries. It admits a
 * request only when both of its pixel dimensions exceed 100; a dimension that is not in pixels
 * always passes.
 */
package app.image;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;

public final class DefaultSizeCheck implements SizeCheck {
    @Override
    public final boolean isEnabled() {
        boolean enabled;

        // Re-count the directory entries at most every 30 calls or 30 seconds
        synchronized (FileListCounter.lock) {
            // checkCount++ tests the value from before the increment. After a reset to 0, calls 1
            // to 30 see 0 to 29 and reuse the cached flag, and call 31 sees 30 and lists the
            // directory again, unless the uptime condition fired first.
            if (FileListCounter.checkCount++ >= 30 || SystemClock.uptimeMillis() > FileListCounter.lastCheckTime + 30000L) {
                FileListCounter.checkCount = 0;
                FileListCounter.lastCheckTime = SystemClock.uptimeMillis();
                String[] list = FileListCounter.directory.list();
                // A null listing counts as zero entries, which turns the check on.
                FileListCounter.hasCapacity = (list == null ? new String[0] : list).length < 800;
            }

            enabled = FileListCounter.hasCapacity;
        }

        return enabled;
    }

    /**
     * A dimension that is not a Dimension.Pixels counts as Integer.MAX_VALUE. Both dimensions must be
     * strictly greater than 100.
     */
    @Override
    public final boolean allowsRequest(@NotNull coil3.size.Size request) {
        int width = request.getWidth() instanceof coil3.size.Dimension.Pixels ? ((coil3.size.Dimension.Pixels) request.getWidth()).getPx() : Integer.MAX_VALUE;
        boolean widthCheck = width > 100;

        int height = request.getHeight() instanceof coil3.size.Dimension.Pixels ? ((coil3.size.Dimension.Pixels) request.getHeight()).getPx() : Integer.MAX_VALUE;
        return widthCheck && height > 100;
    }

}
