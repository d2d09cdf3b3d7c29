/*
 * Drives the player state manager directly and captures everything it hands to its publisher in a
 * list. Each test feeds a sequence of state events through set and checks the published class
 * names. The expected lists show where the manager suppresses repeats, inserts closing events, and
 * gates states on whether a session is active. Between calls the tests read isPlaybackRecovering,
 * isPlaybackEnded and hasPlaybackStarted to check the state the manager keeps.
 */
package com.veltavo.player.events.state

import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.errors.recovery.RecoverySuccessful
import com.veltavo.player.events.EventPublisher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerStateManagerTest {

    private val published = mutableListOf<PlaybackEvent>()
    private val manager = PlayerStateManager(object : EventPublisher {
        override fun publishEvent(event: PlaybackEvent) {
            published.add(event)
        }
    })
    /**
     * This playhead is passed to the seek start. It also comes back, through the provider, on the
     * generated seek end.
     */
    private val playhead = PlayheadData(StreamTime(42_000L), ContentTime(12_000L), 0L)

    private fun names() = published.map { it::class.simpleName }

    /**
     * Opens a session. In these tests, later states are published only after this call.
     */
    private fun start() = manager.set(
        PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("id", "title", "", "collection"))
    )

    @Test
    fun bufferingAndSeekingCloseBeforeTheStateThatEndsThem() {
        // The provider supplies the playhead that the manager puts on the SeekEndEvent it
        // generates.
        manager.setPlayheadDataProvider(object : PlayheadDataProvider {
            override val currentPlayheadData = playhead
        })
        start()
        manager.set(PlaybackStateEvent.PlayingEvent())
        manager.set(PlaybackStateEvent.BufferingStartEvent())
        // A buffering start while already buffering is expected to be dropped.
        manager.set(PlaybackStateEvent.BufferingStartEvent())
        manager.set(PlaybackStateEvent.SeekStartEvent(StreamTime(42_000L), playhead, SeekInitiator.USER))
        // Pausing while buffering and seeking are both open makes the manager publish
        // BufferingEndEvent, then SeekEndEvent, then PausedEvent. These are indexes 4, 5 and 6 of
        // the list.
        manager.set(PlaybackStateEvent.PausedEvent())

        assertEquals(
            listOf(
                "PlaybackInfoResolutionStartEvent", "PlayingEvent", "BufferingStartEvent", "SeekStartEvent",
                "BufferingEndEvent", "SeekEndEvent", "PausedEvent"
            ),
            names()
        )
        assertEquals(playhead, (published[5] as PlaybackStateEvent.SeekEndEvent).currentPlayheadData)
        assertTrue(manager.hasPlaybackStarted())
    }

    @Test
    fun anUnhandledErrorEndsTheSessionAndSilencesStatesUntilTheNextLoad() {
        start()
        manager.set(PlaybackStateEvent.PlayingEvent())
        // A handled error is published and marks the manager as recovering.
        manager.set(PlaybackStateEvent.ErrorEvent(20005, Exception("handled"), isHandled = true))
        assertTrue(manager.isPlaybackRecovering)
        // An error whose cause is RecoverySuccessful clears the recovering flag. It is still
        // published as an ErrorEvent.
        manager.set(PlaybackStateEvent.ErrorEvent(0, RecoverySuccessful("recovered", null), isHandled = true))
        assertFalse(manager.isPlaybackRecovering)

        // With isHandled left unset, this error is published and followed by a
        // PlaybackSessionEndEvent. The PlayingEvent after it is dropped.
        manager.set(PlaybackStateEvent.ErrorEvent(20007, Exception("fatal")))
        manager.set(PlaybackStateEvent.PlayingEvent())

        assertEquals(
            listOf(
                "PlaybackInfoResolutionStartEvent", "PlayingEvent", "ErrorEvent", "ErrorEvent", "ErrorEvent",
                "PlaybackSessionEndEvent"
            ),
            names()
        )
        assertTrue(manager.isPlaybackEnded)
        assertFalse(manager.hasPlaybackStarted())

        // A new resolution start reopens the gate, so the PlayingEvent that follows is published
        // again.
        start()
        manager.set(PlaybackStateEvent.PlayingEvent())
        assertEquals("PlayingEvent", names().last())
    }

    @Test
    fun aSessionThatEndsWhileBufferingLeavesTheNextSessionsFirstBufferingStartPublished() {
        start()
        manager.set(PlaybackStateEvent.BufferingStartEvent())
        // The session ends while buffering is still open. The next session's first
        // BufferingStartEvent must not count as a repeat of it.
        manager.set(PlaybackStateEvent.PlaybackSessionEndEvent())
        start()
        manager.set(PlaybackStateEvent.BufferingStartEvent())

        assertEquals("BufferingStartEvent", names().last())
    }
}
