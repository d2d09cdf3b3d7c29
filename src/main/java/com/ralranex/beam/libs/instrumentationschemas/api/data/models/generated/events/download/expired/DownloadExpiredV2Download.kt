/*
 * Serializable download details for an expired-download event: active, completed and queued
 * counts, the id, the expiry reason and the quality.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

@Serializable
class DownloadExpiredV2Download (
    val activeCount : Int,
    val completedCount : Int,
    val downloadId : String,
    val expirationReason : DownloadExpiredV2ExpirationReason,
    val mediaQuality : DownloadExpiredV2MediaQuality,
    val queuedCount : Int
)
