/*
 * Filters and orders playback state events before they reach the EventPublisher, using flags for
 * session, start, end, buffering, seek and recovery. Each event passes through set, which may drop
 * it, publish buffering-end, seek-end or session-end events around it, and update flags that later
 * calls read. The playhead provider has to be set before a seek finishes for SeekEndEvent to carry
 * real positions.
 */
package com.veltavo.player.events.state

import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.errors.recovery.RecoverySuccessful
import com.veltavo.player.events.EventPublisher

class PlayerStateManager(
    private val eventPublisher: EventPublisher
) {
    /**
     * True from a published BufferingStartEvent until a BufferingEndEvent is emitted for it, so
     * each buffering run yields at most one start and one end.
     */
    private var isBuffering: Boolean = false
    private var isSeeking: Boolean = false
    private var playbackStarted: Boolean = false
    /**
     * Set only on the session-end path and cleared only by PlaybackInfoResolutionStartEvent; while
     * true, playing, paused, error and complete events are dropped without publishing.
     */
    private var playbackEnded: Boolean = false
    private var playbackRecovering: Boolean = false
    private var playbackSessionActive: Boolean = false
    fun hasPlaybackStarted(): Boolean = playbackStarted
    val isPlaybackEnded: Boolean
        get() = playbackEnded
    val isPlaybackRecovering: Boolean
        get() = playbackRecovering
    val isPlaybackSessionActive: Boolean
        get() = playbackSessionActive

    private var playheadDataProvider: PlayheadDataProvider? = null

    /**
     * Sets the new PlaybackStatus based on the [newState] value
     */
    fun set(
        newState: PlaybackStateEvent
    ) {
        when (newState) {
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                // A new session clears the end, start, recovery, buffering and seek flags so state
                // events are published again.
                playbackSessionActive = true
                isBuffering = false
                isSeeking = false
                playbackEnded = false
                playbackStarted = false
                playbackRecovering = false
                eventPublisher.publishEvent(newState)
            }

            is PlaybackStateEvent.BufferingStartEvent -> {
                // Repeated buffering starts are dropped until a playing, paused, error or complete
                // event or a new session clears isBuffering.
                if (!isBuffering) {
                    isBuffering = true
                    eventPublisher.publishEvent(newState)
                }
            }

            is PlaybackStateEvent.SeekStartEvent -> {
                // Seek starts are not deduplicated: each one is republished, while a single
                // SeekEndEvent later closes them all.
                isSeeking = true
                eventPublisher.publishEvent(newState)
            }

            is PlaybackStateEvent.PlayingEvent,
            is PlaybackStateEvent.PausedEvent,
            is PlaybackStateEvent.ErrorEvent,
            is PlaybackStateEvent.PlaybackCompleteEvent -> {
                // Example: after an unhandled error ends the session, a later PausedEvent is
                // swallowed until a new resolution start resets playbackEnded.
                if (!isPlaybackEnded) {
                    if (newState is PlaybackStateEvent.PlayingEvent) {
                        playbackStarted = true
                    }
                    // The end events go out before newState, so listeners see BufferingEndEvent,
                    // then SeekEndEvent, then for example the PlayingEvent that ended them.
                    if (isBuffering) {
                        eventPublisher.publishEvent(PlaybackStateEvent.BufferingEndEvent())
                        isBuffering = false
                    }
                    if (isSeeking) {
                        // Without a provider the seek end reports zero stream and content time.
                        val playheadData = playheadDataProvider
                            ?.currentPlayheadData
                            ?: PlayheadData(
                                streamPlayheadMs = StreamTime(0),
                                contentPlayheadMs = ContentTime(0),
                                pdtData = 0,
                            )
                        eventPublisher.publishEvent(
                            PlaybackStateEvent.SeekEndEvent(
                                currentPlayheadData = playheadData
                            )
                        )
                        isSeeking = false
                    }
                    eventPublisher.publishEvent(newState)
                    // Error handling runs after the error itself is published, so a session end
                    // always follows its ErrorEvent.
                    if (newState is PlaybackStateEvent.ErrorEvent) {
                        // Checked in order: a RecoverySuccessful exception clears recovery, a
                        // handled error marks recovery in progress, and anything else ends the
                        // session.
                        if (newState.exception is RecoverySuccessful) {
                            playbackRecovering = false
                        } else if (newState.isHandled) {
                            playbackRecovering = true
                        } else {
                            playbackSessionActive = false
                            publishPlaybackSessionEndEvent(
                                PlaybackStateEvent.PlaybackSessionEndEvent()
                            )
                        }
                    }
                }
            }

            is PlaybackStateEvent.PlaybackSessionEndEvent -> {
                // An incoming session end is republished even if the session already ended, since
                // this branch does not check playbackEnded.
                playbackSessionActive = false
                publishPlaybackSessionEndEvent(newState)
            }

            else -> {
                // All other event types pass straight through without touching any flag.
                eventPublisher.publishEvent(newState)
            }
        }
    }

    fun setPlayheadDataProvider(
        playheadDataProvider: PlayheadDataProvider
    ) {
        this.playheadDataProvider = playheadDataProvider
    }

    private fun publishPlaybackSessionEndEvent(
        playbackSessionEndEvent: PlaybackStateEvent.PlaybackSessionEndEvent
    ) {
        // Clearing playbackStarted and setting playbackEnded makes hasPlaybackStarted false and
        // blocks further playing, paused, error and complete events until the next session starts.
        playbackStarted = false
        playbackRecovering = false
        playbackEnded = true
        eventPublisher.publishEvent(playbackSessionEndEvent)
    }
}
