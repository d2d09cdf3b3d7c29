package com.veltavo.player.common.events

import com.veltavo.player.common.models.ContentMetadata

/**
 * Represents all possible events that illustrate the playback state of the ChromeCast device.
 */
sealed class CastPlaybackStateEvent : PlaybackEvent() {

    /**
     * Indicates the chromecast receiver is idle.
     */
    class CastPlayerIdle internal constructor() : CastPlaybackStateEvent()

    /**
     * Indicates that the chromecast player has completed playback.
     */
    class CastPlaybackCompleted internal constructor() : CastPlaybackStateEvent()

    /**
     * Indicates that the chromecast player has terminated the session with the receiver.
     */
    class CastSessionTerminated internal constructor(
        /**
         * The last cast position in milliseconds, if any.
         */
        val lastCastPositionMs: Long? = null
    ) : CastPlaybackStateEvent()

    /**
     * Indicates that the chromecast state machine has established a connection with the receiver and begins
     * loading content into the receiver device.
     */
    class CastSessionStarted internal constructor(
        /**
         * Device friendly name.
         */
        val deviceName: String = ""
    ) : CastPlaybackStateEvent()

    /**
     * Indicates that the chromecast player has reported an error.
     */
    class CastPlayerError internal constructor() : CastPlaybackStateEvent()

    /**
     * Indicates that the chromecast state machine has established a connection to the receiver, content has been
     * loaded and will transition to playing.
     */
    class CastPlaybackSessionStart internal constructor(
        /**
         * Device friendly name.
         */
        val deviceName: String = "",
        /**
         * Content data that is available once the chromecast state machine loads the receiver metadata.
         */
        val contentMetadata: ContentMetadata? = null
    ) : CastPlaybackStateEvent()
}
