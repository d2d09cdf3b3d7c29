/*
 * Lists the asset kinds that a download renewal started event's content may name, and pairs each
 * constant with an identical string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.Serializable

/**
 * kotlinx writes and reads these constants by their names rather than by value, and the two match
 * for every constant here.
 */
@Serializable
public enum class DownloadRenewalStartedV1AssetType(public val `value`: String) {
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
