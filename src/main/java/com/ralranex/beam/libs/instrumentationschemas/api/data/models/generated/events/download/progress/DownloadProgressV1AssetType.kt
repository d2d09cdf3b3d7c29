/*
 * Lists the asset kinds a download-progress event can report; each constant carries a string value
 * equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadProgressV1AssetType(
    val value: String,
) {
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
