/*
 * Delegates to firstSelectedStream on the startup event flow, suspending until it yields a Result
 * that holds the StreamInfo.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.flow.Flow

private suspend fun awaitSelectedStream(
    startupEvents: Flow<Result<PlaybackStateEvent>>,
): Result<StreamInfo> =
    startupEvents.firstSelectedStream()
