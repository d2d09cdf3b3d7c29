package app.image;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;

public final class DefaultSizeCheck implements SizeCheck {
    @Override
    public final boolean isEnabled() {
        boolean enabled;

        // Re-count the directory entries at most every 30 calls or 30 seconds
        synchronized (FileListCounter.lock) {
            // The count is compared before it is incremented, and a recount resets both the count
            // and the time.
            if (FileListCounter.checkCount++ >= 30 || SystemClock.uptimeMillis() > FileListCounter.lastCheckTime + 30000L) {
                FileListCounter.checkCount = 0;
                FileListCounter.lastCheckTime = SystemClock.uptimeMillis();
                String[] list = FileListCounter.directory.list();
                // A null listing counts as zero entries. Capacity means fewer than 800 entries.
                FileListCounter.hasCapacity = (list == null ? new String[0] : list).length < 800;
            }

            enabled = FileListCounter.hasCapacity;
        }

        return enabled;
    }

    /**
     * A dimension that is not a w7.a_2.a_3 counts as Integer.MAX_VALUE. Both dimensions must be
     * strictly greater than 100.
     */
    @Override
    public final boolean allowsRequest(@NotNull w7.g_2 request) {
        int width = request.a instanceof w7.a_2.a_3 ? ((w7.a_2.a_3) request.a).a : Integer.MAX_VALUE;
        boolean widthCheck = width > 100;

        int height = request.b instanceof w7.a_2.a_3 ? ((w7.a_2.a_3) request.b).a : Integer.MAX_VALUE;
        return widthCheck && height > 100;
    }

}
