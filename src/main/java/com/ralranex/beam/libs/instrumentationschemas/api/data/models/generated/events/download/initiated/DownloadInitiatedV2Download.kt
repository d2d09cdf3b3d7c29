/*
 * Carries the download's three counts, id and media quality as one serializable object nested in
 * the payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
class DownloadInitiatedV2Download(
    val activeCount: Int,
    val completedCount: Int,
    val downloadId: String,
    val mediaQuality: DownloadInitiatedV2MediaQuality,
    val queuedCount: Int,
)
