/*
 * Lists the DRM types as serializable constants; each is encoded by its @SerialName, and value
 * holds the same string for use without a serializer.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DRM Type
 *
 * Values: PLAYREADY, CLEARKEY, FAIRPLAY, WIDEVINE
 */

@Serializable
enum class DownloadRenewalStartedV1DrmType(val value: String) {

    /**
     * Any string other than these four names fails to decode, because no fallback constant exists.
     */
    @SerialName("PLAYREADY")
    PLAYREADY("PLAYREADY"),

    @SerialName("CLEARKEY")
    CLEARKEY("CLEARKEY"),

    @SerialName("FAIRPLAY")
    FAIRPLAY("FAIRPLAY"),

    @SerialName("WIDEVINE")
    WIDEVINE("WIDEVINE"),

}
