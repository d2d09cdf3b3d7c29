/*
 * Drives a cast session end to end under Robolectric. The cast sender controller is created on a
 * set-up activity, a player event bus is built over it, and recorders watch the session,
 * remote-player, playback-state and progress streams. Content resolved on the local player is
 * published first. A subscriber loads it on the receiver once the cast playback session starts,
 * and advancing the main looper lets the remote client report playback. Ending the session then
 * checks that both cast streams return to their disconnected states.
 */
package com.veltavo.player.castsender

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.common.events.CastPlaybackStateEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.events.PlayerEventBus
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CastSenderControllerTest.ShadowGoogleApiAvailability::class])
class CastSenderControllerTest {

    /** The test device has Google Play services, which the cast sender requires. */
    @Implements(GoogleApiAvailability::class)
    class ShadowGoogleApiAvailability {
        /**
         * Every availability check answers SUCCESS, whatever context or minimum version the sender
         * passes.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
    }

    @Test
    fun aCastSessionLoadsTheCurrentContentOnTheReceiverAndItsStateComesBackAsPlayerEvents() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // init(false) runs before the bus is built, so the bus joins a sender that is already
        // initialised.
        val sender = CastSenderController(CastConfig("CC1AD845"), activity).apply { init(false) }
        // The player's event bus joins the sender's streams; the player loads its current content
        // on the sender once the cast playback session starts.
        val events = PlayerEventBus(sender, PlayerId(1, "cast", 0L, 1))
        // test() subscribes at once and records every value, so the asserts below can read the
        // last event emitted or all of them.
        val sessionStates = events.castSessionStateEventObservable.test()
        val castStates = events.castRemotePlayerEventObservable.test()
        val states = events.playbackStateEventsObservable.test()
        val progress = events.playbackProgressObservable.test()
        // Local playback had reached 90.5 s: the receiver starts there.
        val content = ContentMetadata("episode-1", "Pilot", "S1 E1", "show-7",
            initialPlaybackPosition = PlaybackPosition.ContentPlaybackPosition(ContentTime(90_500)))
        // The current content was resolved on the local player before casting.
        val stream = StreamInfo("http://127.0.0.1/episode-1.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        events.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("episode-1", listOf(stream))))
        // The load is tied to the session-start event instead of being called directly, so it runs
        // only after the bus has reported the start.
        events.castRemotePlayerEventObservable.ofType(CastPlaybackStateEvent.CastPlaybackSessionStart::class.java)
            .subscribe { sender.load(content, autoPlay = true) }

        CastContext.getSharedInstance(activity).sessionManager.startSession(CastDevice("device-1", "Living Room TV"))
        // Moving the main looper clock on by 3 s lets the session connect and the load complete.
        // It also lets progress build up: the check below expects at least 1000 ms of content
        // playhead.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)

        val remote = CastContext.getSharedInstance(activity).sessionManager.currentCastSession!!.remoteMediaClient
        assertEquals("episode-1", remote.mediaInfo?.contentId)
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, remote.playerState)
        // The starting position travels in the custom data in whole seconds: 90_500 ms arrives as
        // 90.
        assertEquals(90, remote.mediaInfo?.customData?.getInt("mainStartingPosition"))
        assertEquals("show-7", remote.mediaInfo?.customData?.getString("collectionId"))
        assertEquals("CC1AD845", remote.mediaInfo?.customData?.getString("receiverId"))
        // The remote position is at least the 90_500 ms initial position, because playback started
        // there.
        assertTrue(remote.approximateStreamPosition >= 90_500)
        assertTrue(sender.isCasting)
        assertTrue(sessionStates.values().last() is CastSessionStateEvent.Connected)
        // single() also proves that the playback-session start was reported exactly once.
        val started = castStates.values().filterIsInstance<CastPlaybackStateEvent.CastPlaybackSessionStart>().single()
        assertEquals("Living Room TV", started.deviceName)
        assertTrue(states.values().last() is PlaybackStateEvent.PlayingEvent)
        assertTrue(progress.values().last().playheadData.contentPlayheadMs.timeMs >= 1000)

        // endCurrentSession(true) ends the session and stops casting. idle() then runs the queued
        // callbacks, so the terminated and disconnected events are emitted before the asserts.
        CastContext.getSharedInstance(activity).sessionManager.endCurrentSession(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(castStates.values().last() is CastPlaybackStateEvent.CastSessionTerminated)
        assertTrue(sessionStates.values().last() is CastSessionStateEvent.NotConnected)
    }
}
