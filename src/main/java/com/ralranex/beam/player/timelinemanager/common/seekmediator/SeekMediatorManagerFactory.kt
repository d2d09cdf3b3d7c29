package com.ralranex.beam.player.timelinemanager.common.seekmediator

import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Factory for creating [SeekMediatorManagerContract] instances.
 */
interface SeekMediatorManagerFactory {

    /**
     * Creates a new instance of [SeekMediatorManagerContract].
     *
     * @param timelineUpdates A state flow of the latest timeline that is available and updated.
     * @param backgroundCoroutineScope A coroutine scope used for background operations in the manager and any plugin(s)
     * @param manifestSeekableRangeProvider The provider of the latest manifest seekable range.
     * @param isSeekMediatorEnabled Whether the seek mediator is enabled or disabled.
     */
    fun create(
        timelineUpdates: StateFlow<Timeline?>,
        backgroundCoroutineScope: CoroutineScope,
        manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
        isSeekMediatorEnabled: Boolean,
    ): SeekMediatorManagerContract
}
