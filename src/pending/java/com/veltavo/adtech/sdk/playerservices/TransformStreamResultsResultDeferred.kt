package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.Deferred

/**
 * Awaits the first [PlaybackInfoResolutionEndEvent] and the first selected [StreamInfo]
 * and combines them into a [PlaybackInfoResolutionResult].
 */
internal suspend inline fun transformStreamResultsResultDeferred(
    firstPlaybackResolutionEndEvent: Deferred<Result<PlaybackInfoResolutionEndEvent>>,
    firstSelectedStreamEvent: Deferred<Result<StreamInfo>>
): PlaybackInfoResolutionResult = firstPlaybackResolutionEndEvent.awaitPlaybackResolutionResult(firstSelectedStreamEvent)
