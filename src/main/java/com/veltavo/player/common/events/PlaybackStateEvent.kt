package com.veltavo.player.common.events

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import java.io.PrintWriter
import java.io.StringWriter

/**
 * The playback state machine's events, from the start of playback-info resolution to the end of
 * the session. Each captures the playhead when it is published.
 */
sealed class PlaybackStateEvent : PlayheadAwarePlaybackEvent() {

    /** The initial state, before anything is loaded. */
    class Indeterminate : PlaybackStateEvent()

    data class PlaybackInitiatedEvent(
        val contentMetadata: ContentMetadata,
        val playerWidth: Int,
        val playerHeight: Int
    ) : PlaybackStateEvent()

    data class PlaybackInfoResolutionStartEvent(
        val contentMetadata: ContentMetadata,
        val autoPlay: Boolean = true,
        val isPlayablePrefetched: Boolean = false
    ) : PlaybackStateEvent()

    data class PlaybackInfoResolutionEndEvent(
        val playable: Playable,
        val isPlayablePrefetched: Boolean = false,
        val playbackInfoRequestMetadata: com.veltavo.player.common.models.PlaybackInfoRequestMetadata? = null
    ) : PlaybackStateEvent()

    /** The resolved stream was handed to the engine, between resolution start and end. */
    data class MediaLoadedEvent(
        val contentMetadata: ContentMetadata,
        val playable: Playable?
    ) : PlaybackStateEvent()

    data class FirstFrameRenderEvent(val streamInfo: StreamInfo) : PlaybackStateEvent()

    class PlayingEvent : PlaybackStateEvent()

    class PausedEvent : PlaybackStateEvent()

    class BufferingStartEvent : PlaybackStateEvent()

    class BufferingEndEvent : PlaybackStateEvent()

    data class SeekStartEvent(
        val intendedSeekPosition: StreamTime,
        val currentPlayheadData: PlayheadData,
        val seekInitiator: SeekInitiator
    ) : PlaybackStateEvent()

    data class SeekEndEvent(val currentPlayheadData: PlayheadData) : PlaybackStateEvent()

    class PlaybackCompleteEvent : PlaybackStateEvent()

    class PlaybackSessionEndEvent : PlaybackStateEvent()

    data class PlaybackSessionInvalidatedEvent(
        val reason: PlaybackSessionInvalidatedReason
    ) : PlaybackStateEvent()

    /**
     * A playback error. [errorCode] is the player's code, [platformCode] the code of the
     * underlying platform exception; [isHandled] errors were dealt with by the player (non-fatal).
     */
    data class ErrorEvent(
        val errorCode: Int,
        val exception: Exception,
        val stackTrace: String = exception.stackTraceToString(),
        val errorMessage: String = exception.message ?: "",
        val isHandled: Boolean = false,
        val shouldBeReported: Boolean = true,
        val isRecoverable: Boolean = false,
        val retryInfo: ErrorRetryInfo? = null,
        val streamInfo: StreamInfo? = null,
        val httpContext: HTTPErrorContext? = null,
        val classification: ErrorClassification? = null,
        val platformCode: Int = errorCode
    ) : PlaybackStateEvent()

    /** An error the player is recovering from (retry, reload or fallback). */
    data class RecoverableErrorEvent(
        val errorCode: Int,
        val exception: Exception,
        val isRecoverable: Boolean = true,
        val retryInfo: ErrorRetryInfo? = null,
        val classification: ErrorClassification? = null
    ) : PlaybackStateEvent()

    /** Recovery from [cause] succeeded. */
    data class RecoverySuccessfulEvent(
        val cause: RecoverableErrorEvent,
        val classification: ErrorClassification,
        val message: String
    ) : PlaybackStateEvent()
}

/**
 * Captures printStackTrace output, causes included, as a String instead of stderr.
 */
internal fun Exception.stackTraceToString(): String {
    val stringWriter = StringWriter()
    this.printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
