package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.gemius.StreamEnd
import com.veltavo.adtech.sdk.playerservices.StreamEnded
import kotlinx.coroutines.Deferred

/**
 * Suspends until the stream ends; every StreamEnded case maps to exactly one StreamEnd, so the
 * when needs no else.
 */
internal suspend fun streamEnding(streamEnded: Deferred<StreamEnded>): StreamEnd {
    return when (val ended = streamEnded.await()) {
        is StreamEnded.Completed -> StreamEnd.StreamComplete
        is StreamEnded.SwitchedToNextStream -> StreamEnd.SwitchedToNewStream
        // an exit caused by an error is reported as an unload, otherwise as a close
        is StreamEnded.Exited -> if (ended.error != null) {
            StreamEnd.Unloaded
        } else {
            StreamEnd.Closed
        }
    }
}
