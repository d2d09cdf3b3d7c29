/*
 * Lists the playback actions a legacy ad event can report, each with a string value equal to its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyAdV1Action(
    public val value: String,
) {
    START("START"),
    PROGRESS("PROGRESS"),
    /**
     * Pause, seek and buffer each come as a start and stop pair.
     */
    PAUSE_START("PAUSE_START"),
    PAUSE_STOP("PAUSE_STOP"),
    SEEK_START("SEEK_START"),
    SEEK_STOP("SEEK_STOP"),
    BUFFER_START("BUFFER_START"),
    BUFFER_STOP("BUFFER_STOP"),
    RESUME("RESUME"),
    SKIP("SKIP"),
    COMPLETE("COMPLETE"),
    STOP("STOP"),
}
