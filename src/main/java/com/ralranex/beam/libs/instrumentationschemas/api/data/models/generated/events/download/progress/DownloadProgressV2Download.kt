/*
 * Serializable progress snapshot for one download: its id, media quality and percentage, plus
 * active, completed and queued counts.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
class DownloadProgressV2Download(
    val activeCount: Int,
    val completedCount: Int,
    val downloadId: String,
    val mediaQuality: DownloadProgressV2MediaQuality,
    val percentage: Double,
    val queuedCount: Int,
)
