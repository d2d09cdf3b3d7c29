/*
 * Serializable record of one download's state for the renewal-completed payload: its identifier,
 * quality tier and counts.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

@Serializable
class DownloadRenewalCompletedV2Download(
	val activeCount: Int,
	val completedCount: Int,
	val downloadId: String,
	val mediaQuality: DownloadRenewalCompletedV2MediaQuality,
	val queuedCount: Int
)
