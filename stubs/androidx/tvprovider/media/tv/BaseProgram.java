// Stand-in for androidx.tvprovider's BaseProgram (not on Maven Central): a program row's column values.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContentRating;

public abstract class BaseProgram {
    public ContentValues values = new ContentValues();

    static <P extends BaseProgram> P read(Cursor cursor, P program) {
        // Copies the whole current row, unlike the library, which reads only the program columns
        // it knows.
        DatabaseUtils.cursorRowToContentValues(cursor, program.values);
        return program;
    }

    public long getId() {
        Long id = values.getAsLong("_id");
        return id == null ? -1 : id;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public abstract static class Builder<T extends Builder<T>> {
        public ContentValues values = new ContentValues();

        /** Stored as the provider keeps ratings: flattened strings joined by commas. */
        @SuppressWarnings("unchecked")
        public T setContentRatings(TvContentRating[] ratings) {
            StringBuilder joined = new StringBuilder();
            for (TvContentRating rating : ratings) {
                joined.append(joined.length() == 0 ? "" : ",").append(rating.flattenToString());
            }
            values.put("content_rating", joined.toString());
            return (T) this;
        }
    }
}
