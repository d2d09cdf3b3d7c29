/*
 * Download quality levels for the download state-changed event; each constant serializes as its
 * SerialName, which equals its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DownloadStateChangedV1MediaDownloadQuality(val value: String) {

    @SerialName("GOOD")
    GOOD("GOOD"),

    @SerialName("BETTER")
    BETTER("BETTER"),

    @SerialName("BEST")
    BEST("BEST")
}
