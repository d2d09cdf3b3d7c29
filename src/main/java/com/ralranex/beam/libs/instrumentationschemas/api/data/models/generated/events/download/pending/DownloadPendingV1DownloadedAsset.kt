/*
 * Serializable record pairing a required download quality with an optional DRM license URI.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

/**
 * Input lacking drmLicenseUri decodes with null, but mediaDownloadQuality must be present.
 */
@Serializable
public class DownloadPendingV1DownloadedAsset(
    public val mediaDownloadQuality: DownloadPendingV1MediaDownloadQuality,
    public val drmLicenseUri: String? = null,
)
