/*
 * Checks the skip-section overlay against a VOD stream whose single marker spans content time
 * 10_000 to 40_000 ms. Progress is driven through the harness in steps. Before the marker, nothing
 * is requested. Inside it, the overlay asks to be shown with the marker's label. A click asks the
 * player to seek to the marker's end, and progress past that end makes the overlay ask to be
 * hidden.
 */
package com.ralranex.player.overlay.beam

import android.widget.TextView
import com.ralranex.player.overlay.beam.skipsection.R
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayCreator
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.TimedVideoMarker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SkipSectionOverlayTest {

    @Test
    fun skipButtonShowsInsideTheIntroAndItsPressSeeksPastIt() {
        val h = OverlayHarness()
        val overlay = h.attach(SkipSectionOverlayCreator(h.activity))
        // A marker from 10_000 to 40_000 ms of content time, of type SKIP and labelled "Skip
        // Intro".
        val intro = TimedVideoMarker(ContentTime(10_000), ContentTime(40_000), AnnotationType.SKIP, "Skip Intro")
        val stream = StreamInfo("http://127.0.0.1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH, videoMarkers = listOf(intro))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("c1", "t", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream))))
        h.bus.publishEvent(PlaybackStateEvent.FirstFrameRenderEvent(stream))
        // The stream is resolved and its first frame and buffering end are published before any
        // progress.
        h.bus.publishEvent(PlaybackStateEvent.BufferingEndEvent())

        // 5_000 ms lies before the marker's start of 10_000, so there is no visibility request at
        // all.
        h.progress(5_000)
        assertEquals(emptyList<Any>(), h.calls.filter { it.first == "requestVisibilityChange" })

        // 15_000 ms falls between 10_000 and 40_000, so the overlay asks to be shown.
        h.progress(15_000)
        assertEquals(listOf(overlay.id, true), h.calls.last { it.first == "requestVisibilityChange" }.second)
        assertEquals("Skip Intro", overlay.view.requireViewById<TextView>(R.id.skip_section_text).text.toString())

        overlay.view.requireViewById<android.view.View>(R.id.skip_section_root).performClick()
        // The seek target is the second argument: a content position at the marker's end of 40_000
        // ms.
        val seek = h.calls.last { it.first == "requestSeek" }.second
        assertEquals(PlaybackPosition.ContentPlaybackPosition(ContentTime(40_000)), seek[1])

        // 41_000 ms is past the 40_000 end, so the overlay asks to be hidden.
        h.progress(41_000)
        assertEquals(listOf(overlay.id, false), h.calls.last { it.first == "requestVisibilityChange" }.second)
    }
}
