/*
 * Static helpers that manage this app's preview channels in the Android TV provider: creating,
 * updating and deleting channels, reading them back, and deleting their preview programs. Each
 * channel row keeps app data in provider columns: the deep link in internal_provider_id, a config
 * version in internal_provider_flag2, and a JSON array of user-removed program ids in
 * internal_provider_data; internal_provider_flag1 is read as a last-update time.
 * createChannelBuilderWithAttributes builds the values that create and update write, and
 * isConsistentWithConfig and update compare a stored channel against them. Provider errors are
 * mostly logged through ErrorReporter and turned into empty, null or -1 results.
 */
package com.ralranex.beam;

import app.adapters.ErrorReporter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralranex.beam.generated.Resources;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

class ChannelHelper {

    /**
     * Cap on stored removed ids per channel; the oldest are dropped first once it is reached.
     */
    private static final int MAX_USER_REMOVED_PROGRAMS_PER_CHANNEL = 15;

    /**
     * Reads the list from the given Channel's in-memory values, not from the provider, so the
     * channel must have been loaded with internal_provider_data; with 15 ids stored, a new id
     * drops ids[0] and is appended, keeping 15, while an id already present is ignored.
     */
    public static void addProgramToUserRemovedList(Context context, Channel channel, String programId) {
        BeamLogger.d("Adding id:" + programId + " to user removed programs list of channel: " + channel.getDisplayName());

        List<String> ids = readUserRemovedPrograms(channel);

        if (!ids.contains(programId)) {
            while (ids.size() >= MAX_USER_REMOVED_PROGRAMS_PER_CHANNEL) {
                BeamLogger.d("MAX_USER_REMOVED_PROGRAMS_PER_CHANNEL: " + MAX_USER_REMOVED_PROGRAMS_PER_CHANNEL +" Reached. Current Size:" + ids.size());

                ids.remove(0);
            }
            ids.add(programId);
            storeUserRemovedPrograms(context, channel.getId(), ids);
        } else {
            BeamLogger.d("Id is already added to list ignore. Channel " + channel.getDisplayName());
        }
    }

    /**
     * Decodes the app icon drawable and writes it as PNG to the channel's logo URI; SQLite and IO
     * failures are only logged, but other exceptions reach the caller.
     */
    private static void assignChannelLogo(Context context, long channelId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), Resources.getDrawableId(Resources.DrawableIds.ICON_ID));
        final String TAG = "ChannelLogoUtils";
        final Uri channelLogoUri = TvContract.buildChannelLogoUri(channelId);
        try (OutputStream os = context.getContentResolver().openOutputStream(channelLogoUri)){
            // The quality value 100 has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (SQLiteException | IOException e) {
            Log.i(TAG, "Failed to store the logo to the system content provider.\n", e);
        }
    }

    /**
     * Inserts a new channel and returns its row id, or -1 when the insert returns no URI or
     * throws; the logo is written only after a successful insert.
     */
    public static long create(Context context, String displayName, String deepLink) {
        Channel.Builder channelBuilder = createChannelBuilderWithAttributes(context, displayName, deepLink);

        long resultChannelId = -1;

        try {
            Channel channel = new Channel();
            // Copies the builder's values straight into a Channel so toContentValues produces the
            // insert values.
            channel.values = channelBuilder.values;
            Uri channelUri = context.getContentResolver().insert(
                    TvContractCompat.Channels.CONTENT_URI,
                    channel.toContentValues());
            if (channelUri != null) {
                resultChannelId = ContentUris.parseId(channelUri);
                assignChannelLogo(context, resultChannelId);
            }
        } catch (Exception e) {
            ErrorReporter.log(e, new StringBuilder("Cannot create home channel: "));
        }

        return resultChannelId;
    }

    /**
     * Builds the values shared by create and update: preview type, display name, deep link, config
     * version 69 (the digits-only literal parses to 69), and the app link intent URI, stored as
     * null when ChannelUtils.formatIntentUri returns null.
     */
    private static Channel.Builder createChannelBuilderWithAttributes(Context context, String displayName, String deepLink) {
        Channel.Builder channelBuilder = new Channel.Builder();
        ContentValues values = new ContentValues();

        channelBuilder.values = values;
        values.put("type", "TYPE_PREVIEW");
        values.put("display_name", displayName);
        setDeepLink(channelBuilder, deepLink);
        // Current version of the channel configuration
        setConfigVersion(channelBuilder, TextUtils.isDigitsOnly("69") ?
                Long.parseLong("69") : 0);

        Uri intentUri = ChannelUtils.formatIntentUri(context, deepLink);

        values.put("app_link_intent_uri", intentUri == null ? null : intentUri.toString());

        return channelBuilder;
    }

    /**
     * Deletes the channel's preview programs before the channel row; any exception is logged, and
     * a failure while deleting programs skips the channel delete.
     */
    public static void delete(Context context, long channelId) {
        try {
            deletePreviewProgramsForChannel(context, channelId);
            context.getContentResolver().delete(TvContract.buildChannelUri(channelId), null, null);
        } catch (final Exception e) {
            ErrorReporter.log(e, new StringBuilder("exception when deleting channel "));
        }
    }

    public static void deletePreviewProgramsForChannel(Context context, long channelId){
        List<PreviewProgram> programs = getPreviewPrograms(context, channelId);

        BeamLogger.i("Found " + programs.size() + " programs to delete");

        for (PreviewProgram program : programs) {
            ProgramHelper.deletePreviewProgram(context, program.getId());
        }
    }

    /**
     * Queries every channel row and scans for a matching _id, returning null when none matches or
     * the query fails.
     */
    public static Channel getChannelForId(Context context, long id) {
        Channel channel = null;
        try {

            Cursor cursor = context.getContentResolver().query(
                    TvContractCompat.Channels.CONTENT_URI,
                    new String[]{"_id", "display_name", "browsable", "internal_provider_id", "internal_provider_flag1",
                            "internal_provider_flag2", "internal_provider_data"},
                    null,
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getLong(cursor.getColumnIndex("_id")) == id) {

                        channel = Channel.fromCursor(cursor);
                        break;
                    }
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            ErrorReporter.log(e, new StringBuilder("Unable to get channel for id: "));
        }

        return channel;
    }

    /**
     * Returns the first channel whose display name equals title ignoring case; the projection
     * leaves out internal_provider_flag2, so the config version is not loaded into this result.
     */
    public static Channel getChannelForTitle(Context context, String title) {
        Channel channel = null;
        try {
            Cursor cursor = context.getContentResolver().query(
                    TvContractCompat.Channels.CONTENT_URI,
                    new String[]{"_id", "display_name", "browsable", "internal_provider_id", "internal_provider_flag1",
                            "internal_provider_data"},
                    null,
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("display_name")).equalsIgnoreCase(title)) {
                        channel = Channel.fromCursor(cursor);
                        break;
                    }
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            ErrorReporter.log(e, new StringBuilder("Unable to get channel for title: "));
        }

        return channel;
    }

    /**
     * Returns -1 when the flag2 value is absent or null, which never equals the current version
     * 69.
     */
    public static long getConfigVersion(Channel channel) {
        Long version = channel.values.getAsLong(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_FLAG2);
        return version != null ? version : -1;
    }

    /**
     * The deep link lives in internal_provider_id, as written by setDeepLink.
     */
    public static String getDeepLink(Channel channel) {
        return channel.values.getAsString(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID);
    }

    /**
     * Returns all rows the channel query yields; on an exception the rows read so far are
     * returned.
     */
    public static List<Channel> getExistingChannels(Context context) {
        List<Channel> existingChannels = new ArrayList<>();
        try {
            Cursor cursor = context.getContentResolver().query(
                    TvContractCompat.Channels.CONTENT_URI,
                    new String[]{"_id", "display_name", "browsable", "internal_provider_id", "internal_provider_flag1",
                            "internal_provider_flag2", "internal_provider_data"},
                    null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    existingChannels.add(Channel.fromCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            ErrorReporter.log(e, new StringBuilder("exception occurred while querying existing channels: "));
        }
        return existingChannels;
    }

    /**
     * Reads internal_provider_flag1, which nothing here writes; -1 when absent.
     */
    public static long getLastUpdatedAt(Channel channel) {
        Long lastUpdatedAt = channel.values.getAsLong(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_FLAG1);
        return lastUpdatedAt != null ? lastUpdatedAt : -1;
    }

    /**
     * Queries all preview programs without a selection and keeps those whose channel_id equals
     * channelId; errors yield the programs gathered so far.
     */
    public static List<PreviewProgram> getPreviewPrograms(Context context, long channelId) {
        List<PreviewProgram> previewPrograms = new ArrayList<>();

        try {
            Cursor cursor = context.getContentResolver().query(
                    TvContractCompat.PreviewPrograms.CONTENT_URI,
                    new String[]{"_id", "channel_id", "internal_provider_data", "internal_provider_id"},
                    null,
                    null
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (channelId == cursor.getLong(cursor.getColumnIndex("channel_id"))) {
                        previewPrograms.add(PreviewProgram.fromCursor(cursor));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            ErrorReporter.log(e, new StringBuilder("exception when querying for preview programs "));
        }
        return previewPrograms;
    }

    /**
     * True only when the stored version is 69, the config and stored deep link are non-null, the
     * deep links match and the display names match exactly; unlike update, the name check is
     * case-sensitive, so "Movies" against "movies" counts as inconsistent here.
     */
    public static boolean isConsistentWithConfig(Channel channel, LauncherChannelConfig channelConfig) {
        long channelConfigVersion = getConfigVersion(channel);
        long currentVersion = TextUtils.isDigitsOnly("69") ?
                Long.parseLong("69") : 0;
        String deepLink = getDeepLink(channel);

        return channelConfigVersion == currentVersion &&
                (channelConfig != null && deepLink != null) &&
                deepLink.equals(channelConfig.getDeeplink()) &&
                channel.getDisplayName().equals(channelConfig.getDisplayName());
    }

    public static List<String> readUserRemovedPrograms(Channel channel){
        byte[] internalProviderData = channel.values.getAsByteArray(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA);
        List<String> removedProgramIds = new ArrayList<>();

        if (internalProviderData != null) {
            try {
                // Decodes the bytes with the platform default charset, matching
                // storeUserRemovedPrograms; malformed JSON is logged and leaves an empty or partly
                // filled list.
                JSONArray json = new JSONArray(new String(internalProviderData));
                int length = json.length();

                for (int i = 0; i < length; i++){
                    removedProgramIds.add(json.getString(i));
                }
            }catch (JSONException e){
                BeamLogger.e("Error while parsing internalProviderData for channel " + channel.getId() +" Name:" +channel.getDisplayName());
            }
        }
        return removedProgramIds;
    }

    /**
     * Updates only the internal_provider_data column of the channel row; errors are logged.
     */
    public static void setChannelData(Context context, long channelId, byte[] data) {
        try {
            ContentValues values = new ContentValues();
            values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA, data);
            ContentResolver cr = context.getContentResolver();
            Channel channel = new Channel();
            channel.values = values;
            cr.update(TvContract.buildChannelUri(channelId),
                    channel.toContentValues(),
                    null,
                    null);
        } catch (Exception e) {
            ErrorReporter.log(e, new StringBuilder("Exception setting channel data: "));
        }
    }

    /**
     * Both setters write into the builder's values, so the builder needs a non-null values, as
     * createChannelBuilderWithAttributes sets up.
     */
    public static void setConfigVersion(Channel.Builder channelBuilder, long configVersion) {
        channelBuilder.values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_FLAG2, configVersion);
    }

    public static void setDeepLink(Channel.Builder channelBuilder, String deepLink) {
        channelBuilder.values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, deepLink);
    }

    /**
     * Serializes ids as a JSON array string, for example ["a","b"], and stores its bytes through
     * setChannelData.
     */
    public static void storeUserRemovedPrograms(Context context, long channelId, List<String> ids){
        JSONArray json = new JSONArray();
        for (String id: ids) {
            json.put(id);
        }
        setChannelData(context, channelId, json.toString().getBytes());
    }

    public static void update(Context context, long channelId, String displayName, String deepLink) {
        Channel channel = getChannelForId(context, channelId);

        // An existing channel whose name matches case-insensitively and whose deep link and config
        // version are current is left untouched. A channel that isn't found is still updated.
        if (channel != null && channel.getDisplayName().equalsIgnoreCase(displayName)
                && deepLink.equals(getDeepLink(channel))
                && getConfigVersion(channel) == (TextUtils.isDigitsOnly("69") ? Long.parseLong("69") : 0)) {
            return;
        }

        // Otherwise the full attribute set is rebuilt and written over the row, and the logo is
        // written again after it.
        Channel.Builder channelBuilder = createChannelBuilderWithAttributes(context, displayName, deepLink);

        BeamLogger.i("Updating channel " + channelId + " attributes during replace");

        try {
            ContentResolver cr = context.getContentResolver();
            Channel updatedChannel = new Channel();
            updatedChannel.values = channelBuilder.values;
            cr.update(TvContract.buildChannelUri(channelId), updatedChannel.toContentValues(), null, null);
            assignChannelLogo(context, channelId);
        } catch (Exception e) {
            ErrorReporter.log(e, new StringBuilder("Cannot update channel: "));
        }
    }
}
