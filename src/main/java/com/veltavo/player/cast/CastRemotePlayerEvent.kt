package com.veltavo.player.cast

import com.veltavo.player.common.models.ContentMetadata

/**
 * Sealed class representing various events that can occur during remote player playback.
 */
sealed class CastRemotePlayerEvent {
    /**
     * Event indicating a session has started.
     * @param deviceName The name of the device on which the session started.
     */
    class CastRemoteSessionStarted(
        val deviceName: String = ""
    ) : CastRemotePlayerEvent()

    /**
     * Event indicating a playback session has started.
     * @param deviceName The name of the device on which playback started.
     * @param contentMetadata The metadata of the content being played.
     */
    class CastRemotePlaybackSessionStart(
        val deviceName: String = "",
        val contentMetadata: ContentMetadata? = null
    ): CastRemotePlayerEvent()

    /**
     * Event indicating a session has been terminated.
     * @param lastCastPositionMs The last known playback position in milliseconds.
     */
    class CastRemoteSessionTerminated(
        val lastCastPositionMs: Long? = null
    ) : CastRemotePlayerEvent()

    /** Event indicating that playback has completed. */
    object CastRemotePlaybackCompleted : CastRemotePlayerEvent()

    /** Event indicating that the remote player is idle. */
    object CastRemotePlayerIdle : CastRemotePlayerEvent()

    /** Event indicating that the remote player has encountered an error. */
    object CastRemotePlayerError : CastRemotePlayerEvent()

    /** Event indicating that the remote player has ended buffering. */
    object CastRemoteBufferingEnd : CastRemotePlayerEvent()

    /** Event indicating that the remote player has started buffering. */
    object CastRemoteBufferingStart : CastRemotePlayerEvent()

    /**
     * Event indicating playback progress.
     * @param streamPlayheadMs The current stream playhead position in milliseconds.
     * @param contentPlayheadMs The current content playhead position in milliseconds.
     * @param pdtData The program date time data.
     */
    class CastRemotePlaybackProgress(
        val streamPlayheadMs: Long,
        val contentPlayheadMs: Long,
        val pdtData: Long
    ) : CastRemotePlayerEvent()

    /** Event indicating that the remote player is paused. */
    object CastRemotePaused : CastRemotePlayerEvent()

    /** Event indicating that the remote player is playing. */
    object CastRemotePlaying : CastRemotePlayerEvent()

    /**
     * Event indicating the duration of the playback.
     * @param duration The total duration of the playback in milliseconds.
     */
    class CastRemotePlaybackDuration(
        val duration: Long
    ) : CastRemotePlayerEvent()
}
