/*
 * Serializable download-quality levels; kotlinx.serialization encodes each constant by its name,
 * which matches its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadInitiatedV1MediaDownloadQuality(public val `value`: String) {
    GOOD("GOOD"),
    BETTER("BETTER"),
    BEST("BEST"),
}
