/*
 * Lists the download quality levels as serializable constants, each encoded by its @SerialName,
 * with value holding the same string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Quality of the downloaded media.
 *
 * Values: GOOD, BETTER, BEST
 */

@Serializable
enum class DownloadRenewalStartedV1MediaDownloadQuality(val value: String) {

    @SerialName("GOOD")
    GOOD("GOOD"),

    @SerialName("BETTER")
    BETTER("BETTER"),

    /**
     * Declaration order gives ordinals GOOD=0, BETTER=1, BEST=2, but encoding uses names, so
     * reordering keeps the encoded form.
     */
    @SerialName("BEST")
    BEST("BEST"),

}
