package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.gemius.PlaybackState
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Forwards the values of this flow until [jobCompletion] completes, then closes the channel.
 * Values sent after the channel was closed are dropped.
 */
fun Flow<PlaybackState>.takeUntil(jobCompletion: Job): Flow<PlaybackState> = channelFlow {
    // Runs as a child, so the channel closes once jobCompletion finishes, normally or by
    // cancellation.
    launch {
        jobCompletion.join()
        channel.close()
    }
    collect {
        try {
            // Sends after close throw and are dropped here. Upstream stays collected until it
            // ends.
            send(it)
        } catch (_: ClosedSendChannelException) {
            // swallow
        }
    }
}
