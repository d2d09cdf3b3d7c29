package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both keys must be present when decoding, and
 * mediaDownloadQuality accepts only its listed names.
 */
@Serializable
class DownloadRenewalStartedV1DownloadedAsset
(
    /**
     * The URI to use to obtain DRM licenses for this download.
     */
    @SerialName("drmLicenseUri")
    val drmLicenseUri: String,

    /**
     * Quality of the downloaded media.
     */
    @SerialName("mediaDownloadQuality")
    val mediaDownloadQuality: DownloadRenewalStartedV1MediaDownloadQuality,
)
