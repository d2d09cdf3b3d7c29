package com.ralranex.beam;

import app.adapters.ErrorReporter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.net.Uri;
import android.os.Bundle;

import com.ralranex.beam.bolt.BoltEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.BaseProgram;
import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

/**
 * Helper methods for interacting with items in the preview or watch next table
 */
class ProgramHelper {
    /**
     * These are regex patterns for replaceAll, so the parentheses are escaped. "(R)" becomes ® and
     * "(C)" becomes ©. The match is case-sensitive, so "(r)" stays as it is.
     */
    private final static String REGISTERED_TRADEMARK_TOKEN = "\\(R\\)";
    private final static String REGISTERED_TRADEMARK_REPLACEMENT = "\u00AE";
    private final static String COPYRIGHT_TRADEMARK_TOKEN = "\\(C\\)";
    private final static String COPYRIGHT_TRADEMARK_REPLACEMENT = "\u00A9";

    public ProgramHelper() {
    }

    /**
     * Assign the values that are common to either an {@link PreviewProgram} or a
     * {@link WatchNextProgram} builder.
     *
     * @param builder A builder for a {@link PreviewProgram} or {@link WatchNextProgram}.
     * @param entity  The Bolt object to read the values from.
     * @param context An application context.
     */
    public static <T extends BaseProgram.Builder<T>> void assignEntityBuilderAttributes(BaseProgram.Builder<T> builder,
                                                                                                 BoltEntity entity,
                                                                                                 Context context) throws JSONException {
        JSONObject body = entity.getBody();

        int contentType;
        String seriesId = null;
        boolean isTopical = false;
        String boltId = entity.getId();
        BoltEntity.Type boltDataType = entity.getType();

        // A tile takes its type from its id. Its references.viewable id replaces the tile id as
        // the internal provider id and the intent target.
        if (boltDataType == BoltEntity.Type.TILE) {
            boltDataType = BoltEntity.getTileTypeFromId(entity.getId());
            boltId = body.getJSONObject("references").getString("viewable");
        }

        // Series, franchise and collection map to 1, season to 2, episode to 3, extra to 4 and
        // feature to 0. Any other type throws IllegalArgumentException. An episode without
        // references.series throws JSONException.
        switch (boltDataType) {
            case SERIES:
                contentType = 1;
                break;
            case SEASON:
                contentType = 2;
                break;
            case EPISODE:
                contentType = 3;
                seriesId = body.getJSONObject("references").getString("series");
                isTopical = body.optBoolean("isTopical", false);
                break;
            case EXTRA:
                contentType = 4;
                break;
            case FRANCHISE:
            case COLLECTION:
                contentType = 1;
                break;
            case FEATURE:
                contentType = 0;
                break;
            default:
                throw new IllegalArgumentException("Unexpected BoltEntity type " + boltDataType +
                    " encountered for program " + entity.getId());
        }
        builder.values.put("type", contentType);

        String title;
        // Non-topical episodes with seriesTitles show the series short title. All others use their
        // own titles.short, which must exist or JSONException is thrown.
        if ((boltDataType == BoltEntity.Type.EPISODE) && !isTopical && body.has("seriesTitles")) {
            title = body.getJSONObject("seriesTitles").getString("short");
        } else {
            title = body.getJSONObject("titles").getString("short");
        }
        title = replaceSpecialCharacters(title);
        builder.values.put("title", title);

        // summaries.short is preferred whenever summaries exists; otherwise text2 is used. Both
        // reads yield "" when missing, so the column is then left unset.
        String description = "";
        if (body.has("summaries")) {
            description = body.getJSONObject("summaries").optString("short");
        } else {
            description = body.optString("text2");
        }
        if (!description.isEmpty()) {
            description = replaceSpecialCharacters(description);
            builder.values.put("short_description", description);
        }

        builder.values.put("internal_provider_id", boltId);
        // The poster width is 272 dp in pixels, truncated. For example, density 2.0 gives 544 and
        // 1.5 gives 408. images.tileburnedin is required.
        float scale = context.getResources().getDisplayMetrics().density;
        String backgroundTile = Utils.formatImageUrl(body.getJSONObject("images").getString("tileburnedin"),
                (int) (272 * scale));
        Uri posterArtUri = Uri.parse(backgroundTile);
        builder.values.put("poster_art_uri", posterArtUri == null ? null : posterArtUri.toString());
        builder.values.put("poster_art_aspect_ratio", 0);
        Uri intentUri = ChannelUtils.formatIntentUri(context, boltId);
        builder.values.put("intent_uri", intentUri == null ? null : intentUri.toString());
        // Season and episode numbers are written only when positive. numberInSeries is used when
        // numberInSeason is 0 or missing.
        final int seasonNumber = body.optInt("seasonNumber", 0);
        if (seasonNumber > 0) {
            final String strSeasonNumber = String.valueOf(seasonNumber);
            builder.values.put("season_display_number", strSeasonNumber);
        }
        int episodeNumber = body.optInt("numberInSeason", 0);
        if (episodeNumber == 0) {
            episodeNumber = body.optInt("numberInSeries", 0);
        }
        if (episodeNumber > 0) {
            String strEpisodeNumber = String.valueOf(episodeNumber);
            builder.values.put("episode_display_number", strEpisodeNumber);
        }
        assignEntityDurationBuilderAttributes(builder, entity);
        String releaseDate = body.optString("publishDate", null);
        // Collections never get a release date or a rating.
        if (releaseDate != null && boltDataType != BoltEntity.Type.COLLECTION) {
            builder.values.put("release_date", releaseDate);
        }
        String ratingCode = body.optString("ratingCode", null);
        if (ratingCode != null && boltDataType != BoltEntity.Type.COLLECTION) {
            String rating;
            String system;
            // Codes starting with "TV" use US_TV with "TV" and dashes removed, so "TV-MA" becomes
            // US_TV_MA. Others use US_MV with dashes removed, so "PG-13" becomes US_MV_PG13.
            if (ratingCode.indexOf("TV") == 0) {
                system = "US_TV";
                rating = "US_TV_" + ratingCode.replace("TV", "").replace("-", "");
            } else {
                system = "US_MV";
                rating = "US_MV_" + ratingCode.replace("-", "");
            }
            TvContentRating contentRating = TvContentRating.createRating("com.android.tv", system, rating);
            builder.setContentRatings(new TvContentRating[]{contentRating});
        }
        // This JSON is what getETag and getSeriesId read back. The etag is always present.
        // seriesId is present only for episodes, and endDate only when it is zero or more.
        JSONObject obj = new JSONObject();
        obj.put("etag", entity.getETag());
        if (seriesId != null) {
            obj.put("seriesId", seriesId);
        }
        long endDate = body.optLong("endDate", -1);
        if (endDate > -1) {
            obj.put("endDate", endDate);
        }
        byte[] internalData = obj.toString().getBytes();
        builder.values.put("internal_provider_data", internalData);
    }

    public static <T extends BaseProgram.Builder<T>> void assignEntityDurationBuilderAttributes(BaseProgram.Builder<T> builder,
                                                                                                         BoltEntity entity) throws JSONException {
        // The duration is in seconds and is stored as milliseconds, so 1800 becomes 1800000. It is
        // int arithmetic, so values above 2147483 seconds overflow.
        int duration = entity.getBody().optInt("duration", 0);
        if (duration > 0) {
            builder.values.put("duration_millis", (duration * 1000));
        }
    }

    private static String replaceSpecialCharacters(String input) {
        return input
                .replaceAll(REGISTERED_TRADEMARK_TOKEN, REGISTERED_TRADEMARK_REPLACEMENT)
                .replaceAll(COPYRIGHT_TRADEMARK_TOKEN, COPYRIGHT_TRADEMARK_REPLACEMENT);
    }

    /**
     * Create a {@link PreviewProgram} in the provided channel via the TVProvider.
     *
     * @param context An application context.
     * @param entity The Bolt object to use as data for the preview program.
     * @param channelId The id of the channel where the new program is added.
     */
    public static void createPreviewProgram(Context context, BoltEntity entity, long channelId) throws JSONException {
        PreviewProgram.Builder previewProgramBuilder = new PreviewProgram.Builder();
        // The channel id is set only here; the shared attributes never touch channel_id.
        previewProgramBuilder.values.put("channel_id", channelId);
        assignEntityBuilderAttributes(previewProgramBuilder, entity, context);
        PreviewProgram previewProgram = new PreviewProgram();
        previewProgram.values = previewProgramBuilder.values;
        // Insert failures are reported and swallowed. JSON errors from building the attributes
        // still reach the caller.
        try {
            context.getContentResolver().insert(TvContractCompat.PreviewPrograms.CONTENT_URI, previewProgram.toContentValues());
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder("An exception occurred while creating preview program "));
        }
    }

    public static void deleteAllWatchNextProgramsOfTypeWatchList(Context context) {
        BeamLogger.d("Deleting all watch next programs of type watchlist");
        ContentResolver resolver = context.getContentResolver();
        // No selection is passed, so every row is read and filtered below.
        Cursor cursor = resolver.query(TvContractCompat.WatchNextPrograms.CONTENT_URI, new String[]{"_id", "watch_next_type"}, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            WatchNextProgram program = WatchNextProgram.fromCursor(cursor);

            Integer triMode = program.values.getAsInteger("watch_next_type");
            // Every row whose watch_next_type is not 3 is deleted. A null type counts as -1, so it
            // is deleted too. Rows of type 3 are kept.
            if ((triMode == null ? -1 : triMode) != 3) {
                BeamLogger.i("Deleting continue watching program " + program.getId());
                deleteWatchNextProgram(context, program.getId());

            }
        }
        cursor.close();

    }


    /**
     * Delete the {@link PreviewProgram} with the associated <code>id</code>.
     *
     * @param context An application context.
     * @param id      The id of the program to delete.
     */
    public static void deletePreviewProgram(Context context, long id) {
        Uri deleteUri = ContentUris.withAppendedId(TvContractCompat.PreviewPrograms.CONTENT_URI, id);
        try {
            context.getContentResolver().delete(deleteUri, null, null);
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder("exception occurred while deleting preview program: "));
        }
    }

    /**
     * Delete the {@link WatchNextProgram} with the associated <code>id</code>.
     *
     * @param context An application context.
     * @param id      The id of the program to delete.
     */
    public static void deleteWatchNextProgram(Context context, long id) {
        Uri deleteUri = ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, id);
        try {
            context.getContentResolver().delete(deleteUri, null, null);
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder("exception occurred while deleting watch next program "));
        }
    }

    /**
     * Delete the WatchNextProgram of Type WatchList on encountering a delete event.
     * The Id is the Internal Provider ID
     *
     * @param context     An application context.
     * @param watchNextId The internal provider id of the program to delete.
     */
    public static void deleteWatchNextProgramOfTypeWatchList(Context context, String watchNextId) {
        BeamLogger.d("Delete watch next Id :" + watchNextId);

        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{
                "_id",
                "internal_provider_id",
                "watch_next_type"};
        Cursor cursor = resolver.query(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                projection,
                null,
                null
        );
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            WatchNextProgram program = WatchNextProgram.fromCursor(cursor);
            ContentValues values = program.values;

            Integer trimode = values.getAsInteger("watch_next_type");
            // Same type filter as above: only rows not of type 3 are candidates.
            if ((trimode == null ? -1 : trimode) != 3) {
                String providerID = values.getAsString("internal_provider_id");
                // Matches on the internal provider id. A candidate row without one throws
                // NullPointerException here.
                if (providerID.equals(watchNextId)) {
                    BeamLogger.i("Deleting continue watching program " + program.getId());
                    deleteWatchNextProgram(context, program.getId());
                }
            }
        }
        cursor.close();
    }

    /**
     * Get the internal provider id of a program.
     *
     * @param program The program to read from.
     *
     * @return A String that contains the internal provider id of this program.
     */
    public static String getBoltId(BaseProgram program) {
        ContentValues values = program.values;
        return values.getAsString("internal_provider_id");
    }

    /**
     * Get the etag stored in the internal provider data of a {@link PreviewProgram}.
     * Falls back to the raw internal provider data when it is not JSON.
     *
     * @param program The program to read from.
     *
     * @return The etag of this program, or null when it has no internal provider data.
     */
    public static String getETag(PreviewProgram program) {
        ContentValues values = program.values;
        byte[] rawData = values.getAsByteArray("internal_provider_data");
        // JSON with an etag returns that etag. Non-JSON data, or JSON with no etag, returns the
        // whole stored string. Missing data returns null.
        if (rawData != null) {

            String strData = new String(rawData);
            try {
                JSONObject obj = new JSONObject(strData);
                return obj.getString("etag");
            } catch (JSONException ex) {
                return strData;
            }
        }
        return null;
    }

    /**
     * Get {@link PreviewProgram} with the associated <code>id</code>.
     *
     * @param context   An application context.
     * @param programId The id of the program to return.
     *
     * @return A {@link PreviewProgram} object that is representing the program with the associated id.
     */
    public static PreviewProgram getPreviewProgramById(Context context, long programId) {
        PreviewProgram program = null;
        try {
            // Only the first row is used. Any failure is reported and returns null.
            Cursor cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(TvContractCompat.PreviewPrograms.CONTENT_URI, programId), null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    program = PreviewProgram.fromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder("An exception occurred while attempting to get program: "));
        }
        return program;
    }


    /**
     * Get the series id from an item's {@link ContentValues} internal provider data.
     *
     * @param program The program to read from.
     *
     * @return The series id, or null when the program has none.
     */
    public static String getSeriesId(BaseProgram program) {
        ContentValues values = program.values;
        byte[] rawData = values.getAsByteArray("internal_provider_data");
        return getSeriesId(rawData, program);
    }

    /**
     * The helper method called by the public wrapper
     *
     * @param rawData raw data stored in the DB, this IS NOT the etag
     * @param program The program the data belongs to.
     *
     * @return The series id, or null when the data has none.
     */
    private static String getSeriesId(byte[] rawData, BaseProgram program) {
        // Non-JSON data or a missing seriesId key is logged and yields null.
        if (rawData != null) {

            String strData = new String(rawData);
            try {
                JSONObject obj = new JSONObject(strData);
                String seriesId = obj.getString("seriesId");
                return seriesId;
            } catch (JSONException ex) {
                BeamLogger.i("the program " + program.getId() + " does not have a series id");
            }
        }
        return null;
    }


    /**
     * Get {@link WatchNextProgram} with the associated <code>id</code>.
     *
     * @param context   An application context.
     * @param programId The id of the program to return.
     *
     * @return A {@link WatchNextProgram} object that is representing the program with the associated id.
     */
    public static WatchNextProgram getWatchNextProgramById(Context context, long programId) {
        WatchNextProgram program = null;
        try {
            Cursor cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, programId), null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    program = WatchNextProgram.fromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder("An exception occurred while attempting to get program: "));
        }
        return program;
    }

    /**
     * Returns all {@link WatchNextProgram} of type watch list, sorted by last engagement time,
     * newest first.
     *
     * @return A list of the watch next programs of type watch list.
     */
    public static List<WatchNextProgram> getAllWatchNextProgramsOfTypeWatchList(Context context) {
        List<WatchNextProgram> programList = new ArrayList<>();
        // The sort by last engagement, newest first, is passed as query arguments, which needs the
        // Bundle form of query from API 26.
        Bundle queryBundle = new Bundle();
        queryBundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                new String[]{"last_engagement_time_utc_millis"}
        );
        queryBundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);

        String[] projection = new String[]{
                "_id",
                "watch_next_type",
                "last_engagement_time_utc_millis",
                "type",
                "internal_provider_id",
                "internal_provider_data"};

        Cursor cursor = context.getContentResolver().query(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                projection,
                queryBundle,
                null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                WatchNextProgram program = WatchNextProgram.fromCursor(cursor);
                Integer triMode = program.values.getAsInteger("watch_next_type");
                // Type 3 rows are excluded, and a null type counts as -1.
                if ((triMode == null ? -1 : triMode) != 3) {
                    programList.add(program);
                }
            }
            cursor.close();
        }
        return programList;
    }


    /**
     * Determine if an episode's minimum allowed start position is from the beginning or 120s offset
     * Episodes always start at 120s
     * @param boltObject The Bolt object to check.
     * @return The minimum start position in seconds.
     */
    public static int minimumStartTime(BoltEntity boltObject) {
        // Episodes always return 120 seconds. Other content returns the smaller of 3% of the
        // duration and 120, truncated. For example, 1800 s gives 54 and 6000 s gives 120. A
        // missing duration gives 0.
        if (boltObject.getType() == BoltEntity.Type.EPISODE) {
            return 120;
        } else {
            // Other content starts at a minimum of 2 minutes, or 3 percent of the content, which ever is smaller
            int offset = boltObject.getBody().optInt("duration");
            offset = (int) Math.min(0.03f * offset, 120);
            return offset;
        }
    }

    public static boolean isExtra(BoltEntity boltObject) {
        // Any non-empty extraType counts, whatever the entity type.
        String extraType = boltObject.getBody().optString("extraType");
        return !extraType.isEmpty();
    }

    @SuppressLint("RestrictedApi")
    public static void updatePreviewProgram(Context context, PreviewProgram program, BoltEntity entity) throws JSONException {
        String etag = entity.getETag();
        String internalProviderData = ProgramHelper.getETag(program);
        // The program is rewritten only when the stored etag differs. A program without internal
        // provider data returns null here and is always rewritten.
        if (!etag.equals(internalProviderData)) {
            PreviewProgram.Builder builder = new PreviewProgram.Builder();
            assignEntityBuilderAttributes(builder, entity, context);
            PreviewProgram updatedProgram = new PreviewProgram();
            updatedProgram.values = builder.values;
            try {
                context.getContentResolver().update(
                        ContentUris.withAppendedId(TvContractCompat.PreviewPrograms.CONTENT_URI, program.getId()),
                        updatedProgram.toContentValues(),
                        null,
                        null);
            } catch (Exception e) {
                ErrorReporter.report(e, new StringBuilder("An exception occurred while updating preview program "));
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public static void updateWatchNextProgram(Context context, WatchNextProgram program, BoltEntity entity) throws JSONException {
        // Unlike preview programs, watch next programs are rewritten on every call, with no etag
        // check.
        WatchNextProgram.Builder builder = new WatchNextProgram.Builder();
        assignEntityBuilderAttributes(builder, entity, context);
        WatchNextProgram updatedProgram = new WatchNextProgram();
        updatedProgram.values = builder.values;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, program.getId());
            ContentValues data = updatedProgram.toContentValues();
            resolver.update(
                    uri,
                    data,
                    null,
                    null);
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder("An exception occurred while updating watch next program "));
        }
    }
}
