package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

/**
 * Contains metadata related to the download.
 *
 * @property downloadSessionId The [downloadSessionId] identifies the download session.
 */
@Serializable
public class DownloadExpiredV1DownloadState(
    public val downloadSessionId: String,
)
