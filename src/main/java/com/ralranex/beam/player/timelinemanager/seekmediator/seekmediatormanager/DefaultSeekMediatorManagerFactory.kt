/*
 * Builds the seek mediator manager for a stream. It wires one ad-skip manager and the shared
 * manifest seekable range provider into a fixed two-mediator chain, driven by the timeline state
 * flow.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.seekmediatormanager

import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediator
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerContract
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerFactory
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.GmssSeekMediator
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.adskip.DefaultAdSkipManager
import com.ralranex.beam.player.timelinemanager.seekmediator.psdkseekmediator.PsdkSeekMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class DefaultSeekMediatorManagerFactory: SeekMediatorManagerFactory {
    override fun create(
        timelineState: StateFlow<Timeline?>,
        streamScope: CoroutineScope,
        manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
        psdkEnabled: Boolean
    ): SeekMediatorManagerContract {
        val adSkipManager =
            DefaultAdSkipManager(manifestSeekableRangeProvider = manifestSeekableRangeProvider)

        // The order matters because the manager calls mediators in list order. For mediateSeek, a
        // SeekDuringAdDisallowed from GmssSeekMediator means PsdkSeekMediator is never asked. For
        // onRangeEnded, PsdkSeekMediator sees the GMSS result and may replace it.
        val seekMediators = listOf(
            GmssSeekMediator(adSkipManager),
            PsdkSeekMediator(psdkEnabled, manifestSeekableRangeProvider)
        )

        // Because a StateFlow replays its current value to new collectors, the manager's init
        // collector receives the present timeline at once.
        return DefaultSeekMediatorManager(
            seekMediators, timelineState, streamScope
        )
    }
}
