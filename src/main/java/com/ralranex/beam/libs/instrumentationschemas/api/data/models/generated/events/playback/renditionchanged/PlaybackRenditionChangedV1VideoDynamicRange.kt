/*
 * Serializable enum of video dynamic ranges; each value string matches its constant name exactly.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackRenditionChangedV1VideoDynamicRange(val value: String) {
    SDR("SDR"),
    HDR("HDR"),
    HDR10("HDR10"),
    HDR10_PLUS("HDR10_PLUS"),
    DOLBY_VISION("DOLBY_VISION");
}
