package com.ralranex.player.overlay.beam

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralranex.player.overlay.beam.trackselection.R
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayCreator
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.tracks.Track
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TrackSelectionOverlayTest {

    @Test
    fun listsTheSubtitleTracksAfterOffAndAPressSelectsOne() {
        val h = OverlayHarness()
        val overlay = h.attach(TrackSelectionOverlayCreator(h.activity))
        val french = Track.TextTrack("fr", "Français")
        val stream = StreamInfo("http://127.0.0.1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("c1", "t", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream))))
        h.bus.publishEvent(AvailableTextTracksChangeEvent(listOf(Track.TextTrack("en", "English"), french)))
        h.idle()

        val captions = overlay.view.requireViewById<RecyclerView>(R.id.caption_container)
        captions.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        captions.layout(0, 0, 1000, 1000)
        val rows = (0 until captions.childCount).map { captions.getChildAt(it) }
        assertEquals(listOf("Off", "English", "Français"), rows.map { it.requireViewById<TextView>(R.id.track_name).text.toString() })

        rows[2].performClick()
        assertEquals(listOf(overlay.id, french.id), h.calls.last { it.first == "requestTextTrackSelection" }.second)
    }
}
