/*
 * Download quality tiers, where each constant's value string equals its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

/**
 * The quality tier of the download.
 */
@Serializable
public enum class DownloadExpiredV3MediaQuality(
    public val value: String,
) {
    /**
     * Serialization writes the constant name, which matches value.
     */
    GOOD("GOOD"),
    BETTER("BETTER"),
    BEST("BEST"),
}
