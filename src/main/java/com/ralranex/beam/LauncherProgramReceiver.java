package com.ralranex.beam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;

/**
 * The home screen's notices about this app's programs (the user hid a channel program, added one to
 * Watch Next, or removed a Watch Next program): each becomes the channel job that handles it.
 */
public class LauncherProgramReceiver extends BroadcastReceiver {
    private final IUpdateLauncherChannelsJobScheduler jobScheduler = new UpdateLauncherChannelsJobScheduler();

    @Override
    public void onReceive(Context context, Intent intent) {
        long programId = intent.getLongExtra(TvContract.EXTRA_PREVIEW_PROGRAM_ID, 0L);
        long watchNextProgramId = intent.getLongExtra(TvContract.EXTRA_WATCH_NEXT_PROGRAM_ID, 0L);
        try {
            switch (String.valueOf(intent.getAction())) {
                case TvContract.ACTION_PREVIEW_PROGRAM_BROWSABLE_DISABLED:
                    jobScheduler.createDisableChannelProgramJob(context, programId);
                    break;
                case TvContract.ACTION_PREVIEW_PROGRAM_ADDED_TO_WATCH_NEXT:
                    jobScheduler.createUserAddedWatchNextProgramJob(context, watchNextProgramId, programId);
                    break;
                case TvContract.ACTION_WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED:
                    jobScheduler.createUserDeletedWatchNextProgramJob(context, watchNextProgramId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            BeamLogger.w(e, "Failed to schedule the job for " + intent.getAction() + ": ");
        }
    }
}
