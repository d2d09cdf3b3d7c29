package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlaybackRequestAttributes

/**
 * Defines a playback instance that has been requested.
 */
interface VideoPlayerSchema :
    EventStreamsPlaybackRequestAttributes {

    /**
     * Playback request action.
     */
    val action: Action

    /**
     * Defines the possible actions for the video player schema.
     */
    enum class Action(val type: String) {
        /**
         * Each type string is the emitted value, so renaming a constant leaves the string
         * unchanged while changing it alters output.
         */
        PLAYBACK_REQUEST("playbackRequest"),
        STREAM_INITIATE("streamInitiate"),
        CAST_SUCCESS("castSuccess"),
        EXIT_BEFORE_START("exitBeforeStart")
    }
}
