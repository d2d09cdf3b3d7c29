/*
 * Serializable record of a download session id plus an optional count of active downloads.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

/**
 * numActiveDownloads may be absent from input and then decodes as null.
 */
@Serializable
public class DownloadPendingV1DownloadState(
    public val downloadSessionId: String,
    public val numActiveDownloads: Int? = null,
)
