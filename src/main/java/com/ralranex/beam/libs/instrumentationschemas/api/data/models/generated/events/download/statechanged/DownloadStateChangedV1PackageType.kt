/*
 * Package formats a download state-changed event can carry; each constant serializes as its
 * SerialName, identical to its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DownloadStateChangedV1PackageType(val value: String) {

    @SerialName("HLS")
    HLS("HLS"),

    @SerialName("DASH")
    DASH("DASH"),

    @SerialName("HSS")
    HSS("HSS")
}
