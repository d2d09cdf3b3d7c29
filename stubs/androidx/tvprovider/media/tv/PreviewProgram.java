// Stand-in for androidx.tvprovider's PreviewProgram (not on Maven Central): a home-channel program row.
package androidx.tvprovider.media.tv;

import android.database.Cursor;

public final class PreviewProgram extends BasePreviewProgram {
    public static PreviewProgram fromCursor(Cursor cursor) {
        return read(cursor, new PreviewProgram());
    }

    public static final class Builder extends BasePreviewProgram.Builder<Builder> {
    }
}
