package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

/**
 * Content event-level properties for DownloadPendingV2 events.
 */
@Serializable
class DownloadPendingV2Content(
    val editId: String,
)
