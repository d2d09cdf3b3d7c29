/*
 * Checks when the activity-indicator overlay asks to show or hide its spinner as loading,
 * buffering and the first frame interleave. Each test starts from a shared setup that attaches the
 * overlay, resolves one VOD stream and starts buffering. It then reads the sequence of requested
 * visibilities from the harness. Before the first frame, buffering end keeps the spinner. After
 * the first frame, buffering end hides it. A first frame that renders during buffering waits for
 * buffering to end.
 */
package com.ralranex.player.overlay.beam

import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayCreator
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PlayerActivityIndicatorOverlayTest {

    /**
     * The same stream is resolved in setup and later reported as rendered.
     */
    private val stream = StreamInfo("http://127.0.0.1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH)

    /** The overlay attached, the playback info of [stream] resolved, and buffering started. */
    private fun bufferingAfterResolution(): OverlayHarness {
        val h = OverlayHarness()
        h.attach(PlayerActivityIndicatorOverlayCreator(h.activity))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("c1", "t", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream))))
        h.bus.publishEvent(PlaybackStateEvent.BufferingStartEvent())
        return h
    }

    @Test
    fun spinnerShowsWhileLoadingAndBufferingAndGoesAtTheFirstFrameAndBufferingEnd() {
        val h = bufferingAfterResolution()
        // Reads the requested visibility, which is the second argument, of every visibility
        // request so far, in order.
        val shown = { h.calls.filter { it.first == "requestVisibilityChange" }.map { it.second[1] } }

        h.bus.publishEvent(PlaybackStateEvent.BufferingEndEvent())
        // Buffering end before the first frame requests no hide; the list still holds just two
        // show requests.
        assertEquals(listOf(true, true), shown())

        h.bus.publishEvent(PlaybackStateEvent.FirstFrameRenderEvent(stream))
        h.bus.publishEvent(PlaybackStateEvent.BufferingStartEvent())
        h.bus.publishEvent(PlaybackStateEvent.BufferingEndEvent())
        // The first frame after buffering has ended hides the spinner. A later buffering start
        // shows it again, and that buffering's end hides it.
        assertEquals(listOf(true, true, false, true, false), shown())
    }

    @Test
    fun spinnerStaysWhenTheFirstFrameRendersWhileStillBuffering() {
        val h = bufferingAfterResolution()
        val shown = { h.calls.filter { it.first == "requestVisibilityChange" }.map { it.second[1] } }

        h.bus.publishEvent(PlaybackStateEvent.FirstFrameRenderEvent(stream))
        // Rendering the first frame while still buffering requests nothing.
        assertEquals(listOf(true, true), shown())

        h.bus.publishEvent(PlaybackStateEvent.BufferingEndEvent())
        // Only the buffering end then hides the spinner.
        assertEquals(listOf(true, true, false), shown())
    }
}
