/*
 * Lists the serializable playback actions, from stream start through stream complete, each holding
 * a value string equal to its own constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyPlaybackV2Action(public val `value`: String) {
    STREAM_START("STREAM_START"),
    START("START"),
    PROGRESS("PROGRESS"),
    PAUSE_START("PAUSE_START"),
    PAUSE_STOP("PAUSE_STOP"),
    SEEK_START("SEEK_START"),
    SEEK_STOP("SEEK_STOP"),
    BUFFER_START("BUFFER_START"),
    BUFFER_STOP("BUFFER_STOP"),
    RESUME("RESUME"),
    COMPLETE("COMPLETE"),
    STOP("STOP"),
    STREAM_COMPLETE("STREAM_COMPLETE"),
    /**
     * The lone semicolon closes the constant list, so members could follow it.
     */
    ;}
