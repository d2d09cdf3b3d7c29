/*
 * Builds and submits JobScheduler jobs that run UpdateLauncherChannelsJobService to maintain
 * launcher channels and watch-next programs. Each create method fills a PersistableBundle, picks a
 * job id from UpdateLauncherChannelsConstants and passes the built JobInfo to scheduleJob.
 * scheduleJob does nothing when Utils.deviceSupportsLauncherChannels() is false and otherwise
 * needs a JobScheduler. One-off jobs run after a fixed delay, while the update job is periodic and
 * persisted. When Utils.isFireDevice() is true, the recommendation ids replace the channel ids and
 * initialization falls back to the periodic update job. checkJobQueue recreates that periodic job
 * when none is pending.
 */
package com.ralranex.beam;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.tv.TvContract;
import android.os.Build;
import android.os.PersistableBundle;

public class UpdateLauncherChannelsJobScheduler implements IUpdateLauncherChannelsJobScheduler {

    /**
     * Setting the minimum latency and the override deadline to the same delay makes the job due
     * exactly at that point. No network requirement is added.
     */
    private static JobInfo.Builder createJobWithDelay(int jobId, Context appContext, PersistableBundle extras, long delay) {
        ComponentName serviceName = getComponentName(appContext);

        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceName)
                .setExtras(extras)
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay);

        return builder;
    }

    private static JobInfo.Builder createImmediateJob(int jobId, Context appContext, PersistableBundle extras) {
        // A 1 ms delay makes the job due almost at once.
        return createJobWithDelay(jobId, appContext, extras, 1L);
    }

    private static ComponentName getComponentName(Context appContext) {
        return new ComponentName(appContext, UpdateLauncherChannelsJobService.class);
    }

    /**
     * Only periodic jobs with one of the two update ids count, so a pending immediate update job
     * (id 9 or 10) does not stand in for the periodic one.
     */
    private static boolean isPeriodicUpdateJob(JobInfo job) {
        int id = job.getId();
        return job.isPeriodic() && (id == UpdateLauncherChannelsConstants.JOB_UPDATE_CHANNELS ||
                id == UpdateLauncherChannelsConstants.JOB_UPDATE_RECOMMENDATIONS);
    }

    @SuppressLint("LongLogTag")
    private static void scheduleJob(Context appContext, JobInfo jobInfo) throws Exception {
        // Returns without scheduling and without an error, so callers cannot tell the job was
        // skipped.
        if (!Utils.deviceSupportsLauncherChannels()) {
            return;
        }

        JobScheduler scheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (null == scheduler) {
            throw new Exception("JobScheduler instance not available on application context, failed to schedule job");
        }

        String msgSuffix = "one-time";
        if (jobInfo.isPeriodic()) {
            msgSuffix = "periodic";
        }

        // getIntervalMillis() is 0 for one-time jobs, so the log shows interval = 0 for them.
        BeamLogger.i("Scheduling " + msgSuffix + " job [" + jobInfo.getId() + "] interval = " + jobInfo.getIntervalMillis());
        scheduler.schedule(jobInfo);
    }

    /**
     * Checks JobQueue for any pending periodic channel update jobs.  Restarts by calling
     * createUpdateChannelsJob if no pending job is found.
     *
     * @param restartPendingJobIfNull - if true will call createUpdateChannelsJob if no pending jobs
     * @return true if jobs found or false if no jobs found
     */
    public boolean checkJobQueue(Context appContext, boolean restartPendingJobIfNull) throws Exception {
        JobScheduler scheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (null == scheduler) {
            throw new Exception("JobScheduler instance not available on application context, cannot check job queue");
        }

        boolean foundPendingJob = false;

        for(JobInfo job : scheduler.getAllPendingJobs()) {
            if (isPeriodicUpdateJob(job)) {
                foundPendingJob = true;
                BeamLogger.i("Pending job found: " + job.toString());
                break;
            }
        }

        // The loop stops at the first match. If nothing matched and restart is allowed, the method
        // reports true after recreating the job, and any exception from createUpdateChannelsJob
        // goes to the caller.
        if (!foundPendingJob && restartPendingJobIfNull) {
            // periodic channel update jobs not found; attempt to recreate.
            BeamLogger.i("No pending jobs found; restarting periodic channel update jobs");
            createUpdateChannelsJob(appContext);
            foundPendingJob = true; // new job created successfully
        }

        return foundPendingJob;
    }

    @Override
    public void createInitializeChannelsJob(Context appContext, boolean forceCreateChannels) throws Exception {

        // On those devices, or below API 26, no initialize job is built: the periodic update job
        // is scheduled instead and forceCreateChannels is ignored.
        if (Utils.isFireDevice() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            createUpdateChannelsJob(appContext);
        } else {
			PersistableBundle extras = new PersistableBundle();
			extras.putBoolean(UpdateLauncherChannelsConstants.EXTRA_FORCE_CREATE_CHANNELS, forceCreateChannels);

			// Has no latency and is not persisted, so it runs once any network is available and
			// does not survive a reboot.
			JobInfo.Builder builder = new JobInfo.Builder(UpdateLauncherChannelsConstants.JOB_INITIALIZE_CHANNELS, getComponentName(appContext)).
				setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).
				setExtras(extras);
			scheduleJob(appContext, builder.build());
        }
    }

    @Override
    public void createUpdateChannelsJob(Context appContext) throws Exception {
        int jobId = UpdateLauncherChannelsConstants.JOB_UPDATE_CHANNELS;

        // Tests the FLAG_DEBUGGABLE bit of the application flags to choose the test timing below.
        boolean appIsDebuggable = (0 != (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (Utils.isFireDevice()) {
            jobId = UpdateLauncherChannelsConstants.JOB_UPDATE_RECOMMENDATIONS;
        }

        JobInfo.Builder builder = new JobInfo.Builder(jobId, getComponentName(appContext))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true);

        long interval = appIsDebuggable ? UpdateLauncherChannelsConstants.CHANNEL_UPDATE_TEST_INTERVAL_MS : UpdateLauncherChannelsConstants.CHANNEL_UPDATE_INTERVAL_MS;
        long flex = appIsDebuggable ? UpdateLauncherChannelsConstants.CHANNEL_UPDATE_TEST_INTERVAL_FLEX_MS : UpdateLauncherChannelsConstants.CHANNEL_UPDATE_INTERVAL_FLEX_MS;

        // In the end, debuggable builds use the platform minimum period and flex, while release
        // builds use 8 hours with a 4-hour flex window.
        interval = appIsDebuggable ? JobInfo.getMinPeriodMillis() : interval;
        flex = appIsDebuggable ? JobInfo.getMinFlexMillis() : flex;

        builder.setPeriodic(interval, flex);

        scheduleJob(appContext, builder.build());
    }

    @Override
    public void createDisableChannelProgramJob(Context appContext, long programId) throws Exception {
        PersistableBundle extras = new PersistableBundle();
        // The preview program id goes under the TvContract key, so the job service can read it
        // from the extras.
        extras.putLong(TvContract.EXTRA_PREVIEW_PROGRAM_ID, programId);

        JobInfo.Builder builder = createImmediateJob(UpdateLauncherChannelsConstants.JOB_DISABLE_CHANNEL_PROGRAM, appContext, extras);

        scheduleJob(appContext, builder.build());
    }

    @Override
    public void createUserAddedWatchNextProgramJob(Context appContext, long watchNextProgramId, long programId) throws Exception {
        PersistableBundle extras = new PersistableBundle();

        extras.putLong(TvContract.EXTRA_WATCH_NEXT_PROGRAM_ID, watchNextProgramId);
        extras.putLong(TvContract.EXTRA_PREVIEW_PROGRAM_ID, programId);

        JobInfo.Builder builder = createImmediateJob(UpdateLauncherChannelsConstants.JOB_USER_ADDED_WATCH_NEXT_PROGRAM, appContext, extras);

        scheduleJob(appContext, builder.build());
    }

    @Override
    public void createUserDeletedWatchNextProgramJob(Context appContext, long watchNextProgramId) throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putLong(TvContract.EXTRA_WATCH_NEXT_PROGRAM_ID, watchNextProgramId);

        JobInfo.Builder builder = createImmediateJob(UpdateLauncherChannelsConstants.JOB_USER_DELETED_WATCH_NEXT_PROGRAM, appContext, extras);

        scheduleJob(appContext, builder.build());
    }

    @Override
    public void createImmediateUpdateChannelsJob(Context appContext, long delay) throws Exception {
        BeamLogger.i("creating immediate update channels job");

        // The extras stay empty; only the job id and the delay tell this job apart.
        PersistableBundle extras = new PersistableBundle();
        int jobId = UpdateLauncherChannelsConstants.JOB_UPDATE_CHANNELS_IMMEDIATE;

        if (Utils.isFireDevice()) {
            jobId = UpdateLauncherChannelsConstants.JOB_UPDATE_RECOMMENDATIONS_IMMEDIATE;
        }

        // The delay is in milliseconds. Because the job id is fixed, a second call before the job
        // runs replaces the pending one.
        JobInfo.Builder builder = createJobWithDelay(jobId, appContext, extras, delay);

        scheduleJob(appContext, builder.build());
    }
}
