package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

/**
 * object denoting Digital Rights Management details
 */
@Serializable
public class DownloadStateChangedV2Drm(

    /**
     * Time the license will expire.
     * */
    public val licenseExpiresAt: Long,

    /**
     * Uniform Resource Identifier.  An absolute URI to request the license for this content.
     * */
    public val licenseUri: String,

    /**
     * Time the playback will expire.
     * */
    public val playbackExpiresAt: Long,

    public val type: DownloadStateChangedV2Type
)
