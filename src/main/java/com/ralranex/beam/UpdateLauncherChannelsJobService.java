/*
 * Keeps an Android TV launcher's channels, preview programs and Watch Next row in step with
 * content fetched through BoltClient, running as a JobService whose job id selects the task.
 * onStartJob posts each job to one background handler thread that all instances of the service
 * share, so jobs run one at a time off the main thread, and each ends with jobFinished without
 * asking for a reschedule. Channel work pairs the configured channels with the provider's channels
 * by position. It then fetches one entity per endpoint and passes the entity's JSON body and a
 * locale string to a native method in the library named in the manifest meta-data. Watch Next work
 * reads and writes provider rows through the content resolver, mostly matching rows by internal
 * provider id. An invalid-token error from the backend clears the stored auth token and stops that
 * job's native update.
 */
package com.ralranex.beam;

import app.adapters.ErrorReporter;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.os.Process;

import androidx.annotation.NonNull;

import com.ralranex.beam.bolt.AuthType;
import com.ralranex.beam.bolt.BoltClient;
import com.ralranex.beam.bolt.BoltEntity;
import com.ralranex.beam.bolt.BoltGetTask;
import com.ralranex.beam.bolt.BoltQueryTask;
import com.ralranex.beam.generated.Resources;
import com.ralranex.beam.services.EndpointIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.milevex.youiengine.CYIAppUtilities;
import tv.milevex.youiengine.CYILocale;
import tv.milevex.youiengine.platform.CYILocaleBridge;

import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.WatchNextProgram;
import androidx.tvprovider.media.tv.BasePreviewProgram;

/**
 * JobService Strategy:
 *  1.  onStartJobInitializeLauncherChannels initializes and updates the channels
 *  2.  onStartJobUpdateLauncherChannels refreshes the channels
 *  3.  onStartJobDisableLauncherChannelProgram removes a program from its channel so it does not appear
 *  4.  onStartJobContinueWatchingProgramAdded updates or adds a continue watching program
 *      and removes any other episode of the same series
 *  5.  onStartJobUpdateRecommendations refreshes the recommendations without blocking the UI thread.
 */

public class UpdateLauncherChannelsJobService extends JobService {

    /**
     * Static, so one handler and one thread serve every instance of the service in the process;
     * onCreate creates them only while handlerThread is still null.
     */
    private static android.os.Handler handler;
    private static HandlerThread handlerThread;

    /**
     * Built in onCreate from the build config; used by both the channel update task and the
     * recommendations job, and reset by checkAuthError when the token is rejected.
     */
    private BoltClient boltClient;

    /**
     * Used only after channel initialization, to schedule the recurring channel update job.
     */
    private IUpdateLauncherChannelsJobScheduler jobScheduler;
    /**
     * Name of the native library loaded before each native call; it keeps its initializer if the
     * package lookup in onCreate fails.
     */
    private String libname = "";

    /**
     * Runs before any job is delivered, so every field onStartJob and the job methods rely on is
     * set here: library name, Bolt client, scheduler, and the shared handler thread.
     */
    @Override
    public void onCreate() {

        super.onCreate();

        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo appInfo;
            appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            libname = aBundle.getString("launcher.channels.lib.name");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only logs the trace, and setup continues.
            e.printStackTrace();
        }

        Context context = getApplicationContext();
        boltClient = BoltClient.createFromBuildConfig(context, null);

        jobScheduler = new UpdateLauncherChannelsJobScheduler();

        boolean isFireTV = Utils.isFireDevice();
        // The notification channel is created only on Fire devices at API 26 or later, because
        // NotificationChannel does not exist before that level.
        boolean shouldCreateChannel = isFireTV && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (shouldCreateChannel) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(Resources.getStringId(Resources.StringIds.PMR_CHANNEL_ID));
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            // getNotificationChannel returns null when the id is not registered yet, so the
            // channel is created once and later service starts only log.
            if (notificationChannel == null) {
                String channelName = context.getString(Resources.getStringId(Resources.StringIds.APP_NAME));
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel mChannel =
                        new NotificationChannel(channelId, channelName, importance);

                notificationManager.createNotificationChannel(mChannel);
                BeamLogger.i("Creating notification channel " + channelId);
            } else {
                BeamLogger.i("Notification channel already created for channelId = " + channelId);
            }
        }

        if (handlerThread == null) {
            // Background priority keeps job work from competing with UI threads; the thread is
            // never quit, so it lives as long as the process.
            handlerThread = new HandlerThread("UpdateLauncherChannelsLooper", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            handler = new android.os.Handler(handlerThread.getLooper());
        }
    }

    /**
     * Builds a language-country tag from the first system locale, for example languageCode "fr"
     * and countryCode "CA" give "fr-CA"; with no locales the result stays "en-US".
     */
    private String getLocaleString() {
        CYILocale[] locales = CYILocaleBridge._getLocales(getApplicationContext());
        String localeString = "en-US";
        if (locales.length > 0) {
            String language = locales[0].languageCode;
            String country = locales[0].countryCode;
            localeString = language + "-" + country;
        }
        return localeString;
    }

    /**
     * Returns true only when the entity's first error has code "invalid.token". In that case the
     * stored token is cleared as a side effect, so the next request has to authenticate again.
     */
    private boolean checkAuthError(BoltEntity e) {
        JSONObject error = e.getFirstErrorOrNull();

        if ((error != null) && (error.optString("code", "").equals("invalid.token"))){
                boltClient.getAuth().clearAuthToken();
                return true;
        }

        return false;
    }

    // Deletes legacy watch next programs: those without an internal
    // provider id or with one starting with "urn:hbo".
    private void deleteAllLegacyWatchNext() {
        Cursor watchNextProgramsCursor = getApplicationContext().getContentResolver().query(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                new String[]{"_id", "internal_provider_id"},
                null,
                null);

        if (watchNextProgramsCursor != null) {
            // Ids are gathered first and the cursor is closed before any row is deleted, so
            // deletes never run against rows the open cursor is still reading.
            ArrayList<Long> didsToDelete = new ArrayList<>();
            while (watchNextProgramsCursor.moveToNext()) {
                String intProviderId = watchNextProgramsCursor.getString(watchNextProgramsCursor.getColumnIndex("internal_provider_id"));
                long pid = watchNextProgramsCursor.getLong(watchNextProgramsCursor.getColumnIndex("_id"));
                if ( (intProviderId == null) || (intProviderId.startsWith("urn:hbo")) ) {
                    didsToDelete.add(pid);
                }
            }
            watchNextProgramsCursor.close();
            BeamLogger.i("Found " + didsToDelete.size() + " programs to delete from WatchNext");
            for (Long didToDelete : didsToDelete) {
                BeamLogger.i("Deleting program " + didToDelete);
                // Each delete has its own try, so one failing row is logged and the rest are still
                // deleted.
                try {
                    getApplicationContext().getContentResolver().delete(
                            android.content.ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI,
                                    didToDelete),
                            null,
                            null);
                } catch (Exception e) {
                    BeamLogger.e(e, "Failed to delete program " + didToDelete+ ": ");
                }
            }
        }
    }
    /**
     * The job id selects the handler: 0 initializes channels, 1 and 9 refresh them, 8 and 10
     * refresh recommendations, 2 to 7 are program and Watch Next tasks, and any other id is logged
     * and ignored.
     */
    @Override
    public boolean onStartJob(JobParameters params) {

        // Jobs are processed on the handler thread rather than the main thread.
        final JobParameters fparams = params;
        final UpdateLauncherChannelsJobService service = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the shared handler thread, so a long job delays every job posted after
                // it.
                int jobId = fparams.getJobId();
                BeamLogger.i("Starting job with id = " + jobId);

                switch(jobId) {
                    case 0:
                        service.onStartJobInitializeLauncherChannels(fparams);
                        break;
                    case 1:
                    case 9:
                        service.onStartJobUpdateLauncherChannels(fparams);
                        break;
                    case 2:
                        service.onStartJobDisableLauncherChannelProgram(fparams);
                        break;
                    case 3:
                        service.onStartJobContinueWatchingProgramAdded(fparams);
                        break;
                    case 4:
                        service.onStartJobDeleteWatchNextProgram(fparams);
                        break;
                    case 5:
                        service.onStartJobDeleteAllWatchNextPrograms(fparams);
                        break;
                    case 6:
                        service.onStartJobUserAddedWatchNextProgram(fparams);
                        break;
                    case 7:
                        service.onStartJobUserDeletedWatchNextProgram(fparams);
                        break;
                    case 8:
                    case 10:
                        service.onStartJobUpdateRecommendations(fparams);
                        break;
                    default:
                        BeamLogger.w("Unexpected job id " + jobId + " encountered... ignoring");
                        break;
                }
                // Called for every id, including ignored ones. Passing false tells the scheduler
                // not to retry even when the handler only logged a failure.
                service.jobFinished(fparams, false);
            }
        });
        // Returning true keeps the job running while the posted work runs on the handler
        // thread, and jobFinished is called once that work completes.
        return true;
    }

    /**
     * Returning false asks the scheduler not to reschedule. The runnable already posted is not
     * removed from the handler, so it can still run to the end.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        BeamLogger.i("Cancelling job " + params.getJobId());
        return false;
    }

    /**
     * Reconciles the provider's channels with the configured defaults, then schedules periodic
     * refreshes and fills the channels at once.
     */
    public void onStartJobInitializeLauncherChannels(JobParameters params) {
        PersistableBundle bundle = params.getExtras();
        // getBoolean returns false when the extra is missing, so forcing is opt-in.
        boolean forceCreateChannels = bundle.getBoolean("forceCreateChannels");
        Context context = getApplicationContext();

        List<Channel> existingChannels = ChannelHelper.getExistingChannels(getApplicationContext());
        List<LauncherChannelConfig> defaultChannels = LauncherChannelConfig.getDefaultChannels(context);

        // Legacy Watch Next rows are removed before channels are touched, on every initialization.
        deleteAllLegacyWatchNext();

        int nextExistingChannelIndex = 0;
        // Channels are matched by index. With 3 configs and 1 existing channel, index 0 is checked
        // and indices 1 and 2 are created. With 3 configs and 5 existing channels, indices 0 to 2
        // are checked and 3 and 4 are deleted below. The counter is declared outside the loop so
        // its final value, the config count, marks where those deletions start.
        for (nextExistingChannelIndex = 0;
             nextExistingChannelIndex < defaultChannels.size();
             nextExistingChannelIndex++) {

            LauncherChannelConfig channelConfig = defaultChannels.get(nextExistingChannelIndex);
            if (nextExistingChannelIndex < existingChannels.size()) {
                Channel existingChannel = existingChannels.get(nextExistingChannelIndex);
                // Forcing also takes a consistent channel, which update leaves as it is. Its preview
                // programs are deleted after the update, so the update task at the end refills
                // them.
                if (!ChannelHelper.isConsistentWithConfig(existingChannel, channelConfig) ||
                    forceCreateChannels) {
                    BeamLogger.i("Found existing channel Name:" + existingChannel.getDisplayName() + " Id: " + existingChannel.getId() + ", attempting to update");
                    try {
                        ChannelHelper.update(context, existingChannel.getId(), channelConfig.getDisplayName(), channelConfig.getDeeplink());
                        ChannelHelper.deletePreviewProgramsForChannel(context, existingChannel.getId());
                    } catch (Exception e) {
                        BeamLogger.e(e, "Failed to replace channel Name:" + existingChannel.getDisplayName() + " Id: " + existingChannel.getId());
                        // A channel that fails to update is deleted rather than retried, so that
                        // slot has no channel until a later initialization creates one.
                        ChannelHelper.delete(context, existingChannel.getId());
                    }
                } else {
                    BeamLogger.d("Existing channel found:" + existingChannel.getDisplayName() + " No need to replace");
                }
            } else {
                try {
                    long launcherChannelId = ChannelHelper.create(context, channelConfig.getDisplayName(), channelConfig.getDeeplink());
                    // ChannelHelper.create reports failure with -1; only a real id is passed to
                    // requestChannelBrowsable.
                    if (launcherChannelId != -1) {
                        TvContractCompat.requestChannelBrowsable(context, launcherChannelId);
                    } else {
                        BeamLogger.e("Failed to create  launcher channel" + channelConfig.getDisplayName());
                    }
                } catch (Exception e) {
                    BeamLogger.e(e, "Failed to create  launcher channel" + channelConfig.getDisplayName());
                }
            }
        }

        // Delete any existing channels beyond the configured ones
        for (int i = nextExistingChannelIndex; i < existingChannels.size(); i++) {
            ChannelHelper.delete(context, existingChannels.get(i).getId());
        }

        try {
            // A scheduling failure is only logged, and the immediate update below still runs.
            jobScheduler.createUpdateChannelsJob(context);
        } catch (Exception e) {
            BeamLogger.e(e, "Failed to schedule updates for launcher channel: " );
        }

        // After the channels have been initialized, update their content right away.
        startLauncherChannelUpdateTask(params, true);

    }

    /**
     * Periodic refresh: unlike initialization it passes false, so channels that are not browsable
     * or were updated recently are skipped.
     */
    public void onStartJobUpdateLauncherChannels(JobParameters params) {
        BeamLogger.i("onStartJobUpdateLauncherChannels with params : " + params.toString() );
        startLauncherChannelUpdateTask(params, false);

    }

    /**
     * The entities behind each endpoint come from a single BoltQueryTask using client auth, and
     * each endpoint's first entity is handed to native code together with its launcher channel id.
     */
    public void startLauncherChannelUpdateTask(JobParameters params, boolean firstLaunch) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            // Will not run this task for API versions < 26
            return;
        }

        BeamLogger.i("starting launcher channel update task; first launch = " + firstLaunch);

        // With firstLaunch true every channel that has a config is included; otherwise the filters
        // in getChannelEndpoints apply.
        Map<EndpointIds, Channel> channelEndpoints = getChannelEndpoints(firstLaunch, getApplicationContext());
        List<EndpointIds> endpointsToUpdate = new ArrayList<EndpointIds>();
        endpointsToUpdate.addAll(channelEndpoints.keySet());
        if (endpointsToUpdate.isEmpty()) {
            // Fall back to a default endpoint when no channel needs updating
            endpointsToUpdate.add(EndpointIds.TOPSHELF);
        }

        BeamLogger.i("Bolt endpoints to update:" + endpointsToUpdate);
        final BoltQueryTask getEntityTask = new BoltQueryTask(boltClient, endpointsToUpdate, AuthType.CLIENT);

        if (!getEntityTask.doIt() || getEntityTask.getResultList() == null) {
            BeamLogger.e("Failed to resolve Entities for  launcher channel");
        } else {

            Map<EndpointIds, List<BoltEntity>> entitiesResponse = getEntityTask.getResultList();
            for (EndpointIds endpointId : entitiesResponse.keySet()) {
                Channel channel = channelEndpoints.getOrDefault(endpointId, null);
                // An endpoint with no matching channel, such as the TOPSHELF fallback, is sent
                // with channel id 1.
                long channelId = (channel == null ) ? 1 : channel.getId();
                BoltEntity entity = entitiesResponse.get(endpointId).get(0);
                // Breaking here on an invalid token skips every remaining endpoint, because the
                // token has just been cleared.
                if (checkAuthError(entity)) {
                    break;
                }

                BeamLogger.i("Updating endpoint " + endpointId + " for entity " + entity.getId());
                try {
                    // The library is loaded before every native call. A load failure throws
                    // UnsatisfiedLinkError, which is an Error, so it needs its own catch next to
                    // the Exception catch.
                    CYIAppUtilities.LoadLibraryWithProfiling(libname);
                    nativeRequestUpdateHomeChannels(channelId, entity.getBody().toString(), getLocaleString());
                }
                catch (Exception e) {
                    ErrorReporter.report(e, new StringBuilder("An exception occurred while updating home channels. "));
                } catch (UnsatisfiedLinkError e) {
                    BeamLogger.e("Cannot load library: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Maps each channel that is due for refresh to its endpoint id; the map key is the endpoint,
     * so two channels with the same endpoint leave only the later one.
     */
    @NonNull
    @SuppressLint("LongLogTag")
    private Map<EndpointIds, Channel> getChannelEndpoints(boolean forceUpdate, Context context) {
        List<Channel> channels = ChannelHelper.getExistingChannels(context);

        Map<EndpointIds, Channel> endpoints = new HashMap<EndpointIds, Channel>();

        // Read once, so every channel is measured against the same instant.
        long now = Calendar.getInstance().getTimeInMillis();

        for (Channel channel : channels) {

            if (!forceUpdate) {
                // Without forcing, a channel whose browsable value is missing or anything other
                // than 1 is skipped.
                Integer browsable = channel.values.getAsInteger("browsable");
                if (browsable == null || browsable != 1) {
                    BeamLogger.d("Skipping channel (" + channel.getDisplayName() + ") update as it is not browsable ");
                    continue;
                }
            }

            // A channel is refreshed at most once a minute in debuggable builds, once an hour otherwise.
            boolean isDebugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            int minScheduleFreq = 60 * 60 * 1000; // 1h
            if (isDebugMode) {
                minScheduleFreq = 60 * 1000; // 1m
            }
            // For example, a channel last updated 30 minutes ago is skipped in a release build (30
            // min < 60 min) but refreshed in a debuggable one (30 min > 1 min); forceUpdate
            // bypasses the check.
            if ((now - ChannelHelper.getLastUpdatedAt(channel) < minScheduleFreq) && !forceUpdate) {
                BeamLogger.d("Skipping channel update as it was updated recently. Channel : " + channel.getDisplayName());
                continue;
            }

            LauncherChannelConfig channelConfig = LauncherChannelConfig.getChannelConfig(channel, context);
            if (channelConfig != null) {
                endpoints.put(((LauncherChannelConfig)channelConfig).getEndpointId(), channel);
            }
            else {
                BeamLogger.e("Channel config not found for channel name " + channel.getDisplayName());
            }
        }
        return endpoints;
    }

    /**
     * Handles a user hiding a preview program: the row is deleted and its Bolt id is recorded
     * against the channel through ChannelHelper.addProgramToUserRemovedList.
     */
    public void onStartJobDisableLauncherChannelProgram(JobParameters params) {
        PersistableBundle bundle = params.getExtras();
        long programId = bundle.getLong("android.media.tv.extra.PREVIEW_PROGRAM_ID");
        // getLong returns 0 when the extra is absent, so 0 is treated as no id.
        if (programId == 0) {
            BeamLogger.e("No program id provided, ignoring job");
            return;
        }
        PreviewProgram program = ProgramHelper.getPreviewProgramById(getApplicationContext(), programId);
        Long channelIdValue = program.values.getAsLong("channel_id");
        // A program with no channel_id maps to -1, and nothing is deleted unless getChannelForId
        // returns a channel.
        long channelId = channelIdValue == null ? -1L : channelIdValue;
        Channel channel = ChannelHelper.getChannelForId(getApplicationContext(), channelId);
        if (channel != null) {
            BeamLogger.d("Removing program from channel " + program.values.getAsString("title") + " " + programId);
            ProgramHelper.deletePreviewProgram(getApplicationContext(), programId);
            String boltId = ProgramHelper.getBoltId(program);
            ChannelHelper.addProgramToUserRemovedList(getApplicationContext(), channel, boltId);
        } else {
            BeamLogger.d("Preview program not found " + programId);
        }
    }

    /**
     * Requires boltId and watchNextType; lastPosition is in seconds and defaults to 0.
     */
    public void onStartJobContinueWatchingProgramAdded(JobParameters params) {
        PersistableBundle bundle = params.getExtras();
        String boltId = bundle.getString("boltId");
        if (boltId == null) {
            BeamLogger.e("No comet id provided, ignoring job");
            return;
        }
        // -1 marks a missing type, since the lookup falls back to it.
        int watchNextType = bundle.getInt("watchNextType", -1);

        if (watchNextType == -1) {
            BeamLogger.e("No watch next type provided, ignoring job");
            return;
        }

        int lastPosition = bundle.getInt("lastPosition", 0);
        // Existing rows are updated first; a new program is fetched and inserted only when no row
        // matched.
        WatchNextProgram existingProgram = updateExistingContinueWatchingProgram(boltId, watchNextType, lastPosition);

        if (existingProgram == null) {
            createContinueWatchingProgram(params, boltId, watchNextType, lastPosition);
        }

    }

    /**
     * Scans every Watch Next row and rewrites each one whose internal provider id equals boltId.
     * When several rows match, all are updated and the last match is returned; null means no match
     * or no cursor.
     */
    @SuppressLint("RestrictedApi")
    public WatchNextProgram updateExistingContinueWatchingProgram(String boltId, int watchNextType, int lastPosition) {
        Cursor watchNextProgramsCursor = getContentResolver().query(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                new String[]{"_id", "internal_provider_id", "type"},
                null,
                null);

        if (watchNextProgramsCursor != null) {
            WatchNextProgram programToUpdate = null;
            while (watchNextProgramsCursor.moveToNext()) {
                WatchNextProgram watchNextProgram = WatchNextProgram.fromCursor(watchNextProgramsCursor);
                ContentValues values = watchNextProgram.values;
                if (boltId.equals(values.getAsString("internal_provider_id"))) {
                    WatchNextProgram.Builder builder = new WatchNextProgram.Builder();
                    // The builder gets a copy of the row's values, so the cursor-backed program is
                    // left unchanged while the type, position and engagement time are changed on
                    // the copy.
                    builder.values = new ContentValues(values);
                    assignWatchNextBuilderAttributes(builder, watchNextType, lastPosition);
                    WatchNextProgram updatedProgram = new WatchNextProgram();
                    updatedProgram.values = builder.values;
                    getContentResolver().update(
                            android.content.ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI,
                                    watchNextProgram.getId()),
                            updatedProgram.toContentValues(),
                            null,
                            null);
                    programToUpdate = watchNextProgram;
                }
            }
            watchNextProgramsCursor.close();
            return programToUpdate;
        }
        return null;
    }

    /**
     * Sets the type, converts the position from seconds to milliseconds (90 becomes 90000) and
     * stamps the current time as the last engagement time.
     */
    @SuppressLint("RestrictedApi")
    public void assignWatchNextBuilderAttributes(WatchNextProgram.Builder builder, int watchNextType, int lastPosition) {
        builder.values.put("watch_next_type", watchNextType);
        builder.values.put("last_playback_position_millis", (lastPosition * 1000));
        long now = Calendar.getInstance().getTimeInMillis();
        builder.values.put("last_engagement_time_utc_millis", now);
    }

    /**
     * Fetches the CONTINUEWATCHING endpoint and inserts a new Watch Next program built from the
     * result, unless the entity is an extra or was played for fewer seconds than its minimum.
     */
    @SuppressLint("RestrictedApi")
    public void createContinueWatchingProgram(JobParameters params, String boltId, int watchNextType, int lastPosition) {
        BeamLogger.i("Starting task to fetch " + boltId + " to create new continue watching program");

        BoltGetTask getEntityTask = new BoltGetTask(boltClient, EndpointIds.CONTINUEWATCHING, AuthType.CLIENT);

        if (!getEntityTask.doIt() || getEntityTask.getResult() == null) {
            BeamLogger.e("Failed to resolve " + boltId + " for WatchNextProgram, aborting");
        }
        else {
            BoltEntity entity = getEntityTask.getResult();

            if (ProgramHelper.isExtra(entity)) {
                BeamLogger.i(entity.getId() + " is an Extra and it will not be added to Play Next tray");
                return;
            }

            int minimumStartTime = ProgramHelper.minimumStartTime(entity);
            // For example, with a minimum of 60 and lastPosition 45 the program is not added; with
            // lastPosition 60 or more it continues.
            if (lastPosition < minimumStartTime) {
                BeamLogger.i("the program " + entity.getId() + " has been played for at least " + minimumStartTime + " seconds. It will not be added to Play Next items");
                return;
            }

            WatchNextProgram.Builder builder;
            // Any exception while filling the builder leaves it null, so nothing is inserted for
            // this entity.
            try {
                builder = new WatchNextProgram.Builder();
                ProgramHelper.assignEntityBuilderAttributes(builder, entity, getApplicationContext());
                ProgramHelper.assignEntityDurationBuilderAttributes(builder, entity);
                assignWatchNextBuilderAttributes(builder, watchNextType, lastPosition);
            } catch (Exception e) {
                BeamLogger.e("Failed to create WatchNextProgram.Builder from CometEntity " + entity.getId());
                builder = null;
            }

            if (builder != null) {
                List<WatchNextProgram> programList = ProgramHelper.getAllWatchNextProgramsOfTypeWatchList(getApplicationContext());

                WatchNextProgram program = new WatchNextProgram();
                program.values = builder.values;
                Integer programType = program.values.getAsInteger("type");
                // A missing type becomes -1, so only rows whose type is exactly 3 take part in
                // removing others from the same series.
                if ((programType == null ? -1 : programType) == 3) {
                    // Delete all other watch list items from the same serie
                    String seriesId = ProgramHelper.getSeriesId(program);
                    int index = 0;
                    // The index moves forward only when nothing is removed, because remove shifts
                    // later items down. For series s1 and list [A(s1), B(s2), C(s1)]: A is removed
                    // and index stays 0, B is kept and index becomes 1, then C is removed.
                    while (index < programList.size()) {
                        WatchNextProgram nextProgram = programList.get(index);
                        Integer nextProgramType = nextProgram.values.getAsInteger("type");
                        if ((nextProgramType == null ? -1 : nextProgramType) == 3) {
                            String nextSeriesId = ProgramHelper.getSeriesId(nextProgram);

                            if (nextSeriesId != null && nextSeriesId.equals(seriesId)) {
                                programList.remove(index);
                                BeamLogger.d("Deleting WatchNextProgram : " + nextProgram.getId() + " from serie : " + seriesId);
                                ProgramHelper.deleteWatchNextProgram(getApplicationContext(), nextProgram.getId());
                            } else {
                                index++;
                            }
                        } else {
                            index++;
                        }
                    }
                }

                // The insert happens after same-series rows are deleted, so the new row is left as
                // that series' only type-3 entry from the scanned list.
                getContentResolver().insert(TvContractCompat.WatchNextPrograms.CONTENT_URI, program.toContentValues());
                BeamLogger.i("Added new watch next program : " + entity.getId());

            }


        }
    }

    /**
     * Runs the recommended query and passes its body to native code with channel id 0. A null
     * entity or an invalid token skips the native call.
     */
    public void onStartJobUpdateRecommendations(JobParameters params) {
        BeamLogger.i("onStartJobUpdateRecommendations with params : " + params.toString() );

        try {
            BoltEntity entity = boltClient.getQuery().recommended();
            if (entity != null && !checkAuthError(entity)) {
                CYIAppUtilities.LoadLibraryWithProfiling(libname);
                nativeRequestUpdateHomeChannels(0, entity.getBody().toString(), getLocaleString());
            }
        } catch (Exception e) {
            BeamLogger.e("An exception occurred while fetching recommendations. " + e.getMessage());
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            BeamLogger.e("Cannot load library: " + e.getMessage());
        }
    }

    /**
     * Deletes the Watch Next entry for the given Bolt id through ProgramHelper; a missing id is
     * only logged.
     */
    public void onStartJobDeleteWatchNextProgram(JobParameters params) {
        PersistableBundle bundle = params.getExtras();
        String boltId = bundle.getString("boltId");
        if (boltId != null) {
            BeamLogger.d("Deleting watch next program id:" + boltId);
            ProgramHelper.deleteWatchNextProgramOfTypeWatchList(getApplicationContext(), boltId);
        } else {
            BeamLogger.e("cometId can not be null for onStartJobWatchNextProgramDelete");
        }
    }

    /**
     * Clears every Watch Next program ProgramHelper treats as watch-list type, with no extras
     * needed.
     */
    public void onStartJobDeleteAllWatchNextPrograms(JobParameters params) {
        ProgramHelper.deleteAllWatchNextProgramsOfTypeWatchList(getApplicationContext());
    }

    /**
     * Removes a program the user added to Watch Next when another Watch Next program
     * with the same internal provider id already exists.
     */

    public void onStartJobUserAddedWatchNextProgram(JobParameters params) {

        PersistableBundle bundle = params.getExtras();
        // A missing extra gives the default 0, and the job is ignored.
        long programId = bundle.getLong("android.media.tv.extra.WATCH_NEXT_PROGRAM_ID", 0L);
        if (programId == 0) {
            BeamLogger.e("No program id provided, ignoring job");
            return;
        }

        WatchNextProgram program = ProgramHelper.getWatchNextProgramById(getApplicationContext(), programId);
        if (program == null) {
            BeamLogger.e("Failed to find added watch next program");
            return;
        }

        // Only the newly added row can be deleted; the older row with the same provider id is
        // kept.
        removeAddedProgramIfDuplicateExists(program);

    }

    @SuppressLint("RestrictedApi")
    public void removeAddedProgramIfDuplicateExists(WatchNextProgram newProgram) {
        Cursor cursor = getContentResolver().query(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                new String[]{"_id", "internal_provider_id"},
                null,
                null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                BasePreviewProgram existingProgram = WatchNextProgram.fromCursor(cursor);
                // The added row itself is skipped by comparing provider row ids, so it is never
                // counted as its own duplicate.
                if (existingProgram.getId() != newProgram.getId()) {
                    String existingProgramCometId = existingProgram.values.getAsString("internal_provider_id");
                    String newProgramCometId = newProgram.values.getAsString("internal_provider_id");
                    if (existingProgramCometId.equals(newProgramCometId)) {
                        ProgramHelper.deleteWatchNextProgram(getApplicationContext(), newProgram.getId());
                        BeamLogger.i("Deleted duplicate watch next program " + newProgram.getId());
                        // One match is enough, since the added row has already been deleted.
                        break;
                    }
                }
            }
            cursor.close();
        }

    }

    /**
     * Deletes the program the user removed from Watch Next.
     */

    @SuppressLint("RestrictedApi")
    public void onStartJobUserDeletedWatchNextProgram(JobParameters params) {

        PersistableBundle bundle = params.getExtras();
        // As in the added case, 0 means the id extra was not supplied.
        long programId = bundle.getLong("android.media.tv.extra.WATCH_NEXT_PROGRAM_ID", 0L);
        if (programId == 0) {
            BeamLogger.e("No program id provided, ignoring job");
            return;
        }

        BasePreviewProgram program = ProgramHelper.getWatchNextProgramById(getApplicationContext(), programId);
        if (program == null) {
            BeamLogger.e("Failed to find added watch next program");
            return;
        }

        BeamLogger.d("User removed from Watch Next:" + program.values.getAsString("title"));
        // Deleted by provider row id, without looking up or recording its Bolt id.
        ProgramHelper.deleteWatchNextProgram(getApplicationContext(), programId);
    }

    /**
     * Implemented in the library loaded from libname. Callers pass the launcher channel id (0 for
     * recommendations, 1 when an endpoint has no channel), the entity body as JSON text, and a
     * language-country locale.
     */
    private native void nativeRequestUpdateHomeChannels(long launcherChannelId, String entityJson, String localeString);
}
