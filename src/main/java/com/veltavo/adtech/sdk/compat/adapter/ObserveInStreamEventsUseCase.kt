package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.sdk.compat.AdTechCompatSeekRequest
import com.veltavo.player.common.events.PlaybackEvent
import io.reactivex.Observable as Observable2

/**
 * Maps player-SDK events (including in-stream seek requests and ad clicks) into
 * [PlayerAdapterEvent]s.
 */
interface ObserveInStreamEventsUseCase {
    /**
     * Every input variant, including seek requests and ad clicks, arrives on this one stream.
     */
    fun observeInStreamEvents(events: Observable2<PlayerSdkEvent>): Observable2<PlayerAdapterEvent>

    /**
     * Union of the player-SDK event inputs the use case dispatches on.
     */
    sealed class PlayerSdkEvent {
        data class Playback(val event: PlaybackEvent) : PlayerSdkEvent()

        data class SeekRequestEvent(val seekRequest: AdTechCompatSeekRequest) : PlayerSdkEvent()

        // Carries no data, so every click is the same value and only its arrival matters.
        data object AdClick : PlayerSdkEvent()
    }
}
