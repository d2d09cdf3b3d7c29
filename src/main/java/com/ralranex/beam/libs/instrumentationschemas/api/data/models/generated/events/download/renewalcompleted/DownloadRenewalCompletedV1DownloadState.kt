/*
 * Holds the download session identifier for a completed download renewal, as one required
 * serialized string field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if downloadSessionId is absent, because the field has no default.
 */
@Serializable
class DownloadRenewalCompletedV1DownloadState (
    /**
     * A session GUID associated with the download.
     */
    @SerialName("downloadSessionId")
    val downloadSessionId: String,
)
