/*
 * Delegates to firstPlaybackResolutionEndEvent on the startup event flow and returns its Result,
 * narrowed to PlaybackInfoResolutionEndEvent.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow

private suspend fun awaitPlaybackResolutionEnd(
    startupEvents: Flow<Result<PlaybackStateEvent>>,
): Result<PlaybackStateEvent.PlaybackInfoResolutionEndEvent> =
    startupEvents.firstPlaybackResolutionEndEvent()
