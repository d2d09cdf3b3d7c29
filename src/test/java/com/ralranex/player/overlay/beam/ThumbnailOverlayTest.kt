/*
 * Covers the thumbnail overlay from two sides. The first test drives the whole overlay. After an
 * image track is announced, scrubber start and move messages from the player controls must make it
 * ask the player for thumbnail data from that track, at the scrubbed position and with the track's
 * two sizes. It must also show that position as a timestamp. The second test binds a bare
 * thumbnail view to hand-made live data. It checks that the published margin places the
 * thumbnail's guideline that far above the scrubber point.
 */
package com.ralranex.player.overlay.beam

import android.graphics.Bitmap
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.MutableLiveData
import com.ralranex.player.overlay.beam.thumbnail.R
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayContract
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayCreator
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayView
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.events.ImageTracksUpdatedEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsScrubberInterOverlayContract.ScrubberPositionMessage
import com.veltavo.player.tracks.ImageTrack
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.ui.Point
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ThumbnailOverlayTest {

    @Test
    fun scrubbingAsksThePlayerForTheTrackThumbnailAtThePositionAndShowsTheTime() {
        val h = OverlayHarness()
        val overlay = h.attach(ThumbnailOverlayCreator(h.activity))
        val stream = StreamInfo("http://127.0.0.1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("c1", "t", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream))))
        // Track "tiles" starts at content time 0; its values 320 and 180 reappear in the thumbnail
        // request below.
        h.bus.publishEvent(ImageTracksUpdatedEvent(listOf(ImageTrack("tiles", 320, 180, ContentTime(0), 600_000))))
        h.idle()

        // The same message, with point (100, 0) and content position 65_000 ms, is used for both
        // the start and the move.
        val at = ScrubberPositionMessage(Point(100, 0), ContentTime(65_000))
        overlay.onMessageDispatched(OverlayMessage("topic_on_scrubber_interaction_start", "player_controls", at))
        overlay.onMessageDispatched(OverlayMessage("topic_on_scrubber_interaction_move", "player_controls", at))
        // The messages are dispatched directly; draining the looper lets the posted request and
        // the text update run.
        h.idle()

        // The arguments are the overlay id, the track id, the position in ms as a Long, and then
        // the track's two sizes.
        assertEquals(listOf(overlay.id, "tiles", 65_000L, 320, 180), h.calls.last { it.first == "requestThumbnailMetadata" }.second)
        // 65_000 ms is 65 s, shown as minutes and seconds: "01:05".
        assertEquals("01:05", overlay.view.requireViewById<TextView>(R.id.player_thumbnail_timestamp_textview).text.toString())
    }

    @Test
    fun aPublishedMarginSetsHowFarAboveTheScrubberTheThumbnailSits() {
        // Every binding is live data the test can set. Preview and timestamp are switched on, and
        // the margin is 40.
        val bindings = object : ThumbnailOverlayContract.DataBindings {
            override val shouldShowPreviewThumbnail = MutableLiveData(true)
            override val thumbnailBitmap = MutableLiveData<Bitmap>()
            override val thumbnailOverlayBitmap = MutableLiveData<Bitmap>()
            override val thumbnailPositionData = MutableLiveData<ThumbnailOverlayContract.ThumbnailPositionData>()
            override val thumbnailError = MutableLiveData<ThumbnailOverlayContract.ThumbnailError>()
            override val playheadTimestampVisibility = MutableLiveData(true)
            override val thumbnailMargin = MutableLiveData(40)
        }
        // The harness is used here only for an activity to host the view.
        val view = ThumbnailOverlayView(OverlayHarness().activity)
        // The second argument is a proxy whose every method returns null.
        view.initThumbnailOverlayView(bindings, OverlayHarness.quiet { null })

        // The point's y of 500 is what the guideline is placed against.
        bindings.thumbnailPositionData.value = ThumbnailOverlayContract.ThumbnailPositionData(Point(100, 500), "00:10")

        val guideline = view.requireViewById<Guideline>(R.id.player_thumbnail_horizontal_guideline)
        // guideBegin = 500 - 40 = 460: the guideline begins the margin's distance above the
        // point's y.
        assertEquals(460, (guideline.layoutParams as ConstraintLayout.LayoutParams).guideBegin)
    }
}
