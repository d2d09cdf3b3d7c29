package com.ralranex.beam.player.timelinemanager.common.seekablerange

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.ManifestSeekableRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Gives a simple provider of the latest [ManifestSeekableRange] and updates the state when the source is updated.
 */
class ManifestSeekableRangeProvider(
    backgroundCoroutineScope: CoroutineScope,
    val manifestSeekableRangeUpdates: SharedFlow<ManifestSeekableRange>
) {

    /**
     * Latest seekable range received from [manifestSeekableRangeUpdates], starting as [INVALID_SEEKABLE_RANGE].
     */
    @Volatile
    private var manifestSeekableRange: ManifestSeekableRange = INVALID_SEEKABLE_RANGE

    /**
     * Collection never ends on its own, because collecting a SharedFlow never completes; it stops
     * only when backgroundCoroutineScope is cancelled.
     */
    init {
        backgroundCoroutineScope.launch {
            manifestSeekableRangeUpdates.collect {
                manifestSeekableRange = it
            }
        }
    }

    /**
     * Returns the zero-start, zero-duration range until the first update is collected. Volatile
     * makes the latest write visible to callers on other threads.
     */
    fun getSeekableRange(): ManifestSeekableRange {
        return manifestSeekableRange
    }

    companion object {
        /**
         * Invalid seekable range, where start is 0 ms and duration is 0 ms.
         */
        private val INVALID_SEEKABLE_RANGE = ManifestSeekableRange(StreamTime(0), Duration(0))
    }
}
