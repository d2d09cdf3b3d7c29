/*
 * Describes a downloaded asset: its DRM license URI and quality are required, and the two expiry
 * times decode as null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

@Serializable
class DownloadStateChangedV1DownloadedAsset(

    val drmLicenseUri: String,

    val mediaDownloadQuality: DownloadStateChangedV1MediaDownloadQuality,

    val licenseAvailableWindowExpiresAt: Long? = null,

    val playbackAvailableWindowExpiresAt: Long? = null,
)
