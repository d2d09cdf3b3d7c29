/*
 * Lists the asset kinds that a download-initiated event can report, each with its string in value.
 * With no @SerialName, JSON uses the constant names, which here equal each value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadInitiatedV1AssetType(val value: String) {
    FEATURE("FEATURE"),
    EPISODE("EPISODE"),
    EXTRA("EXTRA"),
    PROMO("PROMO"),
    PREVIEW("PREVIEW"),
    NON_VIDEO_AD("NON_VIDEO_AD"),
    VIDEO_AD("VIDEO_AD"),
    PAUSE_AD("PAUSE_AD"),
    CLIP("CLIP"),
}
