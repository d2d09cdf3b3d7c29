/*
 * Describes a playback event for the event streams: the action, plus the stream state at that
 * moment. Most state fields are nullable, while isPaused and plannedAds always carry a value.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes

interface PlaybackSchema :
    EventStreamsAttributes {

    val action: Action
    val collectionId: String?
    val isPaused: Boolean
    val isFullScreen: Boolean?
    val videoResolution: Dims?
    val personalized: Boolean?
    val closedCaptionsEnabled: Boolean?
    val closedCaptionsLanguage: String?
    val audioLanguage: String?
    val videoStartTime: Long?
    val plannedAds: Int

    /**
     * STREAM_START and STREAM_COMPLETE are separate from START and COMPLETE. Seek, pause and
     * buffer each come as start and stop pairs, and type holds the string written for each.
     */
    enum class Action(val type: String) {
        STREAM_START("streamStart"),
        START("start"),
        PROGRESS("progress"),
        PAUSE_START("pauseStart"),
        PAUSE_STOP("pauseStop"),
        RESUME("resume"),
        SEEK_START("seekStart"),
        SEEK_STOP("seekStop"),
        BUFFER_START("bufferStart"),
        BUFFER_STOP("bufferStop"),
        STOP("stop"),
        COMPLETE("complete"),
        STREAM_COMPLETE("streamComplete")
    }
}
