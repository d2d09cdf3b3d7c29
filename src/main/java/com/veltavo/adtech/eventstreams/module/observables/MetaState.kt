/*
 * Immutable snapshot of stream-level playback flags together with the ad break list.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.modules.events.StreamTime

/**
 * Defaults describe an unstarted stream: nothing started, not playing, yet isPaused starts true;
 * only adBreaks is required.
 */
internal data class MetaState(
    val adBreaks: List<AdBreak>,
    val streamStarted: Boolean = false,
    val contentStarted: Boolean = false,
    val lastSegmentStarted: StreamSegment? = null,
    val isStreamCompleted: Boolean = false,
    val isPlaying: Boolean = false,
    val isPaused: Boolean = true,
    val isSeeking: Boolean = false,
    val seekDestination: StreamTime? = null,
)
