// Stand-in for the device's TV provider (the system's android.media.tv content provider, which
// Robolectric does not have): channel, preview-program and Watch Next rows kept in an in-memory
// SQLite database, addressed by the TvContract URIs (table, or table/id). The host driver and the
// tests register it under TvContract.AUTHORITY. The provider is shared by all apps on a device, so
// row ids here continue after 100 rows of others. ShadowTvContract grants a browsable request.
package tv.milevex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;

import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class TvProvider extends ContentProvider {
    private static final String PROGRAM_COLUMNS = "type INTEGER, watch_next_type INTEGER, content_id TEXT,"
            + " internal_provider_id TEXT, internal_provider_data BLOB, title TEXT, episode_title TEXT,"
            + " short_description TEXT, poster_art_uri TEXT, poster_art_aspect_ratio INTEGER, intent_uri TEXT,"
            + " duration_millis INTEGER, last_playback_position_millis INTEGER,"
            + " last_engagement_time_utc_millis INTEGER, season_display_number TEXT,"
            + " episode_display_number TEXT, content_rating TEXT, release_date TEXT, browsable INTEGER DEFAULT 1";
    private static TvProvider installed;
    private SQLiteDatabase db;

    /** Registers a new, empty provider under TvContract.AUTHORITY. */
    public static TvProvider install() {
        installed = Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        return installed;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, type TEXT,"
                + " display_name TEXT, description TEXT, browsable INTEGER DEFAULT 0, app_link_intent_uri TEXT,"
                + " internal_provider_id TEXT, internal_provider_data BLOB, internal_provider_flag1 INTEGER,"
                + " internal_provider_flag2 INTEGER)");
        db.execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                + " channel_id INTEGER, " + PROGRAM_COLUMNS + ")");
        db.execSQL("CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, "
                + PROGRAM_COLUMNS + ")");
        db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('channel', 100), ('preview_program', 100),"
                + " ('watch_next_program', 100)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** A row URI (table/id) narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("package_name", getContext().getPackageName());
        long id = db.insertOrThrow(table(uri), null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    /** The system's answer to TvContract.requestChannelBrowsable: the channel is shown (browsable). */
    @Implements(TvContract.class)
    public static class ShadowTvContract {
        @Implementation
        protected static void requestChannelBrowsable(Context context, long channelId) {
            ContentValues values = new ContentValues();
            values.put("browsable", 1);
            installed.db.update("channel", values, "_id = ?", new String[] {String.valueOf(channelId)});
        }
    }
}
