/*
 * Holds one download session id; a missing "downloadSessionId" key fails decoding, since the field
 * has no default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DownloadRenewalStartedV1DownloadState
(
    /**
     * A Unique identifier for the download session.
     */
    @SerialName("downloadSessionId")
    val downloadSessionId: String,
)
