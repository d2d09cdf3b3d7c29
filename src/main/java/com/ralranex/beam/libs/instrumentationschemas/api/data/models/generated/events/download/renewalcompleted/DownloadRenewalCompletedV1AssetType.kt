/*
 * Lists the asset kinds a renewal-completed event may name; each constant carries a value string
 * equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadRenewalCompletedV1AssetType(val value: String) {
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
