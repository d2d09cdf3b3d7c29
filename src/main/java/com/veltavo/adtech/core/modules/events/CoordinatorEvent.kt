/*
 * Defines the event hierarchy the coordinator consumes, grouped by what each event describes: ads,
 * ad breaks, chapters, playback and player state. Because CoordinatorEvent is sealed, its direct
 * implementors must sit in this module and package, as CoordinatorEventData and ChapterEventData
 * do.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.StreamRequest
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Generic domain event handled by the coordinator, carrying stream-related information
 */
sealed interface CoordinatorEvent : Event, StreamMetadata {

    /**
     * Extends only StreamRequest, so it is not itself a CoordinatorEvent despite being nested
     * here.
     */
    interface PlayerStateEvent : StreamRequest

    sealed interface PlaybackEvent : CoordinatorEventWithStreamState

    interface AdEvent : CoordinatorEvent, AdState {
        val duration: Playback.Duration
        override val ad: LinearAd
        override val adIndexInBreak: Int
        override val adBreak: AdBreak
        override val adBreakIndex: Int
    }

    interface AdBreakEvent : CoordinatorEvent {
        val adBreak: AdBreak
        val adsTotalInBreak: Int
        val duration: Playback.Duration
        val adBreakIndex: Int
        val typeIndex: Int
    }

    interface ChapterEvent : CoordinatorEventWithStreamState, ChapterState {
        val duration: Playback.Duration
    }
}
