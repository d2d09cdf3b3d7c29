package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

/**
 * The object that denotes the download details.
 */
@Serializable
public class DownloadStateChangedV2Download(

    /**
     * The number of downloads currently in progress.
     * */
    public val activeCount: Int,

    /**
     * The number of downloads having finished successfully.
     * */
    public val completedCount: Int,

    /**
     * Unique identifier for the download instance.
     * */
    public val downloadId: String,

    /**
     * Manifestation id of the content being downloaded.
     * */
    public val manifestationId: String,

    /**
     * Uniform Resource Identifier.  An absolute URI to request the playlist/manifest for this content.
     * */
    public val manifestUri: String,

    public val mediaQuality: DownloadStateChangedV2MediaQuality,

    public val packageType: DownloadStateChangedV2PackageType,

    /**
     * The download progress percentage.
     * */
    public val percentage: Double,

    /**
     * The number of downloads queued to be downloaded.
     * */
    public val queuedCount: Int
)
