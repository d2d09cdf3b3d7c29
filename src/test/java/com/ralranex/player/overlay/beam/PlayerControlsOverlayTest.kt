/*
 * Checks the player-controls overlay against a player set up as the real one is. That means a
 * dependency scope for this player id holding the current content and a fixed playhead at 90_000
 * ms, followed by resolution, first-frame and playing events. A remote key press must make the
 * overlay ask to be shown. The play/pause button's description must follow playing and paused.
 * After a timeline update, the time bar must sit at the progress position and the duration label
 * must show the timeline's length.
 */
package com.ralranex.player.overlay.beam

import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsOverlayConfig
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsOverlayCreator
import com.ralranex.player.overlay.beam.playercontrols.R
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.veltavo.player.ui.common.events.UIInteractionSource
import com.veltavo.player.ui.common.ui.DefaultTimeBar
import com.veltavo.player.utils.ContentMetadataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PlayerControlsOverlayTest {

    @Test
    fun controlsShowOnAKeyAndFollowThePlayersStateAndProgress() {
        val h = OverlayHarness()
        // The player's scope holds what its overlays share (the current content), as the player builds it.
        Di.initialize(h.activity)
        val scope = Di.createPlayerScope(h.playerId)
        // The current content is shared with overlays through the scope rather than passed to the
        // creator.
        scope.declare(ContentMetadataProvider())
        // A fixed playhead at 90_000 ms, matching the progress event published later.
        scope.declare<PlayheadDataProvider>(object : PlayheadDataProvider {
            override val currentPlayheadData = PlayheadData(StreamTime(90_000), ContentTime(90_000), 0L)
        })
        // The creator takes a parent layout and a config whose back-button listener does nothing.
        val overlay = h.attach(
            PlayerControlsOverlayCreator(FrameLayout(h.activity), PlayerControlsOverlayConfig(backButtonClickListener = {}))
        )
        val stream = StreamInfo("http://127.0.0.1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("c1", "Title", "", "c")))
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream))))
        // The first frame and then the playing event put the controls in the playing state, so the
        // play/pause button is labelled "Pause".
        h.bus.publishEvent(PlaybackStateEvent.FirstFrameRenderEvent(stream))
        h.bus.publishEvent(PlaybackStateEvent.PlayingEvent())
        h.idle()

        // A remote key shows the controls.
        h.bus.publishUIEvent(UIInteractionEvent(UIInteractionSource.KeyPress(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))))
        // Drains the looper so the key press has reached the overlay and its visibility request is
        // recorded.
        h.idle()
        assertEquals(listOf(overlay.id, true), h.calls.last { it.first == "requestVisibilityChange" }.second)

        // The play/pause button follows the player.
        val playPause = overlay.view.requireViewById<ImageView>(R.id.button_player_controls_play_pause)
        // While the player is playing, the button is labelled with the action it would take.
        assertEquals("Pause", playPause.contentDescription)
        h.bus.publishEvent(PlaybackStateEvent.PausedEvent())
        h.idle()
        assertEquals("Play", playPause.contentDescription)

        // The seek bar follows the player's progress through the content.
        h.bus.publishEvent(TimelineUpdatedEvent(Timeline.empty, 600_000, ManifestSeekableRange(StreamTime(0), Duration(600_000)), true))
        // Progress of 90_000 ms in both stream and content time; the time bar position is expected
        // in the same milliseconds.
        h.bus.publishEvent(PlaybackProgressEvent(PlayheadData(StreamTime(90_000), ContentTime(90_000), 0L)))
        h.idle()
        val timeBar = overlay.view.requireViewById<DefaultTimeBar>(R.id.player_controls_timebar)
        // The time bar's position getter is called through reflection, after being made
        // accessible.
        assertEquals(90_000L, DefaultTimeBar::class.java.getDeclaredMethod("getPosition").apply { isAccessible = true }.invoke(timeBar))
        assertEquals("10:00", overlay.view.requireViewById<TextView>(R.id.textview_player_controls_content_duration).text.toString())
        // The overlay is released first, then the scope for this player id, so that no scope is
        // left behind for later tests.
        overlay.release()
        Di.releaseScope(h.playerId)
    }
}
