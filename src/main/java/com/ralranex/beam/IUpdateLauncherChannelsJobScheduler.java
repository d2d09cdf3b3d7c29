/*
 * Declares how launcher channel jobs are scheduled: setting channels up, updating them now or
 * after a delay, and reacting to a program the user hid, added to Watch Next or removed. Any
 * method may throw any Exception, so callers such as LauncherProgramReceiver catch and log.
 */
package com.ralranex.beam;

import android.content.Context;

/** Schedules the launcher-channel jobs. */
public interface IUpdateLauncherChannelsJobScheduler {
    boolean checkJobQueue(Context appContext, boolean restartPendingJobIfNull) throws Exception;
    void createInitializeChannelsJob(Context appContext, boolean forceCreateChannels) throws Exception;
    void createUpdateChannelsJob(Context appContext) throws Exception;
    void createDisableChannelProgramJob(Context appContext, long programId) throws Exception;
    void createUserAddedWatchNextProgramJob(Context appContext, long watchNextProgramId, long programId) throws Exception;
    void createUserDeletedWatchNextProgramJob(Context appContext, long watchNextProgramId) throws Exception;
    void createImmediateUpdateChannelsJob(Context appContext, long delay) throws Exception;
}
