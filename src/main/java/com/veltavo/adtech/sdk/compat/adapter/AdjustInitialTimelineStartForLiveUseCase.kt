package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.player.common.events.PlaybackStateEvent

/**
 * Returns the [PlaybackResponse] with its initial timeline start adjusted for live playback,
 * based on the [PlaybackStateEvent.FirstFrameRenderEvent].
 */
interface AdjustInitialTimelineStartForLiveUseCase {
    /**
     * Returns a response rather than changing the raw one, so callers must use the returned value.
     */
    fun adjustInitialTimelineStartForLive(
        rawPlaybackResponse: PlaybackResponse,
        firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent,
    ): PlaybackResponse
}
