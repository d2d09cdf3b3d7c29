// Stand-in for androidx.tvprovider's Channel (not on Maven Central): a channel row's column values.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;

public class Channel {
    public ContentValues values = new ContentValues();

    public static Channel fromCursor(Cursor cursor) {
        Channel channel = new Channel();
        android.database.DatabaseUtils.cursorRowToContentValues(cursor, channel.values);
        return channel;
    }

    public long getId() {
        Long id = values.getAsLong("_id");
        return id == null ? -1 : id;
    }

    public String getDisplayName() {
        return values.getAsString("display_name");
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    /**
     * Unlike the library's builder, this stub has no setters or build(), only values.
     */
    public static final class Builder {
        public ContentValues values = new ContentValues();
    }
}
