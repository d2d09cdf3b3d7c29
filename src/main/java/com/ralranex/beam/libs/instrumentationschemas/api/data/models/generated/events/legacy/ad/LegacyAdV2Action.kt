/*
 * Lists the playback actions a legacy ad event can report. kotlinx serialization writes each one
 * by its constant name, which matches its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyAdV2Action(
    public val `value`: String,
) {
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
}
