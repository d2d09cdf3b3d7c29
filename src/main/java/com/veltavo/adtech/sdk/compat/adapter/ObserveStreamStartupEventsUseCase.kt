/*
 * Declares a stream transform that takes startup playback events as the receiver, together with a
 * separate timelines stream, and emits adapter events.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines
import com.veltavo.player.common.events.PlaybackEvent
import io.reactivex.Observable as Observable2

/**
 * Interprets stream startup player-SDK events and timelines into [PlayerAdapterEvent] instances.
 */
interface ObserveStreamStartupEventsUseCase {
    fun Observable2<PlaybackEvent>.observeStreamStartupEvents(
        timelines: Observable2<PlaybackInfoTimelines>,
    ): Observable2<PlayerAdapterEvent>
}
