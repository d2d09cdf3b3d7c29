package com.ralranex.beam.player.timelinemanager.common.models

import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.Deferred

/**
 * Data class that captures information about the active leaf range.
 *
 * @property activeRange the current leaf range being played.
 * @property playedFromRangeStart a flag that helps determine whether the user saw all the content
 * in the current range.
 * @property completed indicates if the current range has finished playing.
 */
data class ActiveRangeState(
    val activeRange: LeafRange,
    val playedFromRangeStart: Boolean,
    val completed: Deferred<Boolean>
)
