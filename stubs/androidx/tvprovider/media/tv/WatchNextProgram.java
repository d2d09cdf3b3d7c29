// Stand-in for androidx.tvprovider's WatchNextProgram (not on Maven Central): a Watch Next row.
package androidx.tvprovider.media.tv;

import android.database.Cursor;

public final class WatchNextProgram extends BasePreviewProgram {
    public static WatchNextProgram fromCursor(Cursor cursor) {
        return read(cursor, new WatchNextProgram());
    }

    public static final class Builder extends BasePreviewProgram.Builder<Builder> {
    }
}
