/*
 * Enumerates the asset types a pending download can report; each constant's value string matches
 * its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadPendingV1AssetType(val value: String) {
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
