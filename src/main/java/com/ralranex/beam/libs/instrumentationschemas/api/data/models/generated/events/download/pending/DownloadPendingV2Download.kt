package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

/**
 * Download event-level properties for DownloadPendingV2 events.
 */
@Serializable
class DownloadPendingV2Download(
    /**
     * Download active count
     */
    val activeCount: Int,
    /**
     * Download completion count
     */
    val completedCount: Int,
    /**
     * The download ID
     */
    val downloadId: String,
    /**
     * Media quality for downloading.
     */
    val mediaQuality: DownloadPendingV2MediaQuality,
    /**
     * Download queued count
     */
    val queuedCount: Int,
)
