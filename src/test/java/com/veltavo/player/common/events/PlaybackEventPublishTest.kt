/*
 * Checks that a playback event fills in its player id, playhead and session id when initialize is
 * called, reading them from the Koin player scope set up through Di. Each test builds that scope
 * with a mutable playhead provider and the default session id provider, and the scope is released
 * after every test.
 */
package com.veltavo.player.common.events

import android.app.Application
import com.veltavo.player.common.INVALID_STREAM_TIME
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.di.PLAYER_SCOPE_NAME
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.utils.session.DefaultPlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/**
 * An event takes its player, session and playhead from the player's scope when it is published.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackEventPublishTest {

    /**
     * The property is mutable so a test can move the playhead after an event is initialised and
     * show that the event kept the earlier value.
     */
    private val playhead = object : PlayheadDataProvider {
        override var currentPlayheadData = PlayheadData(StreamTime(1_000L), ContentTime(1_000L), 0L)
    }
    private val playerId = PlayerId(1, "test", 0L, 1)

    /**
     * The order matters. Di.initialize registers the module, createPlayerScope opens the scope for
     * this player id, and only then can the session provider be fetched from that scope.
     */
    private fun startPlayerScope(): PlaybackSessionIdProvider {
        Di.initialize(
            RuntimeEnvironment.getApplication(),
            module {
                scope(PLAYER_SCOPE_NAME) {
                    scoped<PlayheadDataProvider> { playhead }
                    scoped<PlaybackSessionIdProvider> { DefaultPlaybackSessionIdProvider() }
                }
            }
        )
        Di.createPlayerScope(playerId)
        return Di.getFromPlayerScope(playerId)
    }

    @After
    fun release() = Di.releaseScope(playerId)

    @Test
    fun aPublishedEventKeepsThePlayheadAndSessionOfItsPublishTime() {
        val sessionId = startPlayerScope().startNewSession(PlaybackSessionIdType.ACTIVE)
        val event = PlaybackStateEvent.PlayingEvent()
        assertEquals(PlayerId.emptyId, event.playerId)

        event.initialize(playerId)
        // Moving the playhead to 9_000 after initialize leaves the event at 1_000, the value it
        // read when it was initialised.
        playhead.currentPlayheadData = PlayheadData(StreamTime(9_000L), ContentTime(9_000L), 0L)

        assertEquals(playerId, event.playerId)
        assertEquals(StreamTime(1_000L), event.playheadData.streamPlayheadMs)
        assertEquals(sessionId, event.sessionId)
    }

    @Test
    fun anEventPublishedAfterThePlayerIsGoneHasAnInvalidPlayheadAndNoSession() {
        startPlayerScope().startNewSession(PlaybackSessionIdType.ACTIVE)
        // The scope is released before initialize, so the event finds no playhead or session
        // provider to read from.
        Di.releaseScope(playerId)

        val event = PlaybackStateEvent.SeekEndEvent(playhead.currentPlayheadData)
        event.initialize(playerId)

        assertEquals(INVALID_STREAM_TIME, event.playheadData.streamPlayheadMs)
        // playheadData comes from the scope and is invalid here. currentPlayheadData is the value
        // passed to the SeekEndEvent constructor, 1_000.
        assertEquals(StreamTime(1_000L), event.currentPlayheadData.streamPlayheadMs)
        assertEquals("", event.sessionId)
    }
}
