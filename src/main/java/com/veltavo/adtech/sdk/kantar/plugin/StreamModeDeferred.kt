package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Extension of CoroutineScope
 * Resolves the [StreamMode] once the PIR result is available
 *
 * @param pirResultDeferred the deferred PIR result
 * @param pirStartEvent the PIR Start event to fallback on [StreamMode]
 *
 * @return [StreamMode]
 */
internal suspend fun CoroutineScope.streamModeDeferred(
    pirResultDeferred: Deferred<PlaybackInfoResolutionResult>,
    pirStartEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent
):StreamMode {

    // Suspends until playback info resolves; a failed or cancelled deferred rethrows here.
    val pirResult = pirResultDeferred.await()

    // Any non-success result falls back to the initial stream mode from the start event's
    // metadata.
    if (pirResult is PlaybackInfoResolutionResult.Success) {
        return pirResult.selectedStream.streamMode
    } else {
        return pirStartEvent.contentMetadata.initialStreamMode
    }
}
