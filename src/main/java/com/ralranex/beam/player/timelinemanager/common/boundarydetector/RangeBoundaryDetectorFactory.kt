package com.ralranex.beam.player.timelinemanager.common.boundarydetector

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.PlaybackState
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Factory interface that can be used to instantiate a [RangeBoundaryDetector].
 */
interface RangeBoundaryDetectorFactory {
    /**
     * Creates an instance of [RangeBoundaryDetector].
     */
    fun create(
        timeline: StateFlow<Timeline?>,
        playbackState: StateFlow<PlaybackState>,
        streamTime: SharedFlow<StreamTime>,
        seekMediatorManager: SeekMediatorManagerContract,
        scope: CoroutineScope
    ): RangeBoundaryDetector
}
