package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four fields have no default, so decoding fails if any is missing. Both expiry values are
 * epoch timestamps held as Long, and this class does not fix their unit.
 */
@Serializable
class DownloadRenewalCompletedV1DownloadedAsset (
    /**
     * The URI endpoint for fetching / refreshing a DRM license for content playback
     */
    @SerialName("drmLicenseUri")
    val drmLicenseUri: String,
    /**
     * The epoch/unix time timestamp of when the new DRM license expires
     */
    @SerialName("licenseAvailableWindowExpiresAt")
    val licenseAvailableWindowExpiresAt: Long,
    /**
     * The download quality of the renewed DRM license
     */
    @SerialName("mediaDownloadQuality")
    val mediaDownloadQuality: DownloadRenewalCompletedV1MediaDownloadQuality,
    /**
     * The epoch/unix time timestamp of when the playback period expires for this asset
     */
    @SerialName("playbackAvailableWindowExpiresAt")
    val playbackAvailableWindowExpiresAt: Long,
)
