/*
 * Checks that the debug overlay, set to show on errors, ignores an error marked as handled and
 * comes up for an unhandled one. Once shown, it displays the resolved content id and the newest
 * error's code and message. The content id reaches it through the resolution events published
 * before either error.
 */
package com.ralranex.player.overlay.beam

import android.widget.TextView
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayConfig
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayCreator
import com.ralranex.player.overlay.beam.playerdebug.R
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
class PlayerDebugOverlayTest {

    @Test
    fun unhandledPlaybackErrorBringsUpTheDebugOverlayWithTheContentAndTheError() {
        val h = OverlayHarness()
        val overlay = h.attach(PlayerDebugOverlayCreator(h.activity, PlayerDebugOverlayConfig(shouldShowOnError = true)))
        val stream = StreamInfo("http://127.0.0.1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("c42", "t", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("c42", listOf(stream))))
        // Because this error is marked isHandled, it must produce no visibility request at all.
        h.bus.publishEvent(PlaybackStateEvent.ErrorEvent(20005, Exception("manifest unreachable"), isHandled = true))
        h.idle()
        assertEquals(emptyList<Any>(), h.calls.filter { it.first == "requestVisibilityChange" })

        // This error is published without the isHandled flag, and it is the one that must show the
        // overlay.
        h.bus.publishEvent(PlaybackStateEvent.ErrorEvent(20006, Exception("decoder failed")))
        h.idle()

        assertEquals(listOf(overlay.id, true), h.calls.last { it.first == "requestVisibilityChange" }.second)
        // Reads a label's text by its view id.
        val text = { id: Int -> overlay.view.requireViewById<TextView>(id).text.toString() }
        assertEquals("Content id: c42", text(R.id.content_id_label_text))
        // The labels carry the second error (20006), not the handled first one.
        assertEquals("Last error code: 20006", text(R.id.last_error_code_label_text))
        assertEquals("Last error: decoder failed", text(R.id.last_error_message_label_text))
    }
}
