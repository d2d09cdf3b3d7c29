package com.veltavo.adtech.adskip

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.PlaybackPosition
import com.veltavo.adtech.core.models.PlayerEventInitiator
import com.veltavo.adtech.core.modules.events.SeekToOutputEvent
import com.veltavo.adtech.pos
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AdSkipModuleTest {

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private val h = CoordinatorHarness(listOf(AdSkipModule.Factory(showFirstUnwatchedInPlayback = false)))
        .also { h -> RxJavaPlugins.setComputationSchedulerHandler { h.scheduler } }

    private fun seek(from: Long, to: Long, by: PlayerEventInitiator = PlayerEventInitiator.USER) {
        h.player.onNext(PlayerAdapterEvent.SeekRequested(pos(from), pos(to), by))
        h.player.onNext(PlayerAdapterEvent.Seeking(pos(from)))
        h.player.onNext(PlayerAdapterEvent.Seeked(pos(to)))
    }

    /** The seek decisions taken since the last call, as "Decision@seconds". */
    private fun decisions() = h.outputs.filterIsInstance<SeekToOutputEvent>()
        .map { "${it::class.simpleName}@${(it.streamPosition as PlaybackPosition.StreamPlaybackPosition).position.toSeconds()}" }
        .also { h.outputs.clear() }

    @Test
    fun seekOverAnUnwatchedBreakSnapsBackToItThenReturnsAndAWatchedBreakMaySkip() {
        h.start()
        h.play(0, 5000)

        seek(5000, 25000)
        // The snap back caps the timeline at the end of the break once the seek is done.
        assertEquals(17999L, h.outputs.filterIsInstance<AdSkipModuleOutputEvent.TriggerTimeCapAfterSeeked>().single().triggerTimeCap?.toMilliseconds())
        assertEquals(listOf("SeekToForceWatchAdBreak@10.0"), decisions())

        seek(5000, 10000, PlayerEventInitiator.PLUGIN)
        h.play(10000, 18500)
        assertEquals(listOf("SeekToAllowed@10.0", "SeekToReturn@25.0"), decisions())

        seek(18500, 5000)
        seek(5000, 26000)
        assertEquals(listOf("SeekToAllowed@5.0", "SeekToAllowed@26.0"), decisions())
    }
}
