/*
 * Broadcast receiver that, for any intent it gets and only on devices supporting launcher
 * channels, schedules channel initialization and a first channel update delayed by
 * INITIAL_DELAY_MS, then broadcasts capabilities.
 */
package com.ralranex.beam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    private IUpdateLauncherChannelsJobScheduler jobScheduler = new UpdateLauncherChannelsJobScheduler();

    /** In milliseconds. */
    private final static long INITIAL_DELAY_MS = 1000*10;

    @Override
    public void onReceive(Context context, Intent intent) {
        BeamLogger.i("BootupActivity initiated");

        // Returning here also skips the capability broadcast at the end.
        if (!Utils.deviceSupportsLauncherChannels())
            return;

        // A failure in either scheduling call is logged and swallowed, so capabilities are still
        // broadcast; if the first call throws, the update job is not scheduled.
        try {
            BeamLogger.i("Initializing job schedule and running first channel update job");
            jobScheduler.createInitializeChannelsJob(context, false);
            jobScheduler.createImmediateUpdateChannelsJob(context, INITIAL_DELAY_MS);
        } catch (Exception e){
            BeamLogger.w(e, "Failed to schedule job to create the launcher channels: ");
        }
        CapabilityRequestReceiver.broadcastCapabilities(context);
    }
}
