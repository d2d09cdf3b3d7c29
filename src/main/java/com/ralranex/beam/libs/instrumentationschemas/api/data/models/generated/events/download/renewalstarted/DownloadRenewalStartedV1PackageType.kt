package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The name of the package type.
 *
 * Values: HLS, DASH, HSS
 */

@Serializable
enum class DownloadRenewalStartedV1PackageType(val value: String) {

    /**
     * The serial name, not the Kotlin constant name, is what appears in encoded output.
     */
    @SerialName("HLS")
    HLS("HLS"),

    @SerialName("DASH")
    DASH("DASH"),

    @SerialName("HSS")
    HSS("HSS"),

}
