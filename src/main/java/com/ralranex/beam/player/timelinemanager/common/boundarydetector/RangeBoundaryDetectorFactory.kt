package com.ralranex.beam.player.timelinemanager.common.boundarydetector

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.PlaybackState
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerContract
import kotlinx.coroutines.CoroutineScope as f0_2
import kotlinx.coroutines.flow.StateFlow as h1_2
import kotlinx.coroutines.flow.SharedFlow as w0_2

/**
 * Factory interface that can be used to instantiate a [RangeBoundaryDetector].
 */
interface RangeBoundaryDetectorFactory {
    /**
     * Creates an instance of [RangeBoundaryDetector].
     */
    fun create(
        timeline: h1_2<Timeline?>,
        playbackState: h1_2<PlaybackState>,
        streamTime: w0_2<StreamTime>,
        seekMediatorManager: SeekMediatorManagerContract,
        scope: f0_2
    ): RangeBoundaryDetector
}
