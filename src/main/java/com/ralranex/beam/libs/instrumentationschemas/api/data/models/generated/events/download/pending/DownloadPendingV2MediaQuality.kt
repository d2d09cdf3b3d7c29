/*
 * Lists the three media quality levels a download can report; each one serializes under its own
 * name, which matches its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Media quality for downloading.
 */
@Serializable
enum class DownloadPendingV2MediaQuality(val value: String) {
    @SerialName("GOOD")
    GOOD("GOOD"),
    @SerialName("BETTER")
    BETTER("BETTER"),
    @SerialName("BEST")
    BEST("BEST"),
}
